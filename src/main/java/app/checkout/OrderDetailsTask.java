package app.checkout;

import android.content.Context;

import ecommerce.privaza.shopify.common.SDKUtility;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import app.model.Checkout;

/**
 * Gives the number of the order that completed the current checkout.
 */
public class OrderDetailsTask implements Callable<String> {
    private final Context context;
    private final String orderId;

    public OrderDetailsTask(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    public Observable<String> fetchOrder() {
        return Observable.fromCallable(this);
    }

    @Override
    public String call() {
        Checkout checkout = SDKUtility.getInstance(context).getCheckoutNew();
        if (checkout != null && checkout.order != null && checkout.order.number != null && checkout.order.number > 0) {
            return String.valueOf(checkout.order.number);
        }
        return orderId;
    }
}
