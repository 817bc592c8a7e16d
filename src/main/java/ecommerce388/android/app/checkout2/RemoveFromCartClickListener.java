/*
 * Lowers a home product row's cart quantity by one when its remove control is tapped. It reads the
 * count from the row's quantity text and the product position from the clicked view's tag, then
 * shows a progress dialog. It sends a first-variant cart item to the host with request code 9,
 * tagged as an update with the new quantity or as a delete when the count reaches zero. A shown
 * count of "0" does nothing, and an offline tap shows a toast.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

class RemoveFromCartClickListener implements View.OnClickListener {
    final HomeFragment.ProductRowAdapter adapterHolder;
    final TextView quantityView;

    RemoveFromCartClickListener(HomeFragment.ProductRowAdapter adapter, TextView quantityView) {
        this.adapterHolder = adapter;
        this.quantityView = quantityView;
    }

    @Override
    public void onClick(View v) {
        try {
            // The breadcrumb is logged before any check, so every tap is recorded.
            CrashLogger.log(this.adapterHolder.homeFragment.logTag + "product_action_LinearLayout-removeCartLayout");

            // An exact "0" stops here, so this control never sends a quantity below zero for that
            // text.
            if (!this.quantityView.getText().toString().equals("0")) {
                // The position comes from the view's tag; a tag of another type throws, and the
                // catch below absorbs it.
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    if (this.adapterHolder.homeFragment.networkUtils.isOnline()) {

                        int qty = Integer.parseInt(this.quantityView.getText().toString());
                        // Example: a shown "3" becomes 2 and is sent as an update with ID 2; a
                        // shown "1" becomes 0 and is sent as a delete without ID.
                        qty--;

                        if (this.adapterHolder.products != null) {
                            if (this.adapterHolder.products.size() > 0) {
                                ProductModel model = this.adapterHolder.products.get(pos);
                                // The progress dialog appears only once a product is found, and
                                // this listener never hides it.
                                this.adapterHolder.homeFragment.progressDialog.setMessage(this.adapterHolder.homeFragment.getResources().getString(R.string.please_wait));
                                this.adapterHolder.homeFragment.progressDialog.show();

                                ShoppingCartItem item = new ShoppingCartItem();
                                item.setProduct(model);
                                item.setQuantity(qty);
                                item.setVariantIndex(0);
                                item.setVariant_id(model.getVariantList().get(0).getVariants_Id());
                                Bundle bundle = new Bundle();
                                if(qty > 0)
                                {
                                    bundle.putString("TAG", this.adapterHolder.homeFragment.getString(R.string.tag_update));
                                    bundle.putInt("ID", qty);
                                }
                                else
                                {
                                    bundle.putString("TAG", this.adapterHolder.homeFragment.getString(R.string.delete));
                                }
                                bundle.putString(this.adapterHolder.homeFragment.getString(R.string.tag_analytics_feature_name), this.adapterHolder.homeFragment.getString(R.string.tag_analytics_home));
                                bundle.putParcelable(this.adapterHolder.homeFragment.getString(R.string.cart_item), item);
                                bundle.putInt("adapter_position", this.adapterHolder.layoutModel.getPosition());
                                bundle.putInt("product_position", pos);

                                this.adapterHolder.homeFragment.sendToHost(9, bundle);
                            }
                        }

                    } else {
                        this.adapterHolder.homeFragment.showToast(this.adapterHolder.homeFragment.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        } catch (Exception exc) {

        }
    }



}
