/*
 * Handles a tap on the remove control of a search-result product by lowering its shown quantity by
 * one and handing the cart change to SearchProductActivity. It reads the count from the quantity
 * TextView and finds the product by the position stored as the view's tag. It then builds a
 * ShoppingCartItem for the first variant and passes it in a Bundle to sendMessage with code 9. A
 * count that drops to zero is sent as a delete, and anything above zero as an update carrying the
 * new count. Offline, it only shows a toast, and any exception is swallowed.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

class CartRemoveClickListener implements View.OnClickListener {
    final SearchProductActivity.ProductAdapter adapter;
    final TextView quantityView;

    CartRemoveClickListener(SearchProductActivity.ProductAdapter adapter, TextView quantityView) {
        this.adapter = adapter;
        this.quantityView = quantityView;
    }

    @Override
    public void onClick(View view) {
        try {

            CrashLogger.log(adapter.activity.TAG + "product_action_LinearLayout-removeCartLayout");

            // When the text is exactly "0", no message is sent, so this path never asks for a
            // negative count.
            if (!quantityView.getText().toString().equals("0")) {
                // The adapter must have stored the row position as an Integer tag; a missing tag
                // skips the click.
                Integer tag = (Integer) view.getTag();
                if (tag != null) {
                    if (adapter.activity.appConfigManager.isConnected()) {
                        // Example: text "3" gives 2 and is sent as an update, while "1" gives 0
                        // and is sent as a delete. Non-numeric text throws NumberFormatException,
                        // which the outer catch absorbs.
                        int quantity = Integer.parseInt(quantityView.getText().toString()) - 1;
                        if (adapter.activity.products != null && adapter.activity.products.size() > 0) {
                            final ProductModel model = adapter.activity.products.get(tag);

                            // The progress dialog is shown before the message is sent, and nothing
                            // in this handler hides it again.
                            adapter.activity.progressDialog.setMessage(adapter.activity.getResources().getString(R.string.please_wait));
                            adapter.activity.progressDialog.show();
                            ShoppingCartItem item = new ShoppingCartItem();
                            item.setProduct(model);
                            item.setQuantity(quantity);
                            // Variant index 0 and the first variant's id are always used, so the
                            // product's variant list must not be empty.
                            item.setVariantIndex(0);
                            item.setVariant_id(model.getVariantList().get(0).getVariants_Id());
                            Bundle data = new Bundle();
                            // Only an update carries the new count under "ID"; a delete sends just
                            // the item.
                            if (quantity > 0) {
                                data.putString("TAG", adapter.activity.getString(R.string.tag_update));
                                data.putInt("ID", quantity);
                            } else {
                                data.putString("TAG", adapter.activity.getString(R.string.delete));
                            }
                            data.putString(adapter.activity.getString(R.string.tag_analytics_feature_name), adapter.activity.getString(R.string.tag_analytics_search));
                            data.putParcelable(adapter.activity.getString(R.string.cart_item), item);
                            // The same tag index used to pick the model is passed along as
                            // product_position.
                            data.putInt("product_position", tag);
                            adapter.activity.sendMessage(9, data);
                        }
                    } else {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.internet_unavailble));
                    }

                }
            }
        } catch (Exception ignore) {
        }
    }
}
