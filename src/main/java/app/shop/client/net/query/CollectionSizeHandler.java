package app.shop.client.net.query;

import c.f.a.z;

public final class CollectionSizeHandler implements z.be {

    private final z.rc imageQuery;

    private final int variantLimit;

    public CollectionSizeHandler(z.rc imageQuery, int variantLimit) {
        this.imageQuery = imageQuery;
        this.variantLimit = variantLimit;
    }

    @Override
    public void a(z.ProductQuery query) {
        query.title();
        query.handle();
        query.vendor();
        query.description();
        query.tags();
        query.availableForSale();
        query.onlineStoreUrl();
        query.createdAt();
        query.updatedAt();
        query.publishedAt();
        query.collections(250, collections -> collections.edges(edge -> edge.node(collection -> {
        })));
        query.images(250, images -> images.edges(edge -> edge.node(imageQuery)));
        query.options(option -> {
            option.name();
            option.values();
        });
        query.variants(variantLimit, variants -> variants.edges(edge -> edge.node(variant -> {
            variant.title();
            variant.sku();
            variant.availableForSale();
            variant.weight();
            variant.weightUnit();
            variant.priceV2(price -> price.amount());
            variant.compareAtPriceV2(price -> price.amount());
            variant.image(imageQuery);
            variant.selectedOptions(option -> option.value());
            variant.product(product -> {
            });
        })));
    }
}
