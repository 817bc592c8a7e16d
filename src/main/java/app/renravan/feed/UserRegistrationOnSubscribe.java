/*
 * Executes the registration POST from UserRegistrar when subscribed and reports only whether it
 * succeeded. A 2xx reply emits an empty Bundle without reading the body; any other status, or an
 * exception, becomes an error on the emitter.
 */
package app.renravan.feed;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class UserRegistrationOnSubscribe implements ObservableOnSubscribe<Bundle> {
    final UserRegistrar registrar;
    final OkHttpClient client;
    final Request request;

    UserRegistrationOnSubscribe(UserRegistrar registrar, OkHttpClient client, Request request){
        this.registrar = registrar;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {
        try {
            // This synchronous, timed call blocks the subscribing thread; the registrar's client
            // uses OkHttp's default timeouts.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean responseStatus = response.isSuccessful();
            if (responseStatus){
                Bundle bundle = new Bundle();
                if (response.code()>=200 && response.code() <300){
                    // The Bundle is empty: callers learn only that the server accepted the
                    // registration.
                    e.onNext(bundle);
                }else{
                    responseStatus=false;
                }
            }

            if (!responseStatus){

                e.onError(new Throwable(""));

            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            e.onError(ex);
        }
    }
}
