package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class MyAccountClickListener implements View.OnClickListener {
    final FavoritesFragment owner;

    MyAccountClickListener(FavoritesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log(owner.logPrefix + "mTxtMyAccount-setOnClickListener");
        owner.favoritesList.setVisibility(View.GONE);
        owner.emptyFavoritesLayout.setVisibility(View.GONE);
        owner.showMyAccountViews();
        owner.myAccountTab.setTextColor(owner.getResources().getColor(R.color.title_background_color));
        owner.favoriteTab.setTextColor(owner.defaultTextColor);
    }
}
