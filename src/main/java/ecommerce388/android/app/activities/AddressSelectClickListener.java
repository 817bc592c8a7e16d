package ecommerce388.android.app.activities;

import android.view.View;

class AddressSelectClickListener implements View.OnClickListener {
    final MyAddressesActivity.AddressAdapter adapter;
    final int position;

    AddressSelectClickListener(MyAddressesActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }
}
