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
            if (this.activity.selectedFilterPosition != position) {
                FilterModel filterModel = (FilterModel) this.activity.filterList.get(position);
                FilterActivity2.access$2700(this.activity, filterModel);
                this.activity.filterValuesAdapter = this.activity.new FilterValuesAdapter(filterModel);
                this.activity.filterValuesListView.setAdapter(this.activity.filterValuesAdapter);
                this.activity.selectedFilterPosition = position;
                this.activity.filterAdapter.notifyDataSetChanged();
                this.activity.searchView.setQuery("", false);
            }
        } catch (Exception ex) {
            new ErrorReportTask(this.activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterItemClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
