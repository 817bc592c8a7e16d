// Stand-in for Play services' ConnectionResult: the success code; the stand-in client never fails, so there is no error message.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    public String getErrorMessage() {
        return null;
    }
}
