/*
 * Sends a mutation for the byUrl string and converts the result with ShopifyMapper.toCustomerInfo
 * into a Customer.CustomerName, which goes to an ApiCallback along with any error.
 * fetchSearchResults builds the mutation with two nested selections, registers a listener on the
 * AppContextHolder handler, and returns a CallHandle. The listener tries, in order, the mapped
 * result, the first mutation error, the first response-level error, and finally the call failure.
 */
package app.net.request;

import c.f.a.k_2;
import buy.graph.client.GraphClient;
import c.f.a.u;
import c.f.a.z;
import c.f.b.a.c_2;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.net.store.client.model.Customer;
import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import java.util.List;

import kotlin.Unit;

/*
 * Sends the mutation for a string and reports the mapped result or the first error.
 */
public final class SearchResultsLoader {

    private final AppContextHolder service;
    private final GraphClient callFactory;

    public SearchResultsLoader(final AppContextHolder service, final GraphClient callFactory) {
        this.service = service;
        this.callFactory = callFactory;
    }

    public RequestHandle fetchSearchResults(final String byUrl, final ApiCallback<Customer.CustomerName> callback) {

        // byUrl is the only argument; the z.kb builder then sets a z.hb and a z.Xe selection.
        final u call = this.callFactory.a(
                z.a(
                        (z.Xc) queryAsOrderQuery -> queryAsOrderQuery.a(
                                byUrl,
                                (z.kb) queryAsOrderQueryAsOrder_searchQueryAsOrderQuery -> {
                                    // The z.hb selection asks for a() and b(), and the z.Xe
                                    // selection asks for a() and b(); the failure branch reads b()
                                    // from the error type z.Ve.
                                    queryAsOrderQueryAsOrder_searchQueryAsOrderQuery.a(
                                            (z.hb) ajsa -> {
                                                ajsa.a();
                                                ajsa.b();
                                            }
                                    );
                                    queryAsOrderQueryAsOrder_searchQueryAsOrderQuery.a(
                                            (z.Xe) data -> {

                                                data.a();
                                                data.b();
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
                            // Success needs j() and j().b() to be non-null; only then is the value
                            // converted by toCustomerInfo.
                            if (_in_data.j() != null && _in_data.j().b() != null) {
                                callback.onResponse(ShopifyMapper.toCustomerInfo(_in_data.j().b()));
                            } else {
                                // A present j() with no result supplies the error list; an absent
                                // j() means null is reported.
                                if (_in_data.j() != null) {
                                    // Only the first z.Ve error's b() text is used; a null or
                                    // empty list gives onError(null).
                                    List<z.Ve> _in_errors = _in_data.j().c();
                                    if (_in_errors != null && _in_errors.size() > 0) {
                                        callback.onError(new Throwable(_in_errors.get(0).b()));
                                    } else {
                                        callback.onError(null);
                                    }
                                } else {
                                    callback.onError(null);
                                }
                            }

                        } else {
                            // When data.a().c() is true, the response-level list is used, and
                            // again only get(0).a().
                            final List<c_2> _in_error = data.a().b();
                            if (_in_error != null && _in_error.size() > 0) {
                                callback.onError(new Throwable(_in_error.get(0).a()));

                            } else {
                                callback.onError(null);
                            }
                        }
                    } else {
                        // Any non-k_2.b_2 response is cast to k_2.a_2, and its a() is forwarded
                        // unchanged.
                        final k_2.a_2 r = (k_2.a_2) response;
                        callback.onError(r.a());
                    }
                    // Unit.INSTANCE satisfies the Kotlin function type; every branch calls
                    // callback exactly once.
                    return Unit.INSTANCE;

                }
        );

        // Returned before any reply; the CustomerName is delivered only through callback.
        return new CallHandle(call);

    }
}
