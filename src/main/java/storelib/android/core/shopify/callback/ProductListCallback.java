package storelib.android.core.shopify.callback;

public interface ProductListCallback<T, C, H, S> {
    void onResponse(T response, C cursor, H hasNextPage, S title);
    void onError(Throwable error);
}
