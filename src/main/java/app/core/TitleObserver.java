/*
 * Updates a product's title view from Bundle items carrying a "Title" key. The translated title is
 * stored on the product, falling back to the product's own title when it is empty. The result is
 * rendered as HTML, or the view is cleared when both titles are empty; other items, errors and
 * completion are ignored.
 */
package app.core;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.model.ProductModel;

class TitleObserver implements Observer<Bundle> {

    final TextView titleView;
    final ProductModel product;
    final AppHelper session;

    TitleObserver(AppHelper session, ProductModel product, TextView titleView) {
        this.session = session;
        this.product = product;
        this.titleView = titleView;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {

        if (bundle.containsKey("Title")) {
            // The value is written even when empty, so an empty title replaces an earlier
            // translation.
            product.product_selected_lang_title = bundle.getString("Title");
            String title = product.product_selected_lang_title;
            if (TextUtils.isEmpty(title))
                title = product.getTitle();
            if (!TextUtils.isEmpty(title)) {
                Spanned message = Html.fromHtml(title);
                titleView.setText(message);
            }else{
                titleView.setText("");
            }
        }

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
