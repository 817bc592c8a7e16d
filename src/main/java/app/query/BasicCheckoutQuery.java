package app.query;

import c.f.a.z;

import app.net.store.client.query.CustomerFieldsQuery;

public final class BasicCheckoutQuery implements z.xa {

    @Override
    public void a(z.CheckoutQuery query) {
        query.webUrl();
        query.ready();
        query.requiresShipping();
        query.taxesIncluded();
        query.currencyCode();
        query.totalTaxV2(price -> price.amount());
        query.subtotalPriceV2(price -> price.amount());
        query.totalPriceV2(price -> price.amount());
        query.paymentDueV2(price -> price.amount());
        query.lineItems(250, lineItems -> lineItems.edges(edge -> edge.node(lineItem -> {
            lineItem.title();
            lineItem.quantity();
            lineItem.customAttributes(attribute -> {
                attribute.key();
                attribute.value();
            });
            lineItem.discountAllocations(allocation -> {
                allocation.allocatedAmount(amount -> {
                    amount.amount();
                    amount.currencyCode();
                });
                allocation.discountApplication(application -> application.onScriptDiscountApplication(script -> script.title()));
            });
            lineItem.variant(variant -> {
                variant.title();
                variant.priceV2(price -> price.amount());
                variant.image(image -> {
                    image.b();
                    image.c();
                    image.a(args -> {
                    });
                });
                variant.product(product -> {
                });
            });
        })));
        query.shippingDiscountAllocations(allocation -> allocation.allocatedAmount(amount -> {
            amount.amount();
            amount.currencyCode();
        }));
        query.appliedGiftCards(giftCard -> {
            giftCard.lastCharacters();
            giftCard.balanceV2(balance -> balance.amount());
            giftCard.amountUsedV2(amountUsed -> amountUsed.amount());
        });
        query.order(order -> {
            order.orderNumber();
            order.processedAt();
            order.financialStatus();
        });
        query.shippingAddress(new CustomerFieldsQuery());
    }
}
