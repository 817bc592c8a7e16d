/*
 * Runs when the category page's new-updates notice is tapped. It hides the notice and clears the
 * update flag. If a stored source for the displayed categories exists, it shows the cached
 * response again and calls the categories API. If not, it empties the list and shows a no-category
 * message.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class NewUpdatesClickListener2 implements View.OnClickListener
{
    final CategoryFragment fragment;

    NewUpdatesClickListener2(CategoryFragment categoryFragment)
    {
        this.fragment = categoryFragment;
    }

    @Override public void onClick(View v)
    {
        CrashLogger.log("CtgPg-new_updates_available_clicked");
        fragment.newUpdatesText.setVisibility(View.INVISIBLE);
        fragment.categoryManager.setHasNewUpdates(false);
        // getString2 returns "" as the default, so a missing or empty stored value takes the error
        // path.
        if (TextUtils.isEmpty(
                fragment.getString2(fragment.getString(R.string.current_category_displayed_from),
                        "")))
        {
            fragment.categories.clear();
            fragment.showErrorMessage(fragment.getString(R.string.no_category_store));
        }
        else
        {
            fragment.displayCachedResponse2();
            fragment.callCategoriesAPI();
        }

        // This reset runs on both branches, so the updated items and the update version are always
        // cleared after a tap.
        fragment.categoryManager.getUpdatedItems().clear();
        fragment.categoryManager.setUpdateVersion("");
    }
}
