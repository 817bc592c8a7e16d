/*
 * Reacts to a tap on a sub-category row in SubCategoryActivity. It takes the tapped model from the
 * activity's subCategories, tracks the click, and then decides what to do from the category bound
 * at construction. If that category has sub-categories, or it is category-typed and the tapped
 * model's parent id is not "-1", it drills in: it pushes the current category onto categoryStack,
 * makes the tapped model current, and rebuilds the list. A category-typed tap whose parent id is
 * "-1" opens ProductActivity, a product type opens ProductDetailsActivity, and a webview type
 * opens a URL in a Custom Tab. Failures go to ErrorReportTask.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import app.core.ErrorReportTask;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.CategoryModel;

class CategoryItemClickListener implements SubCategoryActivity.OnCategoryItemClickListener {
    /**
     * Receives the clicks and gives access to the activity whose list, stack and views are
     * changed.
     */
    final SubCategoryActivity.CategoryAdapter adapter;
    /**
     * The model bound at construction; every branch decision reads its type, sub-categories or
     * tags, while navigation uses the model picked by position.
     */
    final CategoryModel category;

    CategoryItemClickListener(SubCategoryActivity.CategoryAdapter adapter, CategoryModel category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        try {
            // The position indexes the activity's current subCategories at click time; an
            // out-of-range index throws and is reported by the outer catch.
            CategoryModel subCategoryModel = adapter.activity.subCategories.get(position);
            if (subCategoryModel != null) {

                CrashLogger.log("SubCtgPg-holder-onClick-name-" + subCategoryModel.getCategory_name());
                // The type is taken from the bound category, not from the tapped model.
                String subCategoryType = category.getCategoryType();

                // The click is tracked with the current category before it is replaced below, so
                // the event pairs the parent with the tapped child.
                adapter.activity.trackCategoryClick(adapter.activity.category, subCategoryModel);

                // A non-empty sub-category list on the bound category forces a drill-down whatever
                // its type.
                if (category.getSubCategories() != null && category.getSubCategories().size() > 0) {
                    // Pushing before overwriting keeps the chain of parents; the bottom of the
                    // stack is the first category left.
                    adapter.activity.categoryStack.push(adapter.activity.category);
                    adapter.activity.category = subCategoryModel;
                    adapter.activity.setHtmlTitle(Html.fromHtml(subCategoryModel.getCategory_name()));
                    // Online, both branches call prepareSubCategoryList; the connectivity check
                    // matters only when the tapped model's sub-category list is null.
                    if (subCategoryModel.getSubCategories() != null) {
                        adapter.activity.recyclerView.setVisibility(View.GONE);
                        adapter.activity.prepareSubCategoryList(); // we already have the category with sub categories. so show in recycler view

                    } else { // call api to fetch this sub category module's sub category if there is any
                        if (adapter.activity.appConfigManager.isConnected()) {
                            adapter.activity.recyclerView.setVisibility(View.GONE);
                            adapter.activity.prepareSubCategoryList();

                        } else {
                            // Offline, the error view shows the internet message and the list and
                            // spinner are hidden; the stack push and category switch made above
                            // are not undone.
                            adapter.activity.errorView.setVisibility(View.VISIBLE);
                            adapter.activity.errorDescription.setText(adapter.activity.getResources().getString(R.string.check_internet));
                            adapter.activity.recyclerView.setVisibility(View.GONE);
                            adapter.activity.progressBar.setVisibility(View.GONE);
                        }
                    }
                    // Joins the stack's names with "_" and then adds the tapped name; for example,
                    // stack [Men, Shoes] and a tap on Boots give "_Men_Shoes_Boots".
                    String labels = "";
                    try {
                        if (adapter.activity.categoryStack.size() != 0) {
                            for (int i = 0; i < adapter.activity.categoryStack.size(); i++) {
                                CategoryModel temp = adapter.activity.categoryStack.get(i);
                                labels = labels + "_" + temp.getCategory_name();
                            }
                            String label = labels + "_" + subCategoryModel.getCategory_name();
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(adapter.activity, e, "1080", "YOUR_ERROR_REPORT_KEY", this.getClass().getSimpleName()).execute();
                    }


                } else {


                    // A null type throws here and goes to the outer catch.
                    if (subCategoryType.equalsIgnoreCase(adapter.context.getString(R.string.category))) {
                        // A parent id of "-1" leads to the product listing, and any other id
                        // drills in as above; a null parent id throws and is reported.
                        if (!subCategoryModel.getParent_id().equalsIgnoreCase("-1")) {
                            {
                                adapter.activity.categoryStack.push(adapter.activity.category);
                                adapter.activity.category = subCategoryModel;
                                adapter.activity.setHtmlTitle(Html.fromHtml(subCategoryModel.getCategory_name()));
                                if (subCategoryModel.getSubCategories() != null) {
                                    adapter.activity.recyclerView.setVisibility(View.GONE);
                                    adapter.activity.prepareSubCategoryList(); // we already have the category with sub categories. so show in recycler view

                                } else { // call api to fetch this sub category module's sub category if there is any
                                    if (adapter.activity.appConfigManager.isConnected()) {
                                        adapter.activity.recyclerView.setVisibility(View.GONE);
                                        adapter.activity.prepareSubCategoryList();

                                    } else {
                                        adapter.activity.errorView.setVisibility(View.VISIBLE);
                                        adapter.activity.errorDescription.setText(adapter.activity.getResources().getString(R.string.check_internet));
                                        adapter.activity.recyclerView.setVisibility(View.GONE);
                                        adapter.activity.progressBar.setVisibility(View.GONE);
                                    }
                                }
                                String labels = "";
                                try {
                                    if (adapter.activity.categoryStack.size() != 0) {
                                        for (int i = 0; i < adapter.activity.categoryStack.size(); i++) {
                                            CategoryModel temp = adapter.activity.categoryStack.get(i);
                                            labels = labels + "_" + temp.getCategory_name();
                                        }
                                        String label = labels + "_" + subCategoryModel.getCategory_name();
                                    }
                                } catch (Exception e) {
                                    new ErrorReportTask(adapter.activity, e, "1080", "YOUR_ERROR_REPORT_KEY", this.getClass().getSimpleName()).execute();
                                }


                            }

                        } else {
                            // top-level category: open the product listing screen for it
                            Intent intent = new Intent(adapter.activity, ProductActivity.class);
                            // The listing screen gets the category id under "ID", its name under
                            // the title key, and the whole model under the categorymodel key.
                            intent.putExtra("ID", subCategoryModel.getCategory_id());
                            intent.putExtra(adapter.activity.getString(R.string.title), subCategoryModel.getCategory_name());
                            intent.putExtra(adapter.activity.getString(R.string.categorymodel), subCategoryModel);
                            adapter.activity.startActivity(intent);
                            adapter.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                            String labels = "";
                            try {
                                if (adapter.activity.categoryStack.size() != 0) {
                                    for (int i = 0; i < adapter.activity.categoryStack.size(); i++) {
                                        CategoryModel temp = adapter.activity.categoryStack.get(i);
                                        labels = labels + "_" + temp.getCategory_name();
                                    }
                                    String label = labels + "_" + subCategoryModel.getCategory_name();
                                } else {
                                    // With an empty stack, the path starts from the current
                                    // category's name and has no leading underscore, for example
                                    // "Men_Boots".
                                    String label = adapter.activity.category.getCategory_name() + "_" + subCategoryModel.getCategory_name();
                                }
                            } catch (Exception e) {
                                new ErrorReportTask(adapter.activity, e, "1080", "YOUR_ERROR_REPORT_KEY", this.getClass().getSimpleName()).execute();
                            }
                        }

                    } else if (subCategoryType.equalsIgnoreCase(adapter.context.getString(R.string.product))) {
                        try {
                            Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
                            // The bound category is converted to a product through sessionManager
                            // and is sent with ID 0.
                            intent.putExtra("TAG", adapter.activity.sessionManager.categoryToProduct(category));
                            intent.putExtra("ID", 0);
                            adapter.context.startActivity(intent);
                            adapter.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                        } catch (Exception e) {
                            new ErrorReportTask(adapter.context, e, "1080", "YOUR_ERROR_REPORT_KEY", this.getClass().getSimpleName()).execute();
                        }


                    } else if (subCategoryType.equalsIgnoreCase(adapter.context.getString(R.string.webview))) {

                        try {
                            // The URL is kept in the bound category's tags; a null or empty value
                            // opens nothing.
                            String url = category.getTags();

                            if (!TextUtils.isEmpty(url)) {
                                // The URL goes through userSession.appendBrowsingParam before it
                                // is parsed.
                                Uri uri = Uri.parse(adapter.activity.userSession.appendBrowsingParam(url));

                                adapter.activity.trackFeatureEvent(adapter.activity.getString(R.string.tag_analytics_webview));


                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                // The Custom Tab toolbar takes the session's header background
                                // colour and uses the back arrow drawable as its close icon.
                                builder.setToolbarColor(adapter.activity.userSession.getHeaderBgColor());
                                builder.setShowTitle(true);
                                builder.setCloseButtonIcon(BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.back_arrow));
                                builder.enableUrlBarHiding();
                                builder.build().launchUrl(adapter.activity, uri);
                                adapter.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                            }
                        } catch (Exception e) {
                            new ErrorReportTask(adapter.context, e, "1080", "YOUR_ERROR_REPORT_KEY", this.getClass().getSimpleName()).execute();
                        }


                    }

                }

            }


        } catch (Exception e) {
            // Catches anything not handled inside, including index and null errors from the
            // lookups above.
            new ErrorReportTask(adapter.activity, e, "1080", "YOUR_ERROR_REPORT_KEY", CategoryItemClickListener.class.getSimpleName()).execute();
        }
    }
}
