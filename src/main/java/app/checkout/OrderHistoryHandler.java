/*
 * Fetches the signed-in customer's orders and sends either the list or an error to a Messenger
 * under code 48. requestOrders calls loadOrders. With a stored access token it fetches through
 * ItemListLoader, and OrderListCallback routes the result to sendOrders or sendError. Without a
 * token it falls back to the orders cached on the customer, and failing that sends an empty error.
 * sendError maps raw error text to a user-facing message before replying.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.mapping.AppContextHolder;
import app.net.request.ItemListLoader;
import app.net.store.client.model.Customer;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.BaseResponseHandler;
import app.network.ConnectivityChecker;

import java.io.Serializable;
import java.util.List;

public class OrderHistoryHandler extends BaseResponseHandler {
    private Messenger messenger = null;
    private Context context = null;
    /**
     * Stored but never read: sendOrders and sendError always reply with code 48.
     */
    private int what;

    private Utility utility;
    private SDKUtility sdkUtility;

    public OrderHistoryHandler(int what, Messenger messenger, Context context) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
        sdkUtility = SDKUtility.getInstance(this.context);
    }

    private void loadOrders() {
        // A token object with an empty access token counts as absent, so the cached-orders
        // fallback is tried instead.
        if (SDKUtility.getCustomerAccessToken() != null && !TextUtils.isEmpty(SDKUtility.getCustomerAccessToken().accessToken)) {
            ItemListLoader loader = new ItemListLoader(AppContextHolder.getInstance(), SDKUtility.graphClient());
            loader.fetchItemList(SDKUtility.getCustomerAccessToken(), new OrderListCallback(this));
        } else if (SDKUtility.getCustomer() != null && SDKUtility.getCustomer().orders != null) {
            // Sends the orders already held on the customer without a network call.
            sendOrders(SDKUtility.getCustomer().orders);
        } else {
            // The empty message becomes access-denied text when online and no-internet text when
            // offline inside sendError.
            sendError("");
        }
    }

    public void requestOrders() {
        loadOrders();

    }


    void sendOrders(List<Customer.OrderItem> orderItemArrayList) {
        try {
            Message message = Message.obtain(null, 48);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", context.getString(R.string.order_list));
            bundle.putBoolean("REQUEST_STATUS", true);
            // The list is cast to Serializable. A list type that is not Serializable throws here,
            // the error is reported and nothing is sent.
            bundle.putSerializable(context.getString(R.string.order_history), (Serializable) orderItemArrayList);
            message.setData(bundle);
            this.messenger.send(message);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", OrderHistoryHandler.class.getSimpleName());
        }
    }

    /**
     * Maps the message in two steps. First the HTTP-failure text becomes unexpected_error when
     * online, or check_internet when offline. Then empty or null text becomes tag_access_denied
     * when online, or check_internet when offline. A null message skips the first step and is
     * handled by the second.
     */
    void sendError(String message) {
        try {
            Logger.log("appdebug", "Failed to get order history");
            Message msg = Message.obtain(null, 48);
            Bundle bundle = new Bundle();
            if (message != null && message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                if (ConnectivityChecker.getInstance(context).isOnline()) {
                    message = context.getResources().getString(R.string.unexpected_error);

                } else {
                    message = context.getString(R.string.check_internet);
                }

            }

            if (TextUtils.isEmpty(message)) {
                if (ConnectivityChecker.getInstance(context).isOnline()) {
                    message = context.getResources().getString(R.string.tag_access_denied);

                } else {
                    message = context.getString(R.string.check_internet);
                }

            }
            // The message key is read from a string resource, while the status and tag use fixed
            // keys.
            bundle.putString(context.getResources().getString(R.string.message), message);
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putString("TAG", context.getString(R.string.order_list));
            msg.setData(bundle);
            this.messenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", OrderHistoryHandler.class.getSimpleName());
        }
    }
}
