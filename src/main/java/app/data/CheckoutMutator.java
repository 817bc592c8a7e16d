package app.data;

import buy.graph.client.GraphClient;
import c.f.a.GraphCall;
import c.f.a.GraphResponse;
import c.f.a.k_2;
import c.f.a.z;
import c.f.b.a.c_2;
import c.f.b.a.d_2;

import io.reactivex.Single;

import java.util.List;

import kotlin.Unit;

public final class CheckoutMutator {

    private static final z.Fa USER_ERRORS = errors -> errors.b();

    private final GraphClient graphClient;

    public CheckoutMutator(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<z.w> createCheckout(z.J input, z.Definition<z.CheckoutPayloadQuery> query) {
        return execute(graphClient.a(z.a((z.Xc) mutation -> mutation.a(input, query))))
                .map(data -> checkNotUserErrors(data.d()));
    }

    public Single<z.w> updateEmail(String checkoutId, z._c query) {
        return execute(graphClient.a(z.a((z.se) root -> root.a(new d_2(checkoutId), query))))
                .map(data -> (z.w) data.d());
    }

    public Single<z.w> applyGiftCards(List<String> giftCardCodes, String checkoutId, z.Definition<z.CheckoutPayloadQuery> query) {
        z.Definition<z.CheckoutPayloadQuery> payload = result -> {
            query.a(result);
            result.a(USER_ERRORS);
        };
        return execute(graphClient.a(z.a((z.Xc) mutation -> mutation.a(giftCardCodes, new d_2(checkoutId), payload))))
                .map(data -> checkNotUserErrors(data.g()));
    }

    public Single<z.w> removeGiftCard(String appliedGiftCardId, String checkoutId, z.ea query) {
        z.ea payload = result -> {
            query.a(result);
            result.a(USER_ERRORS);
        };
        return execute(graphClient.a(z.a((z.Xc) mutation -> mutation.a(new d_2(appliedGiftCardId), new d_2(checkoutId), payload))))
                .map(data -> checkNotUserErrors(data.f()));
    }

    public Single<z.w> updateCheckout(String discountCode, String checkoutId, z.V query) {
        z.V payload = result -> {
            query.a(result);
            result.a(USER_ERRORS);
        };
        return execute(graphClient.a(z.a((z.Xc) mutation -> mutation.a(discountCode, new d_2(checkoutId), payload))))
                .map(data -> checkNotUserErrors(data.e()));
    }

    public Single<z.w> updateShippingLine(String checkoutId, String shippingRateHandle, z.Ca query) {
        z.Ca payload = result -> {
            query.a(result);
            result.a(USER_ERRORS);
        };
        return execute(graphClient.a(z.a((z.Xc) mutation -> mutation.a(new d_2(checkoutId), shippingRateHandle, payload))))
                .map(data -> checkNotUserErrors(data.h()));
    }

    public Single<z.o> fetchCheckout(String checkoutId, z.xa query) {
        return execute(graphClient.a(z.a((z.se) root -> root.a(new d_2(checkoutId), (z._c) node -> node.a(query)))))
                .map(data -> ((z.w) data.d()).c());
    }

    public Single<z.De> fetch(z.Ge query) {
        return execute(graphClient.a(z.a((z.se) root -> root.a(query))))
                .map(data -> data.i());
    }

    private static <T> Single<T> execute(GraphCall<T> call) {
        return Single.create(emitter -> call.a(null, result -> {
            if (result instanceof k_2.b_2) {
                GraphResponse<T> response = ((k_2.b_2<T>) result).a();
                if (response.c()) {
                    StringBuilder message = new StringBuilder();
                    for (c_2 error : response.b()) {
                        message.append(error.a()).append("\n");
                    }
                    emitter.onError(new NetworkException(message.toString()));
                } else {
                    emitter.onSuccess(response.a());
                }
            } else {
                emitter.onError(((k_2.a_2<T>) result).a());
            }
            return Unit.INSTANCE;
        }));
    }

    private static z.w checkNotUserErrors(z.CheckoutPayload payload) {
        List<z.Da> errors = payload.c();
        if (errors != null && errors.size() > 0) {
            StringBuilder message = new StringBuilder();
            for (z.Da error : errors) {
                message.append(error.b()).append("\n");
            }
            throw new NetworkException(message.toString());
        }
        return payload.b();
    }
}
