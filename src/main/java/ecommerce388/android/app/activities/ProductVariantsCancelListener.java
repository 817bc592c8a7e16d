/*
 * Click handler that cancels the product listing's variants dialog without adding anything to the
 * cart.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ProductVariantsCancelListener implements View.OnClickListener {
	final ProductActivity.VariantsDialog holder;
	
	ProductVariantsCancelListener(ProductActivity.VariantsDialog holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.cancel();
	}
}
