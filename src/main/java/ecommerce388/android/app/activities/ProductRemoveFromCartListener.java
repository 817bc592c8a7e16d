/*
 * Lowers one product-list row's cart quantity by one when its remove control is tapped. It reads
 * the current count from the row's TextView and the row position from the clicked view's tag. It
 * then builds a cart item for the product's first variant, shows the progress dialog, and posts
 * message 9 with an update or delete bundle. Any exception on this path is caught and dropped.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class ProductRemoveFromCartListener implements View.OnClickListener {
    final ProductActivity.ProductAdapter adapter;
    final TextView view;

    ProductRemoveFromCartListener(ProductActivity.ProductAdapter productAdapter, TextView textView) {
        adapter = productAdapter;
        view = textView;
    }

    @Override
    public void onClick(View v) {
        // The breadcrumb is logged before any check, so it is recorded even when the tap then does
        // nothing.
        CrashLogger.log("PLPg-product_action_LinearLayout-removeCartLayout");
        try {
            // A displayed count of "0" leaves nothing to remove, so the tap is ignored.
            if (!view.getText().toString().equals("0")) {
                // The adapter must have tagged the clicked view with its row position as an
                // Integer; a missing tag ends the click with no feedback.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    if (adapter.activity.appConfigManager.isNetworkAvailable()) {
                        // For example, a shown count of 3 gives 2 and an update, while a count of
                        // 1 gives 0 and a delete.
                        int newQuantity = Integer.parseInt(view.getText().toString()) - 1;
                        if (adapter.activity.products != null && adapter.activity.products.size() > 0) {
                            ProductModel product = (ProductModel) adapter.activity.products.get(position);
                            adapter.activity.progressDialog.setMessage(adapter.activity.getResources().getString(R.string.please_wait));
                            // The progress dialog is shown before the message is posted; this
                            // listener itself never hides it.
                            adapter.activity.progressDialog.show();
                            ShoppingCartItem item = new ShoppingCartItem();
                            item.setProduct(product);
                            item.setQuantity(newQuantity);
                            item.setVariantIndex(0);
                            item.setVariant_id(((Variant) product.getVariantList().get(0)).getVariants_Id());
                            Bundle bundle = new Bundle();
                            // An update carries the new count under ID; a delete bundle has no ID.
                            if (newQuantity > 0) {
                                bundle.putString("TAG", adapter.activity.getString(R.string.tag_update));
                                bundle.putInt("ID", newQuantity);
                            } else {
                                bundle.putString("TAG", adapter.activity.getString(R.string.delete));
                            }

                            bundle.putString(adapter.activity.getString(R.string.tag_analytics_feature_name), adapter.activity.getString(R.string.tag_analytics_productlisting));
                            bundle.putParcelable(adapter.activity.getString(R.string.cart_item), item);
                            bundle.putInt("product_position", position);
                            adapter.activity.sendMessage(9, bundle);
                        }
                    } else {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
