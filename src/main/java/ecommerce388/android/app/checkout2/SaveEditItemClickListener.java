package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class SaveEditItemClickListener implements View.OnClickListener {
    final CartFragment.EditItemDialog dialog;

    SaveEditItemClickListener(CartFragment.EditItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("CarPg-btn_add_edited_item-setOnClickListener");
        String quantityText = dialog.quantityInput.getText().toString();
        if (TextUtils.isEmpty(quantityText)) {
            dialog.cartFragment.showToast(dialog.cartFragment.getString(R.string.cart_edit_quantity_empty));
            return;
        }
        int quantity = Integer.parseInt(quantityText);
        if (quantity > 0 && quantity != dialog.cartFragment.cartItems.get(dialog.itemIndex).getQuantity()) {
            dialog.cartFragment.updateItemQuantity(dialog.itemIndex, quantity, "FROM_USER_ACTION");
        }
        dialog.dismiss();
    }
}
