package app.checkout2;

import c.f.a.l_2;
import c.f.a.z;

import app.model.Checkout;
import app.model.ServiceException;
import app.data.CheckoutMutator;
import app.data.NetworkException;
import app.mapping.ShopifyMapper;

import g.b.j_2;

public final class CheckoutEmailUpdater {

  private final CheckoutMutator client;

  public CheckoutEmailUpdater(l_2 graphClient) {
    client = new CheckoutMutator(graphClient);
  }

  public j_2<Checkout> updateCheckoutEmail(String checkoutId,
      z.xa shippingAddress) {
    return client.updateEmail(checkoutId, (z._c) request -> request.a(shippingAddress))
        .b(ShopifyMapper::toCheckout)
        .c(e -> j_2.a(e instanceof NetworkException ? new ServiceException(e.getMessage())
            : e));
  }
}
