package ecommerce388.android.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the add to cart button has flipped, it shows the state of the selected variant.
 */
class ProductDetailsAnimatorListener extends AnimatorListenerAdapter {
    final ProductDetailsActivity activity;

    ProductDetailsAnimatorListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        activity.updateVariantState(false);
    }
}
