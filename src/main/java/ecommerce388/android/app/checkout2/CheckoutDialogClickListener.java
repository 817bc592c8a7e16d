/*
 * Handles the CartFragment checkout dialog button. When online, it checks the integration fields
 * if there are any integrations, scrolling the cart list on failure. On success it sets
 * resumeRefresh and calls requestValidation. When offline it shows a toast. The dialog is
 * dismissed in every case.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import ecommerce388.android.app.R;

class CheckoutDialogClickListener implements DialogInterface.OnClickListener
{
    final CartFragment fragment;

    CheckoutDialogClickListener(CartFragment cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        if (fragment.networkUtils.isNetworkAvailable())
        {
            boolean validationSuccess = true;
            // A null or empty integrations list skips the check, so validationSuccess stays true.
            if (fragment.integrations != null && fragment.integrations.size() > 0)
            {
                validationSuccess = fragment.validateIntegrationFields();
                if (!validationSuccess)
                    fragment.cartRecyclerView.smoothScrollToPosition(fragment.cartItems.size() + 1);
            }
            if (validationSuccess)
            {
                fragment.resumeRefresh = true;
                fragment.requestValidation();
            }
        }
        else
            fragment.showToast(fragment.getString(R.string.internet_unavailble));
        dialog.dismiss();
    }
}
