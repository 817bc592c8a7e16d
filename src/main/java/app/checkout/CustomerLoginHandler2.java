/*
 * Logs a customer in with a user name and password and reports the result to a Messenger or to an
 * ObjectCallback. start builds a request from the credentials and sends it through
 * RequestModelLoader with a ProfileCallback. requestLogin sends a follow-up for a profile through
 * CallbackItemLoader with a LoginCallback. onCustomerReceived stores the customer and access token
 * in SDKUtility before reporting success, and onLoginFailed maps the error text before reporting
 * failure. Both reply paths share requestWhat, replyMessenger and callback, all set in the
 * constructor.
 */
package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clevertap.android.sdk.CleverTapAPI;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.net.store.client.model.Customer;
import app.mapping.AppContextHolder;
import app.net.request.CallbackItemLoader;
import app.net.request.RequestModelLoader;
import app.network.ConnectivityChecker;

import java.util.HashMap;
import java.util.Map;

import privaza.android.baselib.model.ResponseModel;

public class CustomerLoginHandler2 {
    private int requestWhat;
    private Messenger replyMessenger = null;
    private Context context = null;
    private String userName;
    private String password;
    private SDKUtility sdkUtility;
    Utility utility = null;
    /**
     * When null, results go to replyMessenger as a Message whose what is requestWhat; otherwise
     * they go only to this callback.
     */
    public ObjectCallback callback;

    public CustomerLoginHandler2(int what, Messenger messenger, Context context, String userName, String password, ObjectCallback callback) {
        requestWhat = what;
        replyMessenger = messenger;
        this.context = context;
        this.userName = userName;
        this.password = password;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.callback = callback;
        utility = Utility.getInstance(this.context);
    }

    /**
     * Pushes a CleverTap profile, then logs each entry. The profile holds the first and last name
     * joined by a space, the email, the customer id as identity, and email, push and SMS opt-ins
     * set to true. Exceptions go to ErrorReportTask.
     */
    final void trackLogin(Customer customer) {
        try {
            CleverTapAPI clevertap =  CartManager.getCleverTapInstance(context);
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
            profileUpdate.put("Name", customer.firstName + " " + customer.lastName);
            profileUpdate.put("Email", customer.email);
            profileUpdate.put("Identity", customer.id);
            profileUpdate.put("MSG-email", true);
            profileUpdate.put("MSG-push", true);
            profileUpdate.put("MSG-sms", true);
            clevertap.pushProfile(profileUpdate);

            Logger.log("Analytics", "Analytics : Clevertap");
            for (Map.Entry<String, Object> entry : profileUpdate.entrySet()) {
                Logger.log("Analytics", entry.getKey().toString() + " : "+entry.getValue().toString());
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  CustomerLoginHandler2.class.getSimpleName());
        }
    }

    /**
     * Exceptions while building or sending the request are only reported; no failure reply is sent
     * from here.
     */
    private void loginWithCredentials() {
        try {
            c.f.a.z.ab loginRequest = new c.f.a.z.ab(userName, password);
            RequestModelLoader request =
                    new RequestModelLoader(AppContextHolder.getInstance(), SDKUtility.graphClient());
            request.fetchRequestModel(loginRequest, new ProfileCallback(this));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  CustomerLoginHandler2.class.getSimpleName());
        }
    }


    public void start() {
        loginWithCredentials();
    }


    /**
     * Fetches the given profile with a LoginCallback bound to this handler. There is no try block
     * here, so exceptions reach the caller.
     */
    void requestLogin(c.f.a.z._a profile) {
            new CallbackItemLoader(context, AppContextHolder.getInstance(), SDKUtility.graphClient())
                    .fetchItemWithCallback(profile, new LoginCallback(this));
    }


    /**
     * A customer with an empty email counts as failure: nothing is stored, and the message is the
     * unexpected-error text.
     */
    private void onLoginSuccess(Customer customer) {
        try {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(customer.email)) {
                // Local image data is cleared before the new user's details, password included,
                // are stored. A local user_update_broadcast is then sent inside the app.
                Utility.getInstance(context).clearLocalImageData();
                Utility.getInstance(context).storeUserDetails(customer.id, null, customer.email, customer.firstName, customer.lastName, password,customer);


                Intent in = new Intent("user_update_broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(in);

                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.login_success));
                bundle.putBoolean("REQUEST_STATUS", true);
            } else {
                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.unexpected_error));
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            // The callback path calls onAccepted with an empty string whatever REQUEST_STATUS was
            // set to; only the Messenger path carries the bundle.
            if (callback == null) {
                Message msg = Message.obtain(null, requestWhat);
                msg.setData(bundle);
                replyMessenger.send(msg);
            } else {
                callback.onAccepted("");
            }
        }catch (Exception je){
            new ErrorReportTask(context, je, AppConfig.clientBasicInfo.getApp_id(), "",  CustomerLoginHandler2.class.getSimpleName());
        }
    }

    /**
     * The customer and token are stored before onLoginSuccess runs, so they are in place before
     * the broadcast and the reply.
     */
    void onCustomerReceived( Customer customer) {
        sdkUtility.setCustomer(customer);
        sdkUtility.setCustomerAccessToken(customer.accessToken);
        onLoginSuccess(customer);
    }

    /**
     * The GraphQL HTTP failure check comes before the empty check here. A null message makes
     * equalsIgnoreCase throw, and the inner catch turns that into the unexpected-error text.
     */
    final void onLoginFailed(String strErrorMessage, ResponseModel response) {
        try {
            Logger.log("appdebug", "Failed to login");
            Bundle bundle = new Bundle();
            try {
                if (strErrorMessage.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(context).isOnline()) {
                        strErrorMessage = context.getString(R.string.check_internet);
                    } else {
                        strErrorMessage = context.getResources().getString(R.string.unexpected_error);
                    }
                }
                if (TextUtils.isEmpty(strErrorMessage)) {
                    strErrorMessage = context.getResources().getString(R.string.unexpected_error);
                }
            } catch (Exception e) {
                strErrorMessage = context.getResources().getString(R.string.unexpected_error);
            }
            // The Messenger path sends only the text. The callback path passes the ResponseModel,
            // with the text written into it when it is not null, so a null response reaches
            // onRejected as null.
            if (callback == null) {
                Message msg = Message.obtain(null, requestWhat);
                bundle.putString(context.getResources().getString(R.string.message), strErrorMessage);
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                replyMessenger.send(msg);
            } else {
                if(response != null) {
                    response.setResponse(strErrorMessage);
                }
                callback.onRejected(response);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "",  CustomerLoginHandler2.class.getSimpleName());
        }
    }
}
