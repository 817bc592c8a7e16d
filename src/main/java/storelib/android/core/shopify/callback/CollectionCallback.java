package storelib.android.core.shopify.callback;

public interface CollectionCallback<T, C, H> {
    void onResponse(T response, C cursor, H hasNextPage);
    void onError(Throwable error);
}
