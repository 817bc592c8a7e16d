/*
 * Applies the quantity typed in the edit dialog to the product at the parent's position. It builds
 * a cart item for the product's first variant and asks the wish list manager whether the item
 * already exists. It then posts message 9 with a bundle describing an add, update or delete, plus
 * analytics source fields. An empty field or a missing network shows a toast instead.
 */
package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class ProductQtyDialogSubmitListener implements View.OnClickListener {

    final EditText text;
    final Dialog dialog;
    final ProductQtyClickListener parent;

    ProductQtyDialogSubmitListener(ProductQtyClickListener productQtyClickListener, EditText editText, Dialog dialog) {
        parent = productQtyClickListener;
        text = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.text.getText().toString())) {
            Integer position = parent.position;
            if (position != null) {
                if (parent.adapter.activity.appConfigManager.isNetworkAvailable()) {
                    // The dialog is dismissed only once input is non-empty and the network is up;
                    // on the toast paths it stays open so the user can try again.
                    int newQuantity = Integer.parseInt(this.text.getText().toString());
                    this.dialog.dismiss();
                    // With a null or empty product list, the dialog still closes but nothing is
                    // sent.
                    if (parent.adapter.activity.products != null && parent.adapter.activity.products.size() > 0) {
                        ProductModel product = (ProductModel) parent.adapter.activity.products.get(position);
                        ShoppingCartItem item = new ShoppingCartItem();
                        item.setProduct(product);
                        item.setQuantity(newQuantity);
                        // The item always targets variant index 0 and the id of the first entry in
                        // the product's variant list.
                        item.setVariantIndex(0);
                        item.setVariant_id(((Variant) product.getVariantList().get(0)).getVariants_Id());
                        Bundle bundle = new Bundle();
                        int index = parent.adapter.activity.wishListManager.getItemIndex(item);
                        // -1 means the item is not in the cart yet
                        if (index == -1 && newQuantity > 0) {
                            // Add branch: for example, entering 3 for a product not yet present
                            // sends TAG add with the item at quantity 3.
                            bundle.putString("TAG", parent.adapter.activity.getString(R.string.add));
                            bundle.putString(parent.adapter.activity.getString(R.string.tag_analytics_feature_name), parent.adapter.activity.getString(R.string.tag_analytics_productlisting));
                            bundle.putParcelable(parent.adapter.activity.getString(R.string.cart_item), item);
                            // The source page falls back to the category analytics string when the
                            // activity has none set.
                            if (TextUtils.isEmpty(parent.adapter.activity.sourcePage)) {
                                bundle.putString("SOURCE PAGE", parent.adapter.activity.getString(R.string.tag_analytics_category));
                            } else {
                                bundle.putString("SOURCE PAGE", parent.adapter.activity.sourcePage);
                            }

                            // The SOURCE extra is added only when a layout model of type
                            // "limespot" carries non-empty extra details.
                            if (parent.adapter.activity.layoutModel != null && parent.adapter.activity.layoutModel.getType().equals("limespot") && !TextUtils.isEmpty(parent.adapter.activity.layoutModel.getExtra_details())) {
                                bundle.putString("SOURCE", String.valueOf(parent.adapter.activity.layoutModel.getExtra_details()));
                            }

                            bundle.putInt("product_position", position);
                            parent.adapter.activity.sendMessage(9, bundle);
                        } else {
                            // This branch covers an existing item, and also any quantity of 0 or
                            // less even for a new item, which is then sent as a delete.
                            if (newQuantity > 0) {
                                // For an update, the item keeps the quantity the row was bound
                                // with, while ID carries the new one. For example, going from 2 to
                                // 5 sends item quantity 2 and ID 5.
                                item.setQuantity(parent.quantity);
                                bundle.putString("TAG", parent.adapter.activity.getString(R.string.tag_update));
                                bundle.putInt("ID", newQuantity);
                            } else {
                                bundle.putString("TAG", parent.adapter.activity.getString(R.string.delete));
                            }

                            if (TextUtils.isEmpty(parent.adapter.activity.sourcePage)) {
                                bundle.putString("SOURCE PAGE", parent.adapter.activity.getString(R.string.tag_analytics_category));
                            } else {
                                bundle.putString("SOURCE PAGE", parent.adapter.activity.sourcePage);
                            }

                            if (parent.adapter.activity.layoutModel != null && parent.adapter.activity.layoutModel.getType().equals("limespot") && !TextUtils.isEmpty(parent.adapter.activity.layoutModel.getExtra_details())) {
                                bundle.putString("SOURCE", String.valueOf(parent.adapter.activity.layoutModel.getExtra_details()));
                            }

                            bundle.putInt("product_position", position);
                            // ID is written again here, so delete bundles also carry the typed
                            // quantity.
                            bundle.putInt("ID", newQuantity);
                            // Only update and delete bundles set send_order_details, while only
                            // add bundles carry the analytics feature name.
                            bundle.putBoolean("send_order_details", true);
                            bundle.putParcelable(parent.adapter.activity.getString(R.string.cart_item), item);
                            parent.adapter.activity.sendMessage(9, bundle);
                        }
                    }
                } else {
                    parent.adapter.activity.showToast(parent.adapter.activity.getResources().getString(R.string.internet_unavailble));
                }
            }
        } else {
            // Empty input never reaches parseInt; it is turned away here with a toast.
            parent.adapter.activity.showToast(parent.adapter.activity.getString(R.string.cart_edit_quantity_empty));
        }

    }
}
