package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.mapping.AppContextHolder;
import app.net.store.client.callback.ApiCallback;
import buy.graph.client.GraphClient;
import ecommerce.privaza.shopify.common.SDKUtility;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ProductByIdFetcherTest {

    private static final Object NO_ERROR = new Object();

    private Object fetch(Context context, GraphClient client, String id) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        new ProductByIdFetcher(AppContextHolder.getInstance(), client, context).fetchProduct(id, new ApiCallback<ProductModel>() {
            @Override
            public void onResponse(ProductModel product) {
                answer.set(product);
            }

            @Override
            public void onError(Throwable error) {
                answer.set(error == null ? NO_ERROR : error);
            }
        });
        return StandIn.await(answer);
    }

    @Test
    public void productComesWithItsVariantsAndPrices() throws Exception {
        Context context = StandIn.start();
        ProductModel product = (ProductModel) fetch(context, SDKUtility.graphClient(), "2001");
        assertEquals("2001", product.getProduct_id());
        assertEquals("Classic Tee", product.getTitle());
        List<Variant> variants = product.getVariantList();
        assertEquals(3, variants.size());
        assertEquals("3001", variants.get(0).getVariants_Id());
        assertEquals(19.99f, variants.get(0).getPrice(), 0.001f);
        assertEquals(24.99f, variants.get(0).getOriginal_price(), 0.001f);
        assertFalse(variants.get(0).isQuantityCheck());
        assertTrue(variants.get(1).isQuantityCheck()); // 3002 is out of stock
    }
}
