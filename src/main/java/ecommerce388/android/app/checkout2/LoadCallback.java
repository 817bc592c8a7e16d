package ecommerce388.android.app.checkout2;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Picasso load callback for the CategoryFragment header image: a failed load hides the header, and
 * a successful one makes the image visible.
 */
class LoadCallback implements Callback {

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
