/*
 * Records the option value chosen in the search variants dialog and redraws the option buttons.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SearchTagClickListener implements View.OnClickListener {
	final SearchProductActivity.VariantsChooserDialog holder;
	final int index;
	
	SearchTagClickListener(SearchProductActivity.VariantsChooserDialog holder, int index)
	{
		this.holder = holder;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		holder.optionsContainer.removeAllViews();

		// Clears this choice and every later one before storing the tag at the index. For example,
		// index 1 of three resets slots 1 and 2.
		for (int j = index; j < holder.selectedValues.length; j++)
			holder.selectedValues[j] = "";

		holder.selectedValues[index] = (String) v.getTag();

		holder.renderOptionButtons();
	}
}
