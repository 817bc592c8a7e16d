/*
 * Runs a prepared OkHttp request synchronously through Firebase Performance's OkHttp wrapper when
 * the Observable is subscribed. The body of a 2xx response goes to BannerLoader.handleResponse
 * together with the emitter. A non-2xx response emits an error with an empty message. Any
 * exception, including one thrown from handleResponse, is printed and emitted as the error.
 */
package app.checkout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class RequestSubscriber implements ObservableOnSubscribe<Integer> {

    final BannerLoader handler;

    final OkHttpClient client;

    final Request request;

    RequestSubscriber(BannerLoader handler, OkHttpClient client, Request request) {
        this.handler = handler;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean status = response.isSuccessful();
            if (status) {
                String result = response.body().string();
                handler.handleResponse(result, e);
            }
            if (!status) {
                e.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            e.onError(ex);
        }
    }
}
