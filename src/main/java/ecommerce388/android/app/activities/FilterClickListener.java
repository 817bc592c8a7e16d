/*
 * Forwards any click on the view it is attached to into the filter activity's handleBack method.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class FilterClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    FilterClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBack();
    }
}
