/*
 * View click listener that keeps the FilterActivity2 it was built with in a final field.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class FilterActivityClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    FilterActivityClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
