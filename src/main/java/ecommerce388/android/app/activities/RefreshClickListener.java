package ecommerce388.android.app.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final BaseActivity fragment;

    RefreshClickListener(BaseActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
    }
}
