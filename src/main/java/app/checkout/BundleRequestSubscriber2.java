package app.checkout;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the pages request when subscribed and emits one Bundle. A non-2xx status or a null Bundle
 * from buildBundle ends the stream with an empty-message error. Exceptions are forwarded as they
 * are, and onComplete is never called.
 */
class BundleRequestSubscriber2 implements ObservableOnSubscribe<Bundle> {
    final PagesFetcher parent;
    final OkHttpClient client;
    final Request request;

    BundleRequestSubscriber2(PagesFetcher parent, OkHttpClient client, Request request) {
        this.parent = parent;
        this.client = client;
        this.request = request;
    }
    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean isResponseSuccess = response.isSuccessful();
            if (isResponseSuccess) {
                String resp = response.body().string();
                Bundle bundle = parent.buildBundle(resp);
                if (bundle != null) {
                    emitter.onNext(bundle);
                } else {
                    isResponseSuccess = false;
                }
            }

            if (!isResponseSuccess) {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
    }
}
