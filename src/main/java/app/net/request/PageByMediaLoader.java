/*
 * Sends a mutation for a d_2 id with a z.Je input and a z.xa product input, then passes a Checkout
 * mapped by ShopifyMapper.toCheckout, or an error, to an ApiCallback. fetchPageByMedia builds the
 * mutation, registers a listener on the AppContextHolder handler, and returns a CallHandle. It
 * mirrors the id-based loader except for the input type, the extra field requested in z.Fd, and
 * the fact that its result is read from c() instead of b().
 */
package app.net.request;

import c.f.a.k_2;
import buy.graph.client.GraphClient;
import c.f.a.u;
import c.f.a.z;
import c.f.b.a.c_2;
import c.f.b.a.d_2;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.model.Checkout;
import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import java.util.List;

import kotlin.Unit;

/*
 * Sends the mutation for an id and reports the mapped result or the first error.
 */
public final class PageByMediaLoader {
    private final AppContextHolder service;
    private final GraphClient callFactory;
    private String pageName;

    public PageByMediaLoader(AppContextHolder service, GraphClient callFactory) {
        this.service = service;
        this.callFactory = callFactory;

    }

    public RequestHandle fetchPageByMedia(
            final d_2 pageId,
            final String type,
            final z.Je pageInput,
            final z.xa productInput,

            final ApiCallback<Checkout> pageback

    ) {
        this.pageName = type;
        // pageId and pageInput go to the outer mutation call; the nested builder then gets the
        // z.Fd selection, productInput, and the z.Fa selection in that order.
        final u call = this.callFactory.a(
                z.a(
                        (z.Xc) checkoutQuery -> checkoutQuery.a(pageId, pageInput,
                                checkoutQueryAsOrderQuery -> {

                                    // Both a() and b() are requested from z.Fd here, one field
                                    // more than the id-based loader asks for.
                                    checkoutQueryAsOrderQuery.a(
                                            (z.Fd) subinput -> {
                                                subinput.a();
                                                subinput.b();


                                            }

                                    );

                                    // productInput is a separate argument on the nested builder,
                                    // not part of pageInput.
                                    checkoutQueryAsOrderQuery.a(productInput);
                                    checkoutQueryAsOrderQuery.a((z.Fa) optionalCheckoutQueryAsOrderQuery -> {
                                                optionalCheckoutQueryAsOrderQuery.a();
                                                optionalCheckoutQueryAsOrderQuery.b();

                                            }

                                    );


                                }
                        )
                )
        );
        call.a(
                this.service.getHandler(),
                response -> {
                    if (response instanceof k_2.b_2) {
                        final k_2.b_2 data = (k_2.b_2) response;
                        if (!data.a().c()) {
                            z.Vc _in_data = (z.Vc) data.a().a();
                            // Success requires c() non-null, c().d() non-null, and c().d().b()
                            // equal to type; if c() exists but its d().b() does not match, the
                            // branch below reports c()'s errors instead.
                            if (_in_data.c() != null && _in_data.c().d() != null && _in_data.c().d().b().equals(type)) {
                                        pageback.onResponse(ShopifyMapper.toCheckout(_in_data.c().b()));
                            } else {
                                // With c() present, the first z.Da entry's b() text is reported,
                                // and a null or empty list gives onError(null); with c() absent
                                // there is nothing to read, so null is reported.
                                if (_in_data.c() != null) {
                                    List<z.Da> _in_errors = _in_data.c().c();
                                    if (_in_errors != null && _in_errors.size() > 0) {
                                        pageback.onError(new Throwable(_in_errors.get(0).b()));
                                    } else {
                                        pageback.onError(null);
                                    }
                                } else {
                                    pageback.onError(null);
                                }
                            }

                        } else {
                            // Response-level errors apply when data.a().c() is true; only the
                            // first a() message is passed on.
                            final List<c_2> _in_error = data.a().b();
                            if (_in_error != null && _in_error.size() > 0) {
                                pageback.onError(new Throwable(_in_error.get(0).a()));

                            } else {
                                pageback.onError(null);
                            }
                        }
                    } else {
                        // Responses that are not k_2.b_2 are cast to k_2.a_2, and a() is handed
                        // over unchanged.
                        final k_2.a_2 r = (k_2.a_2) response;
                        pageback.onError(r.a());
                    }
                    // Unit.INSTANCE satisfies the Kotlin function type; each path calls pageback
                    // exactly once.
                    return Unit.INSTANCE;
                }
        );

        // The Checkout is never returned here; the caller receives it only through pageback.
        return new CallHandle(call);

    }
}
