package ecommerce388.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import privaza.android.baselib.model.IntegrationsModel;

/**
 * Limespot is authenticated: the integrations that waited for it are tracked now.
 */
class LimespotApiCallReceiver extends BroadcastReceiver {
    final ProductDetailsActivity activity;

    LimespotApiCallReceiver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            for (IntegrationsModel integration : activity.integrations) {
                activity.trackLimespotEvent(integration);
            }
            activity.integrations.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
