/*
 * Sends an activity-log POST when subscribed and reports the outcome as one emission or one error.
 * When the server answers 401, it asks ActivityLogger to renew the session.
 */
package app.renravan.feed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.core.AppConfig;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class ActivityLogSubscriber implements ObservableOnSubscribe<Bundle> {

    final ActivityLogger logger;
    final Request request;
    final OkHttpClient client;



    ActivityLogSubscriber(ActivityLogger logger, OkHttpClient client, Request request) {
        this.logger = logger;
        this.client = client;
        this.request = request;
    }

    /**
     * With an empty context id nothing is sent and an error is emitted straight away. Otherwise a
     * 2xx body goes to logger.parseResponse, and a non-null Bundle is emitted. A null result or a
     * non-2xx status becomes an error. On a 401, refreshSession starts a new authentication in the
     * background, but this request is not retried and the error is still emitted.
     */
    @Override
    public void subscribe(ObservableEmitter<Bundle> emitter) throws Exception {
        try {
            if (!TextUtils.isEmpty(AppConfig.LimespotConfig.contextId)) {
                final Response response =
                        FirebasePerfOkHttpClient.execute(client.newCall(request));
                boolean isSuccess = response.isSuccessful();
                if (isSuccess) {
                    String body = response.body().string();
                    Bundle required_bundle = logger.parseResponse(body);
                    if (required_bundle != null) {
                        emitter.onNext(required_bundle);
                    } else {
                        isSuccess = false;
                    }
                }
                if (!isSuccess) {
                    if (response.code() == 401) {
                        //session out, need to get a new session
                        logger.refreshSession();
                    }
                    emitter.onError(new Throwable(""));
                }
            } else {
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
