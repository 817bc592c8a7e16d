/*
 * Dialog button handler that dismisses the dialog whose button was pressed and does nothing else,
 * whatever button index it receives.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class CardDetailsDismissListener implements DialogInterface.OnClickListener {
    final CardDetailsActivity activity;

    CardDetailsDismissListener(CardDetailsActivity cardDetailsActivity) {
        this.activity = cardDetailsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
