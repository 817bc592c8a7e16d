/*
 * Plain-fragment base with the same onCreate setup as the bottom-sheet base, plus helpers to show
 * a toast and to read and write preference values. The save helpers each open a fresh editor and
 * commit with apply, so writes are asynchronous and the shared editor field is left untouched.
 * Fields other than the page constants are valid only after onCreate has run.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.ConnectivityChecker;
import app.core.AppHelper;

@SuppressLint("NewApi")
public abstract class BasePreferenceFragment extends Fragment {

    protected final int pageLimit;
    protected final int pageSize;
    public FragmentActivity activity;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    protected AppHelper cacheManager;
    protected ConnectivityChecker networkUtils;
    protected AlphaAnimation fadeAnimation;

    public BasePreferenceFragment() {
        this.pageSize = 10;
        pageLimit = 11;
    }

    /**
     * Uses the activity field, so it needs onCreate to have run first.
     */
    protected void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or empty key is ignored and nothing is written.
     */
    public void saveString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = getActivity();
        fadeAnimation = new AlphaAnimation(1.0f,0.5f);
        preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        cacheManager = AppHelper.getInstance(activity.getApplicationContext());
        networkUtils = ConnectivityChecker.getInstance(activity.getApplicationContext());
    }


    /**
     * Writes to the named preferences file rather than the package-named one, and does not check
     * the key.
     */
    public void saveStringToPreferences(String preferenceName, String key, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void saveBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A null or empty key returns an empty string without reading preferences; otherwise the
     * stored value or defaultValue is returned.
     */
    public String getString2(String key, String defaultValue) {
        return TextUtils.isEmpty(key) ? "" : preferences.getString(key, defaultValue);
    }

    /**
     * A null or empty key returns defaultValue without reading preferences.
     */
    public boolean getBoolean2(String key, boolean defaultValue) {
        return TextUtils.isEmpty(key) ? defaultValue : preferences.getBoolean(key, defaultValue);
    }
}
