/*
 * Runs one address operation (list, add, update or delete) against the local ShopDatabase and
 * reports the outcome either as a Messenger reply or through an ObjectCallback. The constructor
 * stores every input, and execute() chooses the operation by comparing the action string, ignoring
 * case, with localized string resources. When no callback was given, each operation sends a Bundle
 * holding a "REQUEST_STATUS" flag and a "TAG" key. Otherwise it hands a result object to the
 * callback. An exception inside any operation goes to ErrorReportTask and is not rethrown.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce388.android.app.R;

import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.ErrorReportTask;

import shop.cache.ShopDatabase;

import java.util.ArrayList;

import privaza.android.baselib.model.AddressModel;

public class AddressTask {
    /**
     * Used only when callback is null; when a callback is set, no operation touches this
     * Messenger.
     */
    private Messenger replyMessenger = null;
    private Context context = null;
    private AddressModel address;
    private int messageWhat;
    /**
     * Compared in execute() against the list, add, tag_update and delete resources; a value
     * matching none of them makes execute() do nothing.
     */
    private String action;
    private ObjectCallback callback;

    public AddressTask(int what, Messenger replyMessenger, Context context, AddressModel address, String action, ObjectCallback callback) {
        messageWhat = what;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.action = action;
        this.address = address;
        this.callback = callback;

    }

    private void addAddress() {

        try {
            ShopDatabase db = new ShopDatabase(context);
            // The returned row id is used only on the callback path, where it is written back into
            // the model as a string so the caller gets the stored id.
            long address_id = db.insertAddress(address);
            if (callback == null) {

                Message msg = Message.obtain(null, messageWhat);
                Bundle bundle = new Bundle();
                // The add reply carries an empty string under the "add" resource key and sets
                // REQUEST_STATUS to true without checking the insert result, so the receiver
                // relies on TAG to know which operation answered.
                bundle.putString(context.getResources().getString(R.string.add), "");
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG", context.getResources().getString(R.string.add));
                msg.setData(bundle);
                replyMessenger.send(msg);

            } else {
                address.setId(String.valueOf(address_id));
                callback.onAccepted(address);
            }
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", AddressTask.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void deleteAddress() {

        try {
            ShopDatabase shopDatabase = new ShopDatabase(context);
            // The delete is keyed by both address id and user id; a false result only swaps in the
            // "unable to remove" text, and a reply is still sent.
            boolean status = shopDatabase.deleteAddress(address.getId(), address.getUser_id());
            String message = context.getString(R.string.address_remove_msg);
            if (!status) {

                message = context.getString(R.string.address_unable_remove_msg);
            }

            if (callback == null) {

                Message msg = Message.obtain(null, messageWhat);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", status);


                bundle.putString(context.getResources().getString(R.string.delete), message);
                // The user id is echoed back under the guest_login resource key next to the status
                // and message.
                bundle.putString(context.getString(R.string.guest_login), address.getUser_id());
                bundle.putString("TAG", context.getResources().getString(R.string.delete));
                msg.setData(bundle);
                replyMessenger.send(msg);
            } else {
                // The callback receives only the message text, not the boolean status, so a
                // callback caller can tell success from failure only by the text.
                callback.onAccepted(message);
            }
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", AddressTask.class.getSimpleName());
            errorReportTask.execute();
        }

    }

    private void listAddresses() {

        try {
            // Only the email of the passed model is read for listing; the other fields of the
            // model are ignored here.
            String email = address.getEmail();
            ShopDatabase shopDatabase = new ShopDatabase(context);
            ArrayList<AddressModel> addressModels = shopDatabase.getAddresses(-1L, email);
            if (callback == null) {

                Message msg = Message.obtain(null, messageWhat);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putSerializable(context.getResources().getString(R.string.list), addressModels);
                // The position is always 0, and TAG echoes the action exactly as given, including
                // its letter case, so the receiver can match the reply to its request.
                bundle.putInt(context.getResources().getString(R.string.tag_position), 0);
                bundle.putString("TAG", action);
                msg.setData(bundle);
                replyMessenger.send(msg);
            } else {
                callback.onAccepted(addressModels);
            }
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", AddressTask.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void updateAddress() {
        try {
            ShopDatabase db = new ShopDatabase(context);
            boolean status = db.updateAddress(address);
            String message = context.getString(R.string.address_update_msg);

            if (!status) {
                message = context.getString(R.string.address_unable_update_msg);
            }

            if (callback == null) {

                Message msg = Message.obtain(null, messageWhat);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", status);
                bundle.putString(context.getResources().getString(R.string.tag_update), message);
                bundle.putString("TAG", action);
                msg.setData(bundle);
                replyMessenger.send(msg);
            } else {
                // The callback gets the model whatever the update status was; the status and
                // message reach only the Messenger reply.
                callback.onAccepted(address);
            }
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", AddressTask.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    public void execute() {
        // Each branch reads its resource string at call time, and the first match wins, so if two
        // resources held the same text only the earlier branch would run.
        if (action.equalsIgnoreCase(context.getString(R.string.list))) {
            listAddresses();
        } else if (action.equalsIgnoreCase(context.getString(R.string.add))) {
            addAddress();
        } else if (action.equalsIgnoreCase(context.getString(R.string.tag_update))) {
            updateAddress();
        } else if (action.equalsIgnoreCase(context.getString(R.string.delete))) {
            deleteAddress();
        }
    }
}
