/*
 * Adds the variant chosen in the home screen's variant dialog to the cart. If every option is
 * chosen, it builds a cart item, shows progress, sends an add request through the fragment, and
 * closes the dialog. If not, it names the first missing option in a toast.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;

class VariantAddClickListener4 implements View.OnClickListener {
    final HomeFragment2.ProductAdapter.VariantChooserDialog holder;

    VariantAddClickListener4(HomeFragment2.ProductAdapter.VariantChooserDialog holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        try {
            // findVariantIndex returns -1 when the selection is complete; any other value is used
            // below as the index of the option still missing.
            int missingOption = this.holder.findVariantIndex();
            if (missingOption == -1) {
                ShoppingCartItem cartItem = new ShoppingCartItem();
                cartItem.setProduct(this.holder.product);
                cartItem.setQuantity(this.holder.quantity);
                cartItem.setVariantIndex(this.holder.variantIndex);
                cartItem.setVariant_id(this.holder.currentVariant.getVariants_Id());
                CrashLogger.log("HomPg-VariantsChooser-add-setOnClickListener-id-" + this.holder.product.getProduct_id());
                this.holder.adapter.fragment.progressDialog.setMessage(this.holder.adapter.fragment.getResources().getString(R.string.please_wait));
                this.holder.adapter.fragment.progressDialog.show();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", this.holder.adapter.fragment.getString(R.string.add));
                bundle.putString(this.holder.adapter.fragment.getString(R.string.tag_analytics_feature_name), this.holder.adapter.fragment.getString(R.string.tag_analytics_home));
                bundle.putParcelable(this.holder.adapter.fragment.getString(R.string.cart_item), cartItem);
                bundle.putInt("product_position", this.holder.productPosition);
                // The bundle carries the add tag, the home source, the cart item and its list
                // position, so the response can update the right grid cell.
                this.holder.adapter.fragment.sendRequest(9, bundle);
                // The dialog closes only once the request is sent; on a missing option it stays
                // open for the user to choose.
                this.holder.cancel();
            } else {
                String optionName = "Product";
                // The index is checked against the options list; for example, with 2 options and
                // index 3 the toast says "Product".
                if (this.holder.options.size() > missingOption) {
                    optionName = ((ProductOptions)this.holder.options.get(missingOption)).getName();
                }

                this.holder.adapter.fragment.showToast(this.holder.adapter.fragment.getString(R.string.please_select) + optionName);
                // Dismissed in case a progress dialog is still showing.
                this.holder.adapter.fragment.progressDialog.dismiss();
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.holder.adapter.fragment.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", this.holder.getContext().getClass().getSimpleName())).execute();
        }

    }
}
