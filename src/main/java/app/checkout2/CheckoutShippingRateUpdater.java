package app.checkout2;

import c.f.a.l_2;
import c.f.a.z;

import app.query.ShippingRateSelection;
import app.model.Checkout;
import app.model.ServiceException;
import app.data.CheckoutMutator;
import app.data.NetworkException;
import app.mapping.ShopifyMapper;
import app.mapping.Validator;

import io.reactivex.Single;

public final class CheckoutShippingRateUpdater {

  private final CheckoutMutator client;

  public CheckoutShippingRateUpdater(l_2 graphClient) {
    client = new CheckoutMutator(graphClient);
  }

  public Single<Checkout> updateShippingRate(String checkoutId,
      String shippingRateHandle) {
    Validator.checkNotEmpty(checkoutId, "checkoutId can't be empty");
    Validator.checkNotEmpty(shippingRateHandle, "shippingRateHandle can't be empty");

    return client
        .updateShippingLine(checkoutId, shippingRateHandle,
            (z.Ca) request -> request.a(new ShippingRateSelection()))
        .map(ShopifyMapper::toCheckout)
        .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
            : e));
  }

}
