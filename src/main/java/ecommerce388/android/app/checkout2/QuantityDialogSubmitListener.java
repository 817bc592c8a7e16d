/*
 * Handles the submit button of the quantity dialog that QuantityEditClickListener opens for a home
 * product row. It reads the typed quantity and builds a ShoppingCartItem for the row's product
 * with its first variant. It then sends the item to the host with request code 9 as an add, update
 * or delete, depending on whether the item is already in the cart and whether the quantity is
 * above zero. Empty input or an offline state shows a toast and leaves the dialog open.
 */
package ecommerce388.android.app.checkout2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

class QuantityDialogSubmitListener implements View.OnClickListener {
    final QuantityEditClickListener holder;
    final EditText quantityField;
    final Dialog dialog;

    QuantityDialogSubmitListener(QuantityEditClickListener holder, EditText quantityField, Dialog dialog) {
        this.holder = holder;
        this.quantityField = quantityField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(quantityField.getText().toString())) {
            HomeFragment listener = holder.adapterHolder.homeFragment;
            listener.

                    showToast(listener.getString(R.string.cart_edit_quantity_empty));
        } else {
            Integer pos = holder.position;
            if (pos != null) {
                if (holder.adapterHolder.homeFragment.networkUtils.isOnline()) {

                    // parseInt throws for text that is not a decimal int or is out of int range,
                    // and this handler has no catch around it.
                    int qty = Integer.parseInt(quantityField.getText().toString());
                    // The dialog closes only once the input is non-empty and the device is online,
                    // before the request is built.
                    dialog.dismiss();
                    if (this.holder.adapterHolder.products != null) {
                        if (this.holder.adapterHolder.products.size() > 0) {
                            ProductModel model = this.holder.adapterHolder.products.get(pos);
                            ShoppingCartItem item = new ShoppingCartItem();
                            item.setProduct(model);
                            item.setQuantity(qty);
                            item.setVariantIndex(0);
                            // Always the product's first variant (index 0), so the variant list
                            // must hold at least one entry.
                            item.setVariant_id(model.getVariantList().get(0).getVariants_Id());
                            Bundle bundle = new Bundle();

                            // The cart lookup matches on the item just built, which carries the
                            // first variant.
                            int index = holder.adapterHolder.homeFragment.wishListHelper.findCartItemIndex(item);
                            // -1: the item is not in the cart yet
                            if (index == -1 && qty>0) {

                                bundle.putString("TAG", holder.adapterHolder.homeFragment.getString(R.string.add));

                                bundle.putString(holder.adapterHolder.homeFragment.getString(R.string.tag_analytics_feature_name), holder.adapterHolder.homeFragment.getString(R.string.tag_analytics_home));
                                bundle.putParcelable(holder.adapterHolder.homeFragment.getString(R.string.cart_item), item);
                                bundle.putString("SOURCE PAGE", holder.adapterHolder.homeFragment.getString(R.string.tag_analytics_home));

                                // Rows whose layout type matches this string and that carry extra
                                // details pass those details as "SOURCE".
                                if(holder.adapterHolder.layoutModel!=null && holder.adapterHolder.layoutModel.getType().equals("limespot") && !TextUtils.isEmpty(holder.adapterHolder.layoutModel.getExtra_details())){
                                    bundle.putString("SOURCE",String.valueOf(holder.adapterHolder.layoutModel.getExtra_details()));
                                }
                                bundle.putInt("adapter_position", holder.adapterHolder.layoutModel.getPosition());
                                bundle.putInt("product_position", pos);

                                holder.adapterHolder.homeFragment.sendToHost(9, bundle);
                            } else {
                                if(qty > 0)
                                {
                                    // For an update, the item carries the quantity captured when
                                    // the row was bound, while "ID" carries the typed one.
                                    // Example: the row showed 2 and the user types 5, so the item
                                    // holds 2 and ID holds 5.
                                    item.setQuantity(this.holder.quantity);
                                    bundle.putString("TAG", holder.adapterHolder.homeFragment.getString(R.string.tag_update));
                                    bundle.putInt("ID", qty);

                                }
                                else
                                {
                                    bundle.putString("TAG", holder.adapterHolder.homeFragment.getString(R.string.delete));
                                }
                                // "ID" is written on every path of this branch, including a
                                // delete, where it is 0.
                                bundle.putInt("ID", qty);

                                // send_order_details is set only for updates and deletes, not for
                                // the add branch above.
                                bundle.putBoolean("send_order_details", true);
                                bundle.putParcelable(holder.adapterHolder.homeFragment.getString(R.string.cart_item), item);
                                bundle.putInt("product_position", pos);
                                bundle.putInt("adapter_position", holder.adapterHolder.layoutModel.getPosition());
                                holder.adapterHolder.homeFragment.sendToHost(9, bundle);
                            }
                        }
                    }

                } else {
                    holder.adapterHolder.homeFragment.showToast(holder.adapterHolder.homeFragment.getResources().getString(R.string.internet_unavailble));

                }
            }
        }


    }
}
