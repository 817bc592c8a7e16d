/*
 * Handles a tap that adds a new address: it animates the tapped view, records a crash-log
 * breadcrumb, then opens the address editor for a result with the guest email passed along.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

        class AddNewAddressClickListener implements View.OnClickListener {
        final MyAddressesActivity activity;
            AddNewAddressClickListener(MyAddressesActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                v.startAnimation(this.activity.clickAnimation);

                CrashLogger.log(this.activity.TAG + "add_new_address_listener-setOnClickListener");

                Intent editAddressIntent = new Intent(this.activity, EditAddressActivity.class);
                editAddressIntent.putExtra(this.activity.getResources().getString(R.string.guest_email), this.activity.guestEmail);
                // Request code 307 lets the hosting activity pick out this editor's result in
                // onActivityResult.
                this.activity.startActivityForResult(editAddressIntent, 307);
                // Called right after the start so the editor slides in from the right.
                this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        }
