/*
 * Handles the token renewal reply for SessionRenewer. A token with a non-empty access token is
 * saved as JSON under CUSTOMERNEWTOKEN, its renew days are stored and it becomes the SDK's current
 * token. A missing token, an exception while storing or a request error each log the user out.
 */
package app.checkout;

import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.model.Customer;

import app.core.Logger;

class TokenRenewListener implements ApiCallback<Customer.CustomerName> {

  final SessionRenewer renewer;

  TokenRenewListener(SessionRenewer renewer) {
    this.renewer = renewer;
  }

  @Override public void onResponse(Customer.CustomerName customerToken) {
    if (customerToken != null && !TextUtils.isEmpty(customerToken.accessToken)) {
      try {
        Logger.log(SessionRenewer.TAG, "Token renewed successfully");
        String newToken = new Gson().toJson(customerToken);
        renewer.utility.storeUserDetailsByKeyValuePair("CUSTOMERNEWTOKEN", newToken);
        renewer.utility.storeRenewDays(customerToken);
        SDKUtility.setCustomerAccessToken(customerToken);
      } catch (Exception e) {
        renewer.logoutUser();
      }
    } else {
      renewer.logoutUser();
    }
  }

  @Override public void onError(Throwable error) {
    renewer.logoutUser();
  }
}
