package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ProductReviewActivityTest {

    /** The screen as the product page's see-more opens it. */
    private static ProductReviewActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductReviewActivity.class)
                .putExtra("Product_id", productId).putExtra("type", "standin");
        return Robolectric.buildActivity(ProductReviewActivity.class, intent).setup().get();
    }

    /** Starts behind the check with the stand-in as the product page's review provider. */
    private static void startWithReviews() throws Exception {
        StoredInit.start();
        Utility.getInstance(RuntimeEnvironment.getApplication()).storeEcomm(StandIn.ecomm().put("settings", new JSONObject()
                .put("pdp", new JSONObject().put("integrations", new JSONObject().put("reviews", new JSONObject()
                        .put("show", true).put("type", "standin").put("base_url", StandIn.server.baseUrl() + "reviews"))))));
    }

    @Test
    public void listsTheReviewsTheProviderAnswers() throws Exception {
        startWithReviews();
        ProductReviewActivity screen = open("2001");
        RecyclerView list = screen.findViewById(R.id.vertical_scroll_review_recyclerView);
        assertTrue(StoredInit.idleUntil(() -> list.getAdapter() != null));
        assertEquals(2 + 1, list.getAdapter().getItemCount()); // the 2 reviews of 2001, then the footer
        assertTrue(StoredInit.texts(list).containsAll(Arrays.asList("Alice A.", "Great tee", "Soft and fits well.")));
        assertTrue(StoredInit.texts(list).contains(screen.getString(R.string.product_list_end)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        startWithReviews();
        RecyclerView list = open("2005").findViewById(R.id.vertical_scroll_review_recyclerView);
        assertTrue(StoredInit.idleUntil(() -> list.getAdapter() != null));
        assertEquals(10 + 1, list.getAdapter().getItemCount()); // the first page of the 12 reviews of 2005, then the footer
        list.scrollBy(0, 100000);
        assertTrue(StoredInit.idleUntil(() -> list.getAdapter().getItemCount() == 12 + 1));
        list.scrollBy(0, 100000);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).containsAll(Arrays.asList("Nia N.", "Sneaker review 12"))));
    }

    @Test
    public void withoutAReviewProviderItSaysThereAreNoReviews() throws Exception {
        StoredInit.start();
        ProductReviewActivity screen = open("2001");
        View error = screen.findViewById(R.id.error_screen_view);
        assertTrue(StoredInit.idleUntil(error::isShown));
        assertTrue(StoredInit.texts(error).contains(screen.getString(R.string.no_reviews)));
    }
}
