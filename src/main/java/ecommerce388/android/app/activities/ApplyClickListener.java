package ecommerce388.android.app.activities;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final FilterActivity2 activity;

    ApplyClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyFilters();
    }
}
