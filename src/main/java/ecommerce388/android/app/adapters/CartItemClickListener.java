/*
 * Handles a tap on a cart drawer row by storing the row's current layout position as the adapter's
 * selection, then passing that same position to the adapter's ItemClickListener.
 */
package ecommerce388.android.app.adapters;

import android.view.View;

class CartItemClickListener implements View.OnClickListener {
    final CartDrawerAdapter adapter;
    final CartDrawerAdapter.CartDrawerViewHolder holder;

    CartItemClickListener(CartDrawerAdapter adapter, CartDrawerAdapter.CartDrawerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = holder.getLayoutPosition();
        adapter.listener.onItemClick(v, holder.getLayoutPosition());
    }
}
