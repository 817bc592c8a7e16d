// Stand-in for buy3's GraphClient: sends Storefront queries and mutations to <shop>/api/2020-04/graphql.json.
package buy.graph.client;

import android.content.Context;

import c.f.a.u;
import c.f.a.v;
import c.f.a.z;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class GraphClient {
    public static final Companion Companion = new Companion();

    private final OkHttpClient httpClient;
    private final HttpUrl endpoint;
    private final String accessToken;

    private GraphClient(OkHttpClient httpClient, HttpUrl endpoint, String accessToken) {
        this.httpClient = httpClient;
        this.endpoint = endpoint;
        this.accessToken = accessToken;
    }

    public v a(z.re query) {
        return new v(httpClient, endpoint, accessToken, query);
    }

    public u a(z.MutationQuery query) {
        return new u(httpClient, endpoint, accessToken, query);
    }

    public static final class Companion {
        private Companion() {
        }

        public GraphClient build(Context context, String shopDomain, String accessToken, Function1<Config, Unit> configure) {
            Config config = new Config();
            configure.invoke(config);
            String base = shopDomain.startsWith("http://") || shopDomain.startsWith("https://")
                    ? shopDomain : "https://" + shopDomain;
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            HttpUrl endpoint = HttpUrl.get(base + "/api/2020-04/graphql.json");
            OkHttpClient httpClient = config.httpClient != null ? config.httpClient : new OkHttpClient();
            return new GraphClient(httpClient, endpoint, accessToken);
        }
    }

    public static final class Config {
        OkHttpClient httpClient;

        Config() {
        }

        public void httpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
        }

        public void httpCache(File cacheFolder, Function1<HttpCacheConfig, Unit> configure) {
            configure.invoke(new HttpCacheConfig());
        }
    }

    public static final class HttpCacheConfig {
        long maxSizeBytes;

        HttpCacheConfig() {
        }

        public void maxSizeBytes(long maxSizeBytes) {
            this.maxSizeBytes = maxSizeBytes;
        }
    }
}
