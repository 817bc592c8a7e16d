/*
 * Loads the logged-in customer's details and reports them to the messenger. start calls
 * fetchCustomerDetails, which requests the customer by access token with a CustomerLoginCallback.
 * That callback then calls sendCustomerDetails or sendCustomerError. Both methods post a Message
 * with the fixed what value 49, a TAG of the customer_details string and a REQUEST_STATUS flag.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.net.store.client.model.Customer;
import app.net.request.ContextItemLoader;
import app.mapping.AppContextHolder;
import app.network.BaseResponseHandler;
import app.network.ConnectivityChecker;

/**
 * task to fetch customer details
 */

public class CustomerDetailsTask extends BaseResponseHandler {

    private Messenger messenger = null;
    private Context context = null;
    private int requestCode;
    private Utility utility;
    private SDKUtility sdkUtility;

    public CustomerDetailsTask(int requestCode, Messenger messenger, Context context) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        utility = Utility.getInstance(this.context);

        sdkUtility = SDKUtility.getInstance(this.context);
    }

    /**
     * Without an access token no request is made, and the empty message becomes access-denied when
     * online or check_internet when offline.
     */
    private void fetchCustomerDetails() {

        if (SDKUtility.getCustomerAccessToken() != null) {
            SDKUtility.getCustomer();
            ContextItemLoader loader = new ContextItemLoader(context, AppContextHolder.getInstance(), SDKUtility.graphClient());
            loader.fetchItemWithContext(SDKUtility.getCustomerAccessToken(), new CustomerLoginCallback(this));
        } else {
            sendCustomerError("");
        }
    }

    public void start() {
        fetchCustomerDetails();
    }

    /**
     * A non-null customer is cached in SDKUtility, then serialized with Gson under the
     * customer_details key with status true. A null customer sends status false with no payload.
     */
    void sendCustomerDetails(Customer customer) {
        try {
            Message msg = Message.obtain(null, 49);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", context.getResources().getString(R.string.customer_details));
            if (customer != null) {
                Gson gson = new Gson();
                SDKUtility.setCustomer(customer);
                String customerModel = gson.toJson(customer);
                bundle.putString(context.getString(R.string.customer_details), customerModel);
                bundle.putBoolean("REQUEST_STATUS", true);
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            msg.setData(bundle);
            messenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerDetailsTask.class.getSimpleName());
        }

    }


    /**
     * Maps the message before sending. The HTTP failure text becomes check_internet when offline
     * and unexpected_error when online, and an empty message becomes tag_access_denied when online
     * and check_internet when offline.
     */
    void sendCustomerError(String message) {
        try {
            Logger.log("appdebug", "Failed to get customer details");
            Message msg = Message.obtain(null, 49);
            Bundle bundle = new Bundle();
            try {
                // A null message throws here, and the inner catch turns it into unexpected_error.
                // For example, an exception with no message arriving through
                // CustomerLoginCallback.onError ends up as unexpected_error.
                if (message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    ConnectivityChecker cc = ConnectivityChecker.getInstance(context);
                    if (!cc.isOnline()) message = context.getString(R.string.check_internet);
                    else
                        message = context.getResources().getString(R.string.unexpected_error);
                }
                if (TextUtils.isEmpty(message)) {
                    ConnectivityChecker cc = ConnectivityChecker.getInstance(context);
                    if (cc.isOnline())
                        message = context.getResources().getString(R.string.tag_access_denied);
                    else message = context.getString(R.string.check_internet);
                }
            } catch (Exception e) {
                message = context.getResources().getString(R.string.unexpected_error);
            }

            // The text goes under the message key, and REQUEST_STATUS is always false for this
            // path.
            bundle.putString(context.getResources().getString(R.string.message), message);
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", context.getResources().getString(R.string.customer_details));
            msg.setData(bundle);
            messenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerDetailsTask.class.getSimpleName());
        }
    }


}
