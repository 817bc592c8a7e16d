/*
 * On any broadcast, builds a request JSON tagged with the category tab string that asks for the
 * list and carries the fragment's feature id when set, then passes it to fetchCategories.
 */
package ecommerce388.android.app.checkout2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import org.json.JSONObject;

class CategoryListReceiver extends BroadcastReceiver {
    final CategoryPageFragment fragment;

    CategoryListReceiver(CategoryPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject what = new JSONObject();
        try {
            what.put("TAG", fragment.getString(R.string.category_tab));
            what.put("send_list", true);
            // The feature id is left out when it is null or empty.
            if (!TextUtils.isEmpty(fragment.featureId)) {
                what.put("app_feature_id", fragment.featureId);
            }
        } catch (Exception e) {
            // A failed put is ignored, and fetchCategories still runs with whatever fields were
            // added.
            e.getMessage();
        }
        fragment.fetchCategories(what);
    }
}
