package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import app.analytics.events.TrackEventRequest;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

    /**
     * Any exception from the logout goes to ErrorReportTask, and nothing is rethrown.
     */
    private void logoutSafely() {
        try {
            performLogout();
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", LogoutHandler.class.getSimpleName());
        }
    }

    /**
     * Logs logout analytics to server
     */
    private void logAnalytics() {
        try {
            AppHelper helper = AppHelper.getInstance(context.getApplicationContext());
            JSONObject jsonObject_events = new JSONObject();
            // Only the My Profile source screen is recorded as that feature; every other source
            // counts as More. A null source throws here, and the whole analytics step is skipped.
            if(screenSource.equalsIgnoreCase(context.getString(R.string.tag_source_screen_my_profile))){
                jsonObject_events.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_my_profile));
            }
            else{
                jsonObject_events.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_more));
            }

            jsonObject_events.put(context.getString(R.string.tag_analytics_action),context.getString(R.string.action_logout));
            Utility utility = Utility.getInstance(context);
            HashMap<String, String> map = new HashMap<>();
            String cust_name = utility.getKeyValuePair("FIRSTNAME") + " " + utility.getKeyValuePair("LASTNAME");
            map.put(context.getString(R.string.tag_analytics_macro_cust_name), cust_name);
            map.put(context.getString(R.string.tag_analytics_macro_cust_email), utility.getKeyValuePair("EMAIL"));
            map.put(context.getString(R.string.tag_analytics_macro_source_screen), screenSource);
            map.put(context.getString(R.string.tag_analytics_macro_cust_id), utility.getKeyValuePair("ID"));
            helper.trackAnalytics(map,jsonObject_events);

            Bundle bundle = new Bundle();
            bundle.putString("TAG", "klaviyo");
            bundle.putString(context.getString(R.string.type),"ACTIVTY_LOG");
            bundle.putString("ACTIVTY_LOG","User Logout");
            // The tracking call runs on a new thread, and its outcome is ignored.
            new TrackEventRequest(context,bundle).trackEvent().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                    .subscribe(new EmptyBundleObserver(this));

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", LogoutHandler.class.getSimpleName());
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
            // Analytics reads the stored customer name, email and id, so it runs before
            // logoutLocally.
            logAnalytics();
            utility.logoutLocally();
            // The flag sent back is whatever IsUserLoggedIn reports after the local logout, not a
            // fixed false.
            data_msg.putBoolean(context.getString(R.string.is_user_loged_in), utility.IsUserLoggedIn());

            // Local receivers of "user_update_broadcast" are notified before the checkout and
            // customer are cleared.
            Intent intent = new Intent("user_update_broadcast");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            sdkUtility.clearCheckOut();
            sdkUtility.clearCustomer();

            //Facebook Login
            try {
                // The Facebook logout runs only when the SDK is initialized and a profile is
                // active.
                if (FacebookSdk.isInitialized() && Profile.getCurrentProfile() != null) {
                    LoginManager.getInstance().logOut();
                }
            } catch (Exception e) {
                //failures of the Facebook logout are ignored
            }

            // REQUEST_STATUS true reaches the messenger only if every step above finished without
            // throwing; on any failure nothing is sent.
            data_msg.putBoolean("REQUEST_STATUS", true);
            msg.setData(data_msg);
            messenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", LogoutHandler.class.getSimpleName());
        }
    }

    /**
     * Method for starting the logout process
     */
    public void logout() {
        logoutSafely();
    }

}
