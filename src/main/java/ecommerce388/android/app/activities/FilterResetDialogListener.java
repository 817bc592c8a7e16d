/*
 * Dialog button handler that clears the filter screen through resetFilters and then dismisses the
 * clicked dialog, whatever button was pressed.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class FilterResetDialogListener implements DialogInterface.OnClickListener {

    final FilterActivity2 activity;

    FilterResetDialogListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetFilters();
        dialog.dismiss();
    }
}
