/*
 * Reads the discount applied to the current checkout and hands it to an ApiCallback. fetchDiscount
 * sends a basic-auth GET whose URL ends with the checkout id, and onSuccess parses the JSON body.
 * A usable discount becomes a LocalDiscount, no applicable discount becomes a null response, and a
 * missing body, missing checkout or parse failure becomes onError(null).
 */
package app.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import app.net.store.client.callback.ApiCallback;
import app.model.LocalDiscount;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.network.BaseResponseHandler;
import app.network.NetworkRequestSender;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Contains Methos to fetch the discount code
 */

public class DiscountFetcher extends BaseResponseHandler {
    private Context context = null;
    private Utility utility;
    private ApiCallback<LocalDiscount> callback;
    private SDKUtility sdkUtility;

    public DiscountFetcher(Context context, ApiCallback<LocalDiscount> callback) {
        this.context = context;
        this.utility = Utility.getInstance(this.context);
        this.sdkUtility = SDKUtility.getInstance(context);
        this.callback = callback;

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String result = new String(responseBody);

            // An empty body is treated as an error, not as "no discount".
            if(!TextUtils.isEmpty(result)){

                JSONObject jsonObject = new JSONObject(result);

                if (!jsonObject.isNull("checkout")) {

                    JSONObject checkoutObj = jsonObject.getJSONObject("checkout");
                    // A checkout with no applied_discount means no discount, reported as a
                    // successful null response.
                    if (checkoutObj.isNull("applied_discount")) {
                        callback.onResponse(null);
                    } else {
                        JSONObject appliedDiscount = checkoutObj.getJSONObject("applied_discount");
                        // getBoolean throws when applicable is missing, which lands in the catch
                        // below as onError(null).
                        boolean isDiscountValid = appliedDiscount.getBoolean("applicable");
                        if (isDiscountValid) {
                            LocalDiscount discount = new LocalDiscount(
                                    appliedDiscount.getString("amount"),
                                    isDiscountValid,
                                    appliedDiscount.getString("title"));
                            callback.onResponse(discount);
                        } else {
                            callback.onResponse(null);
                        }
                    }
                } else {
                    callback.onError(null);
                }
            }else {
                callback.onError(null);
            }

        } catch (Exception e) {
            // Parse errors reach the callback without their throwable.
            callback.onError(null);
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", DiscountFetcher.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // HTTP failures pass the library's throwable straight to the callback.
        callback.onError(error);
    }

    public void fetchDiscount() {
        NetworkRequestSender requestSender = new NetworkRequestSender(this);
        requestSender.setBasicAuth(this.utility.getApp_api_key(), this.utility.getApp_token());
        String url = this.utility.getURL(26);


        if (this.sdkUtility.getCheckoutNew() != null) {
            // The stored checkout id is Base64 text; decoding it gives the gid string that holds
            // the id used in the URL.
            byte[] data = Base64.decode(sdkUtility.getCheckoutNew().id.getBytes(), Base64.DEFAULT);
            String text = new String(data, StandardCharsets.UTF_8);

            if( text.contains("gid://shopify/Checkout/")){
                // The gid prefix is removed and anything from the first "?" on is dropped, e.g.
                // the prefix plus "abc?key=k" appends "abc.json" to the base URL. With no checkout
                // or no prefix, the base URL is requested unchanged.
                String[] checkoutId =  text.replace("gid://shopify/Checkout/", "").split("\\?");
                url = url + checkoutId[0] + ".json";
            }

        }

        requestSender.get( url);

    }
}
