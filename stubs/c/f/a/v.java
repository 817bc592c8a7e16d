// Stand-in for buy3's QueryGraphCall: a query call, enqueued with a(Handler, callback).
package c.f.a;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class v extends GraphCall<z.qe> {

    public v(OkHttpClient httpClient, HttpUrl endpoint, String accessToken, z.re query) {
        super(httpClient, endpoint, accessToken, query.toString());
    }

    @Override
    z.qe parse(JsonObject data) {
        return new z.qe(data);
    }
}
