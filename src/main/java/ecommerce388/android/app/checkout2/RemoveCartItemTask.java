/*
 * Runnable that finds the cart entry whose unique line item id equals the given id, then passes
 * that entry's index and the given position to updateItemQuantity with the FROM_CODE source.
 */
package ecommerce388.android.app.checkout2;

import privaza.android.baselib.model.ShoppingCartItem;

class RemoveCartItemTask implements Runnable {

    final CartFragment.CartWebBridge outer;
    final String lineItemId;
    final int position;

    RemoveCartItemTask(CartFragment.CartWebBridge outer, String lineItemId, int position) {
        this.outer = outer;
        this.lineItemId = lineItemId;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            if (outer.fragment.cartItems != null && outer.fragment.cartItems.size() > 0) {
                // Stops at the first match. If no item matches, nothing happens, and any
                // exception, such as an item with a null id, is swallowed.
                for (int i = 0; i < outer.fragment.cartItems.size(); i++) {
                    ShoppingCartItem shoppingCartItem = outer.fragment.cartItems.get(i);
                    String itemLineItemId = shoppingCartItem.getLine_item_unique_id();

                    if (itemLineItemId.equals(lineItemId)) {
                        outer.fragment.updateItemQuantity(i, position,
                                "FROM_CODE");
                        break;
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

}
