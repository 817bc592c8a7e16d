// Stand-in for buy3's GraphCall: POSTs one GraphQL document to the Storefront endpoint and hands back the parsed answer.
package c.f.a;

import android.os.Handler;

import c.f.b.a.c_2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class GraphCall<T> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient httpClient;
    private final HttpUrl endpoint;
    private final String accessToken;
    private final String document;

    GraphCall(OkHttpClient httpClient, HttpUrl endpoint, String accessToken, String document) {
        this.httpClient = httpClient;
        this.endpoint = endpoint;
        this.accessToken = accessToken;
        this.document = document;
    }

    abstract T parse(JsonObject data);

    public GraphCall<T> a(final Handler handler, final Function1<k_2<T>, Unit> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("query", document);
        Request request = new Request.Builder()
                .url(endpoint)
                .header("X-Shopify-Storefront-Access-Token", accessToken)
                .header("Accept", "application/json")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, new k_2.a_2<T>(new p.c_2(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(handler, callback, read(response));
            }
        });
        return this;
    }

    private k_2<T> read(Response response) {
        try (ResponseBody body = response.body()) {
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                return new k_2.a_2<T>(new p.b_2(response.code(), response.message()));
            }
            JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
            JsonElement data = answer.get("data");
            List<c_2> errors = new ArrayList<>();
            JsonElement errorList = answer.get("errors");
            if (errorList != null && errorList.isJsonArray()) {
                for (JsonElement error : (JsonArray) errorList) {
                    JsonElement message = error.isJsonObject() ? error.getAsJsonObject().get("message") : null;
                    errors.add(new c_2(message != null && !message.isJsonNull() ? message.getAsString() : ""));
                }
            }
            T parsed = data != null && data.isJsonObject() ? parse(data.getAsJsonObject()) : null;
            return new k_2.b_2<T>(new GraphResponse<T>(parsed, errors));
        } catch (IOException e) {
            return new k_2.a_2<T>(new p.c_2(e));
        } catch (RuntimeException e) {
            return new k_2.a_2<T>(new p.d_2(e));
        }
    }

    private static <T> void deliver(Handler handler, final Function1<k_2<T>, Unit> callback, final k_2<T> result) {
        if (handler == null) {
            callback.invoke(result);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.invoke(result);
                }
            });
        }
    }
}
