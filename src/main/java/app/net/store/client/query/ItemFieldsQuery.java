package app.net.store.client.query;

import c.f.a.z;

public final class ItemFieldsQuery implements z.Definition<z.ConnectionQuery<z.OrderQuery>> {

    @Override
    public void a(z.ConnectionQuery<z.OrderQuery> query) {
        query.edges(edge -> edge.node(order -> {
            order.orderNumber();
            order.name();
            order.financialStatus();
            order.processedAt();
            order.statusUrl();
            order.totalPriceV2(price -> price.amount());
            order.lineItems(250, lineItems -> lineItems.edges(lineItemEdge -> lineItemEdge.node(lineItem -> {
                lineItem.title();
                lineItem.quantity();
                lineItem.discountedTotalPrice(price -> price.amount());
                lineItem.variant(variant -> {
                    variant.title();
                    variant.priceV2(price -> price.amount());
                });
            })));
        }));
    }
}
