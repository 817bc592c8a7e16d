package ecommerce388.android.app.checkout2;

import android.view.View;

class LoadCallback implements c.g.a.l_2 {

    final CategoryFragment fragment;

    LoadCallback(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onError() {
        this.fragment.hideHeaderImage();
    }

    @Override
    public void onSuccess() {
        this.fragment.headerImage.setVisibility(View.VISIBLE);
    }
}
