/*
 * Sends a mutation built from a z.wb input and passes the z.Za it returns, unmapped, to a
 * ModelCallback, together with a ResponseModel when an error with readable text exists.
 * fetchResult requests ProductFieldsQuery and a z.Mb error block, registers a listener on the
 * AppContextHolder handler, and returns a CallHandle. A mutation error yields a model with a
 * message and code name, a response-level error yields a model with only a message, and a failed
 * call yields none.
 */
package app.net.request;

import c.f.a.k_2;
import buy.graph.client.GraphClient;
import c.f.a.u;
import c.f.a.z;
import c.f.b.a.c_2;

import app.net.store.client.callback.ModelCallback;
import app.net.store.client.callback.RequestHandle;
import app.net.store.client.query.ProductFieldsQuery;
import app.mapping.AppContextHolder;

import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ResponseModel;

/*
 * Sends the mutation and reports the result or the first error with its code.
 */
public final class ResultLoader {
    private final AppContextHolder service;
    private final GraphClient callFactory;


    public ResultLoader(AppContextHolder service, GraphClient callFactory) {
        this.service = service;
        this.callFactory = callFactory;
    }

    public RequestHandle fetchResult(
            final z.wb input,
            final ModelCallback<z.Za> pageback) {
        // input is the only mutation argument; ProductFieldsQuery selects the result's fields and
        // z.Mb selects b(), c() and a() on each error.
        final u call = this.callFactory.a(
                z.a(
                        (z.Xc) checkoutQuery -> checkoutQuery.a(
                                input,
                                checkoutQueryAsOrderQuery -> {

                                    checkoutQueryAsOrderQuery.a(
                                            new ProductFieldsQuery()
                                    );
                                    checkoutQueryAsOrderQuery.a((z.Mb) data -> {

                                        data.b();
                                        data.c();
                                        data.a();

                                    });

                                }
                        )
                )
        );
        call.a(
                this.service.getHandler(),
                response -> {
                    // Created before the type check, so every reply gets a fresh model even when
                    // it stays unused.
                    final ResponseModel _in_resp_model = new ResponseModel();
                    if (response instanceof k_2.b_2) {
                        final k_2.b_2 data = (k_2.b_2) response;
                        if (!data.a().c()) {
                            z.Vc _in_data = (z.Vc) data.a().a();
                            // Unlike the other loaders, n() itself is not null-checked; a non-null
                            // n().b() counts as success.
                            if (_in_data.n().b() != null) {
                                pageback.onResponse(_in_data.n().b());
                            } else {
                                List<z.Kb> _in_errors = _in_data.n().c();
                                if (_in_errors != null && _in_errors.size() > 0) {
                                    // From the first z.Kb error, b().name() becomes the code
                                    // string and c() becomes both the response text and the
                                    // Throwable message.
                                    _in_resp_model.setResponseCodeString(_in_errors.get(0).b().name());
                                    _in_resp_model.setResponse(_in_errors.get(0).c());
                                    pageback.onError(new Throwable(_in_errors.get(0).c()), _in_resp_model);
                                } else {
                                    pageback.onError(null, null);
                                }
                            }

                        } else {
                            final List<c_2> _in_error = data.a().b();
                            if (_in_error != null && _in_error.size() > 0) {
                                // Response-level errors have no code, so only the message from
                                // get(0).a() is set on the model.
                                _in_resp_model.setResponse(_in_error.get(0).a());
                                pageback.onError(new Throwable(_in_error.get(0).a()), _in_resp_model);

                            } else {
                                pageback.onError(null, null);
                            }
                        }
                    } else {
                        // The call-failure path passes the k_2.a_2's a() with a null model.
                        final k_2.a_2 r = (k_2.a_2) response;
                        pageback.onError(r.a(), null);
                    }
                    return Unit.INSTANCE;
                }
        );

        // Returned as soon as the listener is registered; the z.Za reaches the caller only through
        // pageback.
        return new CallHandle(call);

    }

}
