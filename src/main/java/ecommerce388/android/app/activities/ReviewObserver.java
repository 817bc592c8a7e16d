/*
 * RxJava observer for the result of a review submission on the product details screen. It acts
 * through the dialog, layout, review type and activity held by ReviewSubmitListener. A true value
 * reloads the product details for the review type, shows the success alert, hides the review
 * layout, closes the dialog and tracks a "Review Added" event. A false value does nothing here. An
 * error only closes the dialog, and completion closes it and hides the layout.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

import java.util.LinkedHashMap;

import privaza.android.baselib.model.integrations.ReviewWriteModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ReviewObserver implements Observer<Boolean> {
    final ReviewWriteModel review;
    final ReviewSubmitListener holder;

    ReviewObserver(ReviewSubmitListener reviewDialogHolder, ReviewWriteModel review) {
        this.holder = reviewDialogHolder;
        this.review = review;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Boolean bundle) {
        if (bundle.booleanValue()) {
            this.holder.activity.loadProductDetails(this.holder.reviewType);
            ProductDetailsActivity productDetailsActivity = this.holder.activity;
            productDetailsActivity.showAlert(productDetailsActivity.getString(R.string.review_success_message), false, null);
            this.holder.reviewLayout.setVisibility(View.GONE);
            this.holder.dialog.dismiss();
            // LinkedHashMap keeps the event properties in insertion order: type, product id,
            // title, then rating.
            LinkedHashMap map = new LinkedHashMap();
            map.put("Type", this.holder.reviewType);
            map.put("Product Id", this.holder.activity.product.getProduct_id());
            map.put("Product Title", this.holder.activity.product.getTitle());
            map.put("Rating", this.review.getReview_score());
            this.holder.activity.userSession.trackEvent("Review Added", map);
        }
    }

    @Override
    public void onError(Throwable e) {
        this.holder.dialog.dismiss();
    }

    @Override
    public void onComplete() {
        this.holder.dialog.dismiss();
        this.holder.reviewLayout.setVisibility(View.GONE);
    }
}
