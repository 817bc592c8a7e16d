/*
 * Click listener that makes any tap on its view act like the Back key by calling the held
 * activity's onBackPressed.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final BaseActivity fragment;

    BackPressClickListener(BaseActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
