/*
 * Opens the credit-card sheet's bottom sheet at full height as soon as its dialog appears.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce388.android.app.R;

class BottomSheetShowListener3 implements DialogInterface.OnShowListener {
    final CreditCardPaymentSheet sheet;

    BottomSheetShowListener3(CreditCardPaymentSheet creditcardpaymentsheet) {
        sheet = creditcardpaymentsheet;
    }

    @Override
    public void onShow(DialogInterface dialoginterface) {
        // The cast expects a BottomSheetDialog. State 3 is BottomSheetBehavior.STATE_EXPANDED, so
        // the sheet skips its peek height.
        BottomSheetBehavior.from(((BottomSheetDialog) dialoginterface).findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
