/*
 * Show listener for the address form's bottom sheet dialog that opens the sheet fully as soon as
 * the dialog appears.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce388.android.app.R;

class BottomSheetShowListener implements DialogInterface.OnShowListener {

    final AddressFormFragment fragment;

    BottomSheetShowListener(AddressFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

        View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        // State 3 is BottomSheetBehavior's expanded state, so the sheet starts fully open instead
        // of at its peek height.
        BottomSheetBehavior.from(bottomSheet).setState(3);
    }
}
