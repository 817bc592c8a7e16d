/*
 * Handles taps on custom home banners. The tapped view's tag holds an index into HomeFragment2's
 * shared static customBanners list. The banner's type string, compared case-insensitively with
 * string resources, picks the destination. Category, sub-category and all-products banners open
 * the product list screen with the banner id, name and category model. Product banners open the
 * details screen with a product that the fragment's session builds from the banner. Web-view
 * banners open a container screen described by a JSON payload. Exceptions in the product and
 * web-view branches go to ErrorReportTask instead of propagating.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;

class BannerClickListener3 implements View.OnClickListener {
    /**
     * Fragment that supplies string resources, the session, the hosting activity and startActivity
     * to every branch.
     */
    final HomeFragment2 owner;

    BannerClickListener3(HomeFragment2 homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("HomPg-imageClickListener");
        // The tag must be a numeric string within the range of customBanners, or parseInt or get
        // throws. A value of -1 makes the tap do nothing, as does a null customBanners list.
        int index = Integer.parseInt(v.getTag().toString());
        if (index != -1) {
            if (HomeFragment2.customBanners != null) {
                BannerModel model = HomeFragment2.customBanners.get(index);
                // Matching ignores case, so a type "CATEGORY" matches a resource "category". A
                // type that matches none of the five resources leaves the tap without effect.
                if (model.getType_of_banner().equalsIgnoreCase(
                        owner.getString(R.string.category))) {
                    Intent intent = new Intent(v.getContext(), ProductActivity.class);
                    intent.putExtra("ID", HomeFragment2.customBanners.get(index).getBanner_id());
                    intent.putExtra(owner.getString(R.string.title),
                            HomeFragment2.customBanners.get(index).getBanner_name());
                    intent.putExtra(owner.getString(R.string.categorymodel), model.getCategoryModel());
                    owner.startActivity(intent);
                    // The slide transition is applied here and in the sub-category branch; the
                    // all-products branch starts the same screen without it.
                    owner.getActivity().overridePendingTransition(
                            R.anim.shopify_right_in, R.anim.shopify_left_out);
                } else if (model.getType_of_banner().equalsIgnoreCase(
                        owner.getString(R.string.sub_categories))) {
                    Intent intent = new Intent(v.getContext(), ProductActivity.class);
                    intent.putExtra("ID", HomeFragment2.customBanners.get(index).getBanner_id());
                    intent.putExtra(owner.getString(R.string.title),
                            HomeFragment2.customBanners.get(index).getBanner_name());
                    intent.putExtra(owner.getString(R.string.categorymodel), model.getCategoryModel());
                    owner.startActivity(intent);
                    owner.getActivity().overridePendingTransition(
                            R.anim.shopify_right_in, R.anim.shopify_left_out);
                } else if (model.getType_of_banner().equalsIgnoreCase(
                        owner.getString(R.string.product))) {
                    try {
                        Intent intent = new Intent(owner.activity, ProductDetailsActivity.class);
                        // The session converts the banner into a product model, and ID 0 goes
                        // alongside it, the same pair of extras the wishlist product click sends.
                        intent.putExtra("TAG", owner.session.bannerToProduct(model));
                        intent.putExtra("ID", 0);
                        owner.startActivity(intent);
                    } catch (Exception ex) {
                        new ErrorReportTask(owner.activity, ex, "YOUR_APP_ID",
                                "YOUR_API_SECRET",
                                BannerClickListener3.class.getSimpleName()).execute();
                    }
                } else if (model.getType_of_banner().equalsIgnoreCase(
                        owner.getString(R.string.webview))) {
                    try {
                        // A missing URL, or the literal text "null" in any letter case, ends the
                        // tap without opening anything.
                        if (TextUtils.isEmpty(model.getBanner_url())
                                || model.getBanner_url().equalsIgnoreCase("null")) {
                            return;
                        }
                        JSONObject params = new JSONObject();
                        // An empty banner name becomes a single space, so feature_name is present
                        // in every payload.
                        if (!TextUtils.isEmpty(model.getBanner_name())) {
                            params.put("feature_name", model.getBanner_name());
                        } else {
                            params.put("feature_name", " ");
                        }
                        params.put("container_id", "4");
                        params.put("app_details", owner.session.getBaseParams(owner.activity));
                        JSONObject elementsObject = new JSONObject();
                        elementsObject.put("webview_url", model.getBanner_url());
                        params.put("elements_json", elementsObject);
                        Intent intent = new Intent(owner.activity, MainActivityContainer.class);
                        // The whole payload travels as one JSON string extra, with the URL nested
                        // under elements_json.webview_url.
                        intent.putExtra("feature_details", params.toString());
                        owner.startActivity(intent);
                    } catch (Exception ex) {
                        new ErrorReportTask(owner.getActivity(), ex, "YOUR_APP_ID", "YOUR_API_SECRET",
                                BannerClickListener3.class.getSimpleName()).execute();
                    }
                } else if (model.getType_of_banner().equalsIgnoreCase(
                        owner.getString(R.string.all_products))) {
                    Intent intent = new Intent(owner.activity, ProductActivity.class);
                    intent.putExtra("ID", model.getBanner_id());
                    intent.putExtra(owner.getString(R.string.title), model.getBanner_name());
                    intent.putExtra(owner.getString(R.string.categorymodel), model.getCategoryModel());
                    owner.startActivity(intent);
                }
            }
        }
    }
}
