/*
 * Reports one user activity to a recommendation service's ActivityLogs endpoint. sendActivityLog()
 * builds a JSON body from the event Bundle, the stored user id, the current customer and the
 * screen size. It returns an Observable backed by ActivityLogSubscriber, and the POST happens only
 * on subscribe. That subscriber calls back into parseResponse to read the reply and into
 * refreshSession on a 401. Source page tags and recommendation source names are translated to the
 * fixed names the payload uses.
 */
package app.renravan.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import ecommerce388.android.app.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ActivityLogger {
    private Context context = null;
    /**
     * Holds the caller-supplied event fields. The keys read are "ACTIVTY_LOG", "ID", "SOURCE PAGE"
     * and "SOURCE", plus, for time-spend events, a key equal to the event name.
     */
    private Bundle eventData;
    private Utility utility;

    public ActivityLogger(Context context, Bundle eventData) {
        this.context = context;
        this.eventData = eventData;
        this.utility = Utility.getInstance(context);
    }

    /**
     * Renews the session without waiting for the outcome. Authentication runs on a new thread, and
     * NoOpObserver drops both its result and any error, so the caller is never told when a new
     * session exists. ActivityLogSubscriber calls this after a 401.
     */
    final void refreshSession() {
        UserAuthenticator userAuthenticator = new UserAuthenticator(context);
        Observable<Bundle> subscriber = userAuthenticator.requestAuthentication();
        subscriber
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new NoOpObserver(this));
    }

    public Observable<Bundle> sendActivityLog() {

        String api_url = AppConfig.LimespotConfig.baseUrl+"ActivityLogs";

        String storeName = context.getPackageName();
        // The preferences file is named after the package. An empty stored id means UserID is left
        // out of the body.
        final SharedPreferences prefs =
                context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        String storedUserID = prefs.getString("limespot_UserID", "");

        JSONObject postParams = new JSONObject();
        try {
            // If "ACTIVTY_LOG" is missing, ACTION_TYPE is null and the time-spend check further
            // down throws. The catch prints the exception, and the body is sent without IntData
            // but with every field put before that point.
            String ACTION_TYPE = eventData.getString("ACTIVTY_LOG");
            postParams.put("Event", ACTION_TYPE);
            String ReferenceIdentifier = eventData.getString("ID");
            if (!TextUtils.isEmpty(ReferenceIdentifier)) {
                postParams.put("ReferenceIdentifier", ReferenceIdentifier);
            }

            // PersonaID holds the customer id and is sent only for a logged-in user who has a
            // customer record.
            if (Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer() != null)
                postParams.put("PersonaID", SDKUtility.getCustomer().id);
            if (!TextUtils.isEmpty(storedUserID))
                postParams.put("UserID", storedUserID);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Sent as width x height in pixels, for example "1080 x 2340".
            String screenResolution = displayMetrics.widthPixels + " x " + displayMetrics.heightPixels;
            postParams.put("ScreenResolution", screenResolution);

            if (eventData.containsKey("SOURCE PAGE")) {
                String sourcePage = eventData.getString("SOURCE PAGE");
                String source = "";
                // Page tags are compared with string resources. Product listing and category both
                // map to Collection, and an unmatched tag leaves SourcePage out.
                if (sourcePage.equals(context.getString(R.string.tag_analytics_productlisting))|| sourcePage.equals(context.getString(R.string.tag_analytics_category)))
                    source = "Collection";
                else if (sourcePage.equals(context.getString(R.string.tag_analytics_home)))
                    source = "Home";
                else if (sourcePage.equals(context.getString(R.string.tag_analytics_pdp)))
                    source = "Product";
                else if (sourcePage.equals(context.getString(R.string.tag_analytics_cart)))
                    source = "Cart";
                if (!TextUtils.isEmpty(source))
                    postParams.put("SourcePage", source);
            }

            if (eventData.containsKey("SOURCE")) {
                String actionSource = eventData.getString("SOURCE");
                String logSource = "";
                // Known widget names are translated to the log's source names; for example,
                // Popular becomes PopularItems and RecentViews becomes RecentlyViewedItems. An
                // unknown name sends no Source. A null SOURCE value makes the switch throw, the
                // catch absorbs it, and IntData is skipped.
                switch (actionSource) {
                    case "CrossSell":
                        logSource = "CrossSell";
                        break;
                    case "Upsell":
                        logSource = "Upsell";
                        break;
                    case "Popular":
                        logSource = "PopularItems";
                        break;
                    case "YouMayLike":
                        logSource = "YouMayLike";
                        break;
                    case "NewArrival":
                        logSource = "NewArrival";
                        break;
                    case "BoughtTogether":
                        logSource = "BoughtTogether";
                        break;
                    case "Related":
                        logSource = "RelatedItems";
                        break;
                    case "RecentViews":
                        logSource = "RecentlyViewedItems";
                        break;
                    default:
                        logSource = "";
                        break;
                }
                if (!TextUtils.isEmpty(logSource)) {
                    postParams.put("Source", logSource);
                }
            }

            // Time-spend events store their value under a key named after the event itself, such
            // as "ItemTimeSpend", and it is sent as IntData.
            if (ACTION_TYPE.equals("ItemTimeSpend") || ACTION_TYPE.equals("CollectionTimeSpend")) {
                String intData = eventData.getString(ACTION_TYPE);
                postParams.put("IntData", intData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses a default OkHttpClient, without the two-minute timeouts set on the analytics
        // requests.
        OkHttpClient client = new OkHttpClient();

        RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParams.toString());

        // The context id in the header is captured at this point. ActivityLogSubscriber checks
        // again that the config value is non-empty before sending.
        Request request = new Request.Builder()
                .url(api_url)
                .post(postBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Renravan-Context-ID", AppConfig.LimespotConfig.contextId)
                .build();

        return Observable.create(new ActivityLogSubscriber(this, client, request));
    }

    /**
     * Wraps the raw body in a Bundle whose REQUEST_STATUS comes from Boolean.parseBoolean. "true"
     * in any letter case gives true; any other non-empty text gives false but still counts as a
     * reply. An empty or null body returns null, which ActivityLogSubscriber treats as failure. An
     * exception is printed, reported through ErrorReportTask, and also returns null.
     */
    public Bundle parseResponse(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                Bundle activity_log_result = new Bundle();
                activity_log_result.putBoolean("REQUEST_STATUS", Boolean.parseBoolean(response));

                return activity_log_result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ActivityLogger.class.getSimpleName()).execute();
        }
        return null;
    }
}
