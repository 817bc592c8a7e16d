/*
 * Handles the account row on the more page. In preview mode it shows the logout dialog. For a
 * logged-in user it asks to confirm logout. Otherwise it opens LoginActivity as a non-guest login,
 * with the more screen as the analytics source. isPreview is checked first, so preview takes
 * priority even when the user is logged in.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.analytics.CrashLogger;

class LogoutClickListener implements View.OnClickListener
{
    final MorePageFragment fragment;

    LogoutClickListener(MorePageFragment morePageFragment)
    {
        this.fragment = morePageFragment;
    }

    @Override public void onClick(View v)
    {
        CrashLogger.log("MorPg-layout_logout-setOnClickListener");
        if (fragment.isPreview) fragment.showLogoutDialog();
        else if (fragment.isLoggedIn) fragment.showLogoutConfirm();
        else
        {
            Intent intent = new Intent(fragment.activity, LoginActivity.class);
            // The extras mark this as a regular login, not a guest one, and store the source
            // screen under the analytics macro key.
            intent.putExtra("is_guest_login", false);
            intent.putExtra(fragment.getString(R.string.tag_analytics_macro_source_screen),
                    fragment.getString(R.string.tag_source_screen_more));
            fragment.activity.startActivity(intent);
            // This must follow startActivity so the slide animation applies to this launch.
            fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                    R.anim.shopify_left_out);
        }
    }
}
