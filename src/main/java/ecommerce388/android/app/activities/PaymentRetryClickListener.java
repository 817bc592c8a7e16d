/*
 * Retry button on the payment options error screen. It hides the error, content and button views.
 * When online, it shows a white overlay and sends two code-26 messages to the activity, the first
 * tagged with the config string and the second with the list string. When offline, it shows a
 * retry dialog with the internet message.
 */
package ecommerce388.android.app.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class PaymentRetryClickListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentRetryClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("PayMPg-error_screen_retry_btn");
        activity.errorScreenView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        activity.buttonLayout.setVisibility(View.GONE);
        if (activity.appConfigManager.isConnected()) {
            activity.transparentView.setVisibility(View.VISIBLE);
            activity.transparentView.setBackgroundColor(Color.WHITE);
            // Each message needs its own Bundle because each carries a different TAG; the config
            // message is sent before the list message.
            Bundle configData = new Bundle();
            configData.putSerializable("TAG", activity.getResources().getString(R.string.config));
            activity.sendMessage(26, configData);
            Bundle data = new Bundle();
            data.putSerializable("TAG", activity.getResources().getString(R.string.list));
            activity.sendMessage(26, data);
        } else {
           activity.showRetryDialog(activity.getString(R.string.check_internet));
        }
        // The click animation plays whether or not any request was sent.
        view.startAnimation(activity.clickAnimation);
    }
}
