/*
 * Handles a tap on a side-menu row by looking up the feature at that position in the activity's
 * featureList. A login row toggles login, and a row for the feature already shown only clears
 * loading. Any other row is marked as selected and opened, with its position stored in the feature
 * JSON as menu_position. Errors are reported through ErrorReportTask with the activity's app id
 * and key.
 */
package ecommerce388.android.app;

import android.view.View;

import org.json.JSONObject;

import app.callback.ItemClickListener;
import app.core.ErrorReportTask;

class MenuItemClickListener implements ItemClickListener {
    final MainMenuTypeSeven activity;

    MenuItemClickListener(MainMenuTypeSeven activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored before any lookup.
        if (position >= 0) {
            try {
                JSONObject jsonObject = activity.featureList.getJSONObject(position);
                if (!jsonObject.getString("feature_id").equals(activity.getResources().getString(R.string.config_login))) {
                    if (!activity.currentFeatureId.equals(jsonObject.getString("app_feature_id"))) {
                        if (activity.menuAdapter != null) {
                            activity.menuAdapter.setSelectedPosition(position);
                        }
                        activity.menuPositionSet = false;
                        if (activity.featureList != null && activity.featureList.length() > position) {
                            jsonObject.put("menu_position", position);
                            activity.openFeature(jsonObject);
                        }
                    } else {
                        activity.onLoadingChanged(false);
                    }
                    // The return keeps every row that is not a login row from reaching toggleLogin
                    // below.
                    return;
                }
                activity.toggleLogin();
            } catch (Exception e) {
                new ErrorReportTask(activity,
                        e,
                        activity.appId,
                        activity.apiKey,
                        "").execute(new String[0]);
            }
        }
    }
}
