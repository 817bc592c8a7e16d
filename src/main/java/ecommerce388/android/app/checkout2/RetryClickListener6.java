package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

import org.json.JSONObject;

class RetryClickListener6 implements View.OnClickListener {
    final CategoryPageFragment fragment;

    RetryClickListener6(CategoryPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(fragment.fadeAnimation);
        if (fragment.networkUtils.isConnected()) {
            fragment.errorView.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.VISIBLE);
            JSONObject what = new JSONObject();
            try {
                what.put("TAG", fragment.getString(R.string.category_tab));
                what.put("send_list", true);
                if (!TextUtils.isEmpty(fragment.featureId)) {
                    what.put("app_feature_id", fragment.featureId);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            fragment.fetchCategories(what);
        } else {
            fragment.showErrorMessage(fragment.getString(R.string.internet_unavailble));
        }
    }
}
