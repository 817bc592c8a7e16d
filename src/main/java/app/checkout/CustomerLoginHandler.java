/*
 * Refreshes the signed-in customer's data and reports the outcome. login() does nothing without a
 * customer access token. Otherwise it starts a ContextItemLoader fetch with the token and a
 * CustomerAddressCallback holding this handler and the cached customer. storeCustomer caches the
 * customer in SDKUtility and Utility, then passes its addresses to saveAddresses. saveAddresses
 * marks the default, reverses the list, stores it in CartManager and reports success. reportError
 * reports failure. Results go to the ObjectCallback when one was given, and otherwise as a
 * Messenger message with `what` and the tag.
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
import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.net.request.ContextItemLoader;
import app.net.store.client.model.Customer;
import app.network.ConnectivityChecker;
import app.mapping.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import privaza.android.baselib.model.AddressModel;

public class CustomerLoginHandler {

    private Messenger messanger = null;
    private Context context = null;
    private SDKUtility sdkUtility;
    private int what;
    /**
     * When non-null, this replaces the Messenger for both success and failure.
     */
    private ObjectCallback callback;
    private String tag;

    public CustomerLoginHandler(int what, Messenger messanger, Context context, String Tag, ObjectCallback callback) {

        this.what = what;
        this.messanger = messanger;
        this.context = context;
        sdkUtility = SDKUtility.getInstance(context);
        this.callback = callback;
        this.tag = Tag;

    }

    public void login() {
        // Without a token there is no fetch, no callback and no message.
        if (SDKUtility.getCustomerAccessToken() != null) {

            // May be null; it is passed to the callback as-is.
            Customer customer = SDKUtility.getCustomer();
            new ContextItemLoader(this.context, AppContextHolder.getInstance(), SDKUtility.graphClient())
                    .fetchItemWithContext(SDKUtility.getCustomerAccessToken(),
                            new CustomerAddressCallback(this, customer));
        }
    }

    void storeCustomer(Customer customer) {
        SDKUtility.setCustomer(customer);
        // customer and customer.addresses are read without checks, so both must be set, or the
        // exception escapes this method.
        Utility.getInstance(context).storeUserDetails(customer.id, null, customer.email, customer.firstName, customer.lastName, "", customer);
        saveAddresses(customer.addresses.items, customer.defaultAddress);
    }

    /**
     * The list passed in is changed in place: one entry may be flagged as default and the order is
     * reversed.
     */
    final void saveAddresses(List<AddressModel> arrayList, AddressModel defaultAdress) {
        try {
            // Mark the address matching the default one
            if (arrayList != null && defaultAdress != null && !TextUtils.isEmpty(defaultAdress.getId())) {
                try {
                    // Ids are compared by their text before the first "/". Example: "A1/x" and
                    // "A1/y" both give "A1" and match. Only the first match is marked, and an
                    // address with a null id ends the marking silently.
                    String d_id = defaultAdress.getId().split("/")[0];

                    for (int m = 0; m < arrayList.size(); m++) {
                        AddressModel h_addrmodel = arrayList.get(m);

                        String s = h_addrmodel.getId().split("/")[0];

                        if (d_id.equals(s)) {
                            h_addrmodel.setIsDefault(true);
                            break;
                        }
                    }
                } catch (Exception e) {

                }
            }

            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            if (arrayList.size() > 0) {
                // Reversal puts the last address first before storing.
                Collections.reverse(arrayList);
            }
            CartManager.getInstance(context).storeAddresses(arrayList);

            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", tag);
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG", tag);
                message.setData(bundle);
                messanger.send(message);

            }else {
                // The callback always gets an empty string on success.
                callback.onAccepted("");
            }
        } catch (Exception e) {
            // A failure while storing or sending is only reported; neither the callback nor the
            // Messenger hears of it.
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerLoginHandler.class.getSimpleName());
        }
    }

    void reportError(String error) {
        try {
            Logger.log("appdebug", "Failed to login");

            try {
                // Only the graph_ql_http_fail text is replaced: check_internet when offline,
                // otherwise unexpected_error. A null error throws here and is left unchanged.
                if (error.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    boolean isOnline = ConnectivityChecker.getInstance(context).isOnline();
                    if (!isOnline) {
                        error = context.getString(R.string.check_internet);
                    } else {
                        error = context.getResources().getString(R.string.unexpected_error);
                    }
                }
            } catch (Exception e) {

            }

            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                // The Messenger path carries no error text; only the callback receives it.
                bundle.putBoolean("REQUEST_STATUS", false);
                bundle.putString("TAG", tag);
                message.setData(bundle);
                messanger.send(message);
            }else {
                callback.onRejected(error);
            }

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerLoginHandler.class.getSimpleName());
        }
    }
}
