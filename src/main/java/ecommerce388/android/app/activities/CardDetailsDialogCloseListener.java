/*
 * Dismisses the dialog it was built with whenever the attached view is tapped; the tapped view is
 * not inspected, so any view wired to it acts as a close button.
 */
package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.view.View;

class CardDetailsDialogCloseListener implements View.OnClickListener {
    final CardDetailsActivity activity;
    final Dialog dialog;

    CardDetailsDialogCloseListener(CardDetailsActivity cardDetailsActivity, Dialog dialog) {
        this.activity = cardDetailsActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
