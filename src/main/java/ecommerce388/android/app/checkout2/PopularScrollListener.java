/*
 * Loads more pages of the shared customer image list as the product list scrolls to its end,
 * showing the footer spinner or an end or error text. Paging state is split between static
 * AppConfig fields (customerImages, customerImagesPage, totalPages) and the fragment's loading
 * flag. loadPage and this listener therefore have to keep them in step.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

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
        // Fires once the last visible position reaches the image count. For example, with 20
        // images it fires when position 20 or later is visible.
        if (fragment.layoutManager.findLastVisibleItemPosition() >= AppConfig.customerImages.size()) {
            try {
                // No request is made while a load is running or when totalPages is 0 or less.
                if (!fragment.loading && AppConfig.totalPages > 0) {
                    if (fragment.footerEndsText.getVisibility() == 0)
                        fragment.footerEndsText.setVisibility(View.GONE);
                    if (fragment.networkUtils.isConnected()) {
                        // Pages are fetched while customerImagesPage is at most totalPages.
                        if (AppConfig.customerImagesPage <= AppConfig.totalPages) {
                            // The footer spinner is shown only when images already exist, so an
                            // empty list gets no spinner.
                            if (AppConfig.customerImages.size() > 0)
                                fragment.footerProgressBar.setVisibility(View.VISIBLE);
                            if (fragment.footerEndsText.getVisibility() == 0)
                                fragment.footerEndsText.setVisibility(View.GONE);
                            fragment.loadPage("page_scroll");
                            return;
                        } else {
                            // Once customerImagesPage is past totalPages, the spinner is hidden
                            // and the footer text is shown instead of loading.
                            fragment.footerProgressBar.setVisibility(View.GONE);
                            fragment.footerEndsText.setVisibility(View.VISIBLE);
                            if (AppConfig.customerImagesPage < AppConfig.totalPages)
                                fragment.footerEndsText.setText(R.string.popular_image_end_error);
                            else
                                fragment.footerEndsText.setText(fragment.getString(R.string.no_more_images));
                            return;
                        }
                    } else {
                        // When offline, the footer shows the error text and no request is made.
                        fragment.footerProgressBar.setVisibility(View.GONE);
                        fragment.footerEndsText.setVisibility(View.VISIBLE);
                        fragment.footerEndsText.setText(R.string.popular_image_end_error);
                        return;
                    }
                }
            }
            catch (Exception exception) {
                // Exceptions are printed and scrolling continues.
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
    }
}
