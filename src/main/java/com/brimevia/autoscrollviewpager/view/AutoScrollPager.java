/*
 * A ViewPager that turns its own pages at a set interval. A java.util.Timer fires on a background
 * thread, and its task posts scrollRunnable to the handler, whose run calls advance to move one
 * page on the handler's thread. restartAutoScroll cancels any timer and starts a new one when an
 * interval is set. stopTimer ends it, and a lifted finger calls stopTimer too. Both constructors
 * swap in a slower scroller.
 */
package com.brimevia.autoscrollviewpager.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollPager extends ViewPager {
    private int currentPosition;
    private boolean autoScrolling;
    private Timer timer;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the view.
     */
    private ScrollHandler handler = new ScrollHandler();
    private Runnable scrollRunnable = new AutoScrollTask(this);
    /**
     * In milliseconds; used as both the first delay and the period, and stored by attachAdapter.
     */
    private int interval = 0;

    private static final class ScrollHandler extends Handler {
    }

    // Runs on the timer thread and hands the page change over to the handler.
    private class ScrollTimerTask extends TimerTask {
        ScrollTimerTask() {
        }

        @Override
        // java.util.TimerTask, java.lang.Runnable
        public void run() {
            AutoScrollPager.this.handler.post(scrollRunnable);
        }
    }

    private void startTimer() {
        autoScrolling = true;
        if (timer == null) {
            timer = new Timer();
        }
        // Timer.schedule throws on a period of 0 or less, and restartAutoScroll calls here only
        // when interval > 0.
        timer.schedule(new ScrollTimerTask(), interval, interval);
    }

    /**
     * Wraps from the last position back to 0; when the count is Integer.MAX_VALUE, that last
     * position is 2147483646. The reported position is reduced modulo the real count, so page
     * 1073741827 with 5 banners reports 2.
     */
    final void advance() {
        currentPosition = getCurrentItem();
        if (currentPosition == getAdapter().getCount() - 1) {
            currentPosition = 0;
        } else {
            currentPosition = currentPosition + 1;
        }
        setCurrentItem(currentPosition);
        onVisibilityChanged(currentPosition % ((BannerPagerAdapter)getAdapter()).getRealCount());
    }

    // Stretches every page change to 1100 ms.
    public class SlowScroller extends Scroller {
        public SlowScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        // android.widget.Scroller
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, 1100);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // 1 is MotionEvent.ACTION_UP; the timer then stays off until restartAutoScroll is called.
        if (action == 1) {
            stopTimer();
        }
        return super.onTouchEvent(ev);
    }

    public void onVisibilityChanged(int position) {
        if (getParent() == null) {
        }
    }

    // Swaps ViewPager's private scroller for the slower one.
    private void initScroller() {
        try {
            // If reflection fails, the stack trace is printed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SlowScroller scroller = new SlowScroller(getContext());
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onScrollStateChanged(int count) {
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void stopTimer() {
        autoScrolling = false;
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer can't schedule again, so it is dropped and startTimer makes a new
            // one.
            timer = null;
        }
    }

    public void restartAutoScroll() {
        if (((BannerPagerAdapter)getAdapter()).getRealCount() == 0) {
            return;
        }
        stopTimer();
        if (interval > 0) {
            startTimer();
        }
    }

    public AutoScrollPager(Context context) {
        this(context, null);
        initScroller();
    }

    public AutoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public void attachAdapter(AutoScrollPager autoScrollPager, BannerPagerAdapter bannerPagerAdapter, int autoScroll) {
        bannerPagerAdapter.attachToPager(autoScrollPager, bannerPagerAdapter);
        // Stored after attachToPager returns, so the restartAutoScroll inside it still sees the
        // old interval (0 at first); the timer starts at a later restart, such as the one in
        // addBanners.
        interval = autoScroll;
    }
}
