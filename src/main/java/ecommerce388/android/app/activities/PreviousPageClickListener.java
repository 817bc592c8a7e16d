package ecommerce388.android.app.activities;

import android.view.View;

/**
 * On click listener to scroll the view pager to previous page
 */
class PreviousPageClickListener implements View.OnClickListener
{
    final ProductFullScreenPageListener parent;
    final int position;
    PreviousPageClickListener(ProductFullScreenPageListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Moves one page back with smooth scrolling. ViewPager2 clamps an index below zero.
        parent.activity.pager.setCurrentItem(position - 1, true);
    }
}
