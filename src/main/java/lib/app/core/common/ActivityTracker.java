package lib.app.core.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTracker {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void register(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
