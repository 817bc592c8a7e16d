package ecommerce388.android.app.checkout2;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final CartFragment2 fragment;

    NoOpClickListener(CartFragment2 cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(View view) {
    }
}
