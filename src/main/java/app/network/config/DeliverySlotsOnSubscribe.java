/*
 * Runs one blocking GET for delivery time slots when an RxJava subscriber subscribes, timing the
 * call through Firebase Performance's OkHttp wrapper, and hands the body to
 * DeliverySlotsRepository.parseDeliverySlots. A parsed Bundle is emitted with onNext. An
 * unsuccessful HTTP status, a null parse result or any exception ends the stream through
 * tryOnError instead. No onComplete is sent, so subscribers receive at most one item.
 */
package app.network.config;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class DeliverySlotsOnSubscribe implements ObservableOnSubscribe<Bundle> {
    final DeliverySlotsRepository repository;
    final OkHttpClient client;
    final Request request;

    DeliverySlotsOnSubscribe(DeliverySlotsRepository repository, OkHttpClient client, Request request) {
        this.repository = repository;
        this.client = client;
        this.request = request;
    }


    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {

            Call call = client.newCall(request);
            // execute blocks the subscribing thread until the response arrives, so the network
            // work happens on whatever scheduler the Observable is subscribed on.
            Response response = FirebasePerfOkHttpClient.execute(call);
            boolean recommendations_failed = !response.isSuccessful();

            if (!recommendations_failed) {
                String err = response.body().string();
                Bundle enquiry;
                // parse the response body
                if ((enquiry = repository.parseDeliverySlots(err)) != null) {
                    emitter.onNext(enquiry);
                    return;
                }

                // response could not be parsed
                recommendations_failed = true;
            }

            if (recommendations_failed) {
                // tryOnError is used instead of onError, so an error on an already disposed stream
                // is dropped rather than passed to RxJava's global error handler.
                emitter.tryOnError(new Throwable(""));
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            emitter.tryOnError(e);
        }
    }
}
