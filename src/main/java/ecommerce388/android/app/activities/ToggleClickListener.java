/*
 * Click listener that reports a loading change to the held activity by calling onLoadingChanged
 * with true on every tap.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final BaseActivity fragment;

    ToggleClickListener(BaseActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLoadingChanged(true);
    }
}
