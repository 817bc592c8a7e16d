/*
 * Runs the track request synchronously at subscription through Firebase Performance's OkHttp
 * wrapper, and reports the result as one emission or one error.
 */
package app.analytics.events;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class TrackEventSubscriber implements ObservableOnSubscribe<Bundle> {

    final TrackEventRequest tracker;
    final Request request;
    final OkHttpClient client;



    TrackEventSubscriber(TrackEventRequest tracker, OkHttpClient client, Request request) {
        this.tracker = tracker;
        this.client = client;
        this.request = request;
    }

    /**
     * Success needs a 2xx status and a body of exactly "1"; the tracker's eventData Bundle is then
     * emitted. Any other status or body gives an error with an empty message, and exceptions go to
     * onError. onComplete is never called.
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
                        emitter.onNext(tracker.eventData);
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
