package ecommerce388.android.app.activities;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final FilterActivity2 activity;

    ClearAllClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetFilters();
    }
}
