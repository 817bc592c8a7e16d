/*
 * Starts creating a checkout from the shared cart line items and the given address, then reports
 * the outcome to the caller. checkout() runs the creation request on a new thread and receives its
 * result on the main thread in a callback object. handleResult and handleError are package-level
 * so other classes in this package can report the outcome through them. Each reports to the
 * ObjectCallback when one was given, or otherwise as a Message carrying the stored what code
 * through the Messenger, with REQUEST_STATUS set true for success and false for failure.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import c.f.a.z.xa;
import c.f.a.z.zc;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.query.CheckoutQuery;
import app.model.Checkout;

import app.checkout2.CheckoutCreator;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.callback.ObjectCallback;
import app.network.ConnectivityChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;

public class CartCheckout {
    Messenger messenger = null;
    Context context = null;
    /**
     * Message code copied into every Messenger reply this object sends.
     */
    int what;
    private String tag;
    /**
     * When non-null this takes every reply and the Messenger is not used; when null the Messenger
     * must be set, or the send throws and only an error report is made.
     */
    ObjectCallback callback;
    private AddressModel address;
    private ArrayList<IntegrationsModel> integrations;
    private HashMap<String, String> params;
    SDKUtility sdkUtility;
    xa cartBuilder;

    public CartCheckout(int what, Messenger messenger, Context context, AddressModel address, String tag, ArrayList<IntegrationsModel> integrations, HashMap<String, String> params, ObjectCallback callback) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.address = address;
        this.tag = tag;
        this.integrations = integrations;
        this.callback = callback;
        this.params = params;
        this.sdkUtility = SDKUtility.getInstance(context);
        this.cartBuilder = new CheckoutQuery();
    }

    /**
     * Copies the ten fields of the stored address into a new zc through its one-letter setters, in
     * the same order GooglePayCheckout uses for a checkout's shipping address; address must be
     * non-null or this throws.
     */
    private zc buildAddress() {
        zc addressInput = new zc();
        addressInput.a(address.getAddress1());
        addressInput.b(address.getAddress2());
        addressInput.c(address.getCity());
        addressInput.d(address.getCompany());
        addressInput.e(address.getCountry());
        addressInput.f(address.getFirst_name());
        addressInput.g(address.getLast_name());
        addressInput.h(address.getMobile());
        addressInput.i(address.getState());
        addressInput.j(address.getPincode());
        return addressInput;
    }

    public void checkout() {
        // Clears the stored local discount first, so CheckoutObserver finds none to re-price until
        // one is set again.
        sdkUtility.setLocalDiscount(null);
        // With the login tag the customer's email is sent, or an empty string when it has none.
        // Any other tag is passed itself in the email position, and the result goes to
        // CheckoutRetryCallback instead of CheckoutCallback.
        if (tag.equalsIgnoreCase(context.getString(R.string.login))) {
            String email = "";
            // SDKUtility.getCustomer() must be non-null on this path, or this line throws out of
            // checkout().
            if (!TextUtils.isEmpty(SDKUtility.getCustomer().email)) {
                email = SDKUtility.getCustomer().email;
            }

            // Each call runs on a fresh thread, and the callback object is invoked on the main
            // thread.
            new CheckoutCreator(SDKUtility.graphClient()).createCheckout(cartBuilder, SDKUtility.CartLineItemList, buildAddress(), email, integrations, params)
                    .toObservable().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckoutCallback(this));
        } else {
            new CheckoutCreator(SDKUtility.graphClient()).createCheckout(cartBuilder, SDKUtility.CartLineItemList, buildAddress(), tag, integrations, params)
                    .toObservable().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckoutRetryCallback(this));
        }
    }

    /**
     * A pending coupon code takes priority: the coupon is applied with a ResultCallback holding
     * this checkout, and this method sends no reply itself.
     */
    void handleResult(Checkout checkout) {
        try {
            if (!TextUtils.isEmpty(AppConfig.couponCode)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAG", context.getString(R.string.tag_apply));
                bundle.putString(context.getString(R.string.tag_code), AppConfig.couponCode);
                CouponHandler couponHandler = new CouponHandler(-1, null, context.getApplicationContext(), bundle, new ResultCallback(this, checkout));
                couponHandler.applyCoupon();

            } else if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle1 = new Bundle();
                // The shipping key is only added when shipping is required; it is never written as
                // false.
                if (checkout != null && checkout.requiresShipping)
                    bundle1.putBoolean(context.getString(R.string.shipping_charge_req), true);
                bundle1.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle1);
                messenger.send(message);
            } else
                callback.onAccepted("");
        } catch (Exception e) {
            // Any failure, including a null messenger with no callback, ends here in an error
            // report, and the caller gets no reply.
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CartCheckout.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    /**
     * Turns a raw error into a user-facing message, then sends it as a failure reply.
     */
    void handleError(String errorData) {
        try {
            Logger.log("appdebug", "Failed to checkout");
            try {

                // A null errorData throws on this call, and the inner catch turns it into the
                // unexpected-error text. Example: the HTTP-failure text while offline becomes the
                // check-internet text, and while online it becomes the unexpected-error text.
                if (errorData.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
                    if (!connectivityChecker.isOnline()) {
                        errorData = context.getString(R.string.check_internet);
                    } else {
                        errorData = context.getResources().getString(R.string.unexpected_error);
                    }
                }

                // An empty message becomes the cart-validation failure text.
                if (TextUtils.isEmpty(errorData)) {
                    errorData = context.getString(R.string.cart_validate_fail_message);
                }
            } catch (Exception e) {
                errorData = context.getResources().getString(R.string.unexpected_error);
            }
            // Makes sure the reply never carries an empty message, whichever path set errorData.
            if (TextUtils.isEmpty(errorData))
                errorData = context.getResources().getString(R.string.unexpected_error);
            if (callback == null) {
                Message message = Message.obtain(null, what);
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.message), errorData);
                bundle.putBoolean("REQUEST_STATUS", false);
                // Failure replies echo the original tag; success replies from handleResult carry
                // no TAG.
                bundle.putString("TAG", tag);
                message.setData(bundle);
                messenger.send(message);
            } else
                callback.onRejected(errorData);
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CartCheckout.class.getSimpleName());
            errorReportTask.execute();
        }
    }

}
