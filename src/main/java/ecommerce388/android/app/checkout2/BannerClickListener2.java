/*
 * Opens a screen for the banner held by the CategoryFragment when the banner is tapped. The
 * banner's type is compared, ignoring case, against three string resources: a category opens
 * ProductActivity, a product opens ProductDetailsActivity, and a web view opens
 * MainActivityContainer with a JSON feature description. A type matching none of them does
 * nothing. Each failure is sent to ErrorReportTask rather than thrown, so a bad banner never
 * crashes the click.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;

import app.core.ErrorReportTask;

import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;

class BannerClickListener2 implements View.OnClickListener {

    final CategoryFragment fragment;

    BannerClickListener2(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // getType_of_banner() is read again in each else-if, so a null type throws here and is
            // caught by the outer handler.
            if (this.fragment.banner.getType_of_banner().equalsIgnoreCase(this.fragment.getString(R.string.category))) {
                CategoryModel model = this.fragment.banner.getCategoryModel();
                Intent i = new Intent(view.getContext(), ProductActivity.class);
                i.putExtra("ID", this.fragment.banner.getBanner_id());
                i.putExtra(this.fragment.getString(R.string.title), this.fragment.banner.getBanner_name());
                // The category model is optional; without it ProductActivity receives only the
                // banner id and name.
                if (model != null) {
                    i.putExtra(this.fragment.getString(R.string.categorymodel), model);
                }
                this.fragment.startActivity(i);
            } else if (this.fragment.banner.getType_of_banner().equalsIgnoreCase(this.fragment.getString(R.string.product))) {
                try {
                    Intent productDetailIntent = new Intent(this.fragment.activity, ProductDetailsActivity.class);
                    // The banner is converted to a product through appSession, and the ID extra is
                    // fixed at 0 because the product itself travels under "TAG".
                    productDetailIntent.putExtra("TAG", this.fragment.appSession.bannerToProduct(this.fragment.banner));
                    productDetailIntent.putExtra("ID", 0);
                    this.fragment.startActivity(productDetailIntent);
                } catch (Exception e) {
                    new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", getClass().getSimpleName()).execute(new String[0]);
                }
            } else if (this.fragment.banner.getType_of_banner().equalsIgnoreCase(this.fragment.getString(R.string.webview))) {
                try {
                    // An empty banner URL skips the launch silently; the tap then has no visible
                    // effect.
                    if (!TextUtils.isEmpty(this.fragment.banner.getBanner_url())) {
                        // The JSON payload nests the URL under elements_json.webview_url and tags
                        // it with container id "4", then is passed as a string in the
                        // feature_details extra.
                        JSONObject webview_feature_Obj = new JSONObject();
                        webview_feature_Obj.put("feature_name", this.fragment.banner.getBanner_name());
                        webview_feature_Obj.put("container_id", "4");
                        webview_feature_Obj.put("app_details", this.fragment.appSession.getBaseParams(this.fragment.activity));
                        JSONObject elem = new JSONObject();
                        elem.put("webview_url", this.fragment.banner.getBanner_url());
                        webview_feature_Obj.put("elements_json", elem);
                        Intent i_webview = new Intent(this.fragment.activity, MainActivityContainer.class);
                        i_webview.putExtra("feature_details", webview_feature_Obj.toString());
                        this.fragment.startActivity(i_webview);
                    }
                } catch (Exception e2) {
                    new ErrorReportTask(this.fragment.getActivity(), e2, "YOUR_APP_ID", "YOUR_SECRET_KEY", getClass().getSimpleName()).execute(new String[0]);
                }
            }
        } catch (Exception e3) {
            // Catches failures from the type checks themselves, such as a null banner or banner
            // type, which the inner handlers do not cover.
            new ErrorReportTask(this.fragment.getActivity(), e3, "YOUR_APP_ID", "YOUR_SECRET_KEY", BannerClickListener2.class.getSimpleName()).execute(new String[0]);
        }
    }
}
