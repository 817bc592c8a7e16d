package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.CategoryModel;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class SearchProductNewActivityTest {

    @Test
    public void theSearchV11LayoutOpensTheNewSearchWhichListsTheMatchingProducts() throws Exception {
        Context context = StoredInit.start();
        JSONObject searchanise = new JSONObject().put("enabled", true).put("url", StandIn.server.baseUrl() + "searchanise?api_key=standin");
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("settings", new JSONObject().put("search", new JSONObject()
                .put("layout_id", "search_v1.1").put("integrations", new JSONObject().put("searchanise", searchanise)))));
        CategoryModel shirts = new CategoryModel();
        shirts.setCategory_id("1002");
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, new Intent(context, ProductActivity.class)
                .putExtra("ID", "1002").putExtra(context.getString(R.string.categorymodel), shirts)).setup().get();

        shadowOf(products).clickMenuItem(R.id.action_search);
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals(SearchProductNewActivity.class.getName(), next.getComponent().getClassName());

        SearchProductNewActivity search = Robolectric.buildActivity(SearchProductNewActivity.class, next).setup().get();
        ViewGroup categories = search.findViewById(R.id.search_new_category_container);
        assertTrue(StoredInit.idleUntil(() -> categories.getChildCount() > 0)); // ready: the categories show under the search field
        EditText keyword = search.findViewById(R.id.search_new_search_edittext);
        RecyclerView results = search.findViewById(R.id.search_new_productlist_recyclerView);
        keyword.setText("mitten"); // 13 found: scrolled to the end of the first 10, the next 3 come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(StoredInit.idleUntil(() -> search.productList.size() == 10 && !search.isLoading));
        results.scrollBy(0, 100000);
        assertTrue(StoredInit.idleUntil(() -> search.productList.size() == 13));

        keyword.setText("canvas");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the pause after typing starts the search
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(results).contains("Canvas Tote")));
        assertTrue(StoredInit.texts(results).contains("Canvas Sneaker"));
        assertFalse(StoredInit.texts(results).contains("Leather Belt"));
    }
}
