/*
 * A click listener bound to a CartFragment whose onClick does nothing, so a view using it takes
 * taps with no effect.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class EmptyClickListener2 implements android.view.View.OnClickListener {
    final CartFragment fragment;

    EmptyClickListener2(CartFragment cartfragment) {
        fragment = cartfragment;
    }

    @Override
    public void onClick(View view) {
    }
}
