/*
 * Toggles one value of a multi-select filter and keeps the filter's selected-values list in step
 * with that value's required flag. On click it flips the flag, asks the activity to adjust the
 * selected count at this filter's index, and sets the checkbox to match. It then adds the value to
 * or removes it from filterModel.getSelectedValues(). Values are matched by their id and value
 * joined together, not by object identity, so an equal copy is never added twice.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.FilterValueModel;

//Multi Select Listener
class FilterValueCheckListener implements View.OnClickListener {


    final FilterActivity2.ValuesAdapter adapter;
    final int position;
    final FilterActivity2.ValuesAdapter.ValueViewHolder viewHolder;

    FilterValueCheckListener(FilterActivity2.ValuesAdapter adapter, int position, FilterActivity2.ValuesAdapter.ValueViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            // true means no matching entry has been found yet; a match clears it and blocks the
            // add.
            boolean isSelected = true;
            FilterValueModel item = adapter.values.get(position);
            item.setRequired(!item.isRequired());
            adapter.activity.updateSelectedCount(adapter.activity.filters.indexOf(adapter.filterModel), item.isRequired());
            viewHolder.checkBox.setChecked(item.isRequired());

            if (item.isRequired()) { // select this value
                for (int i = 0; i < adapter.filterModel.getSelectedValues().size(); i++) {
                    FilterValueModel child = adapter.filterModel.getSelectedValues().get(i);
                    // Example: id "7" and value "Red" both give the key "7Red".
                    if ((child.getId() + child.getValue()).equals(item.getId() + item.getValue())) {
                        isSelected = false;
                        break;
                    }
                }
                if (isSelected)
                    adapter.filterModel.getSelectedValues().add(item);

            } else { // remove this value
                int positionFound = -1;
                for (int i = 0; i < adapter.filterModel.getSelectedValues().size(); i++) {
                    FilterValueModel child = adapter.filterModel.getSelectedValues().get(i);
                    if ((child.getId() + child.getValue()).equals(item.getId() + item.getValue())) {
                        positionFound = i;
                        break;
                    }
                }
                // With no key match, removal falls back to List.remove(Object), which compares by
                // equals.
                if (positionFound == -1)
                    adapter.filterModel.getSelectedValues().remove(item);
                else
                    adapter.filterModel.getSelectedValues().remove(positionFound);

            }
            // The whole values list is redrawn, not just this row.
            adapter.notifyDataSetChanged();


        } catch (Exception e) {
            new ErrorReportTask(adapter.activity, e, "1080", "YOUR_ERROR_REPORT_KEY",
                    FilterValueCheckListener.class.getSimpleName()).execute();
        }


    }
}
