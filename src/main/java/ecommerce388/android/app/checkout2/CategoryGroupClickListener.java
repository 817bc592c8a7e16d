/*
 * Handles taps on a category group header in the fragment's expandable list. It looks up the
 * tapped category in the owner's categories list by position and logs the tap. If the category has
 * subcategories, the group is toggled. Otherwise the category type is compared, ignoring case,
 * with string resources to open the product list screen, the product details screen, or a Custom
 * Tab for the URL held in the category's tags. Tracking goes through the owner fragment, and
 * failures are sent through ErrorReportTask instead of being thrown.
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

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final CategoryFragment owner;

    CategoryGroupClickListener(CategoryFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        try {
            // The owner's list must match the adapter's groups index for index; an out-of-range
            // position throws, and the outer catch reports it and returns false.
            CategoryModel category1 = owner.categories.get(groupPosition);
            // A null entry returns false so the list view handles the click by its default
            // behaviour.
            if (category1 == null)
                return false;
            // Log activity
            CrashLogger.log(("CtgPg-ev_categories-onGroupClick-" + category1.getCategory_id()));

            // If there are sub categories
            if (category1.getSubCategories() != null && category1.getSubCategories().size() > 0) {
                // Groups with at least one subcategory only toggle, and tracking happens on expand
                // but not on collapse.
                if (parent.isGroupExpanded(groupPosition)) {
                    // if already expanded, then close it
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                    // track category click
                    try {
                        owner.trackCategoryClick(category1, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true consumes the click, so the list view does not toggle the group a
                // second time after the explicit expand or collapse.
                return true;
            }

            // A null category type throws here and is reported by the outer catch; a type matching
            // none of the three resources does nothing and returns false.
            if (category1.getCategoryType().equalsIgnoreCase(owner.getString(R.string.category))) {
                try {
                    // track category click
                    owner.trackCategoryClick(category1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent categoryIntent = new Intent(owner.activity,
                        ProductActivity.class);
                categoryIntent.putExtra("ID", category1.getCategory_id());
                categoryIntent.putExtra(owner.getString(R.string.title),
                        category1.getCategory_name());
                // Tags are cleared on the same model object held in owner.categories before it is
                // put into the intent, so the list entry itself loses its tags.
                category1.setTags("");
                categoryIntent.putExtra(owner.getString(R.string.categorymodel), category1);
                owner.activity.startActivity(categoryIntent);
                owner.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

            } else if (category1.getCategoryType().equalsIgnoreCase(owner.getString(R.string.product))) {
                try {
                    // track category click
                    owner.trackCategoryClick(category1, null);
                    Intent intent = new Intent(owner.activity,
                            ProductDetailsActivity.class);
                    // The app session turns the category into a product model for the details
                    // screen, and an ID of 0 is passed alongside it.
                    intent.putExtra("TAG", owner.appSession.categoryToProduct(category1));
                    intent.putExtra("ID", 0);
                    owner.startActivity(intent);
                    owner.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                } catch (Exception e) {

                    new ErrorReportTask(owner.activity, e, "1080", "YOUR_API_KEY", CategoryGroupClickListener.this.getClass().getSimpleName()).execute();
                }
            } else if (category1.getCategoryType().equalsIgnoreCase(owner.getString(R.string.webview))) {

                try {
                    // Empty tags, or tags holding the text "null" in any case, open nothing; for
                    // webview categories the tags carry the URL to open.
                    if (TextUtils.isEmpty(category1.getTags()) || category1.getTags().equalsIgnoreCase("null")) {

                    } else {
                        String url22 = category1.getTags();
                        if (!TextUtils.isEmpty(url22)) {

                            owner.trackScreenView(owner.getString(R.string.tag_analytics_webview));
                            // track category click
                            owner.trackCategoryClick(category1, null);

                            Uri uri = Uri.parse(url22);

                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                            // The Custom Tab toolbar takes the header background colour cached by
                            // the owner's cache manager.
                            builder.setToolbarColor(owner.cacheManager.getHeaderBgColor());
                            builder.setShowTitle(true);
                            builder.setCloseButtonIcon(BitmapFactory.decodeResource(owner.getResources(),
                                    R.drawable.back_arrow));
                            builder.enableUrlBarHiding();

                            CustomTabsIntent customTabsIntent = builder.build();

                            customTabsIntent.launchUrl(owner.getActivity(), uri);
                            owner.activity.overridePendingTransition(
                                    R.anim.shopify_right_in, R.anim.shopify_left_out);
                        }
                    }
                } catch (Exception e) {
                    new ErrorReportTask(owner.getActivity(), e, "1080", "YOUR_API_KEY", CategoryGroupClickListener.this.getClass().getSimpleName()).execute();
                }
            }

        } catch (Exception e) {

            new ErrorReportTask(owner.activity, e, "1080", "YOUR_API_KEY", CategoryGroupClickListener.this.getClass().getSimpleName()).execute();
        }
        // Every path except the subcategory toggle returns false, including those that just
        // launched another screen.
        return false;
    }
}
