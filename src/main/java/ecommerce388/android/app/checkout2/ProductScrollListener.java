/*
 * Pages the home product grid as the user scrolls. Each scroll event compares the last visible
 * position with the size of the shared product list. Near the end it requests the next page unless
 * a load is running or the list has ended. When offline, it hides the footer spinner and shows one
 * no-internet toast until the user scrolls away from the end. Away from the end it resets that
 * toast guard and sets the footer text for the offline or end-of-list state.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;

import app.core.CartManager;
import app.core.ErrorReportTask;

class ProductScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment2 fragment;

    ProductScrollListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Holds the last visible adapter position, not a count. Example: with 20 products and
        // position 17 visible, 17 + 3 >= 20 triggers a load.
        int itemCount = this.fragment.gridLayoutManager.findLastVisibleItemPosition();

        // load the next page when the list is scrolled to within 3 items of its end
        if (!HomeFragment2.products.isEmpty() && itemCount + 3 >= HomeFragment2.products.size()) {

            try {
                // The CartManager flags are static and shared, and the request is skipped while
                // productsLoading is set or productsEnd has been reached.
                if (!CartManager.productsLoading && !CartManager.productsEnd) {
                    if (this.fragment.networkUtils.isOnline()) {
                        this.fragment.callProductList();
                    } else {
                        this.fragment.footerProgress.setVisibility(View.GONE);
                        // requestPending limits the toast to one per approach to the end of the
                        // list.
                        if (!this.fragment.requestPending) {
                            this.fragment.showToast(this.fragment.getString(R.string.check_internet));
                            this.fragment.requestPending = true;
                        }

                    }
                }
            } catch (Exception exc) {
                new ErrorReportTask(fragment.activity, exc, "1080", "YOUR_API_KEY", ProductScrollListener.class.getSimpleName()).execute();
            }
        } else {

            this.fragment.requestPending = false;
            if (!this.fragment.networkUtils.isOnline()) {
                this.fragment.footerProgress.setVisibility(View.GONE);
                // The offline text is set only while the footer text is hidden, so a message
                // already on screen is left as it is.
                if (this.fragment.footerText.getVisibility() == View.GONE) {
                    fragment.setFooterText(R.string.popular_product_end_error);
                }
            } else {
                if (CartManager.productsEnd) {
                    fragment.setFooterText(R.string.product_list_end);
                }
            }
        }
    }

}
