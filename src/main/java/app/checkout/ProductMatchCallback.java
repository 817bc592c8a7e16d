/*
 * Picks the loaded product that has a variant with the searched barcode and sends it back through
 * the owner's Messenger with message code 57.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

class ProductMatchCallback implements Observer<LinkedHashMap<String, Object>> {
    final BarcodeSearch owner;

    ProductMatchCallback(BarcodeSearch search) {
        owner = search;
    }

    public void onNext(LinkedHashMap<String, Object> result) {
        try {
            Message message = Message.obtain(null, 57);
            ArrayList products = (ArrayList) result.get("list");
            Bundle bundle = new Bundle();
            ProductModel matchedProduct = null;

            // Scans products in list order and stops at the first one with any matching variant,
            // so when several products share the barcode the earliest wins.
            for (int i = 0; i < products.size(); ++i) {
                ProductModel product = (ProductModel) products.get(i);
                ArrayList<Variant> variants = product.getVariantList();

                for (int j = 0; j < variants.size(); ++j) {
                    // Variants with an empty barcode are skipped, and the match is exact and
                    // case-sensitive.
                    if (!TextUtils.isEmpty(variants.get(j).getBarcode()) && owner.barcode.equals(variants.get(j).getBarcode())) {
                        matchedProduct = product;
                        break;
                    }
                }

                if (matchedProduct != null) {
                    break;
                }
            }

            // The barcode is echoed under the keywords key on both outcomes. The product goes in
            // as a Parcelable under the list key with REQUEST_STATUS true, or REQUEST_STATUS false
            // is sent when nothing matched.
            bundle.putString(owner.context.getString(R.string.keywords), owner.barcode);
            if (matchedProduct != null) {
                bundle.putParcelable(owner.context.getResources().getString(R.string.list), matchedProduct);
                bundle.putBoolean("REQUEST_STATUS", true);
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            message.setData(bundle);
            owner.messenger.send(message);
        } catch (Exception e) {
        }

    }

    /**
     * A failed product load gets the same no-api-call reply as a failed id lookup.
     */
    public void onError(Throwable error) {
        try {
            owner.sendNoApiCall();
        } catch (Exception e) {
        }

    }

    public void onComplete() {
    }

    public void onSubscribe(Disposable disposable) {
    }
}
