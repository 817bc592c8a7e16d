package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.mapping.AppContextHolder;
import ecommerce.privaza.shopify.common.SDKUtility;
import privaza.android.baselib.model.ProductModel;
import storelib.android.core.shopify.callback.CollectionCallback;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CollectionProductFetcherTest {

    private Object[] page(Context context, String cursor) throws Exception {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        new CollectionProductFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), context, "", false)
                .fetchCollection("1002", cursor, "PRICE-ASC", null, 2, new CollectionCallback<ArrayList<ProductModel>, String, Boolean>() {
                    @Override
                    public void onResponse(ArrayList<ProductModel> products, String nextCursor, Boolean hasNext) {
                        answer.set(new Object[]{products, nextCursor, hasNext});
                    }

                    @Override
                    public void onError(Throwable error) {
                        answer.set(new Object[]{error});
                    }
                });
        return StandIn.await(answer);
    }

    @Test
    public void collectionProductsComePageByPage() throws Exception {
        Context context = StandIn.start();
        Object[] first = page(context, null);
        if (first[0] instanceof Throwable) throw new AssertionError((Throwable) first[0]);
        ArrayList<ProductModel> products = (ArrayList<ProductModel>) first[0];
        assertEquals(2, products.size());
        assertTrue(products.get(0).getVariantList().get(0).getPrice() <= products.get(1).getVariantList().get(0).getPrice());
        assertTrue((Boolean) first[2]);

        Object[] second = page(context, (String) first[1]);
        ArrayList<ProductModel> next = (ArrayList<ProductModel>) second[0];
        assertFalse(next.isEmpty());
        assertNotEquals(products.get(0).getProduct_id(), next.get(0).getProduct_id());
    }
}
