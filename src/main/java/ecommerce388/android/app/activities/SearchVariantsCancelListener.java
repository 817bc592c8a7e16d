/*
 * Click handler that cancels the search screen's variants chooser dialog without adding an item to
 * the cart.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SearchVariantsCancelListener implements View.OnClickListener {
	final SearchProductActivity.VariantsChooserDialog holder;
	
	SearchVariantsCancelListener(SearchProductActivity.VariantsChooserDialog holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.cancel();
	}
}
