package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import b.o.a.LocalBroadcastManager;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import app.StringResources;

import app.analytics.events.TrackEventRequest;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.core.Logger;

import g.b.a.b.AndroidSchedulers;
import g.b.i.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Class logs the user out locally, reports the logout to analytics and notifies the ui.
 */
public class LogoutHandler {

    private Messenger messenger = null;
    private Context context = null;
    private int what;
    private SDKUtility sdkUtility;
    private String screenSource;

    /**
     * Constructs an instance of LogoutHandler
     *
     * @param what      message type
     * @param messenger messenger object for sending back response
     * @param context   activity context
     * @param source    screen from which the logout was started
     */
    public LogoutHandler(int what, Messenger messenger, Context context,String source) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.sdkUtility = SDKUtility.getInstance(this.context);
        this.screenSource = source;
    }

    private void logoutSafely() {
        try {
            performLogout();
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.config.getApp_id(), "", LogoutHandler.class.getSimpleName());
        }
    }

    /**
     * Logs logout analytics to server
     */
    private void logAnalytics() {
        try {
            AppHelper helper = AppHelper.getInstance(context.getApplicationContext());
            JSONObject jsonObject_events = new JSONObject();
            if(screenSource.equalsIgnoreCase(context.getString(StringResources.tag_source_screen_my_profile))){
                jsonObject_events.put(context.getString(StringResources.tag_analytics_feature_name), context.getString(StringResources.tag_analytics_my_profile));
            }
            else{
                jsonObject_events.put(context.getString(StringResources.tag_analytics_feature_name), context.getString(StringResources.tag_analytics_more));
            }

            jsonObject_events.put(context.getString(StringResources.tag_analytics_action),context.getString(StringResources.action_logout));
            Utility utility = Utility.getInstance(context);
            HashMap<String, String> map = new HashMap<>();
            String cust_name = utility.getKeyValuePair("FIRSTNAME") + " " + utility.getKeyValuePair("LASTNAME");
            map.put(context.getString(StringResources.tag_analytics_macro_cust_name), cust_name);
            map.put(context.getString(StringResources.tag_analytics_macro_cust_email), utility.getKeyValuePair("EMAIL"));
            map.put(context.getString(StringResources.tag_analytics_macro_source_screen), screenSource);
            map.put(context.getString(StringResources.tag_analytics_macro_cust_id), utility.getKeyValuePair("ID"));
            helper.trackAnalytics(map,jsonObject_events);

            Bundle bundle = new Bundle();
            bundle.putString("TAG", "klaviyo");
            bundle.putString(context.getString(StringResources.type),"ACTIVTY_LOG");
            bundle.putString("ACTIVTY_LOG","User Logout");
            new TrackEventRequest(context,bundle).trackEvent().a(AndroidSchedulers.mainThread()).b(Schedulers.c())
                    .a(new EmptyBundleObserver(this));

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.config.getApp_id(), "", LogoutHandler.class.getSimpleName());
        }
    }

    /**
     * Method to carry out logout process and to notify the ui
     */
    public void performLogout(){
        try {
            Message msg = Message.obtain(null, what);
            Bundle data_msg = new Bundle();
            Logger.log("appdebug", "Logout Successful");
            Utility utility = Utility.getInstance(context);
            logAnalytics();
            utility.logoutLocally();
            data_msg.putBoolean(context.getString(StringResources.is_user_loged_in), utility.IsUserLoggedIn());

            Intent intent = new Intent("user_update_broadcast");
            LocalBroadcastManager.getInstance(context).a(intent);
            sdkUtility.clearCheckOut();
            sdkUtility.clearCustomer();

            //Facebook Login
            try {
                if (com.facebook.B.s() && com.facebook.T.p() != null) {
                    com.facebook.login.J.a().b();
                }
            } catch (Exception e) {
                //failures of the Facebook logout are ignored
            }

            data_msg.putBoolean("REQUEST_STATUS", true);
            msg.setData(data_msg);
            messenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.config.getApp_id(), "", LogoutHandler.class.getSimpleName());
        }
    }

    /**
     * Method for starting the logout process
     */
    public void logout() {
        logoutSafely();
    }

}
