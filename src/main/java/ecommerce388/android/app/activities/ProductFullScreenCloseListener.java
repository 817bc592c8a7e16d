/*
 * Close-button handler for the full-screen product image view. A click finishes the activity with
 * no result and no custom transition.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ProductFullScreenCloseListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;
    ProductFullScreenCloseListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();


    }
}
