package ecommerce388.android.app.checkout2;

import android.view.View;

class CancelClickListener3 implements android.view.View.OnClickListener {
    final ProductListFragment.ProductAdapter.VariantChooserDialog dialog;

    CancelClickListener3(ProductListFragment.ProductAdapter.VariantChooserDialog variantchooserdialog) {
        dialog = variantchooserdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
