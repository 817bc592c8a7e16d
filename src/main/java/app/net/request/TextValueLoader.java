/*
 * Sends a mutation with a key wrapped in d_2 and a pageId, then reports the text from l().c() or
 * the first error to an ApiCallback<String>. fetchTextValue builds the mutation and its error
 * selection, registers a listener on the AppContextHolder handler, and returns a CallHandle. A
 * reply counts as successful only when that text is non-empty.
 */
package app.net.request;

import android.text.TextUtils;

import c.f.a.k_2;
import buy.graph.client.GraphClient;
import c.f.a.u;
import c.f.a.z;
import c.f.b.a.c_2;
import c.f.b.a.d_2;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.mapping.AppContextHolder;

import java.util.List;

import kotlin.Unit;

/*
 * Sends the mutation and reports the returned text or the first error.
 */
public final class TextValueLoader {

    private final AppContextHolder service;
    private final GraphClient callFactory;
    private String pageName;

    public TextValueLoader(final AppContextHolder service, final GraphClient callFactory) {
        this.service = service;
        this.callFactory = callFactory;
    }

    public RequestHandle fetchTextValue(final String pageId, final String key, final ApiCallback<String> pageback) {
        this.pageName = key;
        // The wrapped key comes before pageId in the mutation call; the z.sb builder then selects
        // the text and an error block.
        final u call = this.callFactory.a(
                z.a(
                        (z.Xc) queryAsOrderQuery -> queryAsOrderQuery.a(
                                new d_2(key),
                                pageId,
                                (z.sb) queryAsOrderQueryAsOrder_textValueQueryAsOrderQuery -> {

                                    // The no-argument a() and the error lambda are separate calls;
                                    // the error lambda requests c() and b() on each entry, and c()
                                    // is read below.
                                    queryAsOrderQueryAsOrder_textValueQueryAsOrderQuery.a();
                                    queryAsOrderQueryAsOrder_textValueQueryAsOrderQuery.a(
                                            queryAsOrderQueryAsOrder_textValueQueryAsOrderQueryAsOrder_errors -> {
                                                queryAsOrderQueryAsOrder_textValueQueryAsOrderQueryAsOrder_errors.c();
                                                queryAsOrderQueryAsOrder_textValueQueryAsOrderQueryAsOrder_errors.b();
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
                            // TextUtils.isEmpty treats both null and "" as no value, so an empty
                            // string from the server falls into the error branch instead of
                            // reaching onResponse.
                            if (!TextUtils.isEmpty(_in_data.l().c())) {
                                pageback.onResponse(_in_data.l().c());
                            } else {

                                // The first z.Kb entry's c() becomes the error message; a null or
                                // empty list gives onError(null), for example when the server
                                // returns "" with no errors.
                                List<z.Kb> _in_errors = _in_data.l().b();

                                if (_in_errors != null && _in_errors.size() > 0) {
                                    pageback.onError(new Throwable(_in_errors.get(0).c()));
                                } else {
                                    pageback.onError(null);
                                }
                            }


                        } else {
                            // When data.a().c() is true, only the first response-level error's a()
                            // text is used.
                            final List<c_2> _in_error = data.a().b();
                            if (_in_error != null && _in_error.size() > 0) {
                                pageback.onError(new Throwable(_in_error.get(0).a()));

                            } else {
                                pageback.onError(null);
                            }
                        }
                    } else {
                        // Responses other than k_2.b_2 are cast to k_2.a_2, and their a() value is
                        // forwarded unchanged.
                        final k_2.a_2 r = (k_2.a_2) response;
                        pageback.onError(r.a());
                    }
                    return Unit.INSTANCE;
                }
        );

        // Returned right after registration; the text reaches the caller only through pageback.
        return new CallHandle(call);
    }
}
