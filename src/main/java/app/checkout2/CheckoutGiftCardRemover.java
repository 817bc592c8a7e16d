/*
 * Removes one applied gift card from a checkout, identified by the applied card id rather than by
 * its code, and returns the updated Checkout.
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

public final class CheckoutGiftCardRemover {

  private final CheckoutMutator client;

  public CheckoutGiftCardRemover(GraphClient graphClient) {
    client = new CheckoutMutator(graphClient);
  }


  public Single<Checkout> removeGiftCard(String checkoutId,
      String appliedGiftCardId,
      z.xa shippingAddress) {
    Validator.checkNotEmpty(checkoutId, "checkoutId can't be empty");
    Validator.checkNotEmpty(appliedGiftCardId, "appliedGiftCardId can't be empty");

    // The applied card id comes before the checkout id in the client call. A NetworkException
    // becomes a ServiceException with the same message.
    return client
        .removeGiftCard(appliedGiftCardId, checkoutId, (z.ea) request -> request.a(shippingAddress))
        .map(ShopifyMapper::toCheckout)
        .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
            : e));
  }
}
