/*
 * Scroll listener for the customer-images list that loads the next page when the user nears the
 * end. Paging state is read from the static AppConfig fields, and the fragment's loading flag
 * keeps a fetch from starting while one is running. The footer views show a spinner, an
 * end-of-list note or an offline message.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;

import app.core.AppConfig;

class EndlessScrollListener extends RecyclerView.OnScrollListener{

    final CustomerImagesFragment fragment;

    EndlessScrollListener(CustomerImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Fires once the last visible position is within 10 of the list size. With 30 images,
        // scrolling until position 20 is visible gives 30 >= 30 and starts a load.
        if ((fragment.layoutManager.findLastVisibleItemPosition() + 10) >= AppConfig.customerImages.size()) {
            // Close to the end of the list
            try {
                if (!fragment.loading) {
                    if (fragment.footerEndsText.getVisibility() == View.VISIBLE) {
                        fragment.footerEndsText.setVisibility(View.GONE);
                    }
                    // When offline, the footer shows the error text instead of fetching, and
                    // nothing retries until the next scroll event.
                    if (fragment.networkUtils.isConnected()) {
                        // More pages remain while the page counter has not passed totalPages.
                        if (AppConfig.customerImagesPage <= AppConfig.totalPages) {
                            // The footer spinner is skipped when the list is empty.
                            if (AppConfig.customerImages.size() > 0) {
                                fragment.footerProgressBar.setVisibility(View.VISIBLE);
                            }
                            if (fragment.footerEndsText.getVisibility() == View.VISIBLE) {
                                fragment.footerEndsText.setVisibility(View.GONE);
                            }
                            fragment.loadCustomerImages();
                        } else {
                            fragment.footerProgressBar.setVisibility(View.GONE);
                            fragment.footerEndsText.setVisibility(View.VISIBLE);
                            if (AppConfig.customerImagesPage < AppConfig.totalPages) {
                                fragment.footerEndsText.setText(R.string.popular_image_end_error);
                            } else {
                                fragment.footerEndsText.setText(fragment.getString(R.string.no_more_images));
                            }
                        }
                    } else {
                        fragment.footerProgressBar.setVisibility(View.GONE);
                        fragment.footerEndsText.setVisibility(View.VISIBLE);
                        fragment.footerEndsText.setText(R.string.popular_image_end_error);
                    }
                }
            } catch (Exception e) {
                // Any failure here is only logged, so scrolling carries on.
                e.printStackTrace();
            }
        }

    }
}
