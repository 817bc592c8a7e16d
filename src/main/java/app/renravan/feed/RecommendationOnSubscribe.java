/*
 * Executes the given request synchronously on subscription and emits the Bundle that
 * RelatedProductLoader.parseResponse builds from the body text. Failures go to onError, but a 401
 * reply starts authentication on new threads and passes this object and the emitter to an
 * AuthRetryObserver. Any exception thrown by the call or by parsing is printed and forwarded.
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

class RecommendationOnSubscribe implements ObservableOnSubscribe<Bundle> {
    final RelatedProductLoader loader;
    final OkHttpClient client;
    final Request request;

    RecommendationOnSubscribe(RelatedProductLoader loader, OkHttpClient client, Request request){
        this.loader = loader;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {

        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean responseStatus = response.isSuccessful();
            if (responseStatus){
                // Reads the whole body into one string before parsing.
                String returnText = response.body().string();
                Bundle bundle = loader.parseResponse(returnText);
                if (bundle != null){
                    e.onNext(bundle);
                }else{
                    // Parse failure on a 2xx reply falls into the error branch; with a code such
                    // as 200 it skips the 401 retry and emits onError.
                    responseStatus = false;
                }
            }

            if (!responseStatus){

                // unauthorized: re-authenticate, then retry the request
                if (response.code() == 401){
                    UserAuthenticator authenticator = new UserAuthenticator(loader.context);
                    authenticator.requestAuthentication()
                            .observeOn(Schedulers.newThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new AuthRetryObserver(this,e));
                    // Without this return the emitter would be terminated by onError before the
                    // retry observer could use it.
                    return;
                }
                e.onError(new Throwable(""));
            }
        }
        catch (Exception ex){
            // Covers I/O errors from the call and exceptions from reading or parsing the body.
            ex.printStackTrace();
            e.onError(ex);
        }
    }
}
