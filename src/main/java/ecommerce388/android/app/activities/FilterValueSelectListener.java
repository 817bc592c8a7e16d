/*
 * Handles single-select filter values: tapping a value makes it the only selection of its filter.
 * It flips the flag of the previously checked value and stores the new checked position. It then
 * flips the tapped value, sets the selected count to 1, and replaces the selected-values list with
 * the tapped item. Finally it refreshes the filter's row in the category adapter and the values
 * list.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.FilterValueModel;

class FilterValueSelectListener implements View.OnClickListener {


    final FilterActivity2.ValuesAdapter adapter;
    final int position;
    final FilterValueModel model;

    FilterValueSelectListener(FilterActivity2.ValuesAdapter adapter, int position, FilterValueModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        try {
            // Tapping the row that is already checked does nothing, so a single-select value
            // cannot be cleared from here.
            if (position == adapter.checkedPosition) return;
            // -1 means no value has been checked yet, so there is no old flag to flip.
            if (adapter.checkedPosition != -1) {
                FilterValueModel oldModel = adapter.filterModel.getValues().get(adapter.checkedPosition);
                // The old flag is toggled rather than set to false, so the old value must
                // currently be flagged for it to end up cleared.
                oldModel.setRequired(!oldModel.isRequired());
            }
            // checkedPosition comes from the model's stored position, while the flipped item comes
            // from this listener's position; the two are expected to match.
            adapter.checkedPosition = model.getPosition();
            FilterValueModel item = adapter.values.get(position);
            item.setRequired(!item.isRequired());
            adapter.filterModel.setValues_selected_count(1);

            adapter.activity.categoryAdapter.refreshItem(adapter.activity.filters.indexOf(adapter.filterModel));
            adapter.filterModel.getSelectedValues().clear();
            adapter.filterModel.getSelectedValues().add(item);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReportTask(adapter.activity, e, "1080", "YOUR_ERROR_REPORT_KEY",
                    FilterValueSelectListener.class.getSimpleName()).execute();
        }


    }
}
