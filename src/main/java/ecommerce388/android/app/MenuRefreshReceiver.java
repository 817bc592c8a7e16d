/*
 * Broadcast receiver that redraws the menu activity's user header for every broadcast it receives;
 * it does not read the intent.
 */
package ecommerce388.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuRefreshReceiver extends BroadcastReceiver {
    final MainMenuTypeSeven activity;

    MenuRefreshReceiver(MainMenuTypeSeven activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateUserHeader();
    }
}
