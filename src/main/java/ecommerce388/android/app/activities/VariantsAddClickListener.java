/*
 * Adds the product chosen in the search screen's variants dialog to the cart, or asks the user to
 * pick a missing option. When findMatchingVariantIndex returns -1, it builds a ShoppingCartItem
 * from the dialog's product, quantity and current variant. It then sends the item in a Bundle
 * through the activity's sendMessage and closes the dialog.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.ShoppingCartItem;

class VariantsAddClickListener implements View.OnClickListener {
	final SearchProductActivity.VariantsChooserDialog holder;
	
	VariantsAddClickListener(SearchProductActivity.VariantsChooserDialog holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		try {
			// -1 means every option is chosen. Any other value indexes holder.options to name the
			// missing option, falling back to Product when the index is out of range.
			int index = holder.findMatchingVariantIndex();
			if (index == -1) {
				ShoppingCartItem cartItem = new ShoppingCartItem();
				cartItem.setProduct(holder.product);
				cartItem.setQuantity(holder.quantity);
				cartItem.setVariantIndex(holder.variantIndex);
				cartItem.setVariant_id(holder.currentVariant.getVariants_Id());

				CrashLogger.log(holder.activity.TAG + "VariantsChooser-add-setOnClickListener-id-" + holder.product.getProduct_id());
				holder.activity.progressDialog.setMessage(holder.activity.getResources().getString(R.string.please_wait));
				holder.activity.progressDialog.show();

				Bundle dataBundle = new Bundle();
				dataBundle.putString("TAG", holder.activity.getString(R.string.add));
				// holder for analytics
				dataBundle.putString(holder.activity.getString(R.string.tag_analytics_feature_name), holder.activity.getString(R.string.tag_analytics_search));
				dataBundle.putParcelable(holder.activity.getString(R.string.cart_item), cartItem);
				// The position comes from the dialog's tag field, and this path adds no source
				// page entry.
				dataBundle.putInt("product_position", holder.tag);
				holder.activity.sendMessage(9, dataBundle);

				holder.cancel();
			} else {
				String optionName = "Product";
				if (holder.options.size() > index)
					optionName = holder.options.get(index).getName();
				holder.activity.showToast(holder.activity.getString(R.string.please_select) + optionName);
				holder.activity.progressDialog.dismiss();
			}
		}
		catch(Exception ex)
		{
			new ErrorReportTask(holder.activity, ex, "1080", "YOUR_ERROR_REPORT_KEY", holder.getContext().getClass().getSimpleName()).execute();;
		}
	}
}
