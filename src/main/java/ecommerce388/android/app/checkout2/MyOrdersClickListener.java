/*
 * Opens MyOrdersActivity from the more page and replaces the default transition with the slide
 * animations.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MyOrdersActivity;

class MyOrdersClickListener implements View.OnClickListener
{
    final MorePageFragment fragment;

    MyOrdersClickListener(MorePageFragment morePageFragment)
    {
        this.fragment = morePageFragment;
    }

    @Override public void onClick(View v)
    {

        // The application context is only used to build the explicit intent; the launch goes
        // through the fragment.
        Intent orders = new Intent(v.getContext().getApplicationContext(),
                MyOrdersActivity.class);
        fragment.startActivity(orders);
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                R.anim.shopify_left_out);
    }
}
