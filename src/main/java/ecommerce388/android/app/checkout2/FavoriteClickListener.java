/*
 * Logs the tap with the owner's log prefix, clears the owner's suppressEmptyView flag and asks it
 * to refresh, so an empty state may now be shown.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class FavoriteClickListener implements View.OnClickListener {
    final FavoritesFragment owner;

    FavoriteClickListener(FavoritesFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log(owner.logPrefix + "mTxtFavorite-setOnClickListener");

        owner.suppressEmptyView = false;
        owner.refreshView();
    }
}
