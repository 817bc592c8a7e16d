package ecommerce388.android.app.checkout2;

import privaza.android.baselib.model.LayoutModel;

/**
 * Keeps a banner carousel's page indicators in step with the ViewPager, redrawing them through the
 * home fragment each time a page is selected.
 */
class BannerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    final HomeFragment.HomeAdapter adapter;
    final HomeFragment.HomeAdapter.BannerViewHolder bannerHolder;
    final LayoutModel layout;

    BannerPageChangeListener(HomeFragment.HomeAdapter homeAdapter, HomeFragment.HomeAdapter.BannerViewHolder bannerViewHolder, LayoutModel layoutModel) {
        this.adapter = homeAdapter;
        this.bannerHolder = bannerViewHolder;
        this.layout = layoutModel;
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator index wraps around the layout limit, so with a limit of 5 position 7 marks
        // indicator 2; the limit must not be 0 or the modulo throws.
        this.adapter.homeFragment.buildIndicators(this.bannerHolder.indicators, this.layout.getLimit(), position % this.layout.getLimit());
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
