/*
 * Dialog button listener that closes the dialog when any of its buttons is pressed; the which
 * value is not checked, so every button behaves the same.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
    final ProductDetailsActivity activity;
    DialogDismissListener(ProductDetailsActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
