package ecommerce388.android.app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import privaza.android.baselib.model.ProductModel;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Gives the stored Home feature the rows its elements_json configuration arranges, as the init answer carries them. */
    private static void arrangeHome(Context context, JSONArray arrangement) throws Exception {
        StoredInit.amend(context, app -> {
            app.getJSONArray("features").getJSONObject(0)
                    .put("elements_json", new JSONObject().put("configuration", new JSONObject().put("arrangement", arrangement)));
        });
    }

    @Test
    public void homeShowsItsBannerAndACollectionsProductsAndOpensAProduct() throws Exception {
        Context context = StoredInit.start();
        String shop = "https://localhost:" + StandIn.server.getHttpsPort();
        arrangeHome(context, new JSONArray()
                .put(new JSONObject().put("type", "banner").put("show", true).put("limit", 1).put("data", new JSONArray()
                        .put(new JSONObject().put("show", true).put("title", "Featured").put("id", "1001").put("link_type", "category")
                                .put("image_url", shop + "/cdn/shop/files/banner-featured.png"))))
                .put(new JSONObject().put("type", "productcollection").put("show", true).put("id", "1002").put("name", "Shirts").put("limit", 4)));
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        View home = menu.findViewById(R.id.home_recyclerView);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(home).contains("Classic Tee")));
        assertTrue(StoredInit.texts(home).containsAll(Arrays.asList("Shirts", "Classic Tee", "$19.99", "Linen Shirt")));
        assertTrue(home.findViewById(R.id.home_row_banner_pager).findViewById(R.id.pager_item_imageView).isShown());

        StoredInit.row(home.findViewById(R.id.home_row_products_recyclerView), "Classic Tee").performClick();
        Intent product = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("Classic Tee", ((ProductModel) product.getParcelableExtra("TAG")).getTitle());
    }

    @Test
    public void aHomeOpenedByItsContainerAloneShowsItsRows() throws Exception {
        Context context = StoredInit.start();
        arrangeHome(context, new JSONArray().put(new JSONObject().put("type", "productcollection").put("show", true).put("id", "1002").put("name", "Shirts").put("limit", 4)));
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("container_id", "8").put("feature_name", "Home").toString())).setup().get();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(container.getWindow().getDecorView()).contains("Classic Tee")));
    }

    @Test
    public void aDynamicShelfShowsItsProducts() throws Exception {
        Context context = StoredInit.start();
        arrangeHome(context, new JSONArray().put(new JSONObject().put("type", "dynamic_shelf").put("show", true).put("id", "2004,2007")
                .put("name", "Picked for you").put("limit", 4).put("data", new JSONArray().put(new JSONObject().put("show", true)
                        .put("title", "Shoes").put("id", "1003").put("link_type", "category").put("image_url", "/cdn/shop/files/shoes.png")))));
        View home = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get().findViewById(R.id.home_recyclerView);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(home).contains("Wool Beanie")));
        assertTrue(StoredInit.texts(home).containsAll(Arrays.asList("Picked for you", "Trail Runner", "$89.99", "Wool Beanie", "$15.00")));
    }
}
