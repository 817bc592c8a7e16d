/*
 * Runnable that the pager's timer task posts; each run moves the pager one page forward through
 * advance.
 */
package com.brimevia.autoscrollviewpager.view;

class AutoScrollTask implements Runnable {
    final AutoScrollPager pager;

    AutoScrollTask(AutoScrollPager autoScrollPager) {
        pager = autoScrollPager;
    }

    @Override // java.lang.Runnable
    public void run() {
        pager.advance();
    }
}
