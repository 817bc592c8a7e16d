package ecommerce388.android.app.analytics;

public class CrashLogger {

    public static void log(String event) {
        com.google.firebase.crashlytics.c_2.a().a(event);
    }
}
