/*
 * Applies a list of gift card codes to an existing checkout through CheckoutMutator and returns
 * the updated Checkout, with NetworkException mapped to ServiceException.
 */
package app.checkout2;

import buy.graph.client.GraphClient;
import c.f.a.z;

import app.model.Checkout;
import app.model.ServiceException;
import app.data.CheckoutMutator;
import app.data.NetworkException;
import app.mapping.ShopifyMapper;
import app.mapping.Validator;

import io.reactivex.Single;

import java.util.List;

public final class CheckoutGiftCardApplier {

  private final CheckoutMutator client;

  public CheckoutGiftCardApplier(GraphClient graphClient) {
    client = new CheckoutMutator(graphClient);
  }


  public Single<Checkout> applyGiftCards(String checkoutId,
      List<String> giftCardCodes,
      z.xa shippingAddress) {
    // Both arguments go through Validator before the request is built. The code list is passed
    // whole, so several cards are applied in one call.
    Validator.checkNotEmpty(checkoutId, "checkoutId can't be empty");
    Validator.checkNotEmpty((Object) giftCardCodes, "giftCardCode can't be empty");

    return client.applyGiftCards(giftCardCodes, checkoutId, request -> request.a(shippingAddress))
        .map(ShopifyMapper::toCheckout)
        .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
            : e));
  }

}
