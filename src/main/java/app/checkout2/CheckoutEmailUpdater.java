/*
 * Runs the client's updateEmail call for one checkout and hands shippingAddress to the request
 * callback. It maps the result to a Checkout and turns a NetworkException into a ServiceException
 * with the same message; other errors pass through.
 */
package app.checkout2;

import buy.graph.client.GraphClient;
import c.f.a.z;

import app.model.Checkout;
import app.model.ServiceException;
import app.data.CheckoutMutator;
import app.data.NetworkException;
import app.mapping.ShopifyMapper;

import io.reactivex.Single;

public final class CheckoutEmailUpdater {

  private final CheckoutMutator client;

  public CheckoutEmailUpdater(GraphClient graphClient) {
    client = new CheckoutMutator(graphClient);
  }

  public Single<Checkout> updateCheckoutEmail(String checkoutId,
      z.xa shippingAddress) {
    return client.updateEmail(checkoutId, (z._c) request -> request.a(shippingAddress))
        .map(ShopifyMapper::toCheckout)
        .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
            : e));
  }
}
