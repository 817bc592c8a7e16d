/*
 * Raises the product-details quantity by one when the plus control is clicked, but only while the
 * quantity field is not empty. Each increment is logged and written back to the field, and the
 * page is told through openPage("quantity_update").
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class QuantityIncrementListener implements View.OnClickListener {

    final ProductDetailsActivity activity;
    final EditText quantityText;

    QuantityIncrementListener(ProductDetailsActivity activity, EditText quantityText){
        this.activity = activity;
        this.quantityText = quantityText;
    }

    @Override
    public void onClick(View v) {
        // The field's text is only checked for emptiness; the count comes from activity.quantity.
        // If the user typed 5 while quantity was 2, the click shows 3.
        if(!TextUtils.isEmpty(quantityText.getText().toString())) {
            ++activity.quantity;
            CrashLogger.log("PDPg-plus_ImageView-setOnClickListener-quantity-" + activity.quantity);
            quantityText.setText(String.valueOf(activity.quantity));

            // Runs after the field is updated so the page sees the new quantity.
            activity.openPage("quantity_update");
        }else{

            activity.showToast(activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
