/*
 * Starts a password-reset request for one email through StatusTextLoader and hands the reply to
 * ForgotPasswordCallback, which reads messenger, context and messageWhat directly from this
 * object.
 */
package app.checkout;

import android.content.Context;
import android.os.Messenger;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.net.request.StatusTextLoader;

import app.mapping.AppContextHolder;

public class ForgotPasswordRequest {

    Messenger messenger = null;

    Context context = null;

    /**
     * Used as the what field of the result Message.
     */
    int messageWhat;

    private String email;

    public ForgotPasswordRequest(int messageWhat, Messenger messenger, Context context, String email) {
        this.messageWhat = messageWhat;
        this.messenger = messenger;
        this.context = context;
        this.email = email;
    }

    public void sendRequest() {
        StatusTextLoader loader = new StatusTextLoader(AppContextHolder.getInstance(), SDKUtility.graphClient());
        loader.fetchStatusText(email, new ForgotPasswordCallback(this));
    }
}
