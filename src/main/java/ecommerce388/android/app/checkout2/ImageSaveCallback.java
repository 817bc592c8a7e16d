package ecommerce388.android.app.checkout2;

import ecommerce388.android.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * The uploaded photo has been sent to the gallery: it shows once it is approved.
 */
class ImageSaveCallback implements Observer<String> {
    final ProductListFragment fragment;

    ImageSaveCallback(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.subscriptions.add(d);
    }

    @Override
    public void onNext(String response) {
        if (!fragment.isAdded()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error") && jsonObject.getInt("error") == 0) {
                fragment.showToast(fragment.getString(R.string.image_upload_success));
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
