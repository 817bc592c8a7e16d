/*
 * Cancels the variant chooser dialog it was built with when tapped; cancel, unlike dismiss, also
 * runs that dialog's cancel listener.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class CancelClickListener3 implements android.view.View.OnClickListener {
    final HomeFragment2.ProductAdapter.VariantChooserDialog dialog;

    CancelClickListener3(HomeFragment2.ProductAdapter.VariantChooserDialog variantchooserdialog) {
        dialog = variantchooserdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
