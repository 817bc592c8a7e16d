// Stand-in for Crashlytics' internal CommonUtils: there is no Unity editor version to resolve.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;

public class CommonUtils {

    public static String resolveUnityEditorVersion(Context context) {
        return null;
    }
}
