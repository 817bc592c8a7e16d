/*
 * Decides what a tap on a category item in CategoryAdapter2 opens, using the tapped CategoryModel,
 * a filter value and the owning adapter's context and category list. Categories with
 * sub-categories go to SubCategoryActivity; otherwise the category type picks a product list, a
 * sub-category screen, a product details screen or a browser tab for a web link. Each path records
 * the click through the owner, and every tap ends with a slide transition, which needs the owner's
 * context to be an Activity.
 */
package ecommerce388.android.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.activities.SubCategoryActivity;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;

import app.core.AppHelper;
import app.core.ErrorReportTask;

import privaza.android.baselib.model.CategoryModel;

class CategoryClickHandler implements CategoryAdapter2.ItemClickListener {

     final CategoryAdapter2 owner;
     final CategoryModel category;
     /**
      * Compared with "-1" to choose between the product list and the sub-category screen for plain
      * categories.
      */
     final String filter;
     final ShopManager appInfo;

    CategoryClickHandler(CategoryAdapter2 owner, CategoryModel category, String filter, ShopManager shopManager){
        this.owner = owner;
        this.category = category;
        this.filter = filter;
        this.appInfo = shopManager;
    }

    @Override
    public void onItemClick(View v, int pos, boolean isLongClick) {
        // Fetched on each tap for the URL helper and header colour used by the web branch.
        AppHelper screenInfo = AppHelper.getInstance(owner.context.getApplicationContext());
        String catType = category.getCategoryType();
        try{
            CrashLogger.log("CtgPg-RecyclerviewAdapterCategory-setClickListener-name-"+category.getCategory_name());
            // Having sub-categories takes priority over the category type. The extra sends the
            // owner's list entry at pos, so pos must index owner.categories.
            if (category.getSubCategories() != null && category.getSubCategories().size() > 0) {
                Intent intent = new Intent(owner.context, SubCategoryActivity.class);
                intent.putExtra("ID", pos);
                intent.putExtra(owner.context.getString(R.string.title), category.getCategory_name());
                intent.putExtra(owner.context.getString(R.string.categorymodel), owner.categories.get(pos));
                owner.context.startActivity(intent);
                owner.trackCategoryClick(category, null);

            } else if (catType.equalsIgnoreCase(owner.context.getString(R.string.category))) {

                //check if category is added to filter model
                if (filter.equalsIgnoreCase("-1")) {
                    Intent intent = new Intent(owner.context, ProductActivity.class);

                    intent.putExtra("ID", category.getCategory_id());
                    intent.putExtra(owner.context.getString(R.string.title), category.getCategory_name());
                    intent.putExtra(owner.context.getString(R.string.categorymodel), category);
                    owner.context.startActivity(intent);
                    owner.trackCategoryClick(category, null);
                } else {
                    Intent intent = new Intent(owner.context, SubCategoryActivity.class);
                    intent.putExtra("ID", pos);
                    intent.putExtra(owner.context.getString(R.string.title), category.getCategory_name());
                    intent.putExtra(owner.context.getString(R.string.categorymodel), owner.categories.get(pos));
                    owner.context.startActivity(intent);
                    owner.trackCategoryClick(category, null);
                }
            } else if (catType.equalsIgnoreCase(owner.context.getString(R.string.product))) {
                // Failures in this branch are reported with this class's name and do not reach the
                // outer catch.
                try {
                    Intent intent = new Intent(owner.context, ProductDetailsActivity.class);
                    intent.putExtra("TAG", appInfo.categoryToProduct(category));
                    intent.putExtra("ID", 0);
                    owner.context.startActivity(intent);
                    owner.trackCategoryClick(category, null);
                } catch (Exception e) {
                    new ErrorReportTask(owner.context, e, "1080", "YOUR_APP_KEY", getClass().getSimpleName()).execute();
                }
            } else if (catType.equalsIgnoreCase(owner.context.getString(R.string.webview))) {
                try{
                    String url = category.getTags();
                    // The screen view and the click are tracked before the URL check, so they are
                    // recorded even when the tags hold no URL.
                    owner.trackScreen(owner.context.getString(R.string.tag_analytics_webview));
                    owner.trackCategoryClick (category, null);
                    if(!TextUtils.isEmpty(url))
                    {
                        // The category's tags field holds the URL, which appendBrowsingParam
                        // processes before the tab opens.
                        Uri uri = Uri.parse(screenInfo.appendBrowsingParam(url));
                        CustomTabsIntent.Builder customTabsIntent =
                                new CustomTabsIntent.Builder();
                        customTabsIntent.setToolbarColor(screenInfo.getHeaderBgColor());
                        customTabsIntent.setShowTitle(true);
                        customTabsIntent.setCloseButtonIcon(BitmapFactory.decodeResource(owner.context.getResources(),
                                R.drawable.back_arrow));
                        customTabsIntent.enableUrlBarHiding();
                        // The custom tab is launched from the owner's context cast to Activity.
                        customTabsIntent.build().launchUrl((Activity)owner.context, uri);
                    }
                }catch (Exception e){
                    new ErrorReportTask(owner.context, e, "1080", "YOUR_APP_KEY", getClass().getSimpleName()).execute();
                }
            }
        }catch (Exception e){
            new ErrorReportTask(owner.context, e, "1080", "YOUR_APP_KEY", CategoryClickHandler.class.getSimpleName()).execute();
        }
        ((Activity)owner.context).overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

    }
}
