package app.network.currency;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.Logger;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import privaza.android.baselib.model.CurrencyModel;

/*
 * Fetches the currency rates from the currency integration of the config and sets the rate of the chosen currency.
 */
public class CurrencyRateTask {
    private Context context = null;
    private Bundle params;

    public CurrencyRateTask(Context context, Bundle params) {
        this.context = context;
        this.params = params;
    }

    public Observable<Bundle> fetchCurrency() {
        String url = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.tag_multi_currency) + "url", "");
        Logger.log("Currency URL", url);
        return Observable.create(emitter -> {
            try {
                CurrencyModel currency = params.containsKey("ID") ? (CurrencyModel) params.getParcelable("ID") : AppConfig.clientBasicInfo.getSelectedCurrency();
                if (currency == null) {
                    emitter.onNext(params);
                    return;
                }
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).get().build();
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                JSONObject result = new JSONObject(response.body().string());
                if (!response.isSuccessful() || result.optInt("error", 1) != 0) {
                    emitter.onError(new Throwable(result.optString("message")));
                    return;
                }
                JSONObject rates = result.getJSONObject("rates");
                double rate = rates.getDouble(currency.getCurrency_code());
                String storeCurrency = AppConfig.clientBasicInfo.getCurrency();
                if (!TextUtils.isEmpty(storeCurrency) && !storeCurrency.equalsIgnoreCase(result.optString("base")) && rates.has(storeCurrency)) {
                    rate = rate / rates.getDouble(storeCurrency);
                }
                currency.setRate(rate);
                currency.setLastUpdatedTime(System.currentTimeMillis());
                currency.setApiCalled(true);
                params.putParcelable("ID", currency);
                emitter.onNext(params);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
