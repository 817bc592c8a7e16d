/*
 * Sends an update for an existing checkout through CheckoutMutator.updateCheckout and maps the
 * reply to a Checkout.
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

public final class CheckoutInputUpdater {

    private final CheckoutMutator client;

    public CheckoutInputUpdater(GraphClient graphClient) {
        client = new CheckoutMutator(graphClient);
    }

    /**
     * Updates the checkout input for the given checkoutId.
     *
     * @param checkoutId      The Current checkout id.
     * @return the updated checkout
     */
    public Single<Checkout> updateCheckoutInput(String checkoutId,
                                             String clientMutationId,
                                             z.xa shippingAddress) {
        // Only checkoutId is validated; clientMutationId is passed to the client as given, ahead
        // of the checkout id.
        Validator.checkNotEmpty(checkoutId, "checkoutId can't be empty");
        // shippingAddress goes into the request callback. A NetworkException is rewrapped as a
        // ServiceException that keeps its message, and any other error passes on unchanged.
        return client.updateCheckout(clientMutationId, checkoutId, (z.V) request -> request.a(shippingAddress))
                .map(ShopifyMapper::toCheckout)
                .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
                        : e));
    }


}
