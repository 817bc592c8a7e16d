/*
 * Handles taps on subcategory rows of the CategoryFragment's expandable list. The tapped child is
 * looked up in fragment.categories by group and child position, logged, and routed by its category
 * type: a category opens ProductActivity, a product opens ProductDetailsActivity, and a web view
 * opens the URL held in the model's tags in a Custom Tab. Every path returns false, so the list
 * itself treats the click as unhandled. Errors are reported through ErrorReportTask instead of
 * being thrown.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.browser.customtabs.CustomTabsIntent;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import privaza.android.baselib.model.CategoryModel;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {

    final CategoryFragment fragment;

    CategoryChildClickListener(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        try {
            // A group with no subcategories, whether null or empty, is ignored before any index
            // lookup.
            if (this.fragment.categories.get(groupPosition).getSubCategories() == null || this.fragment.categories.get(groupPosition).getSubCategories().size() <= 0) {
                return false;
            }
            CategoryModel categoryInfo = this.fragment.categories.get(groupPosition).getSubCategories().get(childPosition);
            if (categoryInfo == null) {
                return false;
            }
            // The crash log entry carries the category id, so a later crash report shows which row
            // was tapped last.
            CrashLogger.log("CtgPg-ev_categories-onChildClick-" + categoryInfo.getCategory_id());
            if (categoryInfo.getCategoryType().equalsIgnoreCase(this.fragment.getString(R.string.category))) {
                try {
                    // A tracking failure is only printed here, so navigation to the category still
                    // happens.
                    this.fragment.trackCategoryClick(this.fragment.categories.get(groupPosition), categoryInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this.fragment.activity, ProductActivity.class);
                intent.putExtra("ID", categoryInfo.getCategory_id());
                intent.putExtra(this.fragment.getString(R.string.title), categoryInfo.getCategory_name());
                // Tags are cleared on the same model object that stays in fragment.categories,
                // before it is put in the intent.
                categoryInfo.setTags("");
                intent.putExtra(this.fragment.getString(R.string.categorymodel), categoryInfo);
                this.fragment.activity.startActivity(intent);
                this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } else if (categoryInfo.getCategoryType().equalsIgnoreCase(this.fragment.getString(R.string.product))) {
                try {
                    // Unlike the category branch, tracking sits inside the same try, so a tracking
                    // failure skips the product screen and is reported.
                    this.fragment.trackCategoryClick(this.fragment.categories.get(groupPosition), categoryInfo);
                    Intent productDetailIntent = new Intent(this.fragment.activity, ProductDetailsActivity.class);
                    productDetailIntent.putExtra("TAG", this.fragment.appSession.categoryToProduct(categoryInfo));
                    productDetailIntent.putExtra("ID", 0);
                    this.fragment.startActivity(productDetailIntent);
                    this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } catch (Exception e2) {
                    new ErrorReportTask(this.fragment.activity, e2, "YOUR_APP_ID", "YOUR_SECRET_KEY", getClass().getSimpleName()).execute(new String[0]);
                }
            } else if (categoryInfo.getCategoryType().equalsIgnoreCase(this.fragment.getString(R.string.webview))) {
                try {
                    String url = categoryInfo.getTags();
                    // Tags hold the URL for web-view items; an empty value or the literal text
                    // "null" skips the launch.
                    if (!TextUtils.isEmpty(categoryInfo.getTags()) && !categoryInfo.getTags().equalsIgnoreCase("null") && !TextUtils.isEmpty(url)) {
                        this.fragment.trackScreenView(this.fragment.getString(R.string.tag_analytics_webview));
                        this.fragment.trackCategoryClick(this.fragment.categories.get(groupPosition), categoryInfo);
                        Uri uri = Uri.parse(url);
                        CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
                        // The Custom Tab takes its toolbar colour from the cache manager's header
                        // colour and uses the back-arrow drawable as its close icon.
                        customTabsBuilder.setToolbarColor(this.fragment.cacheManager.getHeaderBgColor());
                        customTabsBuilder.setShowTitle(true);
                        customTabsBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(this.fragment.getResources(), R.drawable.back_arrow));
                        customTabsBuilder.enableUrlBarHiding();
                        customTabsBuilder.build().launchUrl(this.fragment.getActivity(), uri);
                        this.fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                } catch (Exception e3) {
                    new ErrorReportTask(this.fragment.getActivity(), e3, "YOUR_APP_ID", "YOUR_SECRET_KEY", getClass().getSimpleName()).execute(new String[0]);
                    return false;
                }
            }
            // Reached both after a successful launch and when the type matches no branch.
            return false;
        } catch (Exception e4) {
            // Catches index errors from stale positions and a null category type.
            new ErrorReportTask(this.fragment.activity, e4, "YOUR_APP_ID", "YOUR_SECRET_KEY", CategoryChildClickListener.class.getSimpleName()).execute(new String[0]);
            return false;
        }
    }
}
