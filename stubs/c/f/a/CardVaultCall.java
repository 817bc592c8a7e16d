// Stand-in for buy3's CreditCardVaultCall: POSTs the card to the vault and answers with the vault session id.
package c.f.a;

import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CardVaultCall {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient httpClient;
    private final g_2 card;
    private final String vaultUrl;

    CardVaultCall(OkHttpClient httpClient, g_2 card, String vaultUrl) {
        this.httpClient = httpClient;
        this.card = card;
        this.vaultUrl = vaultUrl;
    }

    public CardVaultCall a(final Handler handler, final Function1<f_2, Unit> callback) {
        JsonObject creditCard = new JsonObject();
        creditCard.addProperty("number", card.number);
        creditCard.addProperty("first_name", card.firstName);
        creditCard.addProperty("last_name", card.lastName);
        creditCard.addProperty("month", card.expireMonth);
        creditCard.addProperty("year", card.expireYear);
        creditCard.addProperty("verification_value", card.verificationCode);
        JsonObject body = new JsonObject();
        body.add("credit_card", creditCard);
        Request request = new Request.Builder()
                .url(vaultUrl)
                .header("Accept", "application/json")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, new f_2.a_2(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(handler, callback, read(response));
            }
        });
        return this;
    }

    private static f_2 read(Response response) {
        try (ResponseBody body = response.body()) {
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                return new f_2.a_2(new IOException("Card vault answered HTTP(" + response.code() + ") " + text));
            }
            JsonElement id = JsonParser.parseString(text).getAsJsonObject().get("id");
            if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
                return new f_2.a_2(new IOException("Card vault answer has no id: " + text));
            }
            return new f_2.b_2(id.getAsString());
        } catch (IOException | RuntimeException e) {
            return new f_2.a_2(e);
        }
    }

    private static void deliver(Handler handler, final Function1<f_2, Unit> callback, final f_2 result) {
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
