/*
 * Handles the string result of a buy-now request for the product details screen. On a non-empty
 * result it saves a one-item cart built from the activity's current product, quantity, variant and
 * custom attributes. It then wraps the result JSON in a checkout feature payload and opens the
 * container screen with request code 301. The loading indicator is hidden on both a result and an
 * error.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import privaza.android.baselib.model.ShoppingCartItem;

class ProductBuyNowSubscriber extends DisposableObserver<String> {
    final ProductDetailsActivity activity;

    ProductBuyNowSubscriber(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(String s) {
        activity.loadingLayout.setVisibility(View.GONE);
        // An empty or null result only hides the loader, so nothing is saved or opened.
        if (!TextUtils.isEmpty(s)) {
            try {

                ShoppingCartItem shoppingcartItems = new ShoppingCartItem();
                shoppingcartItems.setProduct(activity.product);
                shoppingcartItems.setQuantity(activity.quantity);
                shoppingcartItems.setVariantIndex(activity.selectedVariantIndex);
                // selectedVariant must be non-null here, since the catch below handles only
                // JSONException.
                shoppingcartItems.setVariant_id(activity.selectedVariant.getVariants_Id());
                // Custom attributes are set only when at least one exists.
                if (activity.customAttributes.size() > 0) {
                    shoppingcartItems.setCustomAttributes(activity.customAttributes);
                }

                activity.dataManager.saveBuyNowItem(shoppingcartItems);

                String payloadJson = s;
                // If the result does not parse as a JSON object, the exception is caught below and
                // no screen opens, but the buy-now item has already been saved.
                JSONObject jsonObject = new JSONObject(payloadJson);
                org.json.JSONObject object = new org.json.JSONObject();
                object.put("feature_name", activity.getString(R.string.title_checkout));
                object.put("container_id", "4");


                object.put("elements_json", jsonObject);
                Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", object.toString());
                activity.startActivityForResult(intent, 301);

                activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error only hides the loader and shows no message.
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
    }
}
