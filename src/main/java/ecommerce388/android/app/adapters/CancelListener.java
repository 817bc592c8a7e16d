/*
 * Serves as the negative-button handler of the logout dialog built by SimpleDrawerAdapter, closing
 * the dialog and doing nothing else.
 */
package ecommerce388.android.app.adapters;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final SimpleDrawerAdapter adapter;

    CancelListener(SimpleDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
