package app.renravan.requests;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a JSON body to an integration hook URL and emits the JSON reply.
 */
public class ApiRequest2 implements ObservableOnSubscribe<JSONObject> {
    private final String url;
    private final JSONObject data;

    public ApiRequest2(String url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    public Observable<JSONObject> execute() {
        return Observable.create(this);
    }

    @Override
    public void subscribe(ObservableEmitter<JSONObject> emitter) {
        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                emitter.onNext(new JSONObject(response.body().string()));
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable(String.valueOf(response.code())));
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
