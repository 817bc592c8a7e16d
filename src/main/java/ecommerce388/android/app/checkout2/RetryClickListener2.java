/*
 * Click handler that calls the home fragment's openSearch when its view is clicked.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final HomeFragment fragment;

    RetryClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
