package ecommerce388.android.app.activities;

import android.view.View;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.FilterValueModel;

class FilterValueSelectListener implements View.OnClickListener {


    final FilterActivity2.FilterValueAdapter adapter;
    final int position;
    final FilterValueModel model;

    FilterValueSelectListener(FilterActivity2.FilterValueAdapter adapter, int position, FilterValueModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        try {
            if (position == adapter.selectedPosition) return;
            if (adapter.selectedPosition != -1) {
                FilterValueModel oldModel = adapter.filter.getValues().get(adapter.selectedPosition);
                oldModel.setRequired(!oldModel.isRequired());
            }
            adapter.selectedPosition = model.getPosition();
            FilterValueModel item = adapter.values.get(position);
            item.setRequired(!item.isRequired());
            adapter.filter.setValues_selected_count(1);

            adapter.activity.filterAdapter.updateSelection(adapter.activity.selectedFilter);
            adapter.filter.getSelectedValues().clear();
            adapter.filter.getSelectedValues().add(item);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReportTask(adapter.activity, e, "1080", "YOUR_ERROR_REPORT_KEY",
                    FilterValueSelectListener.class.getSimpleName()).execute();
        }


    }
}
