package ecommerce388.android.app.activities;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.ReviewAdapter;

import privaza.android.baselib.model.integrations.DataPassingModel;

class ProductReviewResponseObserver implements Observer<DataPassingModel> {
    final ProductReviewActivity activity;

    ProductReviewResponseObserver(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DataPassingModel data) {
        activity.loading = false;
        activity.loadingBar.setVisibility(View.GONE);
        activity.footerProgress.setVisibility(View.GONE);
        if (data.getReviewlistModels() != null) {
            activity.reviews.addAll(data.getReviewlistModels());
        }
        activity.reachedEnd = data.getIs_end();
        activity.page++;
        if (activity.reachedEnd) {
            activity.footerEndText.setVisibility(View.VISIBLE);
        }
        if (activity.reviewAdapter == null) {
            activity.reviewAdapter = new ReviewAdapter(activity.reviews, activity.footerView);
            activity.reviewList.setAdapter(activity.reviewAdapter);
        } else {
            activity.reviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.loading = false;
        activity.loadingBar.setVisibility(View.GONE);
        activity.footerProgress.setVisibility(View.GONE);
        if (activity.reviews.size() == 0) {
            activity.errorScreen.setVisibility(View.VISIBLE);
            activity.errorDescription.setText(activity.getString(R.string.no_reviews));
        }
    }

    @Override
    public void onComplete() {
    }
}
