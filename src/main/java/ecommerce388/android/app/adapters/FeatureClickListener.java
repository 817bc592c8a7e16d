/*
 * Handles a tap on a SimpleDrawerAdapter row for one feature JSON object. The login feature asks
 * the adapter for its logout confirmation. Every other feature starts MainMenuContainerActivity
 * with the whole feature serialized into the "feature_details" string extra. A missing feature_id
 * or a failed start is caught and passed to an ErrorReportTask.
 */
package ecommerce388.android.app.adapters;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.MainMenuContainerActivity;
import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

import org.json.JSONObject;

class FeatureClickListener implements View.OnClickListener {
    final SimpleDrawerAdapter adapter;
    final JSONObject feature;

    FeatureClickListener(SimpleDrawerAdapter adapter, JSONObject feature) {
        this.adapter = adapter;
        this.feature = feature;
    }

    @Override
    public void onClick(View v) {
        try {
            String featureId = feature.getString("feature_id");
            if (featureId.equals(adapter.context.getResources().getString(R.string.config_login))) {
                // showLogoutDialog shows nothing unless both getFbUserName and the user id are
                // non-empty.
                adapter.showLogoutDialog();
            } else {
                Intent intent = new Intent(adapter.context, MainMenuContainerActivity.class);
                // JSONObject cannot be put into an Intent directly, so it travels as its string
                // form and must be parsed again by the receiver.
                intent.putExtra("feature_details", feature.toString());
                adapter.context.startActivity(intent);
            }

        } catch (Exception e) {
            new ErrorReportTask(adapter.context, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", FeatureClickListener.class.getSimpleName());
        }
    }
}
