package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class FavoriteRetryClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    FavoriteRetryClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-favorite-retry_imageview-setOnClickListener");
        v.startAnimation(fragment.fadeAnimation);
        fragment.favoriteErrorLayout.removeAllViews();
        fragment.favoriteErrorLayout.setVisibility(View.GONE);
        fragment.favoriteProgressLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", fragment.getString(R.string.list));
        bundle.putParcelableArrayList(fragment.getString(R.string.wish_list), fragment.wishList);
        fragment.sendRequest2(10, bundle);
    }
}
