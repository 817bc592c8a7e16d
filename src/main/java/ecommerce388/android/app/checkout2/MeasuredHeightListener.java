package ecommerce388.android.app.checkout2;

import android.view.ViewTreeObserver;

class MeasuredHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeLayoutFragment.ProductRowAdapter.ProductViewHolder holder;
    final HomeLayoutFragment.ProductRowAdapter rowAdapter;

    MeasuredHeightListener(HomeLayoutFragment.ProductRowAdapter.ProductViewHolder productViewHolder,
                           HomeLayoutFragment.ProductRowAdapter owner) {
        this.holder = productViewHolder;
        this.rowAdapter = owner;
    }

    @Override
    public void onGlobalLayout() {
        holder.itemLayout.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);
        int width = holder.itemLayout.getMeasuredWidth();
        holder.rowAdapter.homeFragment.itemHeight = holder.itemLayout.getMeasuredHeight();

    }
}
