/*
 * Applies a discount code to the stored checkout and reports the result to a Messenger or to an
 * ObjectCallback. The constructor reads the code from the request Bundle and may append a stored
 * mobile-discount suffix. applyCoupon sends the code through CheckoutInputUpdater on an io thread
 * and passes the result to DiscountObserver on the main thread. DiscountObserver reads and writes
 * the package fields appliedCode, originalCode, mobileDiscount and hasError, and calls back into
 * notifyDiscountApplied or onDiscountFailed. On failure the checkout is resent with an empty code
 * before the error is reported.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.model.Checkout;
import app.model.LocalDiscount;
import app.network.ConnectivityChecker;
import app.query.CheckoutQuery;
import app.query.BasicCheckoutQuery;
import app.checkout2.CheckoutInputUpdater;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

public class CouponHandler {

    private int requestCode;
    private Messenger replyMessenger = null;
    private Context context = null;
    private int retries = 0;
    /**
     * Query object passed to each checkout update. It starts as CheckoutQuery, and applyCoupon
     * swaps it for BasicCheckoutQuery while the checkout has no shipping rate.
     */
    private c.f.a.z.xa pricingStrategy;
    SDKUtility sdkUtility;
    /**
     * originalCode is the code as received, and failure replies carry it. appliedCode is what is
     * actually sent: it may carry the mobile suffix, and refreshCheckout clears it.
     */
    String originalCode;
    String appliedCode;
    /**
     * Set by DiscountObserver.onError. While it is true, an onNext with no price drop does not
     * report a second failure.
     */
    boolean hasError;
    String mobileDiscount;
    private ObjectCallback callback;

    public CouponHandler(int requestCode, Messenger replyMessenger, Context context, Bundle data, ObjectCallback callback) {
        this.requestCode = requestCode;
        this.replyMessenger = replyMessenger;
        this.context = context;
        sdkUtility = SDKUtility.getInstance(this.context);
        originalCode = data.getString(this.context.getString(R.string.tag_code));
        appliedCode = originalCode;
        pricingStrategy = new CheckoutQuery();
        this.callback = callback;
        // Suffix read from the app's private shared preferences; it is empty when absent.
        mobileDiscount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(this.context.getString(R.string.tag_mobile_discount),"");
        if(!TextUtils.isEmpty(mobileDiscount))
        {
            // The suffix is appended only once: code "ABC" with suffix "X" is sent as "ABCX",
            // while a code already containing "X" is sent unchanged. originalCode keeps "ABC" so
            // DiscountObserver can retry without the suffix.
            if(!appliedCode.contains(mobileDiscount)) {
                appliedCode = appliedCode+mobileDiscount;
            }
        }
    }

    /**
     * Reports success only when sdkUtility holds an applicable LocalDiscount, which
     * DiscountObserver stores just before calling here. The reply carries appliedCode, suffix
     * included. Any exception, including one from Messenger.send, goes to ErrorReportTask.
     */
    final void notifyDiscountApplied() {
        try {
            LocalDiscount localDiscount = sdkUtility.getLocalDiscount();
            if (localDiscount != null && localDiscount.applicable) {

                if (callback == null) {
                    Message message = Message.obtain(null, requestCode);

                    Bundle data = new Bundle();
                    data.putString("TAG", context.getString(R.string.tag_apply));
                    data.putString(context.getString(R.string.tag_code), appliedCode);
                    data.putBoolean("REQUEST_STATUS", true);
                    message.setData(data);
                    replyMessenger.send(message);
                } else {
                    callback.onAccepted(appliedCode);
                }
                // Analytics run after the reply on both paths, so a failed send skips them.
                trackDiscountAnalytics(localDiscount);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  CouponHandler.class.getSimpleName());
        }
    }

    private void refreshCheckout() {
        // Clearing appliedCode first means the update sends an empty code, taking the rejected
        // code off the checkout. The field stays empty afterwards.
        appliedCode = "";
        CheckoutInputUpdater discountApplier = new CheckoutInputUpdater(SDKUtility.graphClient());
        discountApplier.updateCheckoutInput(sdkUtility.getCheckoutNew().id, appliedCode ,pricingStrategy)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckoutObserver4(this));
    }


    /**
     * Sends appliedCode with the current checkout id. DiscountObserver then compares the returned
     * checkout with the stored one to decide success.
     */
    private void revalidateCheckout() {
        CheckoutInputUpdater updater =
                new CheckoutInputUpdater(SDKUtility.graphClient());
        updater.updateCheckoutInput(sdkUtility.getCheckoutNew().id, appliedCode ,pricingStrategy)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DiscountObserver(this));
    }

    /**
     * Does nothing when no checkout is stored; the shipping-rate check only changes which query
     * object the update uses. DiscountObserver also calls this to retry with the suffix removed.
     */
    public void applyCoupon() {
        Checkout checkout = sdkUtility.getCheckoutNew();
        if(checkout != null && checkout.shippingRate == null)
            pricingStrategy = new BasicCheckoutQuery();
            if (checkout != null) {
                revalidateCheckout();
            }
    }

    /**
     * Sends the discount code and amount as event properties, plus a JSON object naming the
     * payment feature and discount action, to AppHelper.trackAnalytics.
     */
    private void trackDiscountAnalytics(LocalDiscount localDiscount) {
        try {
            // analytics
            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
            HashMap<String, Object> mapClevertap = new HashMap<>();
            mapClevertap.put(context.getString(R.string.tag_analytics_macro_discount_code), localDiscount.code);
            mapClevertap.put(context.getString(R.string.tag_analytics_macro_coupon_discount_price), localDiscount.amount);
            mapClevertap.put(context.getString(R.string.tag_analytics_macro_action), context.getString(R.string.tag_clever_tap_favourite_added));
            JSONObject mapEpsilon = new JSONObject();
            mapEpsilon.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_payment));
            mapEpsilon.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_discount));
            appHelper.trackAnalytics(mapClevertap, mapEpsilon);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  CouponHandler.class.getSimpleName());
        }
    }

    /**
     * Reached from DiscountObserver on a null checkout, on a checkout with no price drop, or on an
     * error.
     */
    void onDiscountFailed(String strErrorMessage) {
        try {
            Message msg = Message.obtain(null, requestCode);
            Bundle dataBundle = new Bundle();
                // The refresh starts before the reply is built, so it runs even if sending the
                // reply later throws.
                refreshCheckout();
                // Empty text first becomes the generic coupon-failure message. A GraphQL HTTP
                // failure message is then replaced by the no-internet text when offline, or by the
                // unexpected-error text when online.
                if (TextUtils.isEmpty(strErrorMessage)) {
                    strErrorMessage = context.getString(R.string.msg_apply_coupon_failure);
                }
            if (strErrorMessage.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                if (!ConnectivityChecker.getInstance(context).isOnline()) {
                    strErrorMessage = context.getString(R.string.check_internet);
                } else {
                    strErrorMessage = context.getResources().getString(R.string.unexpected_error);
                }
            }
            if (callback == null) {
                dataBundle.putString(context.getString(R.string.tag_error_message), strErrorMessage);
                // The Messenger reply carries originalCode, not the suffixed appliedCode.
                dataBundle.putString(context.getString(R.string.tag_code), originalCode);
                dataBundle.putString("TAG", context.getString(R.string.tag_apply));
                dataBundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(dataBundle);
                replyMessenger.send(msg);
            } else {
                callback.onRejected(strErrorMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  CouponHandler.class.getSimpleName());
        }
    }
}
