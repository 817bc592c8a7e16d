package ecommerce388.android.app.activities;

import android.view.View;

/**
 * On click listener to scroll the view pager to next page
 */
class NextPageClickListener implements View.OnClickListener
{
    final ProductFullScreenPageListener parent;
    final int position;
    NextPageClickListener(ProductFullScreenPageListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Moves one page forward with smooth scrolling. ViewPager2 clamps an index past the last
        // page.
        parent.activity.pager.setCurrentItem(position + 1, true);
    }
}
