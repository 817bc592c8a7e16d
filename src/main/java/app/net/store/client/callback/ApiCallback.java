package app.net.store.client.callback;

public interface ApiCallback<T> {
    void onResponse(T response);
    void onError(Throwable error);
}
