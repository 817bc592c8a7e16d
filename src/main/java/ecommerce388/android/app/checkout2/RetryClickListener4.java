/*
 * Handles the category page retry button. When no categories are loaded and CartManager reports
 * config, category and session all ready, it first refreshes the category manager. Then it always
 * calls the categories API and plays the fade animation on the button.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import app.core.CartManager;
import ecommerce388.android.app.analytics.CrashLogger;

class RetryClickListener4 implements View.OnClickListener
{
    final CategoryFragment fragment;

    RetryClickListener4(CategoryFragment categoryFragment)
    {
        this.fragment = categoryFragment;
    }

    @Override public void onClick(View v)
    {
        CrashLogger.log("CtgPg-btn_retry_error");
        // For example, if categories is empty but isSessionReady is false, the refresh is skipped
        // and only callCategoriesAPI runs.
        if (fragment.categories.size() == 0 && CartManager.isConfigLoaded &&
                CartManager.isCategoryLoaded && CartManager.isSessionReady)
        {
            fragment.categoryManager.refresh();
        }
        fragment.callCategoriesAPI();
        v.startAnimation(fragment.fadeAnimation);
    }
}
