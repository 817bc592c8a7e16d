/*
 * Show listener for the checkout address sheet that expands the Material bottom sheet fully as
 * soon as the dialog appears, rather than leaving it at its collapsed peek height.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce388.android.app.R;

class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    final CheckoutAddressSheet sheet;

    BottomSheetShowListener2(CheckoutAddressSheet checkoutAddressSheet) {
        sheet = checkoutAddressSheet;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The cast requires a BottomSheetDialog, and the sheet view is found by the library's
        // design_bottom_sheet id.
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
