/*
 * Adds the chosen product variant to the cart from the profile page's variant chooser dialog. When
 * findMatchingVariantIndex returns -1, a ShoppingCartItem is built from the dialog's product,
 * quantity, variant index and selected variant id. It is sent through the profile fragment with
 * request code 9 while a progress dialog shows, and the chooser closes. Any other value is read as
 * the index of an option still to choose and named in a toast.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.ShoppingCartItem;

class VariantAddClickListener2 implements View.OnClickListener {

    final ProfileFragment2.VariantsChooserDialog owner;

    VariantAddClickListener2(ProfileFragment2.VariantsChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {

            int index = this.owner.findMatchingVariantIndex();
            if (index == -1) {

                ShoppingCartItem cartItem = new ShoppingCartItem();
                cartItem.setProduct(this.owner.product);
                cartItem.setQuantity(this.owner.quantity);
                cartItem.setVariantIndex(this.owner.variantIndex);
                cartItem.setVariant_id(this.owner.selectedVariant.getVariants_Id());
                CrashLogger.log("ProPg-VariantsChooser-add-setOnClickListener-id-" + this.owner.product.getProduct_id());
                this.owner.fragment.progressDialog.setMessage(this.owner.fragment.getResources().getString(R.string.please_wait));
                this.owner.fragment.progressDialog.show();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", this.owner.fragment.getString(R.string.add));
                bundle.putString(this.owner.fragment.getString(R.string.tag_analytics_feature_name), this.owner.fragment.getString(R.string.tag_analytics_my_profile));
                bundle.putParcelable(this.owner.fragment.getString(R.string.cart_item), cartItem);
                this.owner.fragment.sendRequest2(9, bundle);


                // The chooser closes right after the request is handed off, leaving the progress
                // dialog showing.
                this.owner.cancel();
            } else {
                String pendingOptionName = "Product";
                // An index beyond the options list falls back to "Product"; e.g. with 3 options
                // and index 5, the toast reads the please-select text followed by "Product".
                if (this.owner.options.size() > index) {
                    pendingOptionName = this.owner.options.get(index).getName();
                }

                this.owner.fragment.showToast(this.owner.fragment.getString(R.string.please_select) + pendingOptionName);
                // The progress dialog is dismissed on this path even though this branch never
                // showed it.
                this.owner.fragment.progressDialog.dismiss();
            }
        } catch (Exception exc) {
            // The report is labelled with the class name of the dialog's context.
            new ErrorReportTask(this.owner.fragment.getActivity(), exc, "1080", "YOUR_API_KEY", this.owner.getContext().getClass().getSimpleName()).execute();
        }
    }
}
