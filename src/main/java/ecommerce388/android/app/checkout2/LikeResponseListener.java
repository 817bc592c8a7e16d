package ecommerce388.android.app.checkout2;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import privaza.android.baselib.model.CustomerImageModel;

/**
 * Applies a like or unlike to the image once the server has taken it.
 */
class LikeResponseListener implements Observer<String> {
    final CustomerImagesFragment fragment;
    final CustomerImageModel item;
    final String status;

    LikeResponseListener(CustomerImagesFragment fragment, CustomerImageModel item, String status) {
        this.fragment = fragment;
        this.item = item;
        this.status = status;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error") && jsonObject.getInt("error") == 0) {
                    if (status.equals("like")) {
                        item.setMy_image_likes_count(1);
                        item.setImage_likes_count(item.getImage_likes_count() + 1);
                    } else {
                        item.setMy_image_likes_count(0);
                        item.setImage_likes_count(Math.max(0, item.getImage_likes_count() - 1));
                    }
                    if (fragment.isAdded()) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
