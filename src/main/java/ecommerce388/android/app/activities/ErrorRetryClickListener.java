package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ErrorRetryClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ErrorRetryClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log(activity.TAG + "error_screen_retry_btn-setOnClickListener");
        if (activity.appConfigManager.isConnected()) {
            activity.errorScreenView.setVisibility(View.GONE);
            activity.buttonLayout.setVisibility(View.VISIBLE);
            Bundle shippingRateBundle = new Bundle();
            shippingRateBundle.putSerializable("TAG", activity.getResources().getString(R.string.shipping_charge_id));
            activity.sendMessage(44, shippingRateBundle);
            Bundle configBundle = new Bundle();
            configBundle.putSerializable("TAG", activity.getResources().getString(R.string.config));
            activity.sendMessage(44, configBundle);
        } else {
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
