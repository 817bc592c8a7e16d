/*
 * Click listener for HomeFragment2's product adapter whose onClick does nothing, so a click on the
 * view it is set on has no effect.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final HomeFragment2.ProductAdapter owner;

    EmptyClickListener(HomeFragment2.ProductAdapter adapter)
    {
        owner=adapter;
    }

    @Override
    public void onClick(View v) { }
}
