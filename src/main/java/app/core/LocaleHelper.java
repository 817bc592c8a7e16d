package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {

    public static Locale locale;

    public static void applyLocale(Activity activity) {
        if (locale != null) {
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            activity.applyOverrideConfiguration(configuration);
        }
    }

    public static void applyConfiguration(Context context, Configuration newConfig) {
        if (locale != null) {
            Configuration configuration = new Configuration(newConfig);
            configuration.locale = locale;
            Resources resources = context.getResources();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
