package ecommerce388.android.app.checkout2;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final HomeFragment2 fragment;

    ActionClickListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
