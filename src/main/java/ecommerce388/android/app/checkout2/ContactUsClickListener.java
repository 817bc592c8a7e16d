/*
 * Opens ContactUsActivity from the more page. It first records the tap with trackPageClick, then
 * replaces the default transition with the slide animations.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ContactUsActivity;

class ContactUsClickListener implements View.OnClickListener
{
    final MorePageFragment fragment;

    ContactUsClickListener(MorePageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onClick(View v)
    {
        fragment.trackPageClick(fragment.getString(R.string.contact_us));
        // The application context is used only to build the explicit intent; the launch itself
        // goes through the fragment.
        Intent contactUsIntent = new Intent(v.getContext().getApplicationContext(),
                ContactUsActivity.class);
        fragment.startActivity(contactUsIntent);
        // overridePendingTransition has to be called right after startActivity to apply to that
        // launch.
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                R.anim.shopify_left_out);
    }
}
