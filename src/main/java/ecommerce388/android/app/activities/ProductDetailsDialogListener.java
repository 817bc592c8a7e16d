package ecommerce388.android.app.activities;

import android.content.DialogInterface;

/**
 * This dialog listener performs the following:
 * <li>Processes the activity's actions and cancels the dialog.</li>
 */
class ProductDetailsDialogListener implements DialogInterface.OnClickListener
{
    final ProductDetailsActivity activity;

    ProductDetailsDialogListener(ProductDetailsActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The actions run first, and then the dialog is cancelled.
        activity.processActions();
        dialog.cancel();
    }
}
