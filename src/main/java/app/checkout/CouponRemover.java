/*
 * Removes an applied coupon from the current checkout and reports the outcome. refreshCheckout
 * records the local discount amount, picks a query model and sends a checkout input update.
 * CheckoutDiscountObserver turns the result into a call to notifyRemoved or notifyRemoveFailure.
 * Each outcome goes to the ObjectCallback when one was given, otherwise as a Message with what set
 * to messageWhat through the Messenger; analytics are sent only on success.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.query.CheckoutQuery;
import app.query.BasicCheckoutQuery;
import app.model.LocalDiscount;
import ecommerce388.android.app.R;
import app.checkout2.CheckoutInputUpdater;
import app.callback.ObjectCallback;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import c.f.a.z.xa;

import java.util.HashMap;

import org.json.JSONObject;

public class CouponRemover {


  private ObjectCallback callback;
  private int messageWhat;
  private Messenger messenger = null;
  private Context context = null;
  private String discountCode;
  /**
   * Query model passed to the update; it starts as CheckoutQuery and is replaced by
   * BasicCheckoutQuery when the checkout has no shipping rate.
   */
  private xa discountModel;
  /**
   * Amount of the discount being removed, captured in refreshCheckout for analytics; it stays null
   * if the stored amount was empty.
   */
  private String discountPrice;
  private int retryEnabled = 0;
  SDKUtility sdkUtility;

  public CouponRemover(int messageWhat, Messenger messenger, Context context, Bundle requestBundle,
      ObjectCallback callback) {
    this.messageWhat = messageWhat;
    this.messenger = messenger;
    this.context = context;
    this.sdkUtility = SDKUtility.getInstance(this.context);
    // The discount code is read from the request bundle under the key held in the tag_code string
    // resource, and it is echoed back on failure.
    this.discountCode = requestBundle.getString(this.context.getString(R.string.tag_code));
    this.callback = callback;
    this.discountModel = new CheckoutQuery();
  }

  /**
   * Builds the macro map and feature fields for a coupon-removed analytics event. Any exception is
   * routed to ErrorReportTask here, so notifyRemoved still goes on to deliver the result.
   */
  private void sendRemovalAnalytics() {
    try {
      AppHelper app = AppHelper.getInstance(context.getApplicationContext());
      HashMap<String, Object> macrosConfig = new HashMap<>();
      macrosConfig.put(context.getString(R.string.tag_analytics_macro_discount_code),
          discountCode);
      macrosConfig.put(context.getString(R.string.tag_analytics_macro_coupon_discount_price),
          discountPrice);
      macrosConfig.put(context.getString(R.string.tag_analytics_macro_action),
          context.getString(R.string.tag_clever_tap_favourite_removed));

      JSONObject analyticsField = new JSONObject();
      analyticsField.put(context.getString(R.string.tag_analytics_feature_name),
          context.getString(R.string.tag_analytics_payment));
      analyticsField.put(context.getString(R.string.tag_analytics_action),
          context.getString(R.string.action_discount));
      app.trackAnalytics(macrosConfig, analyticsField);
    } catch (Exception e) {
      new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CouponRemover.class.getSimpleName());
    }
  }

  final void notifyRemoved() {
    try {
      sendRemovalAnalytics();
      // A callback takes priority, and the Messenger is used only when no callback was supplied,
      // so one of the two must be non-null.
      if (callback == null) {
        Message message = Message.obtain(null, messageWhat);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", context.getString(R.string.remove));
        bundle.putBoolean("REQUEST_STATUS", true);
        message.setData(bundle);
        messenger.send(message);
      } else {
        callback.onAccepted(context.getString(R.string.remove));
      }
    } catch (Exception e) {
      new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CouponRemover.class.getSimpleName());
    }
  }

  public void refreshCheckout() {

    // Expects a stored local discount and a stored checkout, since both are dereferenced without
    // null checks.
    LocalDiscount discount = sdkUtility.getLocalDiscount();
    if (!TextUtils.isEmpty(discount.amount)) {
      discountPrice = discount.amount;
    }

    if (sdkUtility.getCheckoutNew().shippingRate == null) {
      discountModel = new BasicCheckoutQuery();
    }
    CheckoutInputUpdater cUpdater = new CheckoutInputUpdater(SDKUtility.graphClient());
    // The update runs on the io scheduler and is delivered to CheckoutDiscountObserver on the main
    // thread.
    cUpdater.updateCheckoutInput(sdkUtility.getCheckoutNew().id, "", discountModel)
        .toObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CheckoutDiscountObserver(this));
  }

  final void notifyRemoveFailure(String errorMessage) {
    try {
      // Null or empty messages fall back to the msg_remove_coupon_failure string.
      if (TextUtils.isEmpty(errorMessage)) {
        errorMessage = context.getString(R.string.msg_remove_coupon_failure);
      }
      if (callback == null) {
        Message message = Message.obtain(null, messageWhat);
        Bundle bundle = new Bundle();
        // Unlike the success bundle, the failure bundle carries the error text, the discount code
        // and REQUEST_STATUS false.
        bundle.putString(context.getString(R.string.tag_error_message), errorMessage);
        bundle.putString(context.getString(R.string.tag_code), discountCode);
        bundle.putString("TAG", context.getString(R.string.remove));
        bundle.putBoolean("REQUEST_STATUS", false);
        message.setData(bundle);
        messenger.send(message);
      } else {
        callback.onRejected(errorMessage);
      }
    } catch (Exception e) {
      new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CouponRemover.class.getSimpleName());
    }
  }
}
