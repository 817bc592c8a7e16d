/*
 * Click handler on the more page that opens the currency dialog at the selected currency index,
 * and does nothing when the currency list is null or empty.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener {
    final MorePageFragment owner;

    ToggleClickListener(MorePageFragment morePageFragment) {
        owner = morePageFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.currencies == null || owner.currencies.size() <= 0)
            return;
        owner.showCurrencyDialog(owner.selectedCurrencyIndex);
    }
}
