/*
 * Click handler that opens the product page's options dialog with the list, name and position
 * captured at construction, so each instance carries its own option set.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import java.util.ArrayList;

class ProductListClickListener implements View.OnClickListener
{
    final ProductDetailsActivity activity;
    final ArrayList list;
    final String name;
    final int position;

    ProductListClickListener(final ProductDetailsActivity activity,final ArrayList list,final String name,final int position)
    {
        this.activity = activity;
        this.list = list;
        this.name = name;
        this.position = position;
    }

    public void onClick(final View view)
    {
        this.activity.showOptionsDialog( this.list, this.name, this.position );
    }
}
