package ecommerce388.android.app.checkout2;

import privaza.android.baselib.model.LayoutModel;

class BannerPageChangeListener implements com.viewpagerindicator.c_2 {

    final HomeAdapter adapter;
    final BannerViewHolder bannerHolder;
    final LayoutModel layout;

    BannerPageChangeListener(HomeAdapter homeAdapter, BannerViewHolder bannerViewHolder, LayoutModel layoutModel) {
        this.adapter = homeAdapter;
        this.bannerHolder = bannerViewHolder;
        this.layout = layoutModel;
    }

    @Override
    public void b(int position) {
        this.adapter.homeFragment.buildIndicators(this.bannerHolder.indicators, this.layout.getLimit(), position % this.layout.getLimit());
    }

    @Override
    public void a(int position, float arg1, int arg2) {
    }

    @Override
    public void a(int i) {
    }
}
