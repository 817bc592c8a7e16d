/*
 * Runs one address change for the signed-in customer: add, update or delete, chosen by comparing
 * the action string with string resources. It reports the outcome to an ObjectCallback or, when
 * none was given, as a Message sent through a Messenger. execute() picks a loader and hands it one
 * of AddAddressCallback, UpdateAddressCallback or DeleteAddressCallback. Those callbacks read
 * context and address directly and finish by calling notifySuccess or notifyFailure.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.net.request.OptionalIdLoader;
import app.net.request.TextValueLoader;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import app.mapping.AppContextHolder;

import app.network.ConnectivityChecker;

import app.callback.ObjectCallback;

import ecommerce388.android.app.R;

import c.f.a.z.zc;

import privaza.android.baselib.model.AddressModel;

public class AddressManager{

    /**
     * Used only when listener is null; a send that throws, for example on a null messenger, is
     * caught and passed to ErrorReportTask by the notify methods.
     */
    private Messenger messenger = null;

    /**
     * Package-visible so the callbacks can read string resources and start CustomerLoginHandler
     * with it.
     */
    Context context = null;

    /**
     * Becomes the what field of every result Message.
     */
    private int requestCode;

    private SDKUtility sdkUtility;

    /**
     * Compared case-insensitively with R.string.add, tag_update and delete, and also used as the
     * Bundle key for the result text and as the TAG value.
     */
    private String action;

    private ObjectCallback listener;

    /**
     * Shared with the callbacks: AddAddressCallback writes the plain and encoded ids into it, and
     * it is the object the listener receives on success.
     */
    AddressModel address;

    public AddressManager(int requestCode, Messenger messenger, Context context, AddressModel address, String action, ObjectCallback listener){
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        this.action = action;
        this.address = address;
        this.sdkUtility = SDKUtility.getInstance(this.context);
        this.listener = listener;
    }

    public void execute(){
        CartManager cartManager = CartManager.getInstance(context);
        AddressModel address=this.address;
        // An action matching none of the three resources does nothing, so neither notify method is
        // called for it.
        if (action.equalsIgnoreCase(context.getResources().getString(R.string.add))) {
            // With no customer access token an add is skipped and no notify method runs.
            if(SDKUtility.getCustomerAccessToken() != null){
                OptionalIdLoader loader =new OptionalIdLoader(AppContextHolder.getInstance(),SDKUtility.graphClient());
                // Add passes an empty id where update passes the stored encoded id; both send the
                // fields built by buildAddressInput.
                loader.fetchByOptionalId(SDKUtility.getCustomerAccessToken().accessToken,"", buildAddressInput(address),new AddAddressCallback(this));
            }

        } else if (action.equalsIgnoreCase(context.getResources().getString(R.string.tag_update))) {
         OptionalIdLoader loader =new OptionalIdLoader(AppContextHolder.getInstance(),SDKUtility.graphClient());
            loader.fetchByOptionalId(SDKUtility.getCustomerAccessToken().accessToken,address.getEncoded_id(), buildAddressInput(address), new UpdateAddressCallback(this,address));

        } else if (action.equalsIgnoreCase(context.getResources().getString(R.string.delete))) {
            TextValueLoader loader =new TextValueLoader(AppContextHolder.getInstance(),SDKUtility.graphClient());
            // Delete sends only the encoded id; the CartManager is handed to the callback so it
            // can remove the address locally.
            loader.fetchTextValue(SDKUtility.getCustomerAccessToken().accessToken,address.getEncoded_id(), new DeleteAddressCallback(this,address,cartManager));
        }
    }

    /**
     * Copies ten AddressModel fields into a new zc through its methods a to j in a fixed order;
     * add and update both use it, so a change here affects both.
     */
    private zc buildAddressInput(AddressModel address) {
        zc input = new zc();
        input.a(address.getAddress1());
        input.b(address.getAddress2());
        input.c(address.getCity());
        input.d(address.getCompany());
        input.e(address.getCountry());
        input.f(address.getFirst_name());
        input.g(address.getLast_name());
        input.h(address.getMobile());
        input.i(address.getState());
        input.j(address.getPincode());
        return input;
    }

    /**
     * With no listener, success puts an empty string under the action key, so receivers tell
     * success from failure by REQUEST_STATUS, true here and false in notifyFailure; exceptions are
     * reported, not rethrown.
     */
    final void notifySuccess() {
        try {
            if (this.listener == null) {
                Message message = Message.obtain(null, requestCode);
                Bundle bundle = new Bundle();
                bundle.putString(action, "");
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG", action);
                message.setData(bundle);
                this.messenger.send(message);
            } else {
                this.listener.onAccepted(this.address);
            }
        }catch (Exception e){
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", AddressManager.class.getSimpleName());
        }

    }

    /**
     * Normalises the text before delivery, e.g. an onError whose message is null arrives here as
     * null, TextUtils.isEmpty is true and the receiver gets unexpected_error; graph_ql_http_fail
     * becomes check_internet when offline or unexpected_error when online.
     */
    void notifyFailure(String error) {
        try {
            Logger.log("appdebug", "Failed to login");
            try {
                if (TextUtils.isEmpty(error)) {
                    error = context.getResources().getString(R.string.unexpected_error);
                }
                if (error.equalsIgnoreCase(context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(context).isOnline()) {
                        error = context.getString(R.string.check_internet);
                    } else {
                        error = context.getResources().getString(R.string.unexpected_error);
                    }
                }
            } catch (Exception e) {
                error = context.getResources().getString(R.string.unexpected_error);
            }
            // Same delivery rule as notifySuccess, with REQUEST_STATUS false and the error text
            // under the action key.
            if (this.listener == null) {
                Message message = Message.obtain(null, requestCode);
                Bundle bundle = new Bundle();
                bundle.putString(action, error);
                bundle.putBoolean("REQUEST_STATUS", false);
                bundle.putString("TAG", action);
                message.setData(bundle);
                this.messenger.send(message);
            } else {
                this.listener.onRejected(error);
            }
        }catch (Exception e){
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", AddressManager.class.getSimpleName());
        }
    }

}
