/*
 * Runs the identify request synchronously at subscription through Firebase Performance's OkHttp
 * wrapper, and turns the reply into one emission or one error.
 */
package app.analytics.events;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class IdentifyUserSubscriber implements ObservableOnSubscribe<Bundle> {

    final IdentifyUserRequest owner;
    final Request request;
    final OkHttpClient client;



    IdentifyUserSubscriber(IdentifyUserRequest owner, OkHttpClient client, Request request) {
        this.owner = owner;
        this.client = client;
        this.request = request;
    }

    /**
     * Success needs both a 2xx status and a body of exactly "1"; the owner's userData Bundle is
     * then emitted. Any other status or body gives an error with an empty message, and network or
     * read exceptions go to onError. onComplete is never called, so a subscriber sees either
     * onNext or onError.
     */
    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            final Response response =
                    FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean isSuccess = response.isSuccessful();
            if (isSuccess) {
                    String body = response.body().string();
                    if (body.equals("1")) {
                        emitter.onNext(owner.userData);
                    } else {
                        isSuccess = false;
                    }
            }
            if (!isSuccess)
            {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
