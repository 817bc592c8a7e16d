/*
 * Click handler for one shipping-rate row. It stores the row's position and rate on the adapter.
 * When the adapter's hideFirstBorder is set and the device is online, it either marks the address
 * locked or hides the selected-rate labels and asks the fragment to show rates for the new choice.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import app.model.Checkout;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final Checkout.ShippingRate item;
    final AddressShippingCheckoutFragment.ShippingRateAdapter holder;

    ItemClickListener( AddressShippingCheckoutFragment.ShippingRateAdapter holder2, int i, Checkout.ShippingRate shippingRate) {
            this.holder = holder2;
            this.position = i;
            this.item = shippingRate;
        }

        @Override
        public void onClick(View v) {
     holder.defaultPosition = position;
      holder.selectedRate = item;
     if (holder.hideFirstBorder) {
         if (holder.fragment.networkUtils.isConnected()) {
             holder.fragment.addressLocked = false;
             // Picking the rate already on the checkout only sets addressLocked, with no reload.
             // Any other handle triggers the reload below. When offline, a toast is shown instead.
             if (item.handle.equals(holder.fragment.sdkUtility.getCheckoutNew().shippingRate.handle)) {
                 holder.fragment.addressLocked = true;
             } else {
                 holder.fragment.selectedRateText.setVisibility(View.GONE);
                 holder.fragment.selectedRateValueText.setVisibility(View.GONE);
                 holder.notifyDataSetChanged();
                 holder.fragment.emptyView.setVisibility(View.VISIBLE);
              holder.fragment.showShippingRates( holder.selectedRate);
             }
         } else {
            holder.fragment.showToast(holder.fragment.getString(R.string.check_internet));
         }
     } else {
      // Without hideFirstBorder the list is only redrawn to reflect the new selection.
      holder.notifyDataSetChanged();
     }
  }
}
