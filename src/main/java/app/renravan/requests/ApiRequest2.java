package app.renravan.requests;

import org.json.JSONObject;

import io.reactivex.Observable;
import shop.android.api.network.requests.ApiRequest;

/**
 * Posts a JSON body to an integration hook URL and emits the JSON reply.
 */
public class ApiRequest2 {
    private final String url;
    private final JSONObject data;

    public ApiRequest2(String url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    public Observable<JSONObject> execute() {
        return new ApiRequest(url, data, null, "POST").execute().map(JSONObject::new);
    }
}
