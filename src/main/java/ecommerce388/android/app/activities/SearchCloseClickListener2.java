/*
 * Click handler that finishes the search screen; overridePendingTransition must come right after
 * finish to swap the default exit for the left-in/right-out animations.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class SearchCloseClickListener2 implements View.OnClickListener
{
    final SearchProductNewActivity activity;

    SearchCloseClickListener2(final SearchProductNewActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
