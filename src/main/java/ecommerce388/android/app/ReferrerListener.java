/*
 * Broadcast receiver that turns a referrer extra into a deep link URL and stores it in the
 * package-named preferences. The referrer is appended to the deep link host after a slash and
 * saved under the deeplink_referrer_url key. An intent without a referrer is only logged.
 */
package ecommerce388.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.core.Logger;

public class ReferrerListener extends BroadcastReceiver {

    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        if (null != intent) {
            String referrer = intent.getStringExtra("referrer");
            if(referrer != null){
                Logger.log("Deeplinking", "Received the following intent " + referrer);

                // Example: the referrer "abc" becomes "<deep_link_host>/abc".
                String deeplinkUrl = context.getString(R.string.deep_link_host) + "/" + referrer;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(context.getString(R.string.deeplink_referrer_url), deeplinkUrl);
                // commit writes synchronously, so the URL is stored before onReceive returns.
                editor.commit();
                Logger.log("Deeplinking", "deeplink_referrer_url stored in shared pref " + deeplinkUrl);

            }else{
                Logger.log("Deeplinking", "rawReferrerString == null ");
            }
        }
    }

}
