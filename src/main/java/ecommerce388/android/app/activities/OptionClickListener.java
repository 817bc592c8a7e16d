package ecommerce388.android.app.activities;

import android.view.View;

/**
 * This listener is invoked when the user clicks on one of the product variant options.
 * The clicked value is stored as the selection for its option group.
 */
class OptionClickListener implements View.OnClickListener {

	final ProductActivity.VariantsDialog holder;
	final int position;
	OptionClickListener(ProductActivity.VariantsDialog holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// The old option views are dropped because populateOptions rebuilds them all.
		holder.optionsContainer.removeAllViews();

		// clear the selections from this position onward
		for (int currentPosition = position; currentPosition < holder.selectedValues.length; currentPosition++) {
			holder.selectedValues[currentPosition] = "";
		}

		// set the current selected value
		holder.selectedValues[position] = (String) v.getTag();
		// rebuild the options for the new selection
		holder.populateOptions();
	}
}
