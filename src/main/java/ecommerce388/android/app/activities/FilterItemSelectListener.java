/*
 * Turns an item click from an AdapterView into performClick on the clicked row view, so any click
 * listener set on that row runs. Exceptions are reported through ErrorReportTask.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import app.core.ErrorReportTask;

class FilterItemSelectListener implements AdapterView.OnItemClickListener {
    final FilterActivity2 activity;

    FilterItemSelectListener(FilterActivity2 filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        try {
            v.performClick();
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterItemSelectListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
