package app.shop.client.net.repository;

import android.text.TextUtils;

import buy.graph.client.GraphClient;
import c.f.a.k_2;
import c.f.a.z;
import c.f.b.a.c_2;
import c.f.b.a.d_2;

import io.reactivex.Single;

import java.util.List;

import kotlin.Unit;

public final class ProductRepository {

    private final GraphClient graphClient;

    public ProductRepository(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<z.qe> fetchProduct(d_2 productId, z.be productQuery) {
        return execute(z.a((z.se) root -> root.a(productId, (z._c) node -> node.a(productQuery))));
    }

    public Single<z.qe> fetchProducts(List<d_2> productIds, z.be productQuery) {
        return execute(z.a((z.se) root -> root.a(productIds, (z._c) node -> node.a(productQuery).onProductVariant(variant -> variant.product(productQuery)))));
    }

    public Single<z.qe> fetchProduct(String keyword, String cursor, int pageSize, z.be productQuery) {
        return execute(z.a((z.se) root -> root.a(args -> {
                    args.a(pageSize);
                    args.b(TextUtils.isEmpty(cursor) ? null : cursor);
                    args.c(keyword);
                },
                products -> {
                    products.a((z.Bd) pageInfo -> pageInfo.a());
                    products.a((z.Td) edge -> {
                        edge.a();
                        edge.a(productQuery);
                    });
                })));
    }

    private Single<z.qe> execute(z.re query) {
        return Single.create(emitter -> graphClient.a(query).a(null, result -> {
            if (result instanceof k_2.b_2) {
                k_2.b_2<z.qe> success = (k_2.b_2<z.qe>) result;
                if (!success.a().c() && success.a().a() != null) {
                    emitter.onSuccess(success.a().a());
                } else {
                    List<c_2> errors = success.a().b();
                    emitter.onError(new Throwable(errors != null && errors.size() > 0 ? errors.get(0).a() : ""));
                }
            } else {
                emitter.onError(((k_2.a_2<z.qe>) result).a());
            }
            return Unit.INSTANCE;
        }));
    }
}
