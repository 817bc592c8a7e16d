package app.product.detail;

import android.content.Context;
import android.util.Base64;

import c.f.a.l_2;
import c.f.a.z;
import c.f.b.a.d_2;

import app.shop.client.net.query.VariantRequestPolicy;
import app.shop.client.net.repository.ProductRepository;
import app.mapping.ProductCacheManager;
import app.shop.client.StringResources;

import g.b.j_2;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class VariantLoader {

    private int pageSize = 250;

    final Context context;

    private final ProductRepository repository;

    public VariantLoader(l_2 requestQueue,
                         Context context) {
        this.repository = new ProductRepository(requestQueue);
        this.context = context;
    }

    public j_2<ArrayList<ProductModel>> loadVariants(String ids) {

        String [] variantIds = ids.split(",");

        List<d_2> variantRequests = new ArrayList<>();

        for (int i = 0; i < variantIds.length; i++) {

            final byte[] productBytes = (context.getString(StringResources.encode_product_variant) + variantIds[i]).getBytes();
            String productBase64 = Base64.encodeToString(productBytes, Base64.DEFAULT);
            productBase64 = productBase64.trim();

            d_2 request = new d_2(productBase64);

            variantRequests.add(request);
        }

        z.be requestPolicy = new VariantRequestPolicy(createLayoutCallback());

        ProductCacheManager manager = ProductCacheManager.getInstance(context);

        return repository.fetchProducts(variantRequests, requestPolicy)
                .b(manager::cacheVariantProducts)
                .c(throwable -> {
                    if (throwable instanceof Error) {
                        return j_2.a(new Error(throwable.getMessage()));
                    } else {
                        return j_2.a(throwable);
                    }
                });
    }

    private z.rc createLayoutCallback() {
        return new DetailLayoutCallback(this);
    }
}
