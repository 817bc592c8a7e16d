package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CheckoutAddressSheet sheet;

    CancelDialogListener(CheckoutAddressSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
