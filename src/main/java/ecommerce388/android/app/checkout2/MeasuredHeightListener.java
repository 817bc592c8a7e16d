/*
 * One-shot layout listener that records a product row item's measured height into the home
 * fragment's itemHeight once layout has run.
 */
package ecommerce388.android.app.checkout2;

import android.view.ViewTreeObserver;

class MeasuredHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeFragment.ProductRowAdapter.ProductViewHolder holder;
    final HomeFragment.ProductRowAdapter rowAdapter;

    MeasuredHeightListener(HomeFragment.ProductRowAdapter.ProductViewHolder productViewHolder,
                           HomeFragment.ProductRowAdapter owner) {
        this.holder = productViewHolder;
        this.rowAdapter = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes no longer overwrite
        // itemHeight.
        holder.itemLayout.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);
        int width = holder.itemLayout.getMeasuredWidth();
        holder.rowAdapter.homeFragment.itemHeight = holder.itemLayout.getMeasuredHeight();

    }
}
