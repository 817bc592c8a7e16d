/*
 * Polls a checkout until its delivery options are ready. Each attempt fetches the checkout with a
 * ShippingRatesQuery and maps it to DeliveryOptions. A not-ready result becomes a
 * ShippingRatesException, so retryWhen treats it as a failure and runs the fetch again.
 */
package app.checkout2;

import buy.graph.client.GraphClient;
import c.f.a.p;
import c.f.a.z;

import app.query.ShippingRatesQuery;
import app.model.Checkout;
import app.data.CheckoutMutator;
import app.mapping.RetryPolicy;
import app.mapping.ShippingRatesException;
import app.mapping.ShopifyMapper;
import app.mapping.Validator;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class ShippingRatesPoller {

  private final CheckoutMutator client;

  public ShippingRatesPoller(GraphClient graphClient) {
    client = new CheckoutMutator(graphClient);
  }

  /**
   * Polls the Shipping Rates for the given checkout till shipping rates ready, retrying up to ten times.
   */
  public Single<Checkout.DeliveryOptions> pollShippingRates(String checkoutId) {
    Validator.checkNotEmpty(checkoutId, "checkoutId can't be empty");
    Single ratesRequest = client.fetchCheckout(checkoutId,
        (z.xa) request -> request.a(new ShippingRatesQuery()))
        .map(ShopifyMapper::toDeliveryOptions)
        .flatMap((Function<Checkout.DeliveryOptions, SingleSource<Checkout.DeliveryOptions>>) options ->
            options.ready ? Single.just(options) : Single.error(new ShippingRatesException("Shipping rates not available yet"))
        );

    // The delay starts at 500 ms and grows by a factor of 1.2. Only ShippingRatesException, p.b_2
    // and p.c_2 trigger another attempt, and any other error ends the poll at once. retryWhen
    // resubscribes to the whole chain, so each attempt is a fresh fetch.
    final RetryPolicy.Builder retryPolicy = RetryPolicy.exponentialBackoff(500L, TimeUnit.MILLISECONDS, 1.2f);
    retryPolicy.maxRetries(10);
    retryPolicy.retryOn(t -> t instanceof ShippingRatesException
            || t instanceof p.b_2
            || t instanceof p.c_2);
    return ratesRequest.retryWhen(retryPolicy.build());
  }

}
