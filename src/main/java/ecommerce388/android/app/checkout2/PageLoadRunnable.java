/*
 * When online, it hides the fragment's error screen and shows its picker dialog. If any customer
 * images are loaded, it also resets the shared page counter to 1 and loads that page. When
 * offline, it only shows the error screen.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import app.core.AppConfig;

/**
 * Runnable to load the page.
 */
class PageLoadRunnable implements Runnable {
    final ProductListFragment fragment;
    PageLoadRunnable(ProductListFragment f) { fragment = f; }
    @Override
    public void run() {
        if (fragment.networkUtils.isConnected()) {
            fragment.errorScreen.setVisibility(View.GONE);
            fragment.showPickerDialog();
            // An empty AppConfig.customerImages list skips both the counter reset and the page
            // load.
            if (AppConfig.customerImages.size() > 0) {
                AppConfig.customerImagesPage = 1;
                fragment.loadPage("page_call");
            }
        } else {
            fragment.errorScreen.setVisibility(View.VISIBLE);
        }
    }
}
