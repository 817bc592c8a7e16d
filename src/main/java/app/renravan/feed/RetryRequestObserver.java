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

/**
 * Waits for the re-authentication result, then repeats the recommendation request on the same
 * thread and passes the parsed bundle or an error into the original subscription's emitter. The
 * authenticator's bundle is not read; its arrival only signals that authentication finished, and
 * any authentication error becomes a generic error on the emitter.
 */
class RetryRequestObserver implements Observer<Bundle> {

    final BundleSource parent;
    final ObservableEmitter emitter;

    RetryRequestObserver(BundleSource parent, ObservableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        try {

            // This runs on the main thread, so the thread policy is relaxed to let the blocking
            // network call below proceed there; the change stays in effect for that thread.
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
                    // The context ID is read again at retry time instead of reusing the header
                    // from the first request.
                    Request newRequest = new Request.Builder().url(parent.owner.url).get()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-Renravan-Context-ID", AppConfig.LimespotConfig.contextId).build();
            Response response = FirebasePerfOkHttpClient.execute(parent.client.newCall(newRequest));
            if (response.isSuccessful()) {
                String res = response.body().string();
                Bundle data = parent.owner.parseResponse(res);
                if (data != null) {
                    emitter.onNext(data);
                } else {
                    // A successful response that parses to null ends the stream with an error, as
                    // in BundleSource.
                    emitter.onError(new Throwable(""));
                }
            } else {
                emitter.onError(new Throwable(""));
            }
        }catch (Exception e) {
            emitter.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(new Throwable(""));
    }

    @Override
    public void onComplete() {
    }
}
