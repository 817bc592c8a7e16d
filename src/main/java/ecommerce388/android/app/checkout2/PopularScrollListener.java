package ecommerce388.android.app.checkout2;

import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;
import app.core.AppConfig;

class PopularScrollListener extends RecyclerView.OnScrollListener {
    final ProductListFragment fragment;

    PopularScrollListener(ProductListFragment imagegalleryfragment) {
        fragment = imagegalleryfragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        super.onScrolled(recyclerview, i, j);
        if (fragment.layoutManager.findLastVisibleItemPosition() >= AppConfig.customerImages.size()) {
            try {
                if (!fragment.loading && AppConfig.totalPages > 0) {
                    if (fragment.footerEndsText.getVisibility() == 0)
                        fragment.footerEndsText.setVisibility(8);
                    if (fragment.networkUtils.isConnected()) {
                        if (AppConfig.customerImagesPage <= AppConfig.totalPages) {
                            if (AppConfig.customerImages.size() > 0)
                                fragment.footerProgressBar.setVisibility(0);
                            if (fragment.footerEndsText.getVisibility() == 0)
                                fragment.footerEndsText.setVisibility(8);
                            fragment.loadPage("page_scroll");
                            return;
                        } else {
                            fragment.footerProgressBar.setVisibility(8);
                            fragment.footerEndsText.setVisibility(0);
                            if (AppConfig.customerImagesPage < AppConfig.totalPages)
                                fragment.footerEndsText.setText(R.string.popular_image_end_error);
                            else
                                fragment.footerEndsText.setText(fragment.getString(R.string.no_more_images));
                            return;
                        }
                    } else {
                        fragment.footerProgressBar.setVisibility(8);
                        fragment.footerEndsText.setVisibility(0);
                        fragment.footerEndsText.setText(R.string.popular_image_end_error);
                        return;
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
    }
}
