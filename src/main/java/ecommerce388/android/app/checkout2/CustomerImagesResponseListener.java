package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import app.core.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CustomerImageModel;

class CustomerImagesResponseListener implements Observer<String> {
    final CustomerImagesFragment fragment;

    CustomerImagesResponseListener(CustomerImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loading = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.footerProgressBar.setVisibility(View.GONE);
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error") && jsonObject.getInt("error") == 0) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonData.getJSONArray("images");
                    if (jsonData.has("totalPages")) {
                        AppConfig.totalPages = jsonData.getInt("totalPages");
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CustomerImageModel image = fragment.parseCustomerImage(jsonArray.getJSONObject(i));
                        if (image != null) {
                            AppConfig.customerImages.add(image);
                        }
                    }
                    if (jsonArray.length() > 0) {
                        AppConfig.customerImagesPage++;
                    }
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.loading = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.footerProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
        fragment.loading = false;
    }
}
