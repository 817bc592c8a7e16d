/*
 * Receives the API's checkout answer for a CheckoutTask: a response goes to a DelayedResultTask
 * run four seconds later, and an error reaches sendError with its message.
 */
package app.checkout;

import android.os.Handler;

import app.net.store.client.callback.ApiCallback;
import app.model.Checkout;
import app.core.AppConfig;
import app.core.ErrorReportTask;

class CheckoutResponseListener2 implements ApiCallback<Checkout> {

    final CheckoutTask controller;

    CheckoutResponseListener2(CheckoutTask controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Checkout result) {
        try {
            // new Handler() needs a Looper on the calling thread; if construction or posting
            // throws, sendError(null) runs instead.
            new Handler().postDelayed(new DelayedResultTask(this, result), 4000);
        } catch (Exception e) {
            controller.sendError(null);
            new ErrorReportTask(controller.context,e,AppConfig.clientBasicInfo.getApp_id(),"", CheckoutResponseListener2.class.getSimpleName());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable != null) {
            controller.sendError(throwable.getMessage());
        } else {
            controller.sendError("");
        }
    }
}
