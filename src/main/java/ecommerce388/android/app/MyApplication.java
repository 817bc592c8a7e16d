/*
 * Application entry point that configures the CleverTap and Intercom SDKs and passes configuration
 * changes to the locale helper. Each SDK's credentials are read from its own private
 * SharedPreferences file, with string resources as the fallback when nothing is stored. CleverTap
 * is set up before super.onCreate and Intercom after it. The application context is saved in a
 * static field last.
 */
package ecommerce388.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import base.app.BaseApplication;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;

import io.intercom.android.sdk.Intercom;

import app.core.LocaleHelper;
import app.core.Logger;

public class MyApplication extends BaseApplication {

    /**
     * This is set at the end of onCreate and is null before then.
     */
    private static Context appContext;
    private String analyticsTag = "Analytics";

    private void initCleverTap() {
        String cleverTapAccountId = getCleverTapAccountId();
        String cleverTapAccessToken = getCleverTapAccessToken();

        // A stored value is used first, then the resource. CleverTap is skipped entirely if either
        // value is still empty after both.
        if (TextUtils.isEmpty(cleverTapAccountId)) {
            cleverTapAccountId = getString(R.string.clever_tap_account_id);
        }

        if (TextUtils.isEmpty(cleverTapAccessToken)) {
            cleverTapAccessToken = getString(R.string.clever_tap_token);
        }

        if (TextUtils.isEmpty(cleverTapAccountId)) {
            return;
        }

        if (TextUtils.isEmpty(cleverTapAccessToken)) {
            return;
        }

        CleverTapAPI.changeCredentials(cleverTapAccountId, cleverTapAccessToken);
        Logger.log(analyticsTag, "Clever Tap Initialized");
        // This logs the stored account id, which is empty when the resource fallback was used.
        Logger.log(analyticsTag, "Account ID " + getCleverTapAccountId());
        ActivityLifecycleCallback.register(this);
    }

    private void initIntercom() {
        try {

            String appIdFromSharedPref = getIntercomAppId();
            String apiKeyFromSharedPref = getIntercomApiKey();

            // "NOT PRESENT" from the getters marks a missing key, as distinct from a stored empty
            // string; only a missing key falls back to the resource.
            if (appIdFromSharedPref.equals("NOT PRESENT"))
                appIdFromSharedPref = getString(R.string.intercom_app_id);

            if (apiKeyFromSharedPref.equals("NOT PRESENT"))
                apiKeyFromSharedPref = getString(R.string.intercom_api_key);

            Intercom.initialize(this, apiKeyFromSharedPref, appIdFromSharedPref);

        } catch (Exception e) {
            // Any Intercom failure is printed and ignored, so application start continues.
            e.printStackTrace();
        }
    }

    public String getCleverTapAccountId() {
        SharedPreferences sharedPreferences = getSharedPreferences("clever_tap", MODE_PRIVATE);
        return sharedPreferences.getString("clever_tap_account_id", "");
    }


    public String getCleverTapAccessToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("clever_tap", MODE_PRIVATE);
        return sharedPreferences.getString("clever_tap_access_token", "");
    }

    public String getIntercomApiKey() {
        SharedPreferences sharedPreferences = getSharedPreferences("intercom", MODE_PRIVATE);
        // contains is checked first so that an absent key can be told apart from one stored as
        // empty.
        if (sharedPreferences.contains("intercom_api_key")) {
            return sharedPreferences.getString("intercom_api_key", "");
        } else {
            return "NOT PRESENT";
        }
    }

    public String getIntercomAppId() {
        SharedPreferences sharedPreferences = getSharedPreferences("intercom", MODE_PRIVATE);
        if (sharedPreferences.contains("intercom_app_id")) {
            return sharedPreferences.getString("intercom_app_id", "");
        } else {
            return "NOT PRESENT";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each new configuration goes to LocaleHelper after the base class has handled it.
        LocaleHelper.applyConfiguration(this, newConfig);
    }

    @Override
    public void onCreate() {
        // initCleverTap runs before super.onCreate, so its credentials are set before the base
        // class's onCreate runs.
        initCleverTap();
        super.onCreate();

        //  Init Intercom..
        initIntercom();

        appContext = this;
    }

}
