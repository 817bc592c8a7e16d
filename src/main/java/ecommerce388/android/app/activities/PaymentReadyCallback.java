/*
 * Receives the result of the Google Pay readiness check for PaymentOptionsActivity and shows the
 * payment modes to match. When the task reports true, the full list is shown. When it reports
 * false or getResult throws ApiException, hasAndroidPay ends false, the list goes through
 * filterOutAndroidPay, and the Google Pay container is hidden. Both paths then hide the
 * transparent overlay and reveal the scroll view and button layout, so the screen stays covered
 * until this callback runs.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.core.Logger;

import java.util.ArrayList;

class PaymentReadyCallback implements com.google.android.gms.tasks.OnCompleteListener<Boolean> {
    final PaymentOptionsActivity activity;
    final ArrayList list;
    final Bundle bundle;

    PaymentReadyCallback(PaymentOptionsActivity activity, ArrayList list, Bundle bundle) {
        this.activity = activity;
        this.list = list;
        this.bundle = bundle;
    }


    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
        try {
            // getResult with the ApiException class rethrows a task failure of that type, which
            // lands in the catch below.
            activity.hasAndroidPay = task.getResult(com.google.android.gms.common.api.ApiException.class);
            if (activity.hasAndroidPay) {
                // show Google as a payment option
                activity.displayPaymentModes(list, bundle);

            } else {
                // hide Google as a payment option
                ArrayList googlePaymentRemovedList = activity.filterOutAndroidPay(list);
                activity.displayPaymentModes(googlePaymentRemovedList, bundle);
                activity.googleWalletContainer.setVisibility(View.GONE); // hide Google Pay button
                Logger.log("PayMPg-", "Android Pay was not available");
            }
            activity.transparentView.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.buttonLayout.setVisibility(View.VISIBLE);

        } catch (com.google.android.gms.common.api.ApiException e) {
            Log.w("isReadyToPay failed", e);
            activity.hasAndroidPay = false;
            // The catch repeats the false branch, so a failed check is shown the same way as an
            // unsupported device.
            activity.displayPaymentModes(activity.filterOutAndroidPay(list), bundle);
            activity.googleWalletContainer.setVisibility(View.GONE); // hide Google Pay button
            activity.transparentView.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.buttonLayout.setVisibility(View.VISIBLE);
        }


    }
}
