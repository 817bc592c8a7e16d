/*
 * Sends a blocking filter request each time an Observable built on it is subscribed, routing the
 * call through Firebase Performance's OkHttp wrapper. A response counts as accepted only if the
 * HTTP call succeeds, its JSON "error" field is 0 and owner.parseFilters returns at least one
 * filter. In that case the list is emitted once and the stream completes. Any other outcome ends
 * the stream with onError.
 */
package app.checkout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import privaza.android.baselib.model.FilterModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class FilterSubscriber implements ObservableOnSubscribe<ArrayList<FilterModel>> {
    final FilterLoader owner;
    final OkHttpClient client;
    final Request.Builder requestBuilder;

    FilterSubscriber(FilterLoader owner, OkHttpClient client, Request.Builder requestBuilder) {
        this.owner = owner;
        this.client = client;
        this.requestBuilder = requestBuilder;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList<FilterModel>> emitter) throws Exception {
        try {
            // The builder is built anew on every subscription, so each subscriber sends its own
            // request from the same settings.
            final Call call = client.newCall(requestBuilder.build());
            final Response response = FirebasePerfOkHttpClient.execute(call);
            String responseString;
            JSONObject resp;


            // Stays true unless a non-empty list was emitted, so an HTTP failure, a nonzero error
            // code or an empty list each lead to exactly one onError.
            boolean failed = true;
            if (response.isSuccessful()) {
                responseString = response.body().string();

                resp = new JSONObject(responseString);

                if (resp.getInt("error") == 0) {
                    ArrayList<FilterModel> filters = owner.parseFilters(resp);
                    if (filters.size() > 0) {
                        failed = false;
                        emitter.onNext(filters);
                        emitter.onComplete();
                    }
                }
            }

            if(failed){
                emitter.onError(new Throwable(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
