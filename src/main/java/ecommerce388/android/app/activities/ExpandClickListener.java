/*
 * Click listener that, on every tap, tells the held activity its refresh state changed by calling
 * onRefreshChanged with true.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final BaseActivity fragment;

    ExpandClickListener(BaseActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRefreshChanged(true);
    }
}
