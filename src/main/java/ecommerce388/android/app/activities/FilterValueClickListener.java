/*
 * Handles a tap on one value row of a filter and updates the value's required flag, the filter's
 * selected list and the counts shown by the owning activity. In multi-select mode each tap toggles
 * the value and adds it to or removes it from the selected list. In single-select mode the tapped
 * value replaces the previous one, which is tracked through the adapter's checkedPosition. Any
 * exception is sent as an error report rather than crashing the screen.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.FilterValueModel;

class FilterValueClickListener implements View.OnClickListener {
	final FilterActivity2.ValuesAdapter.ValueViewHolder viewHolder;
	final int position;
	final FilterActivity2.ValuesAdapter adapter;
	
	FilterValueClickListener(FilterActivity2.ValuesAdapter adapter, int position, FilterActivity2.ValuesAdapter.ValueViewHolder viewHolder)
	{
		this.adapter = adapter;
		this.position = position;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		try {
			if (adapter.multiSelect) {
				FilterValueModel model = adapter.values.get(position);
				model.setRequired(!model.isRequired());

				// The filter's index in activity.filters picks the category whose selected count
				// the activity adjusts, and the new flag is passed along with it.
				adapter.activity.updateSelectedCount(adapter.activity.filters.indexOf(adapter.filterModel), model.isRequired());

				viewHolder.checkBox.setChecked(model.isRequired());

				if (model.isRequired()) {
					// Values are matched on the concatenation of id and value, e.g. id 5 and value
					// Red give 5Red. The model is added only when no selected entry already has
					// that key.
					int i = 0;
					boolean skip = true;
					for(i = 0; i < adapter.filterModel.getSelectedValues().size(); i++)
					{
						String sv = adapter.filterModel.getSelectedValues().get(i).getId() + adapter.filterModel.getSelectedValues().get(i).getValue();
						String mv = model.getId() + model.getValue();
						if(sv.equals(mv))
						{
							skip = false;
							break;
						}
					}

					if(skip)
						adapter.filterModel.getSelectedValues().add(model);
				} else {
					// Removal uses the index of the entry with the same id and value key. When no
					// key matches, it falls back to remove(model), which relies on equals.
					int deselectIndex = -1;
					for (int i = 0; i < adapter.filterModel.getSelectedValues().size(); i++) {
						String sv = adapter.filterModel.getSelectedValues().get(i).getId() + adapter.filterModel.getSelectedValues().get(i).getValue();
						String mv = model.getId() + model.getValue();
						if (sv.equals(mv)) {
							deselectIndex = i;
							break;
						}
					}

					if(deselectIndex == -1)
						adapter.filterModel.getSelectedValues().remove(model);
					else
						adapter.filterModel.getSelectedValues().remove(deselectIndex);
				}
			} else {
				// Tapping the value that is already checked changes nothing.
				if (position == adapter.checkedPosition) {
					return;
				}

				// -1 means no value has been checked yet. Otherwise the flag of the previously
				// checked value is flipped back.
				if (adapter.checkedPosition != -1) {
					FilterValueModel previousModel = adapter.filterModel.getValues().get(adapter.checkedPosition);
					previousModel.setRequired(!previousModel.isRequired());
				}

				adapter.checkedPosition = position;

				FilterValueModel nowModel = adapter.values.get(position);
				nowModel.setRequired(!nowModel.isRequired());

				// In single-select mode the filter holds one chosen value, so its count is set to
				// 1 and its category row is redrawn.
				adapter.filterModel.setValues_selected_count(1);
				adapter.activity.categoryAdapter.refreshItem(adapter.activity.filters.indexOf(adapter.filterModel));

				// The selected list is rebuilt so that it holds only the newly tapped value.
				adapter.filterModel.getSelectedValues().clear();
				adapter.filterModel.getSelectedValues().add(nowModel);
			}

			// Redraws every value row so that the checkbox and single-select states match the
			// models.
			adapter.notifyDataSetChanged();
		}
		catch(Exception ex)
		{
			new ErrorReportTask(adapter.activity, ex, "1080", "YOUR_ERROR_REPORT_KEY", FilterValueClickListener.class.getSimpleName()).execute();
		}
	}
}
