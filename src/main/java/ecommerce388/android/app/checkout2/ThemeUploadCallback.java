package ecommerce388.android.app.checkout2;

import android.text.TextUtils;

import ecommerce388.android.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * The photo has been stored as a theme asset: its public address is saved as a customer image.
 */
class ThemeUploadCallback implements Observer<String> {
    final ProductListFragment fragment;

    ThemeUploadCallback(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.subscriptions.add(d);
    }

    @Override
    public void onNext(String response) {
        try {
            JSONObject asset = new JSONObject(response).getJSONObject("asset");
            String imageUrl = asset.optString("public_url");
            if (!TextUtils.isEmpty(imageUrl)) {
                fragment.saveCustomerImage(imageUrl);
            } else {
                fragment.showToast(fragment.getString(R.string.image_upload_failed));
            }
        } catch (Exception e) {
            fragment.showToast(fragment.getString(R.string.image_upload_failed));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.isAdded()) {
            fragment.showToast(fragment.getString(R.string.image_upload_failed));
        }
    }

    @Override
    public void onComplete() {
    }
}
