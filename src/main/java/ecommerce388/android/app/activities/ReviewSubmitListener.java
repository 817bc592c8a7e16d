package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.net.store.client.model.Customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import privaza.android.baselib.model.integrations.ReviewWriteModel;

import shop.android.api.network.requests.ApiRequest;

/**
 * Checks the review typed in the rating dialog and sends it to the review provider.
 */
class ReviewSubmitListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final Utility utils;
    final EditText emailText;
    final EditText nameText;
    final RatingBar ratingBar;
    final EditText titleText;
    final EditText reviewText;
    final TextView submitButton;
    final ProgressBar progressBar;
    final String productId;
    final Dialog dialog;
    final String reviewType;
    final View reviewLayout;

    ReviewSubmitListener(ProductDetailsActivity activity, Utility utils, EditText emailText, EditText nameText, RatingBar ratingBar,
                         EditText titleText, EditText reviewText, TextView submitButton, ProgressBar progressBar, String productId, Dialog dialog) {
        this.activity = activity;
        this.utils = utils;
        this.emailText = emailText;
        this.nameText = nameText;
        this.ratingBar = ratingBar;
        this.titleText = titleText;
        this.reviewText = reviewText;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.productId = productId;
        this.dialog = dialog;
        this.reviewType = activity.reviewType;
        this.reviewLayout = submitButton;
    }

    @Override
    public void onClick(View v) {
        try {
            String email;
            String name;
            Customer customer = SDKUtility.getCustomer();
            if (utils.IsUserLoggedIn() && customer != null) {
                email = customer.email;
                name = (TextUtils.isEmpty(customer.firstName) ? "" : customer.firstName) + (TextUtils.isEmpty(customer.lastName) ? "" : " " + customer.lastName);
            } else {
                email = emailText.getText().toString().trim();
                name = nameText.getText().toString().trim();
                if (TextUtils.isEmpty(name) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    activity.showToast(activity.getString(R.string.review_enter_name_email));
                    return;
                }
            }
            if (ratingBar.getRating() <= 0 || TextUtils.isEmpty(reviewText.getText().toString().trim())) {
                activity.showToast(activity.getString(R.string.review_enter_rating));
                return;
            }
            String baseUrl = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(AppConfig.ReviewKeys.BASE_URL, "");
            if (TextUtils.isEmpty(baseUrl)) {
                return;
            }
            final ReviewWriteModel review = new ReviewWriteModel();
            review.setAppkey(AppConfig.clientBasicInfo.getApp_key());
            review.setDomain(AppConfig.clientBasicInfo.getMyshopify_domain());
            review.setDisplay_name(name.trim());
            review.setEmail(email);
            review.setProduct_title(activity.product.getTitle());
            review.setProduct_url(activity.product.getProductURL());
            review.setReview_title(titleText.getText().toString().trim());
            review.setReview_content(reviewText.getText().toString().trim());
            review.setReview_score((int) ratingBar.getRating());
            JSONObject body = new JSONObject(new Gson().toJson(review));
            body.put("product_id", productId);
            body.put("type", reviewType);
            progressBar.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
            new ApiRequest(baseUrl, body, activity, "POST").execute()
                    .map(response -> {
                        JSONObject json = new JSONObject(response);
                        return !json.has("error") || json.optInt("error", 1) == 0;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReviewObserver(this, review));
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }
    }
}
