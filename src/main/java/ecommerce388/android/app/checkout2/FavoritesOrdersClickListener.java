package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MyOrdersActivity;

class FavoritesOrdersClickListener implements View.OnClickListener {
    final FavoritesFragment fragment;

    FavoritesOrdersClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent orders = new Intent(v.getContext().getApplicationContext(), MyOrdersActivity.class);
        fragment.startActivity(orders);
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
