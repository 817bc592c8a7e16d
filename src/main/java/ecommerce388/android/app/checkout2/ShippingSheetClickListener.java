/*
 * Click handler that opens the address form as a dialog fragment, passing the checkout page as its
 * source screen and the guest email when one is set.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

class ShippingSheetClickListener implements View.OnClickListener {

    final AddressShippingCheckoutFragment checkout;

    ShippingSheetClickListener(AddressShippingCheckoutFragment checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View v) {

        AddressFormFragment fragment = new AddressFormFragment();
        Bundle args = new Bundle();

        if (!TextUtils.isEmpty(checkout.guestEmail)) {
            args.putString(checkout.getString(R.string.guest_email), checkout.guestEmail);
        }

        args.putString("source_screen", "checkout_shipping_page");
        fragment.setArguments(args);
        // getTag is read before the fragment is shown, so the tag passed here is null.
        fragment.show(checkout.activity.getSupportFragmentManager(), fragment.getTag());
    }

}
