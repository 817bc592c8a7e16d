/*
 * Turns the reply to a password-reset request into a Message for the ForgotPasswordRequest's
 * Messenger, with its messageWhat as the what field. Success carries REQUEST_STATUS true and a
 * fixed success text. An error carries false and a user-facing text chosen from the error message.
 * The text is stored under the key read from R.string.message, so the receiver must read with the
 * same resource; exceptions while sending go to ErrorReportTask.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.net.store.client.callback.ApiCallback;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import app.network.ConnectivityChecker;

import ecommerce388.android.app.R;

class ForgotPasswordCallback implements ApiCallback<String> {

    final ForgotPasswordRequest request;

    ForgotPasswordCallback(ForgotPasswordRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(String response) {
        // The response string is not inspected; any reply counts as success.
        try {
            Message message = Message.obtain(null, request.messageWhat);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString(request.context.getString(R.string.message), request.context.getString(R.string.msg_forgot_pass_api_success));
            message.setData(bundle);
            request.messenger.send(message);
        } catch (Exception e) {
            new ErrorReportTask(request.context, e, AppConfig.clientBasicInfo.getApp_id(), "", ForgotPasswordCallback.class.getSimpleName());
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            Message message = Message.obtain(null, request.messageWhat);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            // Only the exact, case-sensitive text Could not find customer becomes the
            // invalid-account message, and graph_ql_http_fail becomes check_internet offline or
            // unexpected_error online. Any other non-empty message becomes
            // max_request_limit_exceeded, and a null or empty one becomes unexpected_error.
            if (!TextUtils.isEmpty(error.getMessage())) {
                String err = error.getMessage();
                if (err.equals("Could not find customer")) {
                    err = request.context.getString(R.string.msg_reset_password_invalid_account);
                    bundle.putString(request.context.getString(R.string.message), err);
                } else if (err.equalsIgnoreCase(request.context.getString(R.string.graph_ql_http_fail))) {
                    if (!ConnectivityChecker.getInstance(request.context).isOnline()) {
                        err = request.context.getString(R.string.check_internet);
                    } else {
                        err = request.context.getResources().getString(R.string.unexpected_error);
                    }
                    bundle.putString(request.context.getString(R.string.message), err);
                } else {
                    bundle.putString(request.context.getString(R.string.message), request.context.getString(R.string.max_request_limit_exceeded));
                }

            } else {
                bundle.putString(request.context.getString(R.string.message), request.context.getString(R.string.unexpected_error));
            }
            message.setData(bundle);
            request.messenger.send(message);
        } catch (Exception e) {
            new ErrorReportTask(request.context, e, AppConfig.clientBasicInfo.getApp_id(), "", ForgotPasswordCallback.class.getSimpleName());
        }
    }
}
