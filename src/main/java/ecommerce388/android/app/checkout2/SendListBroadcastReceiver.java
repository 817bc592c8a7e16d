/*
 * For any broadcast it is registered for, asks HomeFragment to fetch its config. The JSON body
 * always has send_list set to true, and app_feature_id only when featureId is non-empty. The
 * intent's contents are ignored.
 */
package ecommerce388.android.app.checkout2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

class SendListBroadcastReceiver extends BroadcastReceiver
{
    final HomeFragment fragment;

    SendListBroadcastReceiver(HomeFragment homeFragment)
    {
        this.fragment = homeFragment;
    }

    @Override public void onReceive(Context context, Intent intent)
    {
        try
        {
            JSONObject jBody = new JSONObject();
            // For example, featureId "x" gives {"app_feature_id":"x","send_list":true}, and an
            // empty featureId gives {"send_list":true}.
            if (!TextUtils.isEmpty(fragment.featureId))
                jBody.put("app_feature_id", fragment.featureId);
            jBody.put("send_list", true);
            fragment.fetchConfig(jBody);
        }
        catch (Exception ex)
        {
        }
    }
}
