package ecommerce388.android.app.checkout2;

import android.content.Context;
import android.widget.ImageView;

import com.brimevia.autoscrollviewpager.view.BannerPagerAdapter;

import privaza.android.baselib.model.BannerModel;

/**
 * Pager adapter for home-screen banners that hands the context and click listener to
 * BannerPagerAdapter. Its bindImage override is empty, so this class puts no image into the
 * ImageView.
 */
class BannerSlideAdapter extends BannerPagerAdapter {

    final HomeFragment.HomeAdapter adapter;

    BannerSlideAdapter(HomeFragment.HomeAdapter homeAdapter, Context context, BannerPagerAdapter.OnBannerClickListener onBannerClickListener) {
        super(context, onBannerClickListener);
        this.adapter = homeAdapter;
    }

    @Override
    public void bindImage(ImageView imageView, int i, BannerModel bannerModel) {
    }
}
