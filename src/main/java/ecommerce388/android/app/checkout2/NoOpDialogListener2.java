package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

/**
 * Dialog button listener with an empty onClick; pressing the button does nothing beyond the
 * dialog's own default handling.
 */
class NoOpDialogListener2 implements DialogInterface.OnClickListener {

    final CartFragment fragment;

    NoOpDialogListener2(CartFragment cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
