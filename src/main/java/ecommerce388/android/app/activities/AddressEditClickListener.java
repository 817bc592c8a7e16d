/*
 * Opens the edit-address screen for the address at one fixed list position, started for result
 * with request code 307. When there is no guest email, the address goes through the shared
 * CartManager singleton. Otherwise it travels in the intent as a Parcelable together with the
 * guest email.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.AddressModel;

import app.core.CartManager;

/**
 * Handle edit address click
 */
class AddressEditClickListener implements View.OnClickListener {
    final MyAddressesActivity.AddressAdapter adapter;
    final int position;

    AddressEditClickListener(MyAddressesActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log(adapter.activity.TAG + "edit_view-setOnClickListener");
        Intent intent = new Intent(adapter.activity, EditAddressActivity.class);
        intent.putExtra("TAG", adapter.activity.getString(R.string.edit));
        // Exactly one of the two hand-off paths is used per click, so the edit screen has to look
        // in the cart manager or in the extras depending on whether the guest email is present.
        if (TextUtils.isEmpty(adapter.activity.guestEmail)) {
            CartManager.getInstance(adapter.activity).setEditAddress((AddressModel) adapter.addresses.get(position));
        } else {
            intent.putExtra(adapter.activity.getString(R.string.address_model), (Parcelable) adapter.addresses.get(position));
            intent.putExtra(adapter.activity.getResources().getString(R.string.guest_email), adapter.activity.guestEmail);
        }

        // The request code 307 must match what the hosting activity checks in its result handling,
        // or the edited address will not be picked up on return.
        adapter.activity.startActivityForResult(intent, 307);
        adapter.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
