/*
 * Builds a checkout from the cart model JSON passed in the extras and submits a payment request
 * for it. fetchCheckout parses the JSON and hands it, with the shop domain, to c.f.a.d_2; a
 * non-empty cart id in the response leads to submitCheckout. submitCheckout either sends the
 * request straight away or first runs the email update and leaves the continuation to
 * CheckoutObserver2. sendCheckoutRequest assembles the billing address, price and query, and
 * passes them to PageByIdLoader with a CheckoutResponseListener2 for the result. Every failure
 * path goes through sendError, which reports either to the callback or to the messenger.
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
import app.callback.ObjectCallback;
import app.checkout2.CheckoutEmailUpdater;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.model.Checkout;
import app.query.BasicCheckoutQuery;
import app.query.CheckoutQuery;
import app.net.request.PageByIdLoader;
import app.mapping.AppContextHolder;
import app.network.ConnectivityChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import kotlin.Unit;

/**
 * Builds a checkout from the stored cart model and submits it.
 * Errors go to the callback, or to the messenger when there is no callback.
 */
public class CheckoutTask {

    /**
     * Used only when callback is null; sendError then posts the error here as a Message whose what
     * is requestCode.
     */
    Messenger messenger = null;
    Context context = null;
    int requestCode;
    SDKUtility sdkUtility;
    /**
     * Address copied into the billing address; when null, sendCheckoutRequest replaces it with the
     * checkout's shipping address, and that value stays for any later call on this task.
     */
    private Checkout.CheckoutAddress listener;
    private String modelJson;
    ObjectCallback callback;

    int attempts = 0;

    /**
     * extras must not be null, since the model JSON is read from it immediately under the
     * tag_model_json key; a null extras throws NullPointerException here.
     */
    public CheckoutTask(int requestCode, Messenger messenger, Context context, Bundle extras, Checkout.CheckoutAddress listener, ObjectCallback callback) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;

        this.sdkUtility = SDKUtility.getInstance(context);
        this.modelJson = extras.getString(context.getString(R.string.tag_model_json));
        this.callback = callback;
        this.listener = listener;

    }

    /**
     * Maps the message to a user-facing text and a status. Only checkout_completed_error counts as
     * success (status true). Otherwise the HTTP failure text or an offline device gives
     * check_internet, and a null or empty message gives unexpected_error. For example,
     * sendError(null) on an online device skips both comparisons, and TextUtils.isEmpty(null) then
     * selects unexpected_error.
     */
    final void sendError(String message) {
        boolean status = false;
        try {
            if (context.getString(R.string.checkout_completed_error).equals(message)) {
                status = true;
            } else {
                ConnectivityChecker cc = ConnectivityChecker.getInstance(context);
                if (context.getString(R.string.graph_ql_http_fail).equalsIgnoreCase(message) || !cc.isOnline()) {
                    message = context.getString(R.string.check_internet);
                }
                if (TextUtils.isEmpty(message))
                    message = context.getResources().getString(R.string.unexpected_error);
            }

            // Without a callback the result goes to the messenger as a bundle with the message,
            // REQUEST_STATUS and a TAG of the add string.
            if (callback == null) {
                Message msg = Message.obtain(null, requestCode);
                Bundle bundle = new Bundle();
                bundle.putString(context.getString(R.string.tag_error_message), message);
                bundle.putBoolean("REQUEST_STATUS", status);
                bundle.putString("TAG", context.getString(R.string.add));
                msg.setData(bundle);
                messenger.send(msg);
            } else {
                // The success path passes an empty string, not the message.
                if (status) callback.onAccepted("");
                else callback.onRejected(message);

            }

        } catch (Exception e) {

        }
    }

    public void fetchCheckout() {
        try {
            c.f.a.g_2 input = new Gson().fromJson(modelJson, c.f.a.g_2.class);
            c.f.a.d_2 dc = new c.f.a.d_2();
            // The response lambda runs on the handler from AppContextHolder and returns
            // Unit.INSTANCE because the callback is a Kotlin function type.
            dc.a(input, sdkUtility.getShop().domain).a(AppContextHolder.getInstance().getHandler(), response -> {

                // A b_2 response carries the cart id; any other response is cast to a_2 and its
                // error message is forwarded.
                if (response instanceof c.f.a.f_2.b_2) {
                    String cartId = ((c.f.a.f_2.b_2) response).a();
                    if (!TextUtils.isEmpty(cartId)) {
                        submitCheckout(cartId);
                    } else {
                        sendError("Cart is Invalid");
                    }
                } else {
                    sendError(((c.f.a.f_2.a_2) response).a().getMessage());
                }
                return Unit.INSTANCE;
            });
        } catch (Exception e) {
            // A null message makes sendError report unexpected_error, or check_internet when
            // offline.
            sendError(null);
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CheckoutTask.class.getSimpleName());
        }
    }

    /**
     * The checkout's ready flag decides whether the email update must run first; the update runs
     * on an IO thread and its result is delivered on the main thread to CheckoutObserver2 with
     * this task, the cart id and the checkout.
     */
    final void submitCheckout(String cartId) {
        Checkout newEstimation = sdkUtility.getCheckoutNew();
        if (newEstimation.ready) {
            sendCheckoutRequest(cartId, newEstimation);
        } else {
            CheckoutEmailUpdater updateTask = new CheckoutEmailUpdater(SDKUtility.graphClient());
            updateTask.updateCheckoutEmail(newEstimation.id, new CheckoutQuery())
                    .toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckoutObserver2(this, cartId, newEstimation));

        }
    }

    final void sendCheckoutRequest(String cartId, Checkout newEstimation) {

        try {
            // If both listener and the shipping address are null, the field reads below throw; the
            // catch block then reports through sendError(null).
            if (listener == null) {
                listener = newEstimation.shippingAddress;
            }
            c.f.a.z.zc billingAddress = new c.f.a.z.zc();
            billingAddress.a(listener.address1);
            billingAddress.b(listener.address2);
            billingAddress.c(listener.city);
            billingAddress.d(listener.company);
            billingAddress.e(listener.country);
            billingAddress.f(listener.firstName);
            billingAddress.g(listener.lastName);
            billingAddress.h(listener.phone);
            billingAddress.i(listener.province);
            billingAddress.j(listener.zip);

            // The same time string is placed in the payment input and passed separately to
            // fetchPage.
            String currentTime = Calendar.getInstance().getTime().toString();
            // INR is the default; the loop replaces it with the first constant whose toString
            // equals the configured currency. For example, a configured "EUR" selects the constant
            // named EUR if one exists, and an unmatched or null currency leaves INR.
            c.f.a.z.Ya currencyCode = c.f.a.z.Ya.INR;
            for (c.f.a.z.Ya currency : c.f.a.z.Ya.values()) {
                if (currency.toString().equals(AppConfig.clientBasicInfo.getCurrency())) {
                    currencyCode = currency;
                    break;
                }
            }
            c.f.a.z.Pc price = new c.f.a.z.Pc(newEstimation.totalPrice.toString(), currencyCode);
            c.f.a.z.Wa paymentInput = new c.f.a.z.Wa(price, currentTime, billingAddress, cartId);
            c.f.a.z.xa fullQuery = new CheckoutQuery();
            // Both query objects are built, but the full CheckoutQuery is used only when the
            // checkout already has a shipping rate; otherwise BasicCheckoutQuery is sent.
            c.f.a.z.xa query = newEstimation.shippingRate == null ? new BasicCheckoutQuery() : fullQuery;

            PageByIdLoader loader = new PageByIdLoader(AppContextHolder.getInstance(), SDKUtility.graphClient());
            loader.fetchPage(new c.f.b.a.d_2(newEstimation.id), currentTime, paymentInput, query, new CheckoutResponseListener2(this));

        } catch (Exception e) {
            sendError(null);
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CheckoutTask.class.getSimpleName());
        }
    }


}
