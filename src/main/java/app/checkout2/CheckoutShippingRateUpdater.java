/*
 * Selects a shipping rate for a checkout by its handle and returns the updated Checkout, with
 * NetworkException mapped to ServiceException.
 */
package app.checkout2;

import buy.graph.client.GraphClient;
import c.f.a.z;

import app.query.CheckoutQuery;
import app.model.Checkout;
import app.model.ServiceException;
import app.data.CheckoutMutator;
import app.data.NetworkException;
import app.mapping.ShopifyMapper;
import app.mapping.Validator;

import io.reactivex.Single;

public final class CheckoutShippingRateUpdater {

  private final CheckoutMutator client;

  public CheckoutShippingRateUpdater(GraphClient graphClient) {
    client = new CheckoutMutator(graphClient);
  }

  public Single<Checkout> updateShippingRate(String checkoutId,
      String shippingRateHandle) {
    Validator.checkNotEmpty(checkoutId, "checkoutId can't be empty");
    Validator.checkNotEmpty(shippingRateHandle, "shippingRateHandle can't be empty");

    // Unlike the sibling updaters, this request callback receives a new CheckoutQuery instead of
    // an address argument, and both the id and the handle must pass Validator first.
    return client
        .updateShippingLine(checkoutId, shippingRateHandle,
            (z.Ca) request -> request.a(new CheckoutQuery()))
        .map(ShopifyMapper::toCheckout)
        .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
            : e));
  }

}
