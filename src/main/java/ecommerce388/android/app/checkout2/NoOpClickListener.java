package ecommerce388.android.app.checkout2;

import android.view.View;

/**
 * Click listener whose onClick does nothing, so clicks on the view it is attached to are consumed
 * without effect.
 */
class NoOpClickListener implements View.OnClickListener {

    final CartFragment fragment;

    NoOpClickListener(CartFragment cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(View view) {
    }
}
