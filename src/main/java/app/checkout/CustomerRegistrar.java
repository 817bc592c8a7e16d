/*
 * Creates a customer account and reports the outcome either to an ObjectCallback or, when none is
 * given, to a Messenger. submitForm gathers values from form fields by id, while register takes
 * them as arguments. Both paths call createAccount, which sends the request through ResultLoader
 * with a RegistrationCallback. onRegistered makes a follow-up request through RequestModelLoader.
 * onCustomerReady stores the customer and token, replies through notifySuccess, then pushes an
 * analytics profile. onRegisterFailed turns error text into a user-facing message. The password
 * field is shared: submitForm writes it and notifySuccess reads it.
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
import app.mapping.AppContextHolder;
import app.net.request.RequestModelLoader;
import app.net.request.ResultLoader;
import app.net.store.client.model.Customer;
import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.ConnectivityChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import privaza.android.baselib.model.FormModel;
import privaza.android.baselib.model.ResponseModel;

public class CustomerRegistrar {
    private Messenger messenger = null;
    private int what;
    Context context = null;
    private SDKUtility sdkUtility;
    /**
     * When non-null, replies go to this callback and the Messenger is not used.
     */
    public ObjectCallback callback;
    /**
     * Read only by submitForm.
     */
    ArrayList<FormModel> formFields = null;

    public CustomerRegistrar(int what, Messenger messenger, Context context, ArrayList<FormModel> formFields, ObjectCallback callback) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.formFields = formFields;
        sdkUtility = SDKUtility.getInstance(this.context);
        this.callback = callback;
    }

    /**
     * Only submitForm sets this field. register passes its password straight through, so after
     * register the field keeps its previous value, initially empty.
     */
    private String password = "";

    /**
     * The phone value is added only when non-empty. The names are passed as given, even when
     * empty.
     */
    private void createAccount(String firstName, String lastName, String email, String password, String phone) {
        c.f.a.z.wb customerAccountCreateInput = new c.f.a.z.wb(email, password);
        customerAccountCreateInput.a(firstName);
        customerAccountCreateInput.b(lastName);
        if (!TextUtils.isEmpty(phone)) {
            customerAccountCreateInput.c(phone);
        }


        // The result goes to a RegistrationCallback built with this registrar and the same email
        // and password.
        new ResultLoader(AppContextHolder.getInstance(), SDKUtility.graphClient()).fetchResult(customerAccountCreateInput, new RegistrationCallback(this, email, password));
    }

    public void register(String firstName, String lastName, String email, String password, String phone) {
        createAccount(firstName, lastName, email, password, phone);
    }

    /**
     * Pushes a profile with the full name, email, id and three messaging flags all set to true.
     * For example, "Ann" and "Lee" give the name "Ann Lee". A null field makes the logging loop
     * throw, which is caught and reported.
     */
    private void trackCustomer(Customer customer) {
        try {
            CleverTapAPI clevertap = CartManager.getCleverTapInstance(context);
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Name", customer.firstName + " " + customer.lastName);    // String
            profileUpdate.put("Email", customer.email);      // Email address of the user
            profileUpdate.put("Identity", customer.id);
            profileUpdate.put("MSG-email", true);
            profileUpdate.put("MSG-push", true);
            profileUpdate.put("MSG-sms", true);
            clevertap.pushProfile(profileUpdate);
            Logger.log("Analytics", "Analytics : Clevertap");
            for (Map.Entry entry : profileUpdate.entrySet()) {
                Logger.log("Analytics", entry.getKey().toString() + " : " + entry.getValue().toString());
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerRegistrar.class.getSimpleName());
        }
    }

    /**
     * Form ids are matched ignoring case. Unknown ids are skipped, a repeated id keeps its last
     * value, and absent fields stay empty. A null id throws.
     */
    public void submitForm() {
        String firstName = "";
        String lastName = "";
        String email = "";
        String phone = "";
        for (int i = 0; i < formFields.size(); i++) {
            String formId = formFields.get(i).getId();
            if (formId.equalsIgnoreCase("name")) {
                firstName = formFields.get(i).getValue();
            } else if (formId.equalsIgnoreCase("lastName")) {
                lastName = formFields.get(i).getValue();
            } else if (formId.equalsIgnoreCase("email")) {
                email = formFields.get(i).getValue();
            } else if (formId.equalsIgnoreCase("contact_number")) {
                phone = formFields.get(i).getValue();
            } else if (formId.equalsIgnoreCase("password")) {
                password = formFields.get(i).getValue();
            }
        }

        createAccount(firstName, lastName, email, password, phone);
    }

    /**
     * The customer and token are stored before notifySuccess reads them. Tracking runs last and
     * catches its own errors, so it cannot block the reply.
     */
    final void onCustomerReady(Customer customer) {
        sdkUtility.setCustomer(customer);
        sdkUtility.setCustomerAccessToken(customer.accessToken);
        notifySuccess(customer);
        trackCustomer(customer);
    }

    /**
     * Builds the follow-up request from the email and password and passes the listener through to
     * RegisterResponseCallback unchanged.
     */
    final void onRegistered(String email, String password, c.f.a.z.Za listener) {
        c.f.a.z.ab customerAccountCreateInput = new c.f.a.z.ab(email, password);
        RequestModelLoader loader = new RequestModelLoader(AppContextHolder.getInstance(), SDKUtility.graphClient());
        loader.fetchRequestModel(customerAccountCreateInput, new RegisterResponseCallback(this, listener));
    }

    /**
     * Success is decided only by a non-empty customer email. When a callback is set,
     * onAccepted("") is called in both branches and the bundle goes unused.
     */
    public void notifySuccess(Customer customer) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", context.getString(R.string.register));
            if (!TextUtils.isEmpty(customer.email)) {
                Utility utility = Utility.getInstance(context);
                String customerId = customer.id;
                Date shopToken = null;
                String customerEmail = customer.email;
                String customerFirstName = customer.firstName;
                String customerLastName = customer.lastName;

                // Stores the password held in the field, not one passed in, so the register path
                // stores whatever the field already holds.
                utility.storeUserDetails(customerId, shopToken, customerEmail, customerFirstName, customerLastName, this.password, customer);
                utility.storeRenewDays(customer.accessToken);


                //notify observers
                Intent userUpdated = new Intent("user_update_broadcast");
                // Local broadcast so that in-app receivers can refresh user state.
                LocalBroadcastManager.getInstance(context).sendBroadcast(userUpdated);


                bundle.putBoolean("REQUEST_STATUS", true);
                // The message is stored under a key read from a string resource, so receivers must
                // look it up the same way.
                bundle.putString(context.getResources().getString(R.string.message), context.getResources().getString(R.string.register_success));
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            if (callback == null) {
                Message message = Message.obtain(null, what);
                message.setData(bundle);
                messenger.send(message);
            } else {
                callback.onAccepted("");
            }

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerRegistrar.class.getSimpleName());
        }
    }

    /**
     * The generic HTTP-failure text is replaced by a connectivity-based message, and empty text by
     * unexpected_error. A null message throws at equalsIgnoreCase and is reported, and no reply is
     * sent.
     */
    public void onRegisterFailed(String message, ResponseModel responseModel) {
        Logger.log("shopify", "Failed to register");
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        bundle.putString("TAG", context.getString(R.string.register));
        try {
            if (message.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                if (ConnectivityChecker.getInstance(context).isOnline()) {
                    message = context.getResources().getString(R.string.unexpected_error);

                } else {
                    message = context.getString(R.string.check_internet);
                }

            }


            if (TextUtils.isEmpty(message))
                message = context.getResources().getString(R.string.unexpected_error);

            if (callback == null) {
                Message msg = Message.obtain(null, what);
                bundle.putString(context.getString(R.string.message), message);
                msg.setData(bundle);
                messenger.send(msg);
            } else {
                // With a null responseModel, onRejected receives null and the mapped message is
                // dropped.
                if(responseModel!=null)
                    responseModel.setResponse(message);
                callback.onRejected(responseModel);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomerRegistrar.class.getSimpleName());
        }
    }
}
