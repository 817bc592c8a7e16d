/*
 * Requests policy data over HTTP with basic auth and sends the policies that have non-empty bodies
 * to a Messenger under code 38. fetchPolicies starts the GET. The response arrives through
 * onSuccess or onFailure, and onSuccess filters the JSON with extractPolicies. On success the
 * filtered JSON array text travels in the "TAG" entry of the bundle.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ErrorReportTask;
import app.core.AppConfig;
import app.network.BaseResponseHandler;
import app.network.NetworkRequestSender;

/**
 * Fetches the shop's policies.
 */
public class PoliciesHandler extends BaseResponseHandler {
    private Messenger messenger = null;
    private Context context = null;
    private Utility utility;

    public PoliciesHandler(Messenger messenger, Context context) {
        this.messenger = messenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
    }

    /**
     * An empty response sends no message at all. A missing "policies" key or unparsable JSON gives
     * null from extractPolicies, so the status is false. An empty policies array gives "[]", which
     * counts as success.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            // Decodes the bytes with the platform default charset.
            String responseString = new String(response);
            if (!TextUtils.isEmpty(responseString)) {
                Message message = Message.obtain(null, 38);
                Bundle bundle = new Bundle();
                String responseToSend = extractPolicies(responseString);
                if (!TextUtils.isEmpty(responseToSend)) {
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", responseToSend);
                } else {
                    bundle.putBoolean("REQUEST_STATUS", false);
                }
                message.setData(bundle);
                this.messenger.send(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PoliciesHandler.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failure replies carry only the status, with no "TAG" entry.
        Message message = Message.obtain(null, 38);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        message.setData(bundle);
        try {
            this.messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PoliciesHandler.class.getSimpleName()).execute();
        }
    }

    public void fetchPolicies() {
        NetworkRequestSender networkRequestSender = new NetworkRequestSender(this);
        // Credentials are set before the request starts, so they apply to this GET.
        networkRequestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        networkRequestSender.get(utility.getURL(12));
    }

    /**
     * @param responseString response form the shopify response
     */
    private String extractPolicies(String responseString) {
        // Keeps only entries whose "body" exists and is non-empty. Example:
        // [{"title":"A","body":"x"},{"title":"B","body":""}] becomes [{"title":"A","body":"x"}].
        try {
            JSONObject responseObject = new JSONObject(responseString);
            if (responseObject.has("policies")) {
                JSONArray policiesArray = responseObject.getJSONArray("policies");
                JSONArray resultArray = new JSONArray();
                for (int i = 0; i < policiesArray.length(); i++) {
                    if (policiesArray.getJSONObject(i).has("body") && !TextUtils.isEmpty(policiesArray.getJSONObject(i).getString("body"))) {
                        resultArray.put(policiesArray.getJSONObject(i));
                    }
                }
                return resultArray.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PoliciesHandler.class.getSimpleName());
            return null;
        }
    }
}
