/*
 * Runs one blocking HTTP call each time a subscriber subscribes, timed through Firebase
 * Performance's OkHttp wrapper, and emits the Bundle that the loader's parseResponse builds from
 * the response body. On a 401 status, control passes to an authentication observable on new
 * threads, and its result goes to a CollectionFetchRetryObserver that holds this subscriber and
 * the open emitter; any other failure ends the stream with an error.
 */
package app.renravan.feed;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class CollectionFetchSubscriber implements ObservableOnSubscribe<Bundle> {

    final RecommendationLoader2 loader;
    final Request request;
    final OkHttpClient client;



    CollectionFetchSubscriber(RecommendationLoader2 loader, OkHttpClient client, Request request) {
        this.loader = loader;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            final Response response =
                    FirebasePerfOkHttpClient.execute(client.newCall(request));
            // A null Bundle from the parser joins the failure path, so a 2xx reply with an
            // unusable body is handled like a non-2xx status.
            boolean isSuccess = response.isSuccessful();
            if (isSuccess) {
                    String body = response.body().string();
                    Bundle required_bundle = loader.parseResponse(body);
                    if (required_bundle != null) {
                        emitter.onNext(required_bundle);
                    } else {
                        isSuccess = false;
                    }
            }
            if (!isSuccess)
            {
                // The body is parsed only for 2xx codes, so a parse failure can never carry 401
                // and goes to onError; only a real 401 starts re-authentication.
                if (response.code() == 401){
                    //session out, need to get a new session
                    UserAuthenticator userAuthenticator = new UserAuthenticator(loader.context);
                    Observable<Bundle> subscriber = userAuthenticator.requestAuthentication();
                    subscriber
                            .observeOn(Schedulers.newThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new CollectionFetchRetryObserver(this, emitter));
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
