/*
 * Runs a one-time startup step on ReviewMainActivity. It first posts message 14 to the activity,
 * then continues only if the activity's guard flag is unset and the free trial has not expired. It
 * sets that flag at once, so any later run does nothing. For Shopify clients it records a view
 * event, and for preview apps other than the sample app it registers the user and, on first
 * launch, sends a preview-app analytics event. An exception in that block is reported and does not
 * stop the final step, which either posts a currency message or opens the main menu.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import ecommerce388.android.app.R;

import java.util.HashMap;

import org.json.JSONObject;

class AppStartupTrialRunnable implements Runnable {
    final ReviewMainActivity activity;
    AppStartupTrialRunnable(ReviewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendMessage(14, null);
        // The guard flag lives on the activity, so it holds across every instance of this runnable
        // created for the same activity.
        if(!activity.unusedFlagPublic && !AppConfig.clientBasicInfo.is_free_trial_expired()){
            activity.unusedFlagPublic = true;
            boolean showWelcome = false;
            try {
                // The platform comparison ignores case. A null or empty platform skips all
                // tracking and registration.
                if( !TextUtils.isEmpty(AppConfig.clientBasicInfo.getPlatform()) &&
                        AppConfig.clientBasicInfo.getPlatform().equalsIgnoreCase("shopify") ) {
                    HashMap<String, Object> eventData = new HashMap<>();
                    eventData.put("category", activity.getString(R.string.platform_leads));
                    eventData.put("action", activity.getString(R.string.action_preview_click));
                    // The label joins a fixed prefix, the client name and the client id with '+'.
                    // For example, name Demo and id 42 gives "A+Shopify+Demo+42".
                    eventData.put("label", "A+Shopify+" + AppConfig.clientBasicInfo.getName() + "+" +AppConfig.clientBasicInfo.getClient_id());
                    eventData.put("value", 0);
                    activity.userSession.trackEvent("AppViewed-S", eventData);

                    if( AppConfig.clientBasicInfo.is_preview_app() && !activity.isSampleApp ){
                        activity.registerIntercomUser();
                        if(activity.isFirstLaunch){


                            //Preview App First Launch
                            JSONObject analyticsJsonObject =  new JSONObject();
                            String previewApp = activity.getString(R.string.tag_analytics_preview_app);
                            analyticsJsonObject.put(activity.getString(R.string.tag_analytics_feature_name),  previewApp);
                            analyticsJsonObject.put(activity.getString(R.string.tag_analytics_action),  activity.getString(R.string.tag_analytics_screens));
                            HashMap<String, Object> analyticsData = new HashMap<>();
                            analyticsData.put(activity.getString(R.string.tag_analytics_macro_platform), activity.getString(R.string.tag_analytics_macro_value_platform));
                            activity.userSession.trackAnalytics(analyticsData, analyticsJsonObject);
                        }
                    }
                }
            }catch(Exception error){
                ErrorReportTask errorReportTask = new ErrorReportTask(activity, error, "YOUR_APP_ID", "YOUR_API_KEY", AppStartupTrialRunnable.class.getSimpleName());
                errorReportTask.execute();
            }
            // A selected currency whose rate is exactly 0 counts as the default. A null currency
            // does not, so it leads to the main menu.
            boolean isDefaultCurrency = AppConfig.clientBasicInfo.getSelectedCurrency() != null && AppConfig.clientBasicInfo.getSelectedCurrency().getRate() == 0 ?
                    true : false;
            if (isDefaultCurrency) {
                Bundle dataBundle = new Bundle();
                activity.sendMessage(60, dataBundle);
            }
            else if(!showWelcome) {
                activity.openMainMenu();
            }

        }
    }
}
