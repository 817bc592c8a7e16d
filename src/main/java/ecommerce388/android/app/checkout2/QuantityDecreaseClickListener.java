/*
 * Lowers a cart line's quantity by one from the value typed in its edit box, asking to remove the
 * item when the result would drop below one.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class QuantityDecreaseClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    final CartFragment.CartAdapter.ItemHolder holder;
    final int position;

    QuantityDecreaseClickListener(CartFragment.CartAdapter adapter, CartFragment.CartAdapter.ItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(holder.quantityEdit.getText().toString())) {
            int quantity = Integer.parseInt(holder.quantityEdit.getText().toString());
            CrashLogger.log("CarPg-minus_ImageView-setOnClickListener-quantity-" + quantity);
            // Example: a box showing 1 gives 0, so the remove dialog opens; a box showing 3 gives
            // 2, and an update is sent unless the cart already holds 2.
            quantity--;

            if (quantity < 1) {
                adapter.fragment.showRemoveItemDialog(position,holder.availabilityText);
            } else if (quantity != adapter.fragment.cartItems.get(position).getQuantity()) {
                adapter.fragment.updateItemQuantity(position, quantity, "FROM_USER_ACTION");
            }
        } else {
            adapter.fragment.showToast(adapter.fragment.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
