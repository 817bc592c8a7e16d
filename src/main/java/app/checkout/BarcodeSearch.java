/*
 * Finds the product whose variant carries a scanned barcode and replies through a Messenger.
 * search asks HomeProductLoader for matching product ids, which arrive in BarcodeListCallback.
 * searchProducts then loads those products on an io thread, and ProductMatchCallback picks the
 * match on the main thread and sends the reply. When there is no graph client or the id lookup
 * fails, sendNoApiCall replies instead.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.net.request.HomeProductLoader;
import app.mapping.AppContextHolder;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.network.BaseResponseHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Fetching the products with corresponding barcode
 */

public class BarcodeSearch extends BaseResponseHandler {
    /**
     * Package-private so ProductMatchCallback can send its reply and read string resources through
     * them.
     */
    Messenger messenger = null;
    Context context = null;
    private int requestCode;
    private Bundle extras;
    private boolean forceRefresh;
    /**
     * ProductMatchCallback compares this against each variant barcode, and it is echoed back under
     * the keywords key.
     */
    String barcode;

    public BarcodeSearch(int requestCode, Messenger msger, Context context, String barcode, Bundle extras, boolean forceRefresh) {
        this.requestCode = requestCode;
        this.messenger = msger;
        this.context = context;
        this.barcode = barcode;
        this.extras = extras;
        this.forceRefresh = forceRefresh;

    }

    final void sendNoApiCall() {
        try {
            // Uses message code 57, the same code ProductMatchCallback uses, so this reply differs
            // from that one only by the no_api_call status and REQUEST_STATUS false.
            Message msg = Message.obtain(null, 57);
            Bundle reply = new Bundle();
            reply.putString(context.getString(R.string.keywords), barcode);
            reply.putString(context.getString(R.string.status), "no_api_call");
            reply.putBoolean("REQUEST_STATUS", false);
            msg.setData(reply);
            messenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", BarcodeSearch.class.getSimpleName());
        }
    }

    /**
     * Fetching the Product Ids which barcode matches
     */
    public void search() {
        // Without a graph client the loader cannot run, so the caller gets the no-api-call reply
        // straight away.
        if (SDKUtility.graphClient() != null) {
            new HomeProductLoader(AppContextHolder.getInstance(), SDKUtility.graphClient(), this.context, context.getString(R.string.source_screen_search), forceRefresh)
                    .loadProducts(barcode, new BarcodeListCallback(this));
        } else {
            sendNoApiCall();
        }
    }

    /**
     * Fetching the products
     *
     * @param ids Barcode matching product Ids
     */
    void searchProducts(List<String> ids) {
        try {
            // Ids are joined into one comma list, e.g. ["11", "12"] becomes "11,12"; an empty list
            // gives an empty string.
            ProductsLoader productsLoader = new ProductsLoader(this.context, TextUtils.join(",", ids), context.getString(R.string.source_screen_search));
            productsLoader.fetchProducts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProductMatchCallback(this));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", BarcodeSearch.class.getSimpleName());

        }
    }
}
