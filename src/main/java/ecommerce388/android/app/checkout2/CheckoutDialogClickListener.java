package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import ecommerce388.android.app.R;

class CheckoutDialogClickListener implements DialogInterface.OnClickListener
{
    final CartFragment2 fragment;

    CheckoutDialogClickListener(CartFragment2 cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        if (fragment.networkUtils.isNetworkAvailable())
        {
            boolean validationSuccess = true;
            if (fragment.integrations != null && fragment.integrations.size() > 0)
            {
                validationSuccess = fragment.validateIntegrationFields();
                if (!validationSuccess)
                    fragment.itemsView.smoothScrollToPosition(fragment.cartItems.size() + 1);
            }
            if (validationSuccess)
            {
                fragment.needsRefresh = true;
                fragment.requestValidation();
            }
        }
        else
            fragment.showToast(fragment.getString(R.string.internet_unavailble));
        dialog.dismiss();
    }
}
