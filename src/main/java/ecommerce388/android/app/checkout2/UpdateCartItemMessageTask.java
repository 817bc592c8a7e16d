/*
 * Runnable that attaches a message to one cart line. It finds the cart item whose unique id
 * matches, stores a JSON string of the message and optional color under that id in the fragment's
 * lineItemMessages, and asks the cart adapter to redraw.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;

import org.json.JSONObject;

import privaza.android.baselib.model.ShoppingCartItem;

class UpdateCartItemMessageTask implements Runnable {

    final CartFragment.CartWebBridge outer;
    final String lineItemId;
    final String message;
    final JSONObject itemOptions;

    UpdateCartItemMessageTask(CartFragment.CartWebBridge outer, String lineItemId, String message, JSONObject itemOptions) {
        this.outer = outer;
        this.lineItemId = lineItemId;
        this.message = message;
        this.itemOptions = itemOptions;
    }

    @Override
    public void run() {
        // Any exception, such as a null itemOptions or a JSON error, ends the task silently with
        // nothing stored.
        try {
            if (outer.fragment.cartItems != null && outer.fragment.cartItems.size() > 0) {
                for (int i = 0; i < outer.fragment.cartItems.size(); i++) {
                    ShoppingCartItem shoppingCartItem = outer.fragment.cartItems.get(i);
                    String itemLineItemId = shoppingCartItem.getLine_item_unique_id();

                    // Only the first matching item is updated, and no match leaves everything
                    // unchanged.
                    if (itemLineItemId.equals(lineItemId)) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("message", message);
                        // Color is copied only when it is present, not JSON null and non-empty. A
                        // message Gift with color red stores {"message":"Gift","color":"red"},
                        // while an empty color stores only the message.
                        if (!itemOptions.isNull("color")) {
                            String color = itemOptions.getString("color");
                            if (!TextUtils.isEmpty(color)) {
                                jsonObject.put("color", color);
                            }
                        }

                        outer.fragment.lineItemMessages.put(lineItemId, jsonObject.toString());
                        outer.fragment.cartAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

}
