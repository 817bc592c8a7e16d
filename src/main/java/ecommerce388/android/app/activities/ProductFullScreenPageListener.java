/*
 * Updates the left and right navigation arrows of the full-screen image pager whenever a page is
 * selected. Both arrows are brought to front, rebound to the new position and shown, then hidden
 * at the first or last image.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ProductFullScreenPageListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final ProductFullScreenActivity activity;

    ProductFullScreenPageListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        activity.leftArrow.bringToFront();
        activity.rightArrow.bringToFront();
        activity.leftArrow.setVisibility(View.VISIBLE);
        // Fresh listeners bind the current position, so each tap moves relative to the page that
        // is now showing.
        activity.leftArrow.setOnClickListener(new PreviousPageClickListener(this, position));
        activity.rightArrow.setVisibility(View.VISIBLE);
        activity.rightArrow.setOnClickListener(new NextPageClickListener(this, position));

        // Both checks can apply: with one image, position 0 is also the last index, and both
        // arrows are hidden. With three images, position 2 hides only the right arrow.
        if (position == 0) {
            activity.leftArrow.setVisibility(View.GONE);
        }
        if (position == activity.imageUrls.size() - 1) {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
