/*
 * Passes a click on its view to the owning fragment, which opens its address picker.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class ClickActionListener implements View.OnClickListener {
    final AddressShippingCheckoutFragment fragment;

    ClickActionListener(AddressShippingCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.openAddressPicker();
    }
}
