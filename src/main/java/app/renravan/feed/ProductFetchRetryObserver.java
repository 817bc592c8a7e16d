/*
 * Retries a product recommendation fetch once after the session has been renewed. After a 401,
 * ProductFetchSubscriber subscribes this observer to the authentication Observable and passes in
 * the original emitter. When authentication emits, onNext rebuilds the request from the loader's
 * requestUrl with the current context id and runs it. It then forwards the Bundle from
 * parseIdentifiers, or an error, to that emitter. An authentication failure becomes an error on
 * the original stream.
 */
package app.renravan.feed;

import android.os.Bundle;
import android.os.StrictMode;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.core.AppConfig;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.Request;
import okhttp3.Response;

class ProductFetchRetryObserver implements Observer<Bundle> {

    final ProductFetchSubscriber subscriber;
    /**
     * The emitter of the original subscription; every outcome of the retry is reported here.
     */
    final ObservableEmitter<Bundle> downstream;

    ProductFetchRetryObserver(ProductFetchSubscriber subscriber, ObservableEmitter<Bundle> downstream){
        this.subscriber = subscriber;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * This runs on the main thread because the authentication stream is observed there, so the
     * thread policy is opened to let this blocking call through. The request is rebuilt so the
     * header carries the context id as it stands after authentication, while the URL is the last
     * one fetchRecommendations built. A non-2xx reply is closed and becomes an error, and a null
     * parse result also errors. There is no second retry.
     */
    @Override
    public void onNext(Bundle bundle) {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Request request = new Request.Builder()
                    .url(subscriber.loader.requestUrl)
                    .get()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-Renravan-Context-ID", AppConfig.LimespotConfig.contextId)
                    .build();
            final Response response =
                    FirebasePerfOkHttpClient.execute(subscriber.client.newCall(request));
            boolean isSuccess = response.isSuccessful();
            if (isSuccess) {
                    String body = response.body().string();
                    Bundle required_bundle = subscriber.loader.parseIdentifiers(body);
                    if (required_bundle != null) {
                        downstream.onNext(required_bundle);
                    } else {
                        downstream.onError(new Throwable(""));
                    }
            } else {
                response.close();
                downstream.onError(new Throwable(""));
            }
        } catch (Exception e) {
            downstream.onError(e);
        }
    }

    /**
     * Authentication failed, and the original stream receives an error with an empty message.
     */
    @Override
    public void onError(Throwable e) {
        downstream.onError(new Throwable(""));
    }

    /**
     * Nothing is forwarded here; only onNext or onError above ends the original stream.
     */
    @Override
    public void onComplete() {

    }
}
