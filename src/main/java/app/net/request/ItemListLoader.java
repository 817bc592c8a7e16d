/*
 * Fetches one node by the access token in a Customer.CustomerName and returns a nested list from
 * it, mapped into Customer.OrderItem values. fetchItemList builds a query whose inner list
 * selection gets two arguments plus an ItemFieldsQuery, registers a listener on the
 * AppContextHolder handler, and returns a SubscriptionHandle. The listener passes product.h() to
 * ShopifyMapper.toPublications on success; otherwise it reports a single error.
 */
package app.net.request;

import c.f.a.k_2;
import buy.graph.client.GraphClient;
import c.f.a.v;
import c.f.a.z;
import c.f.b.a.c_2;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.net.store.client.model.Customer;
import app.net.store.client.query.ItemFieldsQuery;
import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import java.util.List;

import kotlin.Unit;

/*
 * Queries the node for an id (up to 250 entries, reversed) and reports the mapped list or the first error.
 */
public final class ItemListLoader {

    private final AppContextHolder service;
    private final GraphClient callFactory;

    private Customer.CustomerName pageKey;

    public ItemListLoader(final AppContextHolder service, final GraphClient callFactory) {
        this.service = service;
        this.callFactory = callFactory;

    }

    public RequestHandle fetchItemList(final Customer.CustomerName customerInfo, final ApiCallback<List<Customer.OrderItem>> pageback) {

        this.pageKey = customerInfo;

        // The query nests three builders: the root takes the token, a z.Db builder opens the inner
        // list, and the argument lambda sets its options before ItemFieldsQuery selects the fields
        // of each entry.
        final v subscription = this.callFactory.a(

                z.a(
                        (z.se) root -> root.a(
                                customerInfo.accessToken,
                                (z.Db) optionsQuery -> optionsQuery.a(

                                        argsAsOrderCloneCheckoutbAsOrder_paymentSettingscAsOrder_subscriptionPoliciesaAsOrder_subscriptionPolicyArgs_customAsOrder_fragmentProductFieldsbAsOrder_customArgs -> {
                                            // Both argument setters run on the same builder;
                                            // removing either leaves that option unset in the
                                            // request.
                                            argsAsOrderCloneCheckoutbAsOrder_paymentSettingscAsOrder_subscriptionPoliciesaAsOrder_subscriptionPolicyArgs_customAsOrder_fragmentProductFieldsbAsOrder_customArgs.a(

                                                    250

                                            );
                                            argsAsOrderCloneCheckoutbAsOrder_paymentSettingscAsOrder_subscriptionPoliciesaAsOrder_subscriptionPolicyArgs_customAsOrder_fragmentProductFieldsbAsOrder_customArgs.a(
                                                    true
                                            );

                                        },
                                        new ItemFieldsQuery()


                                )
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

                            // The mapped list comes from product.h(); when the node itself is
                            // null, the callback gets a Throwable with an empty message.
                            if (product != null) {
                                final List<Customer.OrderItem> options = ShopifyMapper.toPublications(
                                        product.h()

                                );

                                pageback.onResponse(options);
                            } else {
                                pageback.onError(new Throwable(""));
                            }
                        } else {

                            final List<c_2> _in_errors = payload.a().b();

                            // Only the first error's a() text is reported, so two errors give one
                            // Throwable; a null or empty list gives onError(null).
                            if (_in_errors != null && _in_errors.size() > 0) {
                                pageback.onError(new Throwable(_in_errors.get(0).a()));
                            } else {
                                pageback.onError(null);
                            }

                        }
                    } else {
                        // A non-k_2.b_2 response is cast to k_2.a_2, and its a() is forwarded
                        // without wrapping.
                        final k_2.a_2 error = (k_2.a_2) response;
                        pageback.onError(error.a());
                    }
                    // Unit.INSTANCE satisfies the Kotlin function type of the listener; every path
                    // calls pageback exactly once.
                    return Unit.INSTANCE;
                }
        );

        // The handle comes back before any response; the list is delivered only through pageback.
        return new SubscriptionHandle(subscription);
    }
}
