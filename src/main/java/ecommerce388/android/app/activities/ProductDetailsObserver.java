/*
 * Reacts to bundles emitted while a product detail screen loads, updating the activity by key. The
 * keys are checked independently and in a fixed order: Description, then OBJECT, then Title. One
 * bundle can therefore trigger several updates. Completion, errors and subscription are ignored.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import app.core.AppConfig.DebugConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ProductDetailsObserver implements Observer<Bundle> {

    final ProductDetailsActivity activity;

    ProductDetailsObserver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Bundle bundle) {
        if (bundle.containsKey("Description")) {
            activity.product.product_selected_lang_description = bundle.getString("Description");
            activity.showDescriptionSection();
        }

        if (bundle.containsKey("OBJECT")) {
            activity.initBasicInfo();
            activity.renderOptions();
        }

        if (bundle.containsKey("Title")) {
            activity.product.product_selected_lang_title = bundle.getString("Title");
            activity.bindTitle();
            String title = activity.product.getTitle();
            // Uses the product's default title unless multi-language is enabled, the language call
            // has run and a translated title exists. For example, a default "Shirt" with
            // translation "Camisa" under those conditions yields "Camisa".
            if (DebugConfig.multiLanguageEnabled && activity.product.language_api_called && !TextUtils.isEmpty(activity.product.product_selected_lang_title)) {
                title = activity.product.product_selected_lang_title;
            }

            // The chosen title is parsed as HTML; an empty one clears the screen title instead.
            if (!TextUtils.isEmpty(title)) {
                activity.setHtmlTitle(Html.fromHtml(title));
            } else {
                activity.setTitle("");
            }
        }

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
