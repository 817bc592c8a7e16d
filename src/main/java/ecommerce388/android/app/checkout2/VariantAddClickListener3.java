/*
 * Handles the add button in the home screen's variant chooser. When the dialog reports no pending
 * option (index -1), it builds a ShoppingCartItem, shows a progress dialog and hands a Bundle
 * describing the add to the home fragment through sendToHost, then closes the chooser. Otherwise
 * it names the option still to be picked in a toast. Any exception goes to ErrorReportTask.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;

class VariantAddClickListener3 implements View.OnClickListener {
    final HomeFragment.ProductRowAdapter.VariantDialog dialog;

    VariantAddClickListener3(HomeFragment.ProductRowAdapter.VariantDialog variantDialog) {
        this.dialog = variantDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // -1 lets the add go ahead; any other value is the position of the option to prompt
            // for.
            int variantIndex = dialog.getSelectedVariantIndex();
            if (variantIndex == -1) {
                ShoppingCartItem cartItem = new ShoppingCartItem();
                cartItem.setProduct(dialog.product);
                cartItem.setQuantity(dialog.quantity);
                // The cart item takes the dialog's own variantIndex, quantity and variant fields,
                // not the local index, which is -1 in this branch.
                cartItem.setVariantIndex(dialog.variantIndex);
                cartItem.setVariant_id(dialog.variant.getVariants_Id());
                CrashLogger.log(dialog.rowAdapter.homeFragment.logTag
                        + "VariantsChooser-add-setOnClickListener-id-" + dialog.product.getProduct_id());
                // The progress dialog is shown here and left open; the other branch dismisses it.
                dialog.rowAdapter.homeFragment.progressDialog.setMessage(dialog.rowAdapter.homeFragment
                        .getResources()
                        .getString(R.string.please_wait));
                dialog.rowAdapter.homeFragment.progressDialog.show();
                Bundle addCartData = new Bundle();
                addCartData.putString("TAG",
                        dialog.rowAdapter.homeFragment.getString(R.string.add));
                addCartData.putString(
                        dialog.rowAdapter.homeFragment.getString(R.string.tag_analytics_feature_name),
                        dialog.rowAdapter.homeFragment.getString(R.string.tag_analytics_home));
                addCartData.putParcelable(dialog.rowAdapter.homeFragment.getString(R.string.cart_item),
                        cartItem);
                addCartData.putInt("adapter_position", dialog.adapterPosition);
                addCartData.putString("SOURCE PAGE",
                        dialog.rowAdapter.homeFragment.getString(R.string.tag_analytics_home));
                // For layout type "limespot" with non-empty extra details, those details go under
                // SOURCE; other layouts send no SOURCE key.
                if (dialog.rowAdapter.layoutModel != null
                        && dialog.rowAdapter.layoutModel.getType()
                        .equals("limespot")) {
                    if (!TextUtils.isEmpty(dialog.rowAdapter.layoutModel.getExtra_details())) {
                        addCartData.putString("SOURCE",
                                String.valueOf(dialog.rowAdapter.layoutModel.getExtra_details()));
                    }

                }
                addCartData.putInt("product_position", dialog.productPosition);
                // Code 9 carries the add-to-cart bundle: TAG, feature name, cart item, adapter and
                // product positions, and source page.
                dialog.rowAdapter.homeFragment.sendToHost(9, addCartData);
                // The chooser closes only after the request has been handed to the host.
                dialog.cancel();
            } else {
                String optionName;
                // Falls back to "Product" when the index lies past the options list; for example
                // index 2 with two options gives the please_select text followed by "Product".
                if (dialog.options.size() > variantIndex) {
                    optionName = ((ProductOptions) dialog.options.get(variantIndex)).getName();
                } else {
                    optionName = "Product";
                }

                dialog.rowAdapter.homeFragment.showToast(dialog.rowAdapter.homeFragment.getString(R.string.please_select)
                        + optionName);
                // Dismissed in case a progress dialog is still showing, since this branch sends no
                // add.
                dialog.rowAdapter.homeFragment.progressDialog.dismiss();

            }
        } catch (Exception ex) {
            // The report is tagged with the class name of the dialog's context.
            new ErrorReportTask(dialog.rowAdapter.homeFragment.activity, ex, "YOUR_APP_ID",
                    "YOUR_API_SECRET",
                    dialog.getContext().getClass().getSimpleName()).execute();
        }

    }
}
