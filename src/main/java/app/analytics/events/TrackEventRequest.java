/*
 * Builds a GET request that reports one user event to an analytics track endpoint and wraps it in
 * an Observable. The event Bundle supplies the event name under "ACTIVTY_LOG". For product events
 * it also supplies a ProductModel under "OBJECT" and an optional Variant under "EXTRA".
 * trackEvent() packs customer and event properties into JSON, Base64-encodes it into the data
 * query parameter, and hands the client and request to TrackEventSubscriber. That subscriber sends
 * the request on subscription and emits the same Bundle on success.
 */
package app.analytics.events;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import java.util.concurrent.TimeUnit;

import app.core.AppConfig;
import app.core.AppHelper;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class TrackEventRequest {
    private Context context = null;
    private AppHelper store;

    /**
     * TrackEventSubscriber reads this Bundle and emits it after a successful call.
     */
    Bundle eventData;

    public TrackEventRequest(Context context, Bundle eventData) {
        this.context = context;
        this.eventData = eventData;

        this.store = AppHelper.getInstance(context.getApplicationContext());
    }


    public Observable<Bundle> trackEvent() {

        String  api_url = AppConfig.KlaviyoConfig.baseUrl + "api/track";

        JSONObject postParams = new JSONObject();
        String ACTION_TYPE = "";
        try {
            // If the key is missing, ACTION_TYPE is null and the equals checks below throw. The
            // catch prints the exception, and the request goes out with only the fields set up to
            // that point.
            ACTION_TYPE = eventData.getString("ACTIVTY_LOG");
            postParams.put("event", ACTION_TYPE);
            postParams.put("token", AppConfig.KlaviyoConfig.token);
            // A logged-in customer gets $id and $email. An anonymous user gets an object holding
            // only the UUID when the config flag is set, or an empty object otherwise.
            if (Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                JSONObject customerProperties = new JSONObject();
                if (AppConfig.KlaviyoConfig.useUuidAsId){
                    customerProperties.put("$id", store.getOrCreateUuid());
                } else {
                    customerProperties.put("$id", SDKUtility.getCustomer().id);
                }
                customerProperties.put("$email", SDKUtility.getCustomer().email);
                postParams.put("customer_properties", customerProperties);
            } else {
                JSONObject customerProperties = new JSONObject();
                if (AppConfig.KlaviyoConfig.useUuidAsId){
                    customerProperties.put("$id", store.getOrCreateUuid());
                }
                postParams.put("customer_properties", customerProperties);
            }

            JSONObject properties = new JSONObject();
            properties.put("storefront", "pa_mobile_app");

            // Login, registration and logout events carry only the storefront property. Every
            // other event is handled as a product event and needs a ProductModel under "OBJECT".
            if (!ACTION_TYPE.equals("User Login") && !ACTION_TYPE.equals("User Registration") && !ACTION_TYPE.equals("User Logout")) {
                ProductModel productInfo = eventData.getParcelable("OBJECT");
                Variant variant;
                String imageUrl = "";
                // An explicit Variant under "EXTRA" takes precedence; otherwise the product's
                // first variant is used. If the product has no variants, get(0) throws and the
                // whole properties object is left out of the payload.
                if (eventData.containsKey("EXTRA"))
                    variant = eventData.getParcelable("EXTRA");
                else
                    variant = productInfo.getVariantList().get(0);
                // ImageURL stays an empty string when the variant has no images; otherwise it is
                // the first image's src.
                if (variant.getImageInfoArrayList() != null && variant.getImageInfoArrayList().size() > 0)
                    imageUrl = variant.getImageInfoArrayList().get(0).getSrc();
                properties.put("ProductName", productInfo.getTitle());
                properties.put("ProductID", productInfo.getProduct_id());
                properties.put("ImageURL", imageUrl);
                properties.put("URL", productInfo.getProductURL());
                properties.put("Price", variant.getPrice());

                // CompareAtPrice is sent only for a positive original price; a value of 0 leaves
                // the key out.
                if (variant.getOriginal_price() > 0f) {
                    properties.put("CompareAtPrice", variant.getOriginal_price());
                }
            }

            postParams.put("properties", properties);
        }catch (Exception e){
            e.printStackTrace();
        }

        // NO_WRAP keeps the Base64 text on one line for the data query parameter.
        String encodedString = Base64.encodeToString(postParams.toString().getBytes(), Base64.NO_WRAP);

        api_url += "?data=".concat(encodedString);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();

        RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParams.toString());

        // The payload travels only in the URL's data parameter; the request itself is a GET with
        // no body.
        Request request = new Request.Builder()
                .url(api_url)
                .get()
                .build();

        // The request is sent lazily, when the returned Observable is subscribed.
        return Observable.create(new TrackEventSubscriber(this, client, request));
    }
}
