/*
 * Click handler for the product details screen with an empty onClick, so a view that uses it takes
 * clicks without doing anything.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ProductDetailsNoOpClickListener implements View.OnClickListener
{
    final ProductDetailsActivity activity;

    ProductDetailsNoOpClickListener(final ProductDetailsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
    }
}
