/*
 * Broadcast receiver that refreshes the cart badge on the menu activity for every broadcast it
 * receives; it does not read the intent.
 */
package ecommerce388.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuUpdateReceiver extends BroadcastReceiver {
    final MainMenuTypeSeven activity;

    MenuUpdateReceiver(MainMenuTypeSeven activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateCartBadge();
    }
}
