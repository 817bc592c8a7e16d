/*
 * Removes the address at a fixed adapter position when clicked. The removal method depends on
 * whether the activity's mode is set.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class RemoveAddressClickListener implements View.OnClickListener {

    final MyAddressesActivity.AddressAdapter handler;
    /**
     * Captured when the listener is made; it indexes handler.addresses at click time.
     */
    final int position;

    RemoveAddressClickListener(MyAddressesActivity.AddressAdapter handler, int position){
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log(handler.activity.TAG + "remove_view-setOnClickListener");
        // TextUtils.isEmpty treats both null and "" as no mode, and both lead to removeAddress;
        // any other value uses removeAddressInMode.
        if (TextUtils.isEmpty(handler.activity.mode)) {
            handler.activity.removeAddress(handler.addresses.get(position));
        } else {
            handler.activity.removeAddressInMode(handler.addresses.get(position));
        }
    }
}
