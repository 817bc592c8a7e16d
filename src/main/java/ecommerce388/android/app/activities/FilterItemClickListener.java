/*
 * Switches the filter screen to the category that was clicked in its list. A click on the position
 * that is already selected does nothing. Otherwise the FilterModel at that index is passed to
 * updateMappings and backs a new ValuesAdapter for the values list. The click also stores the new
 * selection, refreshes the category list and clears the values search. Exceptions go to
 * ErrorReportTask.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.FilterModel;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterActivity2 activity;

    FilterItemClickListener(FilterActivity2 filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        try {
            if (this.activity.selectedPosition != position) {
                FilterModel filterModel = (FilterModel) this.activity.filters.get(position);
                this.activity.updateMappings(filterModel);
                this.activity.valuesAdapter = this.activity.new ValuesAdapter(filterModel);
                this.activity.valuesListView.setAdapter(this.activity.valuesAdapter);
                this.activity.selectedPosition = position;
                // This runs after selectedPosition has changed, so the category rows redraw with
                // the new selection in place.
                this.activity.categoryAdapter.notifyDataSetChanged();
                // Passing false clears the search text without submitting it as a query.
                this.activity.valuesSearchView.setQuery("", false);
            }
        } catch (Exception ex) {
            new ErrorReportTask(this.activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterItemClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
