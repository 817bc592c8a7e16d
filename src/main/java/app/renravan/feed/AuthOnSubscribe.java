/*
 * Executes the authentication POST that UserAuthenticator builds, once for each subscription and
 * on whichever thread subscribes. A 2xx body goes to parseAuthentication, which also stores the
 * new context id, and the Bundle it returns is emitted. Any other status, a null parse result or
 * an exception is reported on the emitter as an error instead.
 */
package app.renravan.feed;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.core.AppConfig;

class AuthOnSubscribe implements ObservableOnSubscribe<Bundle> {
    final UserAuthenticator authenticator;
    final OkHttpClient client;
    final Request request;

    AuthOnSubscribe(UserAuthenticator authenticator, OkHttpClient client, Request request){
        this.authenticator = authenticator;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {

        try {
            // The call is synchronous and goes through the Firebase Performance wrapper, which
            // times it, so it blocks the subscribing thread until the reply arrives or the client
            // gives up.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean responseStatus = response.isSuccessful();
            if (responseStatus){
                String returnText = response.body().string();
                Bundle bundle = authenticator.parseAuthentication(returnText);
                // A null here means the body was empty, had no ContextID, or failed to parse; it
                // is then handled like an HTTP failure below.
                if (bundle != null){
                    e.onNext(bundle);
                }else{
                    responseStatus = false;
                }
            }

            if (!responseStatus){
                // Only status codes from 300 up mark the shared config as invalid and expired. A
                // 2xx reply whose body fails to parse sends an error but leaves both flags
                // untouched.
                if (response.code()>299){
                    AppConfig.LimespotConfig.valid=false;
                    AppConfig.LimespotConfig.expired=true;
                }
                e.onError(new Throwable(""));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            // Success is signalled only through onNext; no onComplete is sent on any path.
            e.onError(ex);
        }
    }
}
