/*
 * Opens the settings screen from the favorites page when the attached view is clicked.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.activities.SettingsActivity;

class OpenSettingsClickListener implements View.OnClickListener {
    final FavoritesFragment fragment;

    OpenSettingsClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the view's application context but started through the
        // fragment.
        Intent intent = new Intent(v.getContext().getApplicationContext(), SettingsActivity.class);
        fragment.startActivity(intent);
    }
}
