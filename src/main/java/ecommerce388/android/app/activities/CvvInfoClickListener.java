package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class CvvInfoClickListener implements View.OnClickListener {
    final CardDetailsActivity activity;

    CvvInfoClickListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("CredPg-img_cvv_info-setOnClickListener");
        activity.showCvvInfo();
    }
}
