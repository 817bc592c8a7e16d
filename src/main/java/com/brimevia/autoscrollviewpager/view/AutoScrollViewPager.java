/*
 * A RelativeLayout that builds one AutoScrollPager and forwards adapter setup to it. Every
 * constructor ends in the three-argument one, which creates the pager and adds it as a child, so
 * getViewPager returns it right after construction.
 */
package com.brimevia.autoscrollviewpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoScrollViewPager extends RelativeLayout {
    private Context context;
    private AutoScrollPager viewPager;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        this.viewPager = new AutoScrollPager(context);
        addView(this.viewPager);
    }

    public AutoScrollPager getViewPager() {
        return this.viewPager;
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * autoScroll is the page interval in milliseconds; 0 or less attaches the adapter without ever
     * starting the timer.
     */
    public void setAdapter(BannerPagerAdapter adapter, int autoScroll) {
        AutoScrollPager autoScrollPager = this.viewPager;
        if (autoScrollPager != null) {
            autoScrollPager.attachAdapter(autoScrollPager, adapter, autoScroll);
        }
    }
}
