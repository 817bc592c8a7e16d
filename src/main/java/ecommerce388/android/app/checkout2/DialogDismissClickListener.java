/*
 * Click handler that dismisses the adapter owner's dialog fragment only while its dialog is
 * showing, so a tap after it has gone does nothing.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final CheckoutCompleteFragment.CheckoutAdapter holder;

    DialogDismissClickListener(CheckoutCompleteFragment.CheckoutAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.owner.getDialog().isShowing()) {
            this.holder.owner.dismiss();
        }
    }
}
