/*
 * Keeps a logged-in customer's access token fresh or forces a logout. renewTokenIfNeeded first
 * logs out when the customer account setting is disabled. For a logged-in user it then compares
 * the token's expiry with the stored renew_days threshold and sends a renewal request, whose
 * result TokenRenewListener handles. Logout is signalled only by broadcasting a logout_broadcast
 * intent.
 */
package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import app.net.store.client.model.Customer;
import app.parser.ProductModelParser;
import app.net.request.SearchResultsLoader;
import app.mapping.AppContextHolder;
import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SessionRenewer {

  /**
   * Log tag shared with TokenRenewListener.
   */
  static final String TAG = "Ca";
  Utility utility;
  private int messageWhat;
  private Messenger messenger = null;
  private Context context = null;

  public SessionRenewer(int messageWhat, Messenger messenger, Context context) {
    this.messageWhat = messageWhat;
    this.messenger = messenger;
    this.context = context;
    this.utility = Utility.getInstance(this.context);
  }

  /**
   * Reached when renewal fails or the account is disabled. Receivers of the broadcast perform the
   * actual logout, and exceptions go to ErrorReportTask.
   */
  final void logoutUser() {
    try {
      Logger.log(TAG, "Failed to renew session");
      Intent intent = new Intent("logout_broadcast");
      context.sendBroadcast(intent);
    } catch (Exception e) {
      new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", SessionRenewer.class.getSimpleName());
    }
  }

  public void renewTokenIfNeeded() {

    if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getCustomer_account()) && AppConfig.clientBasicInfo.getCustomer_account()
        .equals(context.getString(R.string.disabled))) {
      logoutUser();
      return;
    }

    if (utility.IsUserLoggedIn()) {
      Customer.CustomerName customerToken = SDKUtility.getCustomerAccessToken();
      // Stored as a string; Integer.parseInt below throws out of this method if the value is
      // missing or not numeric.
      String halfDays = utility.getUserDetailsByKey("renew_days");
      Date todayDate = Calendar.getInstance().getTime();
      Date tokenDate = customerToken.expiresAt;
      int dayDiffFromToday =
          (int) ProductModelParser.getDateDiff(todayDate, tokenDate, TimeUnit.DAYS);
      Logger.log(TAG, "Day Difference From Today : " + dayDiffFromToday);
      Logger.log(TAG, "Half Days Count : " + halfDays);
      // If getDateDiff yields 5 and renew_days is 7, then 5 <= 7 and a request is sent; a result
      // of 10 skips it.
      if (dayDiffFromToday <= Integer.parseInt(halfDays)) {
        Logger.log(TAG, "Sent Renew token request");

        SearchResultsLoader tokenRenewer =
            new SearchResultsLoader(AppContextHolder.getInstance(), SDKUtility.graphClient());

        tokenRenewer.fetchSearchResults(customerToken.accessToken,
            new TokenRenewListener(this));
      } else {
        Logger.log(TAG, "Renewed token ignored as not required");
      }
    }
  }
}
