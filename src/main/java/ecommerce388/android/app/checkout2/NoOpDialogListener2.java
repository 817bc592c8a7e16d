package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {

    final CartFragment2 fragment;

    NoOpDialogListener2(CartFragment2 cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
