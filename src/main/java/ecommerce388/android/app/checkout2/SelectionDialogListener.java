package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.widget.TextView;

class SelectionDialogListener implements DialogInterface.OnClickListener {

    final CartFragment2 fragment;
    final int index;
    final TextView textView;

    SelectionDialogListener(CartFragment2 cartFragment2, int i, TextView textView) {
        this.fragment = cartFragment2;
        this.index = i;
        this.textView = textView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.deleteItem(this.index, this.textView);
    }
}
