package app.checkout;

import io.reactivex.Observable;
import shop.android.api.network.requests.ApiRequest;

/**
 * GET of a JSON document; emits the response body.
 */
public class JsonRequest {

    private final String url;

    public JsonRequest(String url) {
        this.url = url;
    }

    public Observable<String> execute() {
        return new ApiRequest(url, null, null, "GET").execute();
    }
}
