/*
 * Sends a mutation with a content string and reports success as an empty string, or the first
 * error, to an ApiCallback<String>. fetchStatusText builds the mutation through a z.Gb builder and
 * an inner selection of b() and c(), registers a listener on the AppContextHolder handler, and
 * returns a CallHandle. Success here is decided by the absence of errors in o() rather than by the
 * presence of a value.
 */
package app.net.request;

import c.f.a.k_2;
import buy.graph.client.GraphClient;
import c.f.a.u;
import c.f.a.z;
import c.f.b.a.c_2;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.mapping.AppContextHolder;

import java.util.List;

import kotlin.Unit;

/*
 * Sends the mutation and reports an empty string on success or the first error.
 */
public final class StatusTextLoader {
    private final AppContextHolder service;
    private final GraphClient callFactory;

    public StatusTextLoader(final AppContextHolder service, final GraphClient callFactory) {
        this.service = service;
        this.callFactory = callFactory;
    }

    public RequestHandle fetchStatusText(final String content, final ApiCallback<String> callback) {

        // content is the only argument; the inner lambda selects b() and c() on the nested object.
        final u call = this.callFactory.a(
                z.a(
                        (z.Xc) queryAsOrderQuery -> queryAsOrderQuery.a(
                                content,
                                (z.Gb) queryAsOrderQueryAsOrder_isSiteBannerVisibleQueryAsOrderQuery ->

                                    queryAsOrderQueryAsOrder_isSiteBannerVisibleQueryAsOrderQuery.a(
                                            queryAsOrderQueryAsOrder_isSiteBannerVisibleQueryAsOrderQueryAsOrder_siteBannerAsOrder -> {
                                                queryAsOrderQueryAsOrder_isSiteBannerVisibleQueryAsOrderQueryAsOrder_siteBannerAsOrder.b();
                                                queryAsOrderQueryAsOrder_isSiteBannerVisibleQueryAsOrderQueryAsOrder_siteBannerAsOrder.c();
                                            }
                                    )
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
                            // The logic is inverted: a non-empty o().b() list means failure; if
                            // o() is null, or its list is null or empty, the mutation counts as
                            // successful.
                            if (_in_data.o() != null && _in_data.o().b() != null && _in_data.o().b().size() != 0) {
                                // Reports only the first z.Kb entry's c() text; with two entries,
                                // the second is ignored.
                                List<z.Kb> _in_errors = _in_data.o().b();
                                if (_in_errors != null && _in_errors.size() > 0) {
                                    callback.onError(new Throwable(_in_errors.get(0).c()));
                                } else {
                                    callback.onError(null);
                                }
                            } else {
                                // Success carries no data, so the callback always gets an empty
                                // string.
                                callback.onResponse("");
                            }

                        } else {
                            // Response-level errors apply when data.a().c() is true; only
                            // get(0).a() is reported, and a null or empty list gives
                            // onError(null).
                            final List<c_2> _in_error = data.a().b();

                            if (_in_error != null && _in_error.size() > 0) {
                                callback.onError(new Throwable(_in_error.get(0).a()));

                            } else {
                                callback.onError(null);
                            }
                        }
                    } else {
                        // A non-k_2.b_2 response is cast to k_2.a_2, and its a() is passed to
                        // onError unchanged.
                        final k_2.a_2 r = (k_2.a_2) response;
                        callback.onError(r.a());
                    }
                    return Unit.INSTANCE;
                }
        );

        // Returned once the listener is in place; callback fires exactly once per reply.
        return new CallHandle(call);

    }

}
