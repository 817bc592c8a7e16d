package shop.api.core.request.cart;

import org.json.JSONObject;

import io.reactivex.Observable;
import shop.android.api.network.requests.ApiRequest;

/**
 * POSTs a JSON body (customer and cart details) to an integration hook; emits the JSON answer.
 */
public class ApiRequest2 {

    private final String url;
    private final JSONObject data;

    public ApiRequest2(String url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    public Observable<JSONObject> send() {
        return new ApiRequest(url, data, null, "POST").execute().map(JSONObject::new);
    }
}
