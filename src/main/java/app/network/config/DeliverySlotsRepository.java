/*
 * Builds a GET request for the delivery time slots of the selected date and turns the JSON array
 * it returns into a Bundle. fetchDeliverySlots assembles the URL and wraps the request in
 * DeliverySlotsOnSubscribe, which feeds the body back to parseDeliverySlots. Results are written
 * into the constructor's params Bundle, and the slot list is also stored on the integration's
 * details object.
 */
package app.network.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.Observable;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

public class DeliverySlotsRepository {
    private Context context = null;
    private IntegrationsModel integrationsModel;
    /**
     * Caller-owned Bundle that parseDeliverySlots fills and returns; the same instance is emitted,
     * not a new one.
     */
    private Bundle params;

    public DeliverySlotsRepository(Context context, IntegrationsModel integrationsModel, Bundle params) {
        this.context = context;
        this.integrationsModel = integrationsModel;
        this.params = params;
    }

    public Observable<Bundle> fetchDeliverySlots() {
        // The details object is cast to CartLocalDeliveryModel, so any other type throws
        // ClassCastException here, before the Observable is created.
        CartLocalDeliveryModel deliveryModel = ((CartLocalDeliveryModel) integrationsModel.getDetailsObject());
        String url = deliveryModel.getUrl() + "?url=" + AppConfig.clientBasicInfo.getMyshopify_domain() + "&date=" + deliveryModel.getSelected_date();
        Logger.log("Customer URL", url);

        // set OkHttp client and request
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // create Observable
        return Observable.create(new DeliverySlotsOnSubscribe(this, client, request));
    }

    /**
     * Returns params with REQUEST_STATUS true and the slot strings when the array has entries, and
     * params with REQUEST_STATUS false and a message when it is empty. It returns null for an
     * empty body or a body that is not a JSON array, and a null result makes the subscriber emit
     * an error.
     */
    public Bundle parseDeliverySlots(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONArray deliverySlotArray = new JSONArray(json);
                if (deliverySlotArray.length() > 0) {
                    ArrayList<String> deliverySlots = new ArrayList<String>();
                    for (int i = 0; i < deliverySlotArray.length(); i++) {
                        deliverySlots.add(deliverySlotArray.getString(i));
                    }
                    (((CartLocalDeliveryModel) integrationsModel.getDetailsObject())).setTimeListArrayList(deliverySlots);
                    params.putBoolean("REQUEST_STATUS", true);
                    params.putStringArrayList(context.getString(R.string.list), deliverySlots);
                } else {
                    params.putBoolean("REQUEST_STATUS", false);
                    params.putString(context.getString(R.string.message), context.getString(R.string.delivery_time_slots));
                }

                return params;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", DeliverySlotsRepository.class.getSimpleName()).execute();
        }

        return null;
    }
}
