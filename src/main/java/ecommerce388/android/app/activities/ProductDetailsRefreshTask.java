/*
 * Runnable that re-runs the pager's page-selected handling for page 0, but only while the product
 * screen's current image index is 0; any exception it throws is ignored.
 */
package ecommerce388.android.app.activities;

    class ProductDetailsRefreshTask implements Runnable {
    final ProductDetailsActivity activity;
        ProductDetailsRefreshTask(ProductDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                if (this.activity.currentImageIndex == 0) {
                    this.activity.pageChangeListener.onPageSelected(0);
                }
            } catch (Exception e) {
            }
        }
    }
