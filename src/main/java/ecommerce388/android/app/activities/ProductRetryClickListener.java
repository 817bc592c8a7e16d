/*
 * Retry button on the product list error screen. It hides the error view and, when online, shows
 * the progress bar and asks for the products again through the activity's message channel; when
 * offline, it restores the error state with the connection message.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ProductRetryClickListener
    implements android.view.View.OnClickListener {
    final ProductActivity activity;

    ProductRetryClickListener(ProductActivity productactivity) {
        activity = productactivity;
    }

    @Override
    public void onClick(View view) {


        CrashLogger.log("PLPg-error_screen_retry_btn");
        activity.errorLayout.setVisibility(View.GONE);
        if(activity.appConfigManager.isConnected()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            // A list whose source is "LIMESPOT" is reloaded with message 59, which carries the
            // tag, the layout id, the source screen and, when present, the layout's extra details
            // as the type; any other list uses message 12 with an empty bundle.
            if(activity.sourceTag.equals("LIMESPOT")) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "LIMESPOT");
                if(!TextUtils.isEmpty(activity.layoutModel.getExtra_details()))
                    bundle.putString(activity.getString(R.string.type), activity.layoutModel.getExtra_details());
                bundle.putString("ID", activity.layoutModel.getId());
                bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.source_screen_plp));
                activity.sendMessage(59, bundle);
            } else {
                Bundle bundle1 = new Bundle();
                activity.sendMessage(12, bundle1);
            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.showErrorState(activity.getString(R.string.check_internet));
        }
        // The click animation plays whether or not a reload was started.
        view.startAnimation(activity.clickAnimation);
    }
}
