// Stand-in for buy3's MutationGraphCall: a mutation call, enqueued with a(Handler, callback).
package c.f.a;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class u extends GraphCall<z.Vc> {

    public u(OkHttpClient httpClient, HttpUrl endpoint, String accessToken, z.MutationQuery query) {
        super(httpClient, endpoint, accessToken, query.toString());
    }

    @Override
    z.Vc parse(JsonObject data) {
        return new z.Vc(data);
    }
}
