/*
 * Finishes a related-product fetch after a 401. Once UserAuthenticator reports success, it
 * rebuilds the loader's GET using the context id that parseAuthentication has just stored, sends
 * it once more, and forwards the parsed result or a failure to the emitter that
 * RecommendationOnSubscribe left open. Only one retry is made; a second failure becomes an error
 * and does not start a new authentication.
 */
package app.renravan.feed;

import android.os.Bundle;
import android.os.StrictMode;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.Request;
import okhttp3.Response;

import app.core.AppConfig;

class AuthRetryObserver implements Observer<Bundle> {

    /**
     * The RecommendationOnSubscribe that started authentication; its loader supplies the URL and
     * parser, and its client sends the retry.
     */
    final RecommendationOnSubscribe parent;
    /**
     * The first attempt's emitter, which is still open; this observer is now the only code that
     * signals it.
     */
    final ObservableEmitter<Bundle> emitter;

    AuthRetryObserver(RecommendationOnSubscribe parent, ObservableEmitter<Bundle> emitter){
        this.parent=parent;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Bundle bundle) {
       try{

           // The authentication result is observed on the main thread, where the default thread
           // policy rejects a blocking network call; permitting everything lets this synchronous
           // retry run here.
           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
           StrictMode.setThreadPolicy(policy);

           {
               // retry the original request with the refreshed context id
               Request request = new Request.Builder()
                               .url(parent.loader.url)
                               .get()
                               .addHeader("Content-Type", "application/json")
                               .addHeader("X-Renravan-Context-ID", AppConfig.LimespotConfig.contextId)
                               .build();
               Response response = FirebasePerfOkHttpClient.execute(parent.client.newCall(request));
               if (response.isSuccessful()){
                   String returnText = response.body().string();
                   // Parsing goes through the same RelatedProductLoader as the first attempt, so a
                   // null result means the body was empty or unreadable.
                   Bundle bundle2 = parent.loader.parseResponse(returnText);
                   if (bundle2 != null){
                       emitter.onNext(bundle2);
                   }else{
                       emitter.onError(new Throwable(""));
                   }
               }else{
                   response.close();
                   emitter.onError(new Throwable(""));
               }
            }

       }catch (Exception ex){
           emitter.onError(ex);
       }

    }

    @Override
    public void onError(Throwable e) {
        // Authentication failed. The cause is replaced by a generic Throwable, so the subscriber
        // cannot tell this apart from a failed retry.
        emitter.onError(new Throwable(""));
    }

    @Override
    public void onComplete() {
    }
}
