/*
 * Click handler for one option value on the product page; index is that option's slot in
 * activity.optionNames.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ProductOptionClickListener2 implements View.OnClickListener
{
    final ProductDetailsActivity activity;
    final int index;

    ProductOptionClickListener2(final ProductDetailsActivity activity,final int index)
    {
        this.activity = activity;
        this.index = index;
    }


    public void onClick(final View view)
    {         //clear this option and every later one
        for ( int i = this.index; i < activity.optionNames.length; ++i )
        {
            activity.optionNames[i] = "";
        }

        // The view's tag must be a String. For example, names ["Red","M","Cotton"] with index 1
        // and tag "L" become ["Red","L",""], so later choices are reset.
        activity.optionNames[this.index]=(String) view.getTag();

        activity.renderOptions();
        
        activity.updateVariantState( true );

    }
}
