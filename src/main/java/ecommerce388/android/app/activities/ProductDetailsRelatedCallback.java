package ecommerce388.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.ReviewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import privaza.android.baselib.model.integrations.DataPassingModel;

/**
 * The first reviews of the product, their count and average rating, in the reviews row of the page.
 */
class ProductDetailsRelatedCallback implements Observer<DataPassingModel> {
    final ProductDetailsActivity activity;
    final ArrayList errorList;

    ProductDetailsRelatedCallback(ProductDetailsActivity activity, ArrayList errorList) {
        this.activity = activity;
        this.errorList = errorList;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DataPassingModel data) {
        try {
            activity.loadingBar.setVisibility(View.GONE);
            activity.mainLayout.setVisibility(View.VISIBLE);
            activity.ratingBar.setRating(data.getAvgreview());
            activity.reviewCountView.setText(String.format(activity.getString(R.string.review_count), data.getTotalreview()));
            if (data.getReviewlistModels() != null && data.getReviewlistModels().size() > 0) {
                activity.relatedProductsList.setLayoutManager(new LinearLayoutManager(activity));
                activity.relatedProductsList.setAdapter(new ReviewAdapter(data.getReviewlistModels(), null));
                activity.overlayView.setVisibility(View.VISIBLE);
            }
            activity.seeMoreLayout.setVisibility(data.getTotalreview() > data.getReviewlistModels().size() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        errorList.add(e);
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
    }
}
