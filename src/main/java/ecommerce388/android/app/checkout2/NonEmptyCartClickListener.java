/*
 * Click handler that opens the language dialog of a MorePageFragment at its selected index, but
 * only when the fragment has at least one language.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class NonEmptyCartClickListener implements View.OnClickListener {
    final MorePageFragment target;

    NonEmptyCartClickListener(MorePageFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (target.languages != null && target.languages.size() > 0) {
            target.showLanguageDialog(target.selectedLanguageIndex);
        }
    }
}
