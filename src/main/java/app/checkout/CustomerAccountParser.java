/*
 * Fetches the shop's customer-account setting over HTTP and turns the response body into a result
 * Bundle. fetchCustomer builds a GET request and returns an Observable; the request runs only when
 * a subscriber arrives. At that point CustomerFetchSubscriber executes it and calls back into
 * parseCustomerResponse. Parsing saves the customer_account value, reads the stored setting and
 * the login state back through Utility, and may broadcast a logout.
 */
package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.Observable;

import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class CustomerAccountParser {

    private Messenger messenger = null;
    private Context context = null;
    private int requestCode;
    private Utility utility;

    public CustomerAccountParser(int requestCode, Messenger messenger, Context context) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        utility = Utility.getInstance(this.context);

    }

    /**
     * Observable.create runs the subscriber's code once per subscription, so each subscription
     * sends the request again. The thread it runs on depends on the scheduler the caller
     * subscribes with. A new OkHttpClient is created for every call.
     */
    public Observable<Bundle> fetchCustomer() {
        Logger.log("Customer URL", utility.getURL(22));
        OkHttpClient httpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(utility.getURL(22))
                .get()
                .build();

        return Observable.create(new CustomerFetchSubscriber(this, httpClient, request));
    }

    /**
     * Returns a bundle whose REQUEST_STATUS is true only when the JSON has a non-null
     * customer_account and the stored setting is non-empty. The result is null when parsing
     * throws, for example on a body that is not valid JSON, and CustomerFetchSubscriber treats
     * null as a failure.
     */
    public Bundle parseCustomerResponse(String data) {

        try {

            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(data)) {
                bundle.putBoolean("REQUEST_STATUS", false);
            } else {
                // an HTML response is treated as a failure
                Pattern htmlPattern = Pattern.compile(Pattern.quote("html"), Pattern.CASE_INSENSITIVE);
                // find() matches "html" anywhere in the body, in any case. For example, a JSON
                // body with the word HTML inside one of its values is also treated as a failure.
                boolean isHTML = htmlPattern.matcher(data).find();
                if (isHTML) {
                    bundle.putBoolean("REQUEST_STATUS", false);
                } else {
                    JSONObject shopSettingsJson = new JSONObject(data);
                    if (!shopSettingsJson.isNull("customer_account")) {
                        String customerAccount = shopSettingsJson.getString("customer_account");
                        app.core.AppHelper.getInstance(context).saveCustomerAccount(customerAccount);

                        // The decision below uses the setting read back from Utility, not the
                        // customerAccount string just saved.
                        String customerAccountSetting = Utility.getInstance(context).getCustomerAccountSettings();
                        boolean isLoggedIn = Utility.getInstance(context).IsUserLoggedIn();
                        if (!TextUtils.isEmpty(customerAccountSetting)) {
                            // For optional or required accounts the current login state is added
                            // to the bundle under the is_user_loged_in key.
                            if (customerAccountSetting.equalsIgnoreCase(context.getString(R.string.optional)) || customerAccountSetting
                                    .equalsIgnoreCase(context.getString(R.string.required))) {
                                bundle.putBoolean(context.getString(R.string.is_user_loged_in), isLoggedIn);
                            } else if (customerAccountSetting.equalsIgnoreCase(context.getString(R.string.disabled)) && isLoggedIn) {
                                // For a disabled setting with a logged-in user, a
                                // "logout_broadcast" intent is sent; the request is still reported
                                // as successful.
                                Intent intent = new Intent("logout_broadcast");
                                context.sendBroadcast(intent);
                            }
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", customerAccount);
                        } else {
                            bundle.putBoolean("REQUEST_STATUS", false);
                        }
                    } else {
                        bundle.putBoolean("REQUEST_STATUS", false);
                    }

                }
            }
            // The ID entry is set on every bundle returned, whether the status is true or false.
            bundle.putString("ID", context.getString(R.string.get_view_type));
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerAccountParser.class.getSimpleName()).execute();
        }

        return null;
    }


}
