/*
 * Runs one HTTP request when subscribed and turns the reply into at most one Bundle. The request
 * goes synchronously through OkHttp, wrapped by the Firebase Performance helper, on whatever
 * thread subscribes. A successful reply whose JSON "error" field is 0 goes to owner.parseProducts.
 * A non-null Bundle is emitted and the stream completes. Every other outcome ends with onError,
 * unless the emitter is already disposed.
 */
package app.checkout;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

class BundleRequestSubscriber implements ObservableOnSubscribe<Bundle> {
    final OkHttpClient client;
    final Request request;
    final ProductFilterTask owner;

    BundleRequestSubscriber(ProductFilterTask owner, OkHttpClient client, Request request) {
        this.owner = owner;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            Call call = client.newCall(request);
            Response response = FirebasePerfOkHttpClient.execute(call);

            // The flag stays true unless a bundle is emitted. That covers a non-2xx status, a
            // non-zero "error", a null bundle from parseProducts, and a disposed emitter.
            boolean isFailure = true;
            if (response.isSuccessful()) {
                String s = response.body().string();
                JSONObject object = new JSONObject(s);
                // getInt throws when "error" is missing or not a number. The catch below turns
                // that into onError.
                int error = object.getInt("error");
                if (error == 0) {
                    Bundle bundle = owner.parseProducts(object);
                    if (bundle != null && !emitter.isDisposed()) {
                        emitter.onNext(bundle);
                        emitter.onComplete();
                        isFailure = false;
                    }
                }
            }

            // Failures that are not exceptions carry a Throwable with an empty message.
            if (isFailure && !emitter.isDisposed()) {
                emitter.onError(new Throwable(""));
            }

        } catch (Exception e) {
            // Network, body-reading, JSON and parseProducts exceptions all end here.
            e.printStackTrace();
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }

    }
}
