/*
 * Runs one blocking HTTP request when subscribed and hands the reply body to the owning
 * RecommendationRequest's parser, emitting the resulting Bundle. A 401 reply starts
 * re-authentication and passes this source and the emitter to RetryRequestObserver; any other
 * failure ends the stream with an error.
 */
package app.renravan.feed;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class BundleSource implements ObservableOnSubscribe<Bundle> {

    /**
     * Supplies both the response parser and the context used for re-authentication.
     */
    final RecommendationRequest owner;
    final OkHttpClient client;
    final Request request;

    BundleSource(RecommendationRequest owner, OkHttpClient client, Request request) {
        this.owner = owner;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {

            // Blocks the subscribing thread; the Firebase wrapper records the call for network
            // performance monitoring.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // Stays false for a non-2xx status or a null parse result, so both cases reach the
            // error handling below.
            boolean isEmitterCompleted = false;
            if (response.isSuccessful()) {
                String res = response.body().string();
                Bundle data = owner.parseResponse(res);
                if (data != null) {
                    isEmitterCompleted = true;
                    emitter.onNext(data);
                }
            }

            if (!isEmitterCompleted) {
                // A 2xx reply whose body parsed to null also lands here, but its code is not 401,
                // so it goes to onError instead of retrying.
                if (response.code() == 401) {
                    // Re-authenticate, then retry the request
                    new UserAuthenticator(owner.context).requestAuthentication().observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new RetryRequestObserver(this, emitter));
                } else {
                    emitter.onError(new Throwable(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
