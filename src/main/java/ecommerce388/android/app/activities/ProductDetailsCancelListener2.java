/*
 * When a dialog is cancelled, passes null to the activity's pending file upload callback and then
 * clears it; any exception, including one from a null callback, is swallowed.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class ProductDetailsCancelListener2 implements DialogInterface.OnCancelListener {

    final ProductDetailsActivity activity;

    ProductDetailsCancelListener2(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            activity.fileUploadCallback.onReceiveValue(null);
            activity.fileUploadCallback = null;
        } catch (Exception e) { }
    }
    
}
