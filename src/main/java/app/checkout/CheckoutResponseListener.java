/*
 * Handles the answer to the Google Pay request made by GooglePayCheckout. Failures go straight to
 * sendPayError. A response is passed on 4000 ms later through DelayedReply, posted on a Handler
 * for the calling thread.
 */
package app.checkout;

import android.os.Handler;

import app.net.store.client.callback.ApiCallback;
import app.model.Checkout;

import app.core.AppConfig;
import app.core.ErrorReportTask;

class CheckoutResponseListener implements ApiCallback<Checkout> {
    final GooglePayCheckout owner;

    CheckoutResponseListener(GooglePayCheckout googlePayCheckout) {
        this.owner = googlePayCheckout;
    }

    @Override
    public void onError(Throwable throwable) {
        // A null throwable sends an empty message, which sendPayError replaces with its default
        // text.
        if (throwable != null)
            owner.sendPayError(throwable.getMessage());
        else owner.sendPayError("");
    }

    @Override
    public void onResponse(Checkout checkout) {
        try {
            // new Handler() needs a Looper on the current thread; without one it throws, and the
            // catch sends an error reply instead.
            new Handler().postDelayed(new DelayedReply(this, checkout), 4000);
        } catch (Exception e) {
            try {

                owner.sendPayError(null);

                new ErrorReportTask(owner.context, e, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName());

            } catch (Exception e1) {
                owner.sendPayError(null);

                new ErrorReportTask(owner.context, e1, AppConfig.clientBasicInfo.getApp_id(), "", CheckoutResponseListener.class.getSimpleName());
            }
        }
    }
}
