/*
 * Looks up one node using the access token held in a Customer.CustomerName and delivers a Customer
 * mapped with that same name object, or an error, to an ApiCallback. fetchItemWithContext saves
 * the name in pageKey, builds the query, attaches a listener with the AppContextHolder handler,
 * and hands back a SubscriptionHandle. Errors follow a fixed order: a missing node, then the first
 * entry of the response's error list, then a failed call.
 */
package app.net.request;

import android.content.Context;

import c.f.a.k_2;
import buy.graph.client.GraphClient;
import c.f.a.v;
import c.f.a.z;
import c.f.b.a.c_2;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.net.store.client.model.Customer;
import app.net.store.client.query.ProductFieldsQuery;
import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import java.util.List;

import kotlin.Unit;

/*
 * Queries the node for an id and reports the mapped result or the first error.
 */
public final class ContextItemLoader {

    private final AppContextHolder service;
    private final GraphClient callFactory;

    /**
     * The listener reads this field when the reply arrives, so it holds the name passed to the
     * most recent fetch on this instance.
     */
    private Customer.CustomerName pageKey;
    private Context context;

    public ContextItemLoader(
            final Context context,
            final AppContextHolder service,
            final GraphClient callFactory) {
        this.service = service;
        this.callFactory = callFactory;
        this.context = context;
    }

    public RequestHandle fetchItemWithContext(final Customer.CustomerName customerInfo, final ApiCallback<Customer> pageback) {

        this.pageKey = customerInfo;

        // customerInfo.accessToken is the id given to the root builder, and ProductFieldsQuery is
        // the field selection.
        final v subscription = this.callFactory.a(
                z.a(

                        (z.se) root -> root.a(
                                customerInfo.accessToken,
                                new ProductFieldsQuery()
                        )
                )
        );


        subscription.a(
                this.service.getHandler(),
                response -> {
                    if (response instanceof k_2.b_2) {
                        final k_2.b_2 payload = (k_2.b_2) response;

                        if (!payload.a().c()) {
                            z.qe data = (z.qe) payload.a().a();

                            z.Za product = data.c();

                            if (product != null) {


                                // Unlike the id-only loader, this mapping receives the whole
                                // CustomerName rather than just an id.
                                final Customer _in_customer = ShopifyMapper.toCustomerWithInfo(
                                        context,
                                        pageKey,
                                        product

                                );

                                pageback.onResponse(_in_customer);
                            } else {
                                // A reply with no node is still an error, reported with an empty
                                // message.
                                pageback.onError(new Throwable(""));
                            }
                        } else {

                            final List<c_2> _in_errors = payload.a().b();

                            if (_in_errors != null && _in_errors.size() > 0) {
                                // With several errors, only get(0).a() is reported; a null or
                                // empty list leads to onError(null).
                                pageback.onError(new Throwable(_in_errors.get(0).a()));
                            } else {
                                pageback.onError(null);
                            }

                        }
                    } else {
                        // Responses other than k_2.b_2 are treated as k_2.a_2, and their a() value
                        // is passed on as is.
                        final k_2.a_2 error = (k_2.a_2) response;
                        pageback.onError(error.a());
                    }
                    return Unit.INSTANCE;
                }
        );

        // The method does not wait; exactly one callback method fires later for this response.
        return new SubscriptionHandle(subscription);
    }
}
