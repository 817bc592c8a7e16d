/*
 * Opens the screen a home page banner points to when it is tapped. The banner is looked up by the
 * position stored in the view's tag, in the shared static banner list, and its type string chooses
 * the destination. Category, sub-category and all-products banners open the product list, product
 * banners open product details, and webview banners open a container screen driven by a JSON
 * payload. Failures while building the product or webview intents are sent to the error report
 * task instead of crashing.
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

import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;

import app.core.ErrorReportTask;

class BannerClickListener4 implements View.OnClickListener {
    final HomeFragment2.BannerPagerAdapter holder;

    BannerClickListener4(HomeFragment2.BannerPagerAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the banner's position as text, for example "2" for the third banner; a
        // missing or non-numeric tag throws here, outside any try block.
        int position = Integer.parseInt(view.getTag().toString());
        // A position of -1 means the view has no banner behind it, and a null static list means
        // banners are not loaded yet; in both cases the tap does nothing.
        if (HomeFragment2.smartBanners != null && position != -1) {
            BannerModel smartlinks = HomeFragment2.smartBanners.get(position);
            CrashLogger.log("HomPg-ViewPagerAdapter-imageView-setOnClickListener-id-" + smartlinks.getBanner_id());

            String str = smartlinks.getType_of_banner();
            // Types are compared case-insensitively with string resources, so "CATEGORY" matches a
            // resource of "category"; a type that matches no branch does nothing.
            if (smartlinks.getType_of_banner().equalsIgnoreCase(holder.fragment.getString(R.string.category))) {
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                // Category, sub-category and all-products branches build the same intent: the
                // banner id, the banner name under the title key and the banner's category model.
                intent.putExtra("ID", smartlinks.getBanner_id());
                intent.putExtra(holder.fragment.getString(R.string.title), smartlinks.getBanner_name());
                intent.putExtra(holder.fragment.getString(R.string.categorymodel), smartlinks.getCategoryModel());
                holder.fragment.startActivity(intent);
            } else if (smartlinks.getType_of_banner().equalsIgnoreCase(holder.fragment.getString(R.string.sub_categories))) {
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", smartlinks.getBanner_id());
                intent.putExtra(holder.fragment.getString(R.string.title), smartlinks.getBanner_name());
                intent.putExtra(holder.fragment.getString(R.string.categorymodel), smartlinks.getCategoryModel());
                holder.fragment.startActivity(intent);
            } else if (smartlinks.getType_of_banner().equalsIgnoreCase(holder.fragment.getString(R.string.product))) {
                Intent intent;
                try {
                    intent = new Intent(holder.fragment.activity, ProductDetailsActivity.class);
                    // The session turns the banner into a product object for the details screen;
                    // the ID extra is always 0 on this path.
                    intent.putExtra("TAG", holder.fragment.session.bannerToProduct(smartlinks));
                    intent.putExtra("ID", 0);
                    holder.fragment.startActivity(intent);
                } catch (Exception e) {
                    new ErrorReportTask(holder.fragment.activity, e, "1080", "YOUR_API_KEY", BannerClickListener4.class.getSimpleName()).execute();
                }
            } else if (smartlinks.getType_of_banner().equalsIgnoreCase(holder.fragment.getString(R.string.webview))) {
                try {
                    // Skips both an empty URL and the literal text "null", so a banner whose URL
                    // is "null" opens nothing.
                    if (!TextUtils.isEmpty(smartlinks.getBanner_url()) && !smartlinks.getBanner_url().equalsIgnoreCase("null")) {
                        JSONObject appScopeJSON = new JSONObject();
                        // An empty banner name is replaced by a single space, so feature_name is
                        // always present in the payload.
                        if (!TextUtils.isEmpty(smartlinks.getBanner_name())) {
                            appScopeJSON.put("feature_name", smartlinks.getBanner_name());
                        } else {
                            appScopeJSON.put("feature_name", " ");
                        }
                        // Payload shape: feature_name, container_id "4", the session's base app
                        // params and elements_json holding webview_url, all passed as one JSON
                        // string in the feature_details extra.
                        appScopeJSON.put("container_id", "4");
                        appScopeJSON.put("app_details", holder.fragment.session.getBaseParams(holder.fragment.activity));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("webview_url", smartlinks.getBanner_url());
                        appScopeJSON.put("elements_json", jsonObject);
                        Intent intent = new Intent(holder.fragment.activity, MainActivityContainer.class);
                        intent.putExtra("feature_details", appScopeJSON.toString());
                        holder.fragment.startActivity(intent);
                    }
                } catch (Exception e) {
                    new ErrorReportTask(holder.fragment.getActivity(), e, "1080", "YOUR_API_KEY", BannerClickListener4.class.getSimpleName()).execute();
                }
            } else if (smartlinks.getType_of_banner().equalsIgnoreCase(holder.fragment.getString(R.string.all_products))) {
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", smartlinks.getBanner_id());
                intent.putExtra(holder.fragment.getString(R.string.title), smartlinks.getBanner_name());
                intent.putExtra(holder.fragment.getString(R.string.categorymodel), smartlinks.getCategoryModel());
                holder.fragment.startActivity(intent);
            }
        }
    }
}
