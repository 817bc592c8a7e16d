/*
 * Lists the available shipping rates, or sets one, on the checkout currently stored in SDKUtility.
 * The Bundle constructor is for listing and echoes that bundle back in its replies; the option
 * constructor is for setting a rate. dispatch picks the path by tag. Listing polls the rates and
 * hands them to ShippingRatesObserver. Setting updates the rate and chains ShippingObserver and
 * CheckoutObserver, which end in notifyDefault. Replies go to the ObjectCallback when one was
 * given, or else as a Message through the Messenger.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.model.Checkout;

import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.ConnectivityChecker;
import app.checkout2.CheckoutShippingRateUpdater;
import app.checkout2.ShippingRatesPoller;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class ShippingCharge {
    private Messenger messenger = null;
    Context context = null;
    /**
     * Message code copied into every Messenger reply.
     */
    private int what;
    private String tag;
    SDKUtility sdkUtility;
    /**
     * When non-null this receives the replies instead of the Messenger.
     */
    private ObjectCallback callback;
    /**
     * Rate to set; only the option constructor fills it.
     */
    private Checkout.ShippingRate option;
    /**
     * Order details from the Bundle constructor, returned in list and error replies; null in
     * option mode.
     */
    private Bundle bundle;

    public ShippingCharge(int what, Messenger messenger, Context context, String tag, Bundle bundle, ObjectCallback callback) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.sdkUtility = SDKUtility.getInstance(context);
        this.callback = callback;
        this.tag = tag;
        this.bundle = bundle;
    }

    /**
     * Needs a stored checkout. Without one it reports an error that has no message.
     */
    private void fetchCheckoutList() {
        if (sdkUtility.getCheckoutNew() != null) {
            new ShippingRatesPoller(SDKUtility.graphClient())
                    .pollShippingRates(sdkUtility.getCheckoutNew().id)
                    .toObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShippingRatesObserver(this));
        } else {
            // A null message takes the catch path in sendShippingError and becomes the
            // unexpected-error text.
            sendShippingError((String) null);
        }
    }

    /**
     * Success reply for setting a rate, tagged set_shipping_charge; a callback instead gets an
     * empty string.
     */
    final void notifyDefault() {
        try {
            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", context.getString(R.string.set_shipping_charge));
                bundle.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle);
                messenger.send(message);
            } else
                callback.onAccepted("");
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ShippingCharge.class.getSimpleName());
        }
    }

    public void dispatch() {
        // Any tag other than the list string means set-rate mode, which reads option, so that mode
        // needs the option constructor.
        if (tag.equalsIgnoreCase(context.getString(R.string.list)))
            fetchCheckoutList();
        else
            fetchShippingRates(option);
    }

    //set shipping rate
    private void fetchShippingRates(Checkout.ShippingRate option) {
        if (sdkUtility.getCheckoutNew() != null) {
            // Sends the chosen rate's handle with the checkout id; the updated checkout goes to
            // ShippingObserver along with the rate.
            new CheckoutShippingRateUpdater(SDKUtility.graphClient())
                    .updateShippingRate(sdkUtility.getCheckoutNew().id, option.handle)
                    .toObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShippingObserver(this, option));
        } else {
            sendShippingError((String) null);
        }
    }

    public ShippingCharge(int what, Messenger messenger, Context context, String tag, Checkout.ShippingRate option, ObjectCallback callback) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.sdkUtility = SDKUtility.getInstance(context);
        this.callback = callback;
        this.tag = tag;
        this.option = option;
    }

    /**
     * The rates go under the list key together with the original bundle. The cast needs a
     * Serializable list implementation; otherwise the exception is only reported, and no reply is
     * sent.
     */
    void sendShippingList(List<Checkout.ShippingRate> shippingRateList) {
        try {
            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", context.getString(R.string.list));
                bundle1.putSerializable(context.getString(R.string.list), (Serializable) shippingRateList);
                bundle1.putBundle(context.getString(R.string.cart_order_details), this.bundle);
                bundle1.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle1);
                messenger.send(message);
            } else
                callback.onAccepted(shippingRateList);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ShippingCharge.class.getSimpleName());
        }
    }

    /**
     * Maps a raw error to a user-facing message, then sends the failure reply.
     */
    void sendShippingError(String errMsg) {
        try {
            // A null errMsg throws on this call, and the catch below swaps in the unexpected-error
            // text. Example: the HTTP-failure text while offline becomes the check-internet text.
            if (errMsg.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
                if (!connectivityChecker.isOnline()) {
                    errMsg = context.getString(R.string.check_internet);
                } else {
                    errMsg = context.getResources().getString(R.string.unexpected_error);
                }
            }
            // An empty message falls back to the coupon-failure text.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = context.getString(R.string.msg_apply_coupon_failure);
            }
        } catch (Exception e) {
            try {
                errMsg = context.getResources().getString(R.string.unexpected_error);
            } catch (Exception ex) {

                // If even the resource lookup fails, only a report is made and nothing is sent.
                new ErrorReportTask(context, ex, AppConfig.clientBasicInfo.getApp_id(), "", ShippingCharge.class.getSimpleName());
                return;

            }
        }
        try {
            Logger.log("appdebug", "Failed to get shipping charge");
            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle1 = new Bundle();
                // The error reply echoes the bundle, which is null in option mode, and the
                // original tag.
                bundle1.putBundle(context.getString(R.string.cart_order_details), this.bundle);
                bundle1.putString(context.getResources().getString(R.string.message), errMsg);
                bundle1.putBoolean("REQUEST_STATUS", false);
                bundle1.putString("TAG", this.tag);
                message.setData(bundle1);
                messenger.send(message);
            } else
                callback.onRejected(errMsg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ShippingCharge.class.getSimpleName());
        }
    }
}
