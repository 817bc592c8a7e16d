package ecommerce388.android.app.checkout2;

import android.content.Context;
import android.widget.ImageView;

import com.brimevia.autoscrollviewpager.view.f_2;

import privaza.android.baselib.model.BannerModel;

class BannerSlideAdapter extends f_2 {

    final HomeAdapter adapter;

    BannerSlideAdapter(HomeAdapter homeAdapter, Context context, f_2.a_2 onBannerClickListener) {
        super(context, onBannerClickListener);
        this.adapter = homeAdapter;
    }

    @Override
    public void a(ImageView imageView, int i, BannerModel bannerModel) {
    }
}
