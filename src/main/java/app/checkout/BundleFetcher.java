/*
 * Runs a blocking HTTP call through Firebase Performance's OkHttp wrapper when an RxJava
 * Observable is subscribed. It hands the response body text to a CategoryLoader and emits the
 * resulting Bundle, or signals an error on a non-2xx response, a null parse result or a thrown
 * exception.
 */
package app.checkout;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class BundleFetcher implements ObservableOnSubscribe<Bundle> {
    final CategoryLoader parser;
    final OkHttpClient client;
    final Request request;

    BundleFetcher(CategoryLoader parser, OkHttpClient client, Request request) {
        this.parser = parser;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean success = response.isSuccessful();
            if (success) {
                String result = response.body().string();
                Bundle dataBundle = parser.processResponse(result);
                if (dataBundle != null) {
                    emitter.onNext(dataBundle);
                } else {
                    // A null parse result is treated like an HTTP failure, so both cases reach the
                    // single onError call below.
                    success = false;
                }
            }
            if (!success) {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions from the network call, the body read or the parser all end the stream
            // through onError instead of propagating out of subscribe.
            emitter.onError(ex);
        }
    }
}
