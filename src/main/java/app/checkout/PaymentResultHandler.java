/*
 * Finishes a payment flow by reporting its outcome to the caller. start refreshes the stored
 * checkout through CheckoutEmailUpdater, passing the result to CheckoutCreateObserver with this
 * handler, or sends the result directly when no checkout is stored. finishOrder puts the order
 * number and cart figures into resultJson and then calls sendResult, while sendFailure reports a
 * failed payment. Each reply goes to the ObjectCallback listener when one was given, and otherwise
 * as a Messenger message whose what is requestCode. resultJson is a single object that these steps
 * keep adding fields to, so a reply carries everything put into it so far.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.query.CheckoutQuery;
import app.query.BasicCheckoutQuery;
import app.model.Checkout;
import app.model.LocalDiscount;
import app.checkout2.CheckoutEmailUpdater;
import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import c.f.a.z.xa;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.OrderDetailsItemModel;

public class PaymentResultHandler {
    Context context = null;
    private int requestCode;
    private Messenger messenger = null;
    private JSONObject resultJson;
    boolean success;
    private ObjectCallback listener;

    int attempts = 0;
    int maxAttempts = 3;
    SDKUtility sdkUtility;

    public PaymentResultHandler(int requestCode, Messenger messenger,
                                Context context, JSONObject resultJson, boolean success, ObjectCallback listener) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        this.success = success;
        this.sdkUtility = SDKUtility.getInstance(this.context);
        this.resultJson = resultJson;
        // A null result is replaced by an empty object so the later put calls in sendResult,
        // finishOrder and sendFailure have a target.
        if (this.resultJson == null) {
            this.resultJson = new JSONObject();
        }
        this.listener = listener;
    }


    /**
     * Starts the email update against the stored checkout; with no stored checkout there is
     * nothing to refresh, so the result is sent at once.
     */
    private void loadCheckout() {
        if (sdkUtility.getCheckoutNew() != null) {
            Checkout checkout = sdkUtility.getCheckoutNew();
            xa checkoutSource = new CheckoutQuery();
            // A checkout with no shipping rate is queried with BasicCheckoutQuery instead of
            // CheckoutQuery.
            if (checkout.shippingRate == null) {
                checkoutSource = new BasicCheckoutQuery();
            }
            CheckoutEmailUpdater finishCheckout = new CheckoutEmailUpdater(SDKUtility.graphClient());
            finishCheckout.updateCheckoutEmail(checkout.id, checkoutSource)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CheckoutCreateObserver(this, checkout));
        } else {
            sendResult();
        }
    }

    /**
     * With success set, the thank-you message and title are added to resultJson and the whole JSON
     * goes in the bundle under the config key; without it the bundle holds no config.
     */
    final void sendResult() {

        try {
            Bundle bundle = new Bundle();
            if (success) {
                resultJson.put(context.getString(R.string.message), context.getString(R.string.payment_success));
                resultJson.put(context.getString(R.string.title), context.getString(R.string.title_thank_you));
                bundle.putString(context.getString(R.string.config), resultJson.toString());
            }
            if (listener == null) {
                Message msgToSend = Message.obtain(null, requestCode);
                // REQUEST_STATUS is true on this path whether or not success is set.
                bundle.putBoolean("REQUEST_STATUS", true);
                msgToSend.setData(bundle);

                try {
                    messenger.send(msgToSend);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }

            } else {
                // The listener receives the resultJson object itself, not the bundle.
                listener.onAccepted(resultJson);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PaymentResultHandler.class.getSimpleName()).execute();
        }


    }

    /**
     * The order id and cart figures are added only for a positive order number; the result is sent
     * either way.
     */
    final void finishOrder() {

        if (sdkUtility.getCheckoutNew().order.number > 0) {
            try {
                resultJson.put(context.getString(R.string.order_id), sdkUtility.getCheckoutNew().order.number);
                addCartDetails(sdkUtility.getCheckoutNew());
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PaymentResultHandler.class.getSimpleName()).execute();
            }
        }
        sendResult();

    }

    public void start() {
        this.loadCheckout();
    }


    /**
     * Adds analytics figures to resultJson: the coupon amount when the stored discount is
     * applicable, a gift card total string, and the checkout total price.
     */
    private void addCartDetails(Checkout checkout) {
        try {
            ArrayList<OrderDetailsItemModel> itemModels = CartManager.getInstance(context).getItems();
            LocalDiscount localDiscount = sdkUtility.getLocalDiscount();
            if (localDiscount != null && localDiscount.applicable) {
                resultJson.put(context.getString(R.string.tag_analytics_macro_coupon_code_price), localDiscount.amount);
            }
            Gson gson = new Gson();
            if (itemModels != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < itemModels.size(); i++) {
                    OrderDetailsItemModel orderDetailsItemModel = itemModels.get(i);
                    // Gift cards sit in the cart as items whose id equals the gift card tag,
                    // ignoring case, with the card JSON stored in the item name.
                    if(orderDetailsItemModel.getId() != null && orderDetailsItemModel.getId().equalsIgnoreCase(context.getString(R.string.tag_gift_card))) {
                        Checkout.GiftCard giftCard = gson.fromJson(orderDetailsItemModel.getName(), Checkout.GiftCard.class);
                        stringBuilder.append(String.valueOf(giftCard.amountUsed));
                        stringBuilder.append("+");
                    }
                }
                String sb = stringBuilder.toString();
                // Amounts 10.0 and 5.0 build "10.0+5.0+", which is stored as "(10.0+5.0)"; with no
                // gift card items the key is left out.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    resultJson.put(context.getString(R.string.tag_analytics_macro_gift_card_price), "(" + trimTrailingSeparator(sb) + ")");
                }
            }
            resultJson.put(context.getString(R.string.tag_analytics_macro_cart_amount), checkout.totalPrice);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PaymentResultHandler.class.getSimpleName()).execute();
        }

    }

    /**
     * When success is set, the passed message is replaced by the payment-fail text, the fail title
     * is put in resultJson, and REQUEST_STATUS is true. Otherwise only REQUEST_STATUS false is
     * sent and msg is not used.
     */
    final void sendFailure(String msg) {

        try {
            Logger.log("appdebug", "Failed to login");
            Bundle bundle = new Bundle();
            if (success) {
                msg = context.getResources().getString(R.string.payment_fail);
                resultJson.put(context.getString(R.string.message), msg);
                resultJson.put(context.getString(R.string.title), context.getString(R.string.title_payment_fail));
                bundle.putString(context.getString(R.string.config), resultJson.toString());
                bundle.putBoolean("REQUEST_STATUS", true);
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            if (listener == null) {
                Message msgToSend = Message.obtain(null, requestCode);
                msgToSend.setData(bundle);
                messenger.send(msgToSend);
            } else {
                // The listener gets resultJson, which still holds any fields added by earlier
                // steps.
                listener.onRejected(resultJson);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PaymentResultHandler.class.getSimpleName());
        }


    }


    /**
     * Drops the last character, e.g. "a+" becomes "a"; null and empty input are returned as they
     * are.
     */
    public String trimTrailingSeparator(String input) {
        if(input == null || input.length() == 0) {
            return input;
        }
        return input.substring(0, input.length()-1);
    }



}
