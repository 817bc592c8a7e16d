package ecommerce388.android.app.activities;

import android.view.View;

class SplashRetryClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.errorView.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.startAppFlow();
    }
}
