/*
 * Handles the login response string that arrives through an RxJava Observer, parses it as JSON and
 * acts on each entry of its "actions" array in order. An "error" entry reports message type 23,
 * shows the error text as a toast and stops the loop. An "open_app" entry sets a result for some
 * callers, registers the user with Intercom, tracks the login and finishes the LoginActivity. The
 * "open_browser", "open_in_app" and "open_dialog" keys open a custom tab, a MainActivityContainer
 * screen or a message runnable. A stream error, or any exception while handling the response,
 * dismisses the progress dialog and clears the customer held by SDKUtility.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseObserver implements Observer<String> {


    final LoginActivity activity;

    LoginResponseObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Sends message type 23 with the login screen name as source screen, the same report the
        // per-entry "error" path sends.
        Bundle logData = new Bundle();
        logData.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.login_screen));
        activity.sendMessage(23, logData);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();

        }
        // A failed login leaves SDKUtility with a null customer.
        SDKUtility
                .getInstance( activity)
                .setCustomer(  null);
    }

    @Override
    public void onNext(final String data) {

        // The dialog is dismissed before parsing starts, so it closes whatever the response
        // contains.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        try {
            JSONObject jsonObject = new JSONObject(data);

            // A response without "actions" has no effect beyond dismissing the dialog.
            if (jsonObject.has("actions")) {

                JSONArray jsonArray = jsonObject.getJSONArray("actions");
                // One entry may carry several keys: "error" and "open_app" form one if/else chain,
                // while the three checks below run on their own, so an entry with "open_app" and
                // "open_browser" triggers both.
                for (int i = 0; i < jsonArray.length(); i++) {

                    if (jsonArray.getJSONObject(i).has("error")) {
                        Bundle logData = new Bundle();
                        logData.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.login_screen));
                        activity.sendMessage(23, logData);
                        activity.showToast(jsonArray.getJSONObject(i).getString("error"));
                        // The break skips every later entry and also this entry's "open_browser",
                        // "open_in_app" and "open_dialog" keys.
                        break;
                    } else if (jsonArray.getJSONObject(i).has("open_app")) {

                        String output = jsonArray.getJSONObject(i).getString("open_app");
                        // A result is set only when login was opened from place order or from the
                        // "Splash Screen" source; the caller then gets RESULT_OK with extra
                        // "login" = 10.
                        if (activity.fromPlaceOrder || (!TextUtils.isEmpty(activity.sourceScreen) && activity.sourceScreen.equals("Splash Screen"))) {
                            Intent intent = new Intent();
                            intent.putExtra("login", 10);
                            activity.setResult(Activity.RESULT_OK, intent);
                        }

                        // Intercom registration is skipped for preview apps and when no "ID" value
                        // is stored; the email comes from the stored "EMAIL" value.
                        if (!AppConfig.clientBasicInfo.is_preview_app()) {
                            Utility util = Utility.getInstance(activity);
                            String userId = util.getKeyValuePair("ID");
                            if (!TextUtils.isEmpty(userId)) {
                                String userName = util.getKeyValuePair("EMAIL");
                                Intercom.client().registerIdentifiedUser(Registration.create()
                                        .withUserId(userId).withEmail(userName));
                            }
                        }
                        activity.trackLogin("Shopify");
                        // finish() does not end the loop, so later entries in the array are still
                        // handled.
                        activity.finish();
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                    }
                    if (jsonArray.getJSONObject(i).has("open_browser")) {
                        String output = jsonArray.getJSONObject(i).getString("open_browser");
                        Uri uriUrl = Uri.parse(output);

                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        // The custom tab toolbar uses the session's header background colour, with
                        // the back arrow drawable as its close button.
                        int colorInt = activity.userSession.getHeaderBgColor();
                        builder.setToolbarColor(colorInt);
                        builder.setShowTitle(true);
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.back_arrow));
                        builder.enableUrlBarHiding();
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.launchUrl(activity, uriUrl);
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                    if (jsonArray.getJSONObject(i).has("open_in_app")) {
                        String output = jsonArray.getJSONObject(i).getString("open_in_app");
                        // getString throws when "title" is missing; that exception is outside the
                        // inner try, so it reaches the outer catch and clears the customer.
                        String featureName = jsonArray.getJSONObject(i).getString("title");
                        ShopManager shopManager = new ShopManager();
                        JSONObject params_obj = null;
                        try {
                            params_obj = new JSONObject();
                            // An empty title is sent as an empty feature_name.
                            if (!TextUtils.isEmpty(featureName)) {
                                params_obj.put("feature_name", featureName);
                            } else {
                                params_obj.put("feature_name", "");
                            }
                            params_obj.put("container_id", "4");
                            params_obj.put("app_details", shopManager.getBaseParams(activity));
                            JSONObject elements_obj_json = new JSONObject();
                            elements_obj_json.put("webview_url", output);
                            params_obj.put("elements_json", elements_obj_json);
                            // The URL travels inside elements_json, and the whole params object is
                            // passed as the JSON string extra "feature_details".
                            Intent intent = new Intent(activity, MainActivityContainer.class);
                            intent.putExtra("feature_details", params_obj.toString());
                            activity.startActivity(intent);
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    if (jsonArray.getJSONObject(i).has("open_dialog")) {
                        String output = jsonArray.getJSONObject(i).getString("open_dialog");
                        // The dialog text is handed to LoginMessageRunnable and run on the UI
                        // thread.
                        activity.runOnUiThread(new LoginMessageRunnable(LoginResponseObserver.this, output));
                    }
                }
            }
        } catch (Exception e) {
            // Actions already carried out for earlier entries keep their effects; only the dialog
            // and the customer are reset here, and unlike onError no analytics message is sent.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();

            }
            SDKUtility.getInstance(activity).setCustomer(  null);
        }
    }

    @Override
    public void onComplete() {

    }
}
