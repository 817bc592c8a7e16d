/*
 * Sends a text line to the Firebase Crashlytics log through its shared instance.
 */
package ecommerce388.android.app.analytics;

public class CrashLogger {

    /**
     * Static, so callers need no object; each call adds one log line.
     */
    public static void log(String event) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(event);
    }
}
