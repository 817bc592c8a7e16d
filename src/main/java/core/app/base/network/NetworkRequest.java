package core.app.base.network;

import org.json.JSONObject;

import io.reactivex.Observable;
import shop.android.api.network.requests.ApiRequest;

/**
 * Posts a JSON body to an integration / hook URL and emits the reply text.
 */
public class NetworkRequest {

    private final String url;
    private final JSONObject data;

    public NetworkRequest(String url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    public Observable<String> build() {
        return new ApiRequest(url, data, null, "POST").execute();
    }
}
