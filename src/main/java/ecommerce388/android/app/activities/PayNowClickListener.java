/*
 * Handles the pay now button on the payment options screen. It reads the index the payment mode
 * adapter marks as selected, checks connectivity, logs and tracks the chosen option, then routes
 * by option id to card entry, web checkout or the Google wallet path. Exceptions thrown while
 * routing are caught and reported through ErrorReportTask instead of ending the click with a
 * crash.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import app.core.ErrorReportTask;
import com.google.gson.Gson;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import privaza.android.baselib.model.PaymentOptionsModel;

class PayNowClickListener
    implements android.view.View.OnClickListener {
    final PaymentOptionsActivity activity;

    PayNowClickListener(PaymentOptionsActivity paymentoptionsactivity) {
        activity = paymentoptionsactivity;
    }

    @Override
    public void onClick(View view) {
        // A value of -1 means no mode has been picked yet (PaymentModeItemClickListener sets the
        // index on tap), so the user is told to choose one.
        if(activity.paymentModeAdapter.selectedIndex != -1) {
            if(activity.appConfigManager.isConnected()) {
                PaymentOptionsModel paymentoptionsmodel;
                try {
                    paymentoptionsmodel = activity.paymentModeAdapter.paymentModes.get(activity.paymentModeAdapter.selectedIndex);
                    CrashLogger.log((new StringBuilder("PayMPg-pay_now_button")).append("-setOnClickListener-id-").append(paymentoptionsmodel.getId()).toString());
                    activity.trackPaymentOption(paymentoptionsmodel);
                    // Ids are compared case-insensitively against string resources; an id that
                    // matches none of the three branches is logged and tracked but opens nothing.
                    if(paymentoptionsmodel.getId().equalsIgnoreCase(activity.getString(R.string.credit_card))) {
                        Intent intent = new Intent(activity.getApplicationContext(), CardDetailsActivity.class);
                        // The address travels as a Gson JSON string and is left out when none is
                        // loaded, so the card screen has to cope with a missing extra.
                        if(activity.addressModel != null) {
                            String s = new Gson().toJson(activity.addressModel);
                            intent.putExtra(activity.getString(R.string.address), s);
                        }
                        intent.putExtra(activity.getString(R.string.tag_payment_model), paymentoptionsmodel);
                        intent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow);
                        // Request code 201 lets this activity recognise the card screen's result
                        // when it returns.
                        activity.startActivityForResult(intent, 201);
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    } else
                    if(paymentoptionsmodel.getId().equalsIgnoreCase(activity.getString(R.string.others_web)))
                        activity.openWebCheckout(paymentoptionsmodel);
                    else
                    if(paymentoptionsmodel.getId().equalsIgnoreCase(activity.getString(R.string.android_pay))) {
                        // Reads the class name of this app's launcher activity. When it contains
                        // "PreviewMainActivity", the wallet is not offered and an info message is
                        // shown instead; otherwise the pay now button is swapped for the wallet
                        // container.
                        String s1 = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName();
                        if(s1.contains("PreviewMainActivity")) {
                            String s2 = activity.getString(R.string.msg_android_pay_info);
                            activity.showAndroidPayInfo(s2);
                        } else {
                            activity.payNowButton.setVisibility(View.GONE);
                            activity.googleWalletContainer.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    new ErrorReportTask(activity, e, "1080", "YOUR_ERROR_REPORT_KEY", PayNowClickListener.class.getSimpleName()).execute(new String[0]);
                }
            } else {
                activity.showToast(activity.getResources().getString(R.string.check_internet));
            }
        } else {
            activity.showToast(activity.getResources().getString(R.string.select_payment_mode));
        }
    }
}
