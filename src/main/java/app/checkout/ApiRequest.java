package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ecommerce.privaza.shopify.common.Utility;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import privaza.android.baselib.model.CountryModel;

/*
 * Fetches the shop's countries (with their provinces) from the admin api.
 */
public class ApiRequest {
    private Context context = null;
    private Bundle params;
    private Utility utility;

    public ApiRequest(Context context, Bundle params) {
        this.context = context;
        this.params = params;
        utility = Utility.getInstance(this.context);
    }

    public Observable<String> send() {
        String credential = utility.getApp_api_key() + ":" + utility.getApp_token();
        final String basic = "Basic " + Base64.encodeToString(credential.getBytes(), Base64.NO_WRAP);
        Request request = new Request.Builder()
                .url(utility.getURL(24))
                .addHeader("Authorization", basic)
                .get().build();
        OkHttpClient client = new OkHttpClient();
        return Observable.create(emitter -> {
            try {
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                if (response.isSuccessful()) {
                    emitter.onNext(response.body().string());
                } else {
                    emitter.onError(new Throwable(""));
                }
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        });
    }

    public Observable<ArrayList<CountryModel>> getCountries() {
        String cached = utility.getAllCountriesResponse();
        Observable<String> response = TextUtils.isEmpty(cached) ? send() : Observable.just(cached);
        return response.map(result -> {
            String countries = new JSONObject(result).getJSONArray("countries").toString();
            ArrayList<CountryModel> list = new Gson().fromJson(countries, new TypeToken<ArrayList<CountryModel>>() {}.getType());
            return list;
        });
    }
}
