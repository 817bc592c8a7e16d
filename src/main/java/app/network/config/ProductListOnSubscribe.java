/*
 * Performs the product-list GET for ProductListRepository when subscribed, timing it through
 * Firebase Performance's OkHttp wrapper, and emits the ConfigModel returned by parseProducts. A
 * failed HTTP status, a null parse result or an exception becomes an error instead, and no
 * onComplete is sent.
 */
package app.network.config;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import privaza.android.baselib.model.ConfigModel;

class ProductListOnSubscribe implements ObservableOnSubscribe<ConfigModel> {
    final ProductListRepository repository;
    final OkHttpClient client;
    final Request request;

    ProductListOnSubscribe(ProductListRepository repository, OkHttpClient client, Request request) {
        this.repository = repository;
        this.client = client;
        this.request = request;
    }


    @Override
    public void subscribe(ObservableEmitter<ConfigModel> emitter) throws Exception {
        try {

            Call call = client.newCall(request);
            Response response = FirebasePerfOkHttpClient.execute(call);
            // A non-2xx status skips reading the body entirely.
            boolean recommendations_failed = !response.isSuccessful();

            if (!recommendations_failed) {
                String err = response.body().string();
                ConfigModel enquiry;
                // parse the response body
                if ((enquiry = repository.parseProducts(err)) != null) {
                    emitter.onNext(enquiry);
                    return;
                }

                // response could not be parsed
                recommendations_failed = true;
            }

            if (recommendations_failed) {
                // When onError is called on an emitter that is already disposed, RxJava passes the
                // error to RxJavaPlugins.onError instead of the subscriber.
                emitter.onError(new Throwable(""));
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
