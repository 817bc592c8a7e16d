/*
 * Removes a gift card from the stored checkout and reports the outcome. The constructor reads the
 * card from extras as JSON, and removeGiftCard sends the removal through CheckoutGiftCardRemover
 * and passes the result to CheckoutLineObserver with this handler. finishOrderIfNeeded sends the
 * success reply tagged with the remove string and then records an analytics event, while
 * sendFailure sends a readable error. Each reply goes to the ObjectCallback listener when one was
 * given, and otherwise as a Messenger message whose what is requestCode.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.query.CheckoutQuery;
import app.query.BasicCheckoutQuery;
import app.model.Checkout;
import app.checkout2.CheckoutGiftCardRemover;
import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.network.ConnectivityChecker;
import c.f.a.z.xa;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoveGiftCardHandler {
    private int requestCode;
    private Messenger messenger = null;
    private Context context = null;
    SDKUtility sdkUtility;
    private ObjectCallback listener;
    private xa checkoutSource;
    private Checkout.GiftCard giftCard;


    public RemoveGiftCardHandler(int requestCode, Messenger messenger, Context context, Bundle extras,
                                 ObjectCallback listener) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        this.sdkUtility = SDKUtility.getInstance(this.context);
        // The extras must hold the card JSON under the model-json key; its id is what
        // removeGiftCard sends, and its other fields feed the analytics event.
        String json = extras.getString(this.context.getString(R.string.tag_model_json));
        this.giftCard = new Gson().fromJson(json, Checkout.GiftCard.class);
        // CheckoutQuery is the default; once replaced below, the replacement stays in the field
        // for later calls.
        this.checkoutSource = new CheckoutQuery();
        this.listener = listener;
    }

    /**
     * Removing the Applied GiftCard
     */
    public void removeGiftCard() {
        Checkout checkout = sdkUtility.getCheckoutNew();
        if (checkout != null) {

            // A checkout without a shipping rate uses BasicCheckoutQuery.
            if (checkout.shippingRate == null) {
                checkoutSource = new BasicCheckoutQuery();
            }
            CheckoutGiftCardRemover checkoutGiftCardRemover = new CheckoutGiftCardRemover(SDKUtility.graphClient());
            checkoutGiftCardRemover.removeGiftCard(checkout.id,giftCard.id, checkoutSource)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CheckoutLineObserver(this));
        } else {
            // With no stored checkout, sendFailure(null) sends the default removal-failure
            // message.
            sendFailure(null);
        }
    }


   void finishOrderIfNeeded(Checkout checkoutResult) {
        try {
            if (listener == null) {
                Message msg = Message.obtain(null, requestCode);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", context.getString(R.string.remove));
                bundle.putBoolean("REQUEST_STATUS", true);
                msg.setData(bundle);
                messenger.send(msg);
            } else {
                listener.onAccepted(context.getString(R.string.remove));
            }
            // Analytics run after the reply, so a tracking error cannot stop the caller from
            // hearing of the removal.
            trackGiftCardRemoval(giftCard);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", RemoveGiftCardHandler.class.getSimpleName());
        }

    }

    private void trackGiftCardRemoval(Checkout.GiftCard giftCard) {
        try {
            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
            HashMap<String, String> cleverTapEvent = new HashMap<>();
            // Only the card's last characters are sent, behind four asterisks, together with the
            // amount used and the balance.
            cleverTapEvent.put(context.getString(R.string.tag_analytics_macro_gift_card_code), "****" + giftCard.lastCharacters);
            cleverTapEvent.put(context.getString(R.string.tag_analytics_macro_amount_used), String.valueOf(giftCard.amountUsed));
            cleverTapEvent.put(context.getString(R.string.tag_analytics_macro_balance), String.valueOf(giftCard.balance));
            cleverTapEvent.put(context.getString(R.string.tag_analytics_macro_action), context.getString(R.string.tag_clever_tap_favourite_removed));
            JSONObject segmentEvent = new JSONObject();
            segmentEvent.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_payment));
            segmentEvent.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_gift_card));
            appHelper.trackAnalytics(cleverTapEvent, segmentEvent);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", RemoveGiftCardHandler.class.getSimpleName());
        }
    }

    /**
     * Maps the message to user text. Null or empty gives the default removal-failure text, and the
     * GraphQL HTTP failure text becomes the no-internet text when offline or the unexpected-error
     * text when online.
     */
    void sendFailure(String msg) {
        try {
            // The mapping has its own try, so a failure there still lets the reply below be sent
            // with msg as it stands.
            try {
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.msg_remove_giftcard_failure);
                }
                if (msg.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(context).isOnline()) {
                        msg = context.getString(R.string.check_internet);
                    } else {
                        msg = context.getResources().getString(R.string.unexpected_error);
                    }
                }
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName());
            }
            if (listener == null) {
                Message msgToSend = Message.obtain(null, requestCode);
                Bundle bundle = new Bundle();
                // The error text goes under the error-message key with the same remove tag as the
                // success reply.
                bundle.putString(context.getString(R.string.tag_error_message), msg);
                bundle.putString("TAG", context.getString(R.string.remove));
                bundle.putBoolean("REQUEST_STATUS", false);
                msgToSend.setData(bundle);
                messenger.send(msgToSend);
            } else {
                // The listener gets only the message text.
                listener.onRejected(msg);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", RemoveGiftCardHandler.class.getSimpleName());
        }

    }




}
