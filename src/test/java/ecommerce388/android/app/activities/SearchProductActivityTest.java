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
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest {

    /** The init's ecomm settings with the shop's search integration (Searchanise, served by the stand-in). */
    private static void storeSearchIntegration(Context context) throws Exception {
        JSONObject searchanise = new JSONObject().put("enabled", true).put("url", StandIn.server.baseUrl() + "searchanise?api_key=standin");
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("settings", new JSONObject()
                .put("search", new JSONObject().put("integrations", new JSONObject().put("searchanise", searchanise)))));
    }

    private static RecyclerView search(String word) throws Exception {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        ViewGroup categories = search.findViewById(R.id.load_category_fragment);
        assertTrue(StoredInit.idleUntil(() -> categories.getChildCount() > 0)); // ready: the categories show under the search field
        EditText keyword = search.findViewById(R.id.search_product_search_edittext);
        keyword.setText(word);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search.findViewById(R.id.search_product_productlist_listview);
    }

    @Test
    public void aKeywordListsTheShopsMatchingProductsAndOneOpensItsDetails() throws Exception {
        StoredInit.start();
        RecyclerView results = search("linen");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(results).contains("Linen Shirt")));
        assertFalse(StoredInit.texts(results).contains("Oxford Shirt"));
        SearchProductActivity screen = (SearchProductActivity) results.getContext();
        for (int i = 0; i < 2; i++) { // the search key again on the whole list: no page after the last, no first page again
            ((EditText) screen.findViewById(R.id.search_product_search_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(StoredInit.idleUntil(() -> !screen.searching));
        }
        assertEquals(1, screen.products.size());

        results.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWordTypedOverAShownListListsItsFirstPageOnce() throws Exception {
        StoredInit.start();
        RecyclerView results = search("canvas");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(results).contains("Canvas Tote")));
        SearchProductActivity screen = (SearchProductActivity) results.getContext();
        ((EditText) screen.findViewById(R.id.search_product_search_edittext)).setText("umbrella");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the pause after typing passes before the first page has come
        assertTrue(StoredInit.idleUntil(() -> !screen.searching && !screen.products.isEmpty()));
        results.scrollBy(0, 100000);
        assertTrue(StoredInit.idleUntil(() -> screen.productsEnd && !screen.searching));
        assertEquals(11, screen.products.size()); // the shop's 11 umbrellas, each once
    }

    @Test
    public void withTheSearchIntegrationTheKeywordGoesToIt() throws Exception {
        storeSearchIntegration(StoredInit.start());
        RecyclerView results = search("linen");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(results).contains("Linen Shirt")));
        assertFalse(StoredInit.texts(results).contains("Oxford Shirt"));
    }
}
