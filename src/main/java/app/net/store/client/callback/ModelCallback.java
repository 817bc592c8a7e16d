package app.net.store.client.callback;

import privaza.android.baselib.model.ResponseModel;

public interface ModelCallback<T> {
    void onResponse(T response);
    void onError(Throwable error, ResponseModel responseModel);
}
