/*
 * Pager adapter that shows banners as a near-endless loop and loads each banner's image with
 * Picasso. Positions run up to Integer.MAX_VALUE, and each maps to a banner by taking the position
 * modulo the real count, which is the layout's limit. attachToPager must run before addBanners,
 * since addBanners calls the pager. addBanners stores the layout, appends its list, refreshes the
 * pager and restarts auto-scrolling. Subclasses supply bindImage, and page clicks go to an
 * OnBannerClickListener.
 */
package com.brimevia.autoscrollviewpager.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ecommerce388.android.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.LayoutModel;

public abstract class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private LayoutModel layout;
    List<BannerModel> banners = new ArrayList();
    Context context;
    OnBannerClickListener listener;
    public AutoScrollPager pager;
    Picasso imageLoader;

    public BannerPagerAdapter(Context context, OnBannerClickListener onBannerClickListener) {
        this.context = context;
        listener = onBannerClickListener;
        imageLoader = Picasso.with(context);
    }

    @Override 
    // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // This works because instantiateItem returns the page view itself as its key.
        viewGroup.removeView((View) obj);
    }

    // Practically endless paging; positions wrap around the real banner count.
    @Override 
    // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // The empty check comes first, so layout, which stays null until addBanners, is read only
        // once banners exist.
        return (banners == null || banners.size() == 0 || layout.getLimit() == 0) ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Called for every new page with its adapter position and banner, before any image load
     * starts.
     */
    public abstract void bindImage(ImageView imageView, int i, BannerModel bannerModel);

    @Override 
    // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(final ViewGroup viewGroup, final int i) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.home_pager_new_item, viewGroup, false);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.pager_item_imageView);
        // The index is the position modulo the limit, so the limit must not exceed the number of
        // banners held; with a limit of 5, position 1073741827 reads banner 2.
        bindImage(imageView, i, banners.get(i % getRealCount()));
        final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.pager_item_progressBar);
        BannerModel bannerModel = banners.get(i % getRealCount());
        // A null URL starts no load and leaves the progress bar shown; an empty URL shows the
        // no-image drawable at once.
        if (bannerModel.getBanner_url() != null) {
            if (TextUtils.isEmpty(bannerModel.getBanner_url())) {
                imageView.setImageResource(R.drawable.icon_product_no_image);
                progressBar.setVisibility(View.GONE);
            } else {
                int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                RequestCreator load = imageLoader.load(bannerModel.getBanner_url());
                // Sized to the full screen width and the home_page_item_height dimension, then
                // center-cropped to fill that box.
                load.resize(widthPixels, (int) context.getResources().getDimension(R.dimen.home_page_item_height));
                load.centerCrop();
                load.into(imageView, new BannerLoadCallback(this, progressBar, bannerModel, widthPixels, imageView));
            }
        }
        viewGroup.addView(inflate);
        // Real index, read back by BannerClickListener.
        inflate.setTag(Integer.valueOf(i % getRealCount()));
        inflate.setOnClickListener(new BannerClickListener(this));
        return inflate;
    }

    public void attachToPager(AutoScrollPager autoScrollPager, BannerPagerAdapter bannerPagerAdapter) {
        pager = autoScrollPager;
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
        if (banners == null || banners.size() == 0) {
            return;
        }
        // Start near the middle, on a first banner, so both swipe directions work.
        int currentItem = 1073741823 - (1073741823 % getRealCount());
        pager.setCurrentItem(currentItem);
        // Skipped while a timer runs, so attaching again does not reset it.
        if (!pager.isAutoScrolling()) {
            pager.restartAutoScroll();
            pager.onScrollStateChanged(getRealCount());
        }
    }

    @Override 
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override 
    public void onPageScrollStateChanged(int i) {
    }

    @Override 
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override 
    public void onPageSelected(int i) {
    }

    public void addBanners(LayoutModel layoutModel) {
        layout = layoutModel;
        ArrayList<BannerModel> list = layoutModel.getList();
        if (banners == null) {
            banners = new ArrayList();
        }
        // Appends to the banners already held, so calling this twice shows both lists.
        banners.addAll(list);
        notifyDataSetChanged();
        // Returns early when the limit is 0; otherwise the timer starts only if an interval is
        // set.
        pager.restartAutoScroll();
        pager.onScrollStateChanged(getRealCount());
    }

    /**
     * Returns the layout's limit rather than the list size; it is 0 only when banners is null.
     */
    public int getRealCount() {
        if (banners == null) {
            return 0;
        }
        return layout.getLimit();
    }

    public interface OnBannerClickListener {
        void onBannerClick(int i, BannerModel bannerModel);
    }
}
