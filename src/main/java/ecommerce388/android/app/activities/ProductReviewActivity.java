/*
 * Shows a product's reviews in a paged list. onCreate binds the views, reads the product id and
 * review type from the intent and, when online, loads the first page; a
 * ProductReviewScrollListener and the retry button's ReviewClickListener are attached for later
 * interaction. Each request runs on a new thread, and its result is delivered on the main thread
 * to ProductReviewResponseObserver. The fields loading, reachedEnd and page hold the paging state.
 */
package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import data.remote.api.review.request.ReviewListRequest;
import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.ReviewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.integrations.ReviewlistModel;

public class ProductReviewActivity extends BaseActivity {
    ReviewAdapter reviewAdapter;
    String type;
    boolean loading = false;
    boolean reachedEnd = false;
    List<ReviewlistModel> reviews = new ArrayList<>();
    RecyclerView reviewList;
    PALinearLayoutManager layoutManager;
    View footerView;
    ProgressBar footerProgress, loadingBar;
    TextView footerEndText, errorDescription;
    private TextView errorTitle;
    private View noMoreDivider;
    RelativeLayout errorScreen;
    private Button errorRetryButton;
    private String productId;
    /**
     * One-based page number sent with each request; pages are requested 10 reviews at a time.
     */
    int page = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_product_review);

        reviewList = findViewById(R.id.vertical_scroll_review_recyclerView);
        loadingBar = findViewById(R.id.review_progressBar);
        errorScreen = findViewById(R.id.error_screen_view);
        errorScreen = findViewById(R.id.error_screen_view);
        errorTitle = findViewById(R.id.error_screen_title);
        errorDescription = findViewById(R.id.error_screen_description);
        errorRetryButton = findViewById(R.id.error_screen_retry_btn);

        reviewList.setHasFixedSize(true);

        layoutManager = new PALinearLayoutManager(this);

        reviewList.setLayoutManager(layoutManager);

        // Inflated with the list as parent only for layout parameters and not attached here; it
        // holds the footer progress bar that loadReviews shows and the end-of-list text.
        this.footerView = getLayoutInflater().inflate(R.layout.home_page_footer, reviewList, false);
        this.footerProgress = this.footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
        this.footerEndText = this.footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        this.noMoreDivider = this.footerView.findViewById(R.id.no_more_product_divider);
        this.noMoreDivider.setVisibility(View.GONE);

        Intent fromIntent = this.getIntent();
        if (fromIntent != null) {
            // Without the "Product_id" extra, nothing is loaded and no error screen is shown.
            if (fromIntent.hasExtra("Product_id")) {
                productId = fromIntent.getStringExtra("Product_id");
                type = fromIntent.getStringExtra("type");
                if (appConfigManager.isConnected()) {
                    // reachedEnd is still false in a freshly created activity, so when online the
                    // first page is requested here.
                    if (!reachedEnd)
                        loadReviews(type);
                } else {
                    errorScreen.setVisibility(View.VISIBLE);
                    errorDescription.setText(getResources().getString(R.string.check_internet));
                }
            }
            // The retry listener is attached whether or not the product id extra was present.
            errorRetryButton.setOnClickListener(new ReviewClickListener(this));
        }


        reviewList.addOnScrollListener(new ProductReviewScrollListener(this));

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both menu items must exist before either is hidden; returning true keeps the menu shown.
        if (menu != null && menu.findItem(R.id.action_product_grid_list_view) != null && menu.findItem(R.id.action_search) != null) {
            menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void loadReviews(String type) {
        this.footerProgress.setVisibility(View.VISIBLE);
        loading = true;

        ReviewListRequest loader = new ReviewListRequest(productId, page, 10, this, type);

        // subscribeOn(newThread) runs the request off the UI thread, while observeOn(mainThread)
        // lets the observer update views.
        loader.getObservable().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new ProductReviewResponseObserver(this));
    }


    @Override
    protected void onServiceConnected(ComponentName className, IBinder rawBinder) {
        super.onServiceConnected(className, rawBinder);
        // After the base class handles the connection, the title is set from the HTML-formatted
        // reviews string.
        this.setHtmlTitle(Html.fromHtml(getString(R.string.reviews)));
    }
}
