/*
 * Refreshes a product's title and selected-variant options from Bundle items. A "Title" entry is
 * handled as in TitleObserver. A "VARIANT" entry holding a Parcelable Variant becomes a " /
 * "-joined list of its option names, using translated names where present and skipping names that
 * contain the app's default title string. The options view shows that text as HTML, or is hidden
 * when nothing remains.
 */
package app.core;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import ecommerce388.android.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

class VariantObserver implements Observer<Bundle> {

    final TextView titleView, optionsView;
    final AppHelper session;
    final ProductModel product;

    VariantObserver(AppHelper session, ProductModel product, TextView titleView, TextView optionsView) {
        this.session = session;
        this.product = product;
        this.titleView = titleView;
        this.optionsView = optionsView;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {

        if (bundle.containsKey("Title")) {
            product.product_selected_lang_title = bundle.getString("Title");
            String title = product.product_selected_lang_title;
            if (TextUtils.isEmpty(title))
                title = product.getTitle();
            if (!TextUtils.isEmpty(title)) {
                Spanned message = Html.fromHtml(title);
                titleView.setText(message);
            } else {
                titleView.setText("");
            }
        }

        // A missing or null variant leaves the options view exactly as it was.
        if (bundle.containsKey("VARIANT")) {
            Variant v = bundle.getParcelable("VARIANT");
            if (v != null) {
                ArrayList<ProductOptions> options = v.getOptionList();
                String opt1 = "";
                // Worked example: options named "Red" and "M" with no translations produce "Red /
                // M". The separator test uses the index within the full option list, not within
                // the kept options.
                for (int i = 0; i < options.size(); i++) {
                    String pos = options.get(i).getName();
                    // The filter checks the untranslated name and reads the resource through the
                    // static AppHelper.context, which must already be set when this runs.
                    if (!pos.contains(AppHelper.context.getResources().getString(R.string.default_title_value))) {
                        if (!TextUtils.isEmpty(options.get(i).getTranslated_name())) {
                            pos = options.get(i).getTranslated_name();
                        }
                        opt1 += pos;
                        if (i < options.size() - 1)
                            opt1 += " / ";
                    }
                }
                if (!TextUtils.isEmpty(opt1)) {
                    optionsView.setVisibility(View.VISIBLE);
                    optionsView.setText(Html.fromHtml(opt1));
                } else {
                    optionsView.setVisibility(View.GONE);
                }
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
