/*
 * On tap in the product list fragment, a logged-in user with a loaded customer gets the picker
 * dialog. Anyone else is sent to the login screen with request code 201 and a slide transition;
 * offline it only shows a toast.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.LoginActivity;

class ProfileClickListener implements android.view.View.OnClickListener {
    final ProductListFragment fragment;

    ProfileClickListener(ProductListFragment imagegalleryfragment) {
        fragment = imagegalleryfragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.networkUtils.isConnected()) {
            // Both the login flag and a non-null customer are needed; a set flag without customer
            // data still goes to login.
            if (Utility.getInstance(fragment.activity5).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                fragment.showPickerDialog();
            } else {
                Intent intent = new Intent(fragment.activity5, LoginActivity.class);
                intent.putExtra(fragment.activity5.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_source_screen_my_profile));
                // These extras mark the login as coming from the place-order path and not as a
                // guest login, with my-profile as the analytics source screen.
                intent.putExtra("isFromPlaceOrder", true);
                intent.putExtra("is_guest_login", false);
                fragment.startActivityForResult(intent, 201);
                // overridePendingTransition has to follow the start call to apply to this
                // transition.
                fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        } else {
            fragment.showToast(fragment.getString(R.string.check_internet));
        }
    }
}
