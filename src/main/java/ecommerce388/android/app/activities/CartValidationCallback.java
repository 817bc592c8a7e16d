/*
 * Last step of the buy-now flow, run after the buy_now_click hook integrations answer. On
 * acceptance it hides the overlay and, if validateCart passes, either adds the chosen quantity to
 * the cart or warns that an option is unselected. On rejection it shows the failure popup.
 */
package ecommerce388.android.app.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.callback.ObjectCallback;
import ecommerce388.android.app.R;

import privaza.android.baselib.model.ProductOptions;

class CartValidationCallback implements ObjectCallback {
	final BuyNowCallback parent;
	CartValidationCallback(BuyNowCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onAccepted(Object object) {

		parent.parent.activity.loadingLayout.setVisibility(View.GONE);
		if (parent.parent.activity.validateCart()) {

			int index = parent.parent.activity.findVariantIndex();
			// A result of -1 leads to addToCart; any other value is used as an index into
			// productOptions to name the option in the warning.
			if (index == -1) {

				parent.parent.activity.addToCart(parent.parent.activity.quantity, true, false);
			} else {

				String name = "Product";
				// An index past the end of productOptions keeps the generic name Product, for
				// example index 3 with two options.
				if (parent.parent.activity.productOptions.size() > index) {

					ProductOptions option = (ProductOptions) parent.parent.activity.productOptions.get(index);
					name = option.getName();
				}

				// option not selected, warn the user
				Toast toast = Toast.makeText(parent.parent.activity.getApplicationContext(), parent.parent.activity.getString(R.string.please_select) + name, Toast.LENGTH_SHORT);
				// Places the toast at the top, pushed down by the default action bar height plus
				// 20 pixels.
				toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, parent.parent.activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + 20);
				toast.show();
			}
		}
	}

	@Override
	public void onRejected(Object object) {

		parent.parent.activity.loadingLayout.setVisibility(View.GONE);
		parent.parent.activity.showValidationFailedPopup(parent.parent.activity.getString(R.string.cart_valiaton_failed));
	}
}
