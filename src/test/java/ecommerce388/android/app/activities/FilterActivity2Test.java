package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.CategoryModel;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class FilterActivity2Test {

    @Test
    public void aChosenFilterValueLeavesOnlyTheMatchingProducts() throws Exception {
        Context context = StoredInit.start();
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("settings", new JSONObject().put("plp", new JSONObject()
                .put("filters", new JSONObject().put("show", true).put("collections_key", "app_collection_id")))));
        CategoryModel featured = new CategoryModel();
        featured.setCategory_id("1001");
        featured.setCategory_name("Featured");
        featured.setSortOrder("manual");
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, new Intent(context, ProductActivity.class)
                .putExtra("ID", "1001").putExtra(context.getString(R.string.title), "Featured")
                .putExtra(context.getString(R.string.categorymodel), featured)).setup().get();
        View list = products.findViewById(R.id.product_recyclerview);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Trail Runner")));

        products.findViewById(R.id.linear_layout_filter).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(products).getNextStartedActivityForResult();
        FilterActivity2 filter = Robolectric.buildActivity(FilterActivity2.class, asked.intent).setup().get();
        ListView values = filter.findViewById(R.id.filter2_category_values_lv); // the first filter: Product type
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(values).contains("Shoes")));
        values.getChildAt(StoredInit.texts(values).indexOf("Shoes")).performClick();
        filter.findViewById(R.id.filter2_apply_tv).performClick();
        assertTrue(filter.isFinishing());

        shadowOf(products).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).contains("Trail Runner") && !StoredInit.texts(list).contains("Classic Tee")));
        assertEquals(1, products.products.size());
    }
}
