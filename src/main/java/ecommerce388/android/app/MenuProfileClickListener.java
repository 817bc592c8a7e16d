/*
 * Opens the profile feature from the side menu. The native profile is used only when a stored
 * preference enables it and the customer account settings are set and not disabled; in that mode a
 * logged-out user is sent to login instead. In every other case the first featureList entry whose
 * feature_id matches the shop profile id is opened the way a menu row is. That means it is
 * selected in the adapter, tagged with menu_position and passed to openFeature, unless it is
 * already the current feature.
 */
package ecommerce388.android.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.activities.LoginActivity;

import org.json.JSONObject;

class MenuProfileClickListener implements View.OnClickListener {
    final MainMenuTypeSeven activity;


    MenuProfileClickListener(MainMenuTypeSeven activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The native path needs both the preference flag and a non-empty account setting other
        // than disabled, compared case-insensitively. Example: the flag set to true with the
        // setting "DISABLED" falls back to the other path.
        boolean isNativeMyProfile = activity.preferences.getBoolean(activity.getString(R.string.tag_isNativeMyProfile), false);
        if (isNativeMyProfile) {
            String customerAccountSettings = activity.utility.getCustomerAccountSettings();
            isNativeMyProfile = !TextUtils.isEmpty(customerAccountSettings)
                    && !customerAccountSettings.equalsIgnoreCase(activity.getString(R.string.disabled));
        }
        // Only the native path requires login; the else branch opens the profile feature for any
        // user.
        if (isNativeMyProfile) {
            if (activity.utility.IsUserLoggedIn()) {
                try {
                    if (activity.featureList != null && activity.featureList.length() > 0) {
                        // The first matching entry wins, and the break ends the scan there, so
                        // later duplicates are never opened.
                        for (int index = 0; index < activity.featureList.length(); index++) {
                            JSONObject item = activity.featureList.getJSONObject(index);
                            if (item.getString("feature_id").equals(activity.getString(R.string.config_shop_profile))) {
                                // Tapping the profile while it is already the current feature only
                                // ends the loading state.
                                if (!activity.currentFeatureId.equals(item.getString("app_feature_id"))) {
                                    if (activity.menuAdapter != null) {
                                        activity.menuAdapter.setSelectedPosition(index);
                                    }
                                    activity.menuPositionSet = false;
                                    if (activity.featureList != null && activity.featureList.length() > index) {
                                        item.put("menu_position", index);
                                        activity.openFeature(item);
                                    }
                                } else {
                                    activity.onLoadingChanged(false);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception exception) {
                    // errors while opening the profile are ignored
                }
            } else {
                // Login starts for a result under request code 201, marked as not a guest login,
                // with the more screen recorded as the analytics source.
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("is_guest_login", false);
                intent.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_source_screen_more));
                activity.startActivityForResult(intent, 201);
                activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        } else {
            try {
                // These are the same lookup and open steps as in the native logged-in branch, so a
                // change to one should be made to both.
                if (activity.featureList != null && activity.featureList.length() > 0) {
                    for (int index = 0; index < activity.featureList.length(); index++) {
                        JSONObject item = activity.featureList.getJSONObject(index);
                        if (item.getString("feature_id").equals(activity.getString(R.string.config_shop_profile))) {
                            if (!activity.currentFeatureId.equals(item.getString("app_feature_id"))) {
                                if (activity.menuAdapter != null) {
                                    activity.menuAdapter.setSelectedPosition(index);
                                }
                                activity.menuPositionSet = false;
                                if (activity.featureList != null && activity.featureList.length() > index) {
                                    item.put("menu_position", index);
                                    activity.openFeature(item);
                                }
                            } else {
                                activity.onLoadingChanged(false);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception exception) {
                // errors while opening the profile are ignored
            }
        }
    }
}
