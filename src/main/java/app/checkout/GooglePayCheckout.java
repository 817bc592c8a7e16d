/*
 * Submits a Google Pay payment for the checkout currently stored in SDKUtility. requestGooglePay
 * copies that checkout's shipping address, total price, currency and id into request objects and
 * passes them to PageByMediaLoader. Its answer goes to CheckoutResponseListener and then to
 * DelayedReply. Every failure path ends in sendPayError, which sends a Message with REQUEST_STATUS
 * false through the Messenger; there is no callback alternative here.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import c.f.a.z.Je;
import c.f.a.z.Pc;
import c.f.a.z.Ya;
import c.f.a.z.xa;
import c.f.a.z.zc;
import c.f.b.a.d_2;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.query.CheckoutQuery;
import app.query.BasicCheckoutQuery;
import app.model.Checkout;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.network.ConnectivityChecker;
import app.net.request.PageByMediaLoader;
import app.mapping.AppContextHolder;

import java.util.Calendar;

public class GooglePayCheckout {

    Messenger messenger = null;
    Context context = null;
    int what;
    SDKUtility sdkUtility;
    /**
     * TAG value from the constructor bundle, passed into the Je request; the bundle must be
     * non-null.
     */
    private String tag;

    public GooglePayCheckout(int what, Messenger messenger, Context context, Bundle bundle) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.sdkUtility = SDKUtility.getInstance(context);
        this.tag = bundle.getString("TAG");
    }

    public void requestGooglePay() {
        try {
            // A checkout with a shipping address, total price and id must already be stored. If
            // any is missing, the exception falls to the catch and becomes an error reply.
            Checkout checkout = this.sdkUtility.getCheckoutNew();

            Checkout.CheckoutAddress checkoutAddress = checkout.shippingAddress;

            zc addressInput = new zc();
            addressInput.a(checkoutAddress.address1);
            addressInput.b(checkoutAddress.address2);
            addressInput.c(checkoutAddress.city);
            addressInput.d(checkoutAddress.company);
            addressInput.e(checkoutAddress.country);
            addressInput.f(checkoutAddress.firstName);
            addressInput.g(checkoutAddress.lastName);
            addressInput.h(checkoutAddress.phone);
            addressInput.i(checkoutAddress.province);
            addressInput.j(checkoutAddress.zip);


            // The same timestamp string is passed to both Je and fetchPageByMedia.
            Calendar c = Calendar.getInstance();
            String datetime = c.getTime().toString();

            // Defaults to INR. The loop takes the first constant whose string form equals the
            // configured currency, so a currency with no matching constant keeps INR.
            Ya ya = Ya.INR;


            for (final Ya ya1 : Ya.values()) {
                if (ya1.toString().equals(AppConfig.clientBasicInfo.getCurrency())) {
                    ya = ya1;
                    break;
                }
            }


            Pc price = new Pc(checkout.totalPrice.toString(), ya);

            Je builder = new Je(price, datetime, addressInput, "google_pay", this.tag);
            builder.a(AppConfig.clientBasicInfo.getAndroid_pay_key());

            xa cartBuilder = new CheckoutQuery();
            if (checkout.shippingRate == null) {
                cartBuilder = new BasicCheckoutQuery();
            }

            PageByMediaLoader pageByPathPlaceHolder = new PageByMediaLoader(AppContextHolder.getInstance(), SDKUtility.graphClient());
            // The request uses the checkout id and the time string; the result goes to
            // CheckoutResponseListener.
            pageByPathPlaceHolder.fetchPageByMedia(new d_2(checkout.id), datetime, builder, cartBuilder, new CheckoutResponseListener(this));
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", GooglePayCheckout.class.getSimpleName());
            sendPayError(null);
        }
    }


    /**
     * Builds the failure reply, whose TAG is always the add string. Being offline overrides any
     * message, so even a specific error becomes the check-internet text. Example: online with null
     * gives the unexpected-error text; null is accepted because equalsIgnoreCase is called on the
     * resource string.
     */
    final void sendPayError(String errData) {
        try {
            Message message = Message.obtain(null, what);
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("REQUEST_STATUS", false);
            bundle1.putString("TAG", this.context.getString(R.string.add));

            ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
            if (context.getString(R.string.graph_ql_http_fail).equalsIgnoreCase(errData) || !connectivityChecker.isOnline()) {
                errData = context.getString(R.string.check_internet);
            }
            if (TextUtils.isEmpty(errData))
                errData = context.getResources().getString(R.string.unexpected_error);

            bundle1.putString(context.getString(R.string.tag_error_message), errData);
            message.setData(bundle1);
            // A null messenger throws here, and only an error report results.
            messenger.send(message);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", GooglePayCheckout.class.getSimpleName());
        }
    }
}
