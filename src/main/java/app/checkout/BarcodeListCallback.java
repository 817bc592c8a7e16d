/*
 * Passes the barcode lookup result on to BarcodeSearch: matched product ids go to searchProducts,
 * and any error sends the no-api-call reply.
 */
package app.checkout;

import app.net.store.client.callback.ApiCallback;

import java.util.List;

class BarcodeListCallback implements ApiCallback<List<String>> {
    final BarcodeSearch owner;

    BarcodeListCallback(BarcodeSearch search) {
        owner = search;
    }

    public void onResponse(List<String> ids) {
        owner.searchProducts(ids);
    }

    public void onError(Throwable error) {
        owner.sendNoApiCall();
    }
}
