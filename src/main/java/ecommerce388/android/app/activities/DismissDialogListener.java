package ecommerce388.android.app.activities;

import android.view.View;

//Click listener which dismisses the coupon dialog
class DismissDialogListener implements View.OnClickListener
{
    final ShippingChargesActivity activity;
    DismissDialogListener(ShippingChargesActivity outer)
    {
        // Needs the activity's couponDialog to be created before a click.
        activity = outer;
    }
    @Override
    public void onClick(View v)
    {
        //To hide the coupon dialog
        activity.couponDialog.dismiss();
    }
}
