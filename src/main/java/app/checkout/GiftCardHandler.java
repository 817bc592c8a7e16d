/*
 * Applies one gift card code to the stored checkout and reports the result to a Messenger or to an
 * ObjectCallback. applyGiftCard sends the code through CheckoutGiftCardApplier on an io thread and
 * passes the result to GiftCardObserver on the main thread. Along with it goes the number of gift
 * cards the checkout held before. GiftCardObserver stores the new checkout, tracks the card at
 * that index and calls onGiftCardApplied, or calls onGiftCardFailed on error. Every reply echoes
 * the code read from the request Bundle.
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
import app.checkout2.CheckoutGiftCardApplier;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.model.Checkout;
import app.network.ConnectivityChecker;
import app.query.CheckoutQuery;
import app.query.BasicCheckoutQuery;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GiftCardHandler {

    private int requestCode;
    private Messenger replyMessenger = null;
    private Context context = null;
    private String code;
    /**
     * Package-visible so GiftCardObserver can store the updated checkout.
     */
    SDKUtility sdkUtility;
    private ObjectCallback callback;
    /**
     * Starts as CheckoutQuery; applyGiftCard swaps it for BasicCheckoutQuery while the checkout
     * has no shipping rate.
     */
    private c.f.a.z.xa giftCardRequestBuilder;

    public GiftCardHandler(int requestCode, Messenger replyMessenger, Context context, Bundle data, ObjectCallback callback) {
        this.requestCode = requestCode;
        this.replyMessenger = replyMessenger;
        this.context = context;
        sdkUtility = SDKUtility.getInstance(this.context);
        code = data.getString(this.context.getString(R.string.tag_code));
        giftCardRequestBuilder =  new CheckoutQuery();
        this.callback = callback;
    }

    /**
     * With no stored checkout nothing is sent, and failure is reported with a null message.
     */
    public void applyGiftCard() {

            if (sdkUtility.getCheckoutNew() != null) {
                Checkout checkout = sdkUtility.getCheckoutNew();
                if(checkout.shippingRate== null)
                    giftCardRequestBuilder = new BasicCheckoutQuery();
                // Only the single code from the request is sent.
                List<String> codes;
                codes = new ArrayList<>();
                codes.add(code);
                List<Checkout.GiftCard> giftCards;

                // A checkout with no gift card list counts as having zero cards.
                if (sdkUtility.getCheckoutNew().giftCards != null) {
                    giftCards = sdkUtility.getCheckoutNew().giftCards;
                } else {
                    giftCards = new ArrayList<>();
                }
                // GiftCardObserver uses this pre-apply count as the index of the card to track.
                // With 2 cards before, it reads index 2 of the returned list, and only if that
                // list has at least 3 entries.
                int initialSize = giftCards.size();
                CheckoutGiftCardApplier applier = new CheckoutGiftCardApplier(SDKUtility.graphClient());
                applier.applyGiftCards(checkout.id, codes, giftCardRequestBuilder)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GiftCardObserver(this, initialSize));
            } else {
                onGiftCardFailed((String) null);
            }
    }


    /**
     * The checkout argument is not read; the reply carries the code as received.
     */
    void onGiftCardApplied(Checkout checkout) {
        try {
            if (callback == null) {
                Message message = Message.obtain(null, requestCode);

                Bundle data = new Bundle();
                data.putString("TAG", context.getString(R.string.tag_apply));
                data.putString(context.getString(R.string.tag_code), code);
                data.putBoolean("REQUEST_STATUS", true);
                message.setData(data);

                replyMessenger.send(message);
            } else {
                callback.onAccepted(code);
            }

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  GiftCardHandler.class.getSimpleName());
        }
    }

    /**
     * Only the card's last characters are sent, prefixed with four asterisks. Amount used and
     * balance are sent as strings.
     */
    void trackGiftCardAnalytics(Checkout.GiftCard giftcard) {
        try {
            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
            HashMap<String, Object> mapClevertap = new HashMap<>();
            mapClevertap.put(context.getString(R.string.tag_analytics_macro_gift_card_code), "****" + giftcard.lastCharacters);
            mapClevertap.put(context.getString(R.string.tag_analytics_macro_amount_used), String.valueOf(giftcard.amountUsed));
            mapClevertap.put(context.getString(R.string.tag_analytics_macro_balance), String.valueOf(giftcard.balance));
            mapClevertap.put(context.getString(R.string.tag_analytics_macro_action), context.getString(R.string.tag_clever_tap_favourite_added));
            JSONObject mapEpsilon = new JSONObject();
            mapEpsilon.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_payment));
            mapEpsilon.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_gift_card));
            appHelper.trackAnalytics(mapClevertap, mapEpsilon);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  GiftCardHandler.class.getSimpleName());
        }
    }

    /**
     * The comparison is called on the known string, so a null message passes through without
     * throwing. A GraphQL HTTP failure message becomes the no-internet text when offline, or the
     * unexpected-error text when online.
     */
    void onGiftCardFailed(String strErrorMessage) {
        try {
            if (context.getString(R.string.graph_ql_http_fail).equalsIgnoreCase(strErrorMessage)) {
                if (!ConnectivityChecker.getInstance(context).isOnline()) {
                    strErrorMessage = context.getString(R.string.check_internet);
                } else {
                    strErrorMessage = context.getResources().getString(R.string.unexpected_error);
                }
            }
            if (TextUtils.isEmpty(strErrorMessage)) {
            }

            if (callback == null) {
                Message message = Message.obtain(null, requestCode);
                Bundle dataBundle = new Bundle();
                // Any other message, null included, is sent as given, together with the code.
                dataBundle.putString(context.getString(R.string.tag_error_message), strErrorMessage);
                dataBundle.putString(context.getString(R.string.tag_code), code);
                dataBundle.putString("TAG", context.getString(R.string.tag_apply));
                dataBundle.putBoolean("REQUEST_STATUS", false);
                message.setData(dataBundle);
                replyMessenger.send(message);
            } else {
                callback.onRejected(strErrorMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  GiftCardHandler.class.getSimpleName());
        }
    }
}
