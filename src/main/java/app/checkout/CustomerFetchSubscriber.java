/*
 * Executes the customer-account request synchronously on the subscribing thread, through
 * FirebasePerfOkHttpClient.execute so the call is recorded by Firebase performance monitoring. A
 * 2xx response body is parsed by CustomerAccountParser and emitted as one Bundle. onComplete is
 * never called, so a subscriber gets either one onNext or one onError.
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

class CustomerFetchSubscriber implements ObservableOnSubscribe<Bundle> {

    final CustomerAccountParser owner;
    final OkHttpClient httpClient;
    final Request request;

    CustomerFetchSubscriber(CustomerAccountParser owner, OkHttpClient httpClient, Request request) {
        this.owner = owner;
        this.httpClient = httpClient;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            Call call = httpClient.newCall(request);
            Response response = FirebasePerfOkHttpClient.execute(call);
            boolean status = response.isSuccessful();
            if (status) {
                String strData = response.body().string();
                Bundle bundle = owner.parseCustomerResponse(strData);
                // A null bundle from parsing is turned into the same empty-message error as a
                // non-2xx response.
                if (bundle != null) emitter.onNext(bundle);
                else status = false;
            }

            if (!status) emitter.onError(new Throwable(""));
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
