/*
 * Broadcast receiver that reloads the cart through the owner fragment's sendCartRequest on every
 * broadcast it gets; it never reads the intent, so which broadcasts arrive depends on how it is
 * registered.
 */
package ecommerce388.android.app.checkout2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final CartFragment owner;

    RefreshReceiver(CartFragment cartFragment) {
        owner = cartFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.sendCartRequest();
    }
}
