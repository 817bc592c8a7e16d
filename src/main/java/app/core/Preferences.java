/*
 * Singleton wrapper over SharedPreferences that reads and writes string and boolean values in a
 * named, app-private preference file. Every method ignores the call when the file name or key is
 * empty: writes do nothing, getString returns "" and getBoolean returns the caller's default.
 * Writes use apply(), which stores the change asynchronously while reads in the same process see
 * the new value at once.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Preferences {

    /**
     * Created eagerly when the class loads; it holds no fields, so all callers share this one
     * instance.
     */
    private static Preferences instance = new Preferences();

    private Preferences() {

    }

    public static Preferences getInstance() {

        return instance;
    }

    public void putString(Context context, String preferenceFile, String key, String value) {

        if (!TextUtils.isEmpty(preferenceFile) && !TextUtils.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * With an empty file name or key this returns "" rather than defaultValue, unlike getBoolean,
     * so callers cannot rely on their default in that case.
     */
    public String getString(Context context, String preferenceFile, String key, String defaultValue) {

        if (!TextUtils.isEmpty(preferenceFile) && !TextUtils.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(key))
                return preferences.getString(key, defaultValue);
            else
                return "";
        } else
            return "";
    }


    public boolean getBoolean(Context context, String preferenceFile, String key, boolean defaultValue) {

        if (!TextUtils.isEmpty(preferenceFile) && !TextUtils.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(key))
                return preferences.getBoolean(key, defaultValue);
            else
                return defaultValue;
        } else
            return defaultValue;
    }

    public void putBoolean(Context context, String preferenceFile, String key, boolean value) {

        if (!TextUtils.isEmpty(preferenceFile) && !TextUtils.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }
}
