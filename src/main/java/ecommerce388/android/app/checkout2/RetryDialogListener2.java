/*
 * Dialog button handler that calls the address form's clearDependentFields, whichever button was
 * pressed.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class RetryDialogListener2 implements DialogInterface.OnClickListener {
    final AddressFormFragment fragment;

    RetryDialogListener2(AddressFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface v, int i) {
        this.fragment.clearDependentFields();
    }
}
