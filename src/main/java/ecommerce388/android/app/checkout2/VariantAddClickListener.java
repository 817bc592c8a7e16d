/*
 * Handles the favorites variant chooser's add button. It asks the dialog for an option index. A
 * result of -1 builds a cart item, shows a progress dialog and passes the item to the fragment
 * with action code 9. Any other index shows a please-select toast instead.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;

// Validate variant selection and add item to cart
class VariantAddClickListener implements View.OnClickListener {
    final FavoritesFragment.VariantsChooserDialog dialog;

    VariantAddClickListener(FavoritesFragment.VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            int findMatchingVariantIndex = this.dialog.findMatchingVariantIndex();
            // Only -1 adds to the cart. Any other value is used as a position in the dialog's
            // options list.
            if (findMatchingVariantIndex == -1) {
                ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                shoppingCartItem.setProduct(this.dialog.product);
                shoppingCartItem.setQuantity(this.dialog.quantity);
                shoppingCartItem.setVariantIndex(this.dialog.variantIndex);
                // A null currentVariant throws here, and the error ends in the report below.
                shoppingCartItem.setVariant_id(this.dialog.currentVariant.getVariants_Id());
                CrashLogger.log(this.dialog.mFragment.logPrefix + "VariantsChooser-add-setOnClickListener-id-" + this.dialog.product.getProduct_id());
                this.dialog.mFragment.progressDialog.setMessage(this.dialog.mFragment.getResources().getString(R.string.please_wait));
                this.dialog.mFragment.progressDialog.show();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", this.dialog.mFragment.getString(R.string.add));
                bundle.putString(this.dialog.mFragment.getString(R.string.tag_analytics_feature_name), this.dialog.mFragment.getString(R.string.tag_analytics_favorite));
                bundle.putParcelable(this.dialog.mFragment.getString(R.string.cart_item), shoppingCartItem);
                this.dialog.mFragment.requestAction(9, bundle);
                // The dialog closes only on the add path, so after a failed check it stays open
                // for the user to finish choosing.
                this.dialog.cancel();
                return;
            }
            String str = "Product";
            // The fallback text stays "Product" when the index is past the list, e.g. index 3 with
            // only two options.
            if (this.dialog.options.size() > findMatchingVariantIndex) {
                str = ((ProductOptions) this.dialog.options.get(findMatchingVariantIndex)).getName();
            }
            this.dialog.mFragment.showToast(this.dialog.mFragment.getString(R.string.please_select) + str);
            this.dialog.mFragment.progressDialog.dismiss();
        } catch (Exception e) {
            // Any exception from either branch is reported with code 1080 and the class name of
            // the dialog's context.
            new ErrorReportTask(this.dialog.mFragment.getActivity(), e, "1080", "", this.dialog.getContext().getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
