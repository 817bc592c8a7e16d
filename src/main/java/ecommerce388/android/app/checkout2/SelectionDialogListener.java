package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Dialog button listener that removes a cart item from the CartFragment. The item index and
 * TextView are captured when the listener is built, and the pressed-button argument is ignored.
 */
class SelectionDialogListener implements DialogInterface.OnClickListener {

    final CartFragment fragment;
    final int index;
    final TextView textView;

    SelectionDialogListener(CartFragment cartFragment2, int i, TextView textView) {
        this.fragment = cartFragment2;
        this.index = i;
        this.textView = textView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.removeCartItem(this.index, this.textView);
    }
}
