// Stand-in for Play services' Status: the status message of a failed request.
package com.google.android.gms.common.api;

import java.io.Serializable;

public class Status implements Serializable {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
