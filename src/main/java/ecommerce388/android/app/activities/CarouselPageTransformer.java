package ecommerce388.android.app.activities;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page transformer for View Pager 2 to show the pages on either side of the view
 * */
class CarouselPageTransformer implements ViewPager2.PageTransformer
{
    /**
     * Its productPager supplies the layout direction used to mirror horizontal offsets.
     */
    final LiveStreamingActivity activity;
    //Value of the page margin
    final int pageMargin;
    //Value of the page padding
    final int pagePadding;
    /**
     * pageMargin and pagePadding are in pixels, as the translations below use them directly.
     */
    CarouselPageTransformer(LiveStreamingActivity activity, int pageMargin, int pagePadding)
    {
        this.activity = activity;
        this.pageMargin = pageMargin;
        this.pagePadding = pagePadding;
    }
    @Override
    public void transformPage(View view, float position)
    {
        // A page's parent is ViewPager2's inner RecyclerView, so the pager is two levels up.
        ViewPager2 viewPager = (ViewPager2) view.getParent().getParent();
        //To calculate the offset of the view 2
        float offset = position * -(2 * pageMargin + pagePadding);
        //To set the position of the view 2 pager
        if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL)
        {
            // In RTL, pages run right to left, so the horizontal offset is negated.
            if (ViewCompat.getLayoutDirection(activity.productPager) == View.LAYOUT_DIRECTION_RTL)
            {
                view.setTranslationX(-offset);
            }
            else
            {
                view.setTranslationX(offset);
            }
        }
        else
        {
            view.setTranslationY(offset);
        }
    }
}
