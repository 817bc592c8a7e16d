package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.core.CartManager;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.ProductModel;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    /** Opens the product as the lists do: a ProductModel with only its id, fetched from the stand-in. */
    private static ProductDetailsActivity open(String productId, String title) throws Exception {
        ProductModel product = new ProductModel();
        product.setProduct_id(productId);
        product.setIsAllDetailsAvailable(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("TAG", product);
        ProductDetailsActivity screen = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(screen.getWindow().getDecorView()).contains(title)));
        return screen;
    }

    private static void choose(ProductDetailsActivity screen, String value) {
        screen.findViewById(R.id.activity_product_options_LinearLayout).findViewWithTag(value).performClick();
    }

    @Test
    public void anotherSizeSwitchesTheVariantAndItsStock() throws Exception {
        StoredInit.start();
        ProductDetailsActivity screen = open("2004", "Trail Runner");
        View page = screen.getWindow().getDecorView();
        assertTrue(StoredInit.texts(page).contains("$89.99"));
        assertNull(shadowOf(screen).getNextStartedActivity()); // the product screen alone, no search on top
        choose(screen, "41"); // variant 3009, none in stock
        assertTrue(StoredInit.texts(page).contains(screen.getString(R.string.outOfStock)));
        assertFalse(screen.findViewById(R.id.rl_add_to_cart).isEnabled());
        choose(screen, "42");
        assertTrue(StoredInit.texts(page).contains(screen.getString(R.string.addToCart)));
        assertTrue(screen.findViewById(R.id.rl_add_to_cart).isEnabled());
    }

    @Test
    public void theDescriptionsCustomButtonShowsAsTheBanner() throws Exception {
        StoredInit.start();
        ProductDetailsActivity screen = open("2004", "Trail Runner");
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.txt_description_value)).getJavascriptInterface("AndroidBridge");
        ((ProductDetailsActivity.WebAppInterface) bridge).setCustomCTA("{\"title\":\"Pre-order now\",\"theme\":\"solid\"}");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(screen.getWindow().getDecorView()).contains("Pre-order now")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anOptionStillToChooseIsAskedFor() throws Exception {
        StoredInit.start();
        ProductDetailsActivity tee = open("2001", "Classic Tee");
        choose(tee, "M"); // a size alone: the colour is still to choose
        tee.findViewById(R.id.rl_add_to_cart).performClick();
        assertTrue(StoredInit.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Please select Color", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenVariantGoesIntoTheCart() throws Exception {
        StoredInit.start();
        ProductDetailsActivity screen = open("2004", "Trail Runner");
        choose(screen, "42");
        screen.findViewById(R.id.rl_add_to_cart).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartManager cart = CartManager.getInstance(screen);
        assertTrue(StoredInit.idleUntil(() -> !cart.getCartItems().isEmpty()));
        assertEquals("3010", cart.getCartItems().get(0).getVariant_id());
    }

    @Test
    public void theReviewRowShowsWhatTheProviderAnswers() throws Exception {
        StoredInit.start();
        Utility.getInstance(RuntimeEnvironment.getApplication()).storeEcomm(StandIn.ecomm().put("settings", new JSONObject()
                .put("pdp", new JSONObject().put("integrations", new JSONObject().put("reviews", new JSONObject()
                        .put("show", true).put("type", "standin").put("base_url", StandIn.server.baseUrl() + "reviews"))))));
        ProductDetailsActivity screen = open("2001", "Classic Tee");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(screen.getWindow().getDecorView()).contains("2 reviews")));
    }

    @Test
    public void limeSpotShowsTheRelatedProductsAndTheViewReachesLimeSpotAndKlaviyo() throws Exception {
        Context context = StoredInit.start();
        StoredInit.amend(context, app -> StoredInit.settings(app).put("pdp", new JSONObject().put("integrations", new JSONObject().put("limespot", new JSONObject()
                .put("arrangement", new JSONArray().put(new JSONObject().put("show", true).put("type", "Related").put("label", "You may also like")))))));
        int tracked = StandIn.server.recorded("klaviyo-track").size();
        ProductDetailsActivity screen = open("2001", "Classic Tee");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("You may also like", "Wool Beanie", "Linen Shirt"))));
        String view = "\"Event\":\"ItemView\",\"ReferenceIdentifier\":\"2001\",\"UserID\":\"" + context.getSharedPreferences(context.getPackageName(), 0).getString("limespot_UserID", "");
        assertTrue(StoredInit.idleUntil(() -> StandIn.server.recorded("limespot-ActivityLogs").stream().anyMatch(log -> log.contains(view))));
        assertTrue(StoredInit.idleUntil(() -> StandIn.server.recorded("klaviyo-track").stream().skip(tracked).anyMatch(t -> t.contains("\"ProductID\":\"2001\""))));
    }

    @Test
    public void theHeartPutsTheProductOnTheFavouritesPage() throws Exception {
        StoredInit.start();
        ProductDetailsActivity screen = open("2004", "Trail Runner");
        screen.findViewById(R.id.imageview_wish_icon).performClick();
        CartManager lists = CartManager.getInstance(screen);
        assertTrue(StoredInit.idleUntil(() -> lists.getWishListItems().size() == 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Favourites").put("container_id", "6").toString());
        MainActivityContainer favourites = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(favourites.getWindow().getDecorView()).contains("Trail Runner")));
    }

    @Test
    public void aSecondTapTakesItOffTheWishList() throws Exception {
        StoredInit.start();
        ProductDetailsActivity screen = open("2004", "Trail Runner");
        CartManager lists = CartManager.getInstance(screen);
        screen.findViewById(R.id.imageview_wish_icon).performClick();
        assertTrue(StoredInit.idleUntil(() -> lists.getWishListItems().size() == 1));
        screen.findViewById(R.id.imageview_wish_icon).performClick();
        assertTrue(StoredInit.idleUntil(() -> lists.getWishListItems().isEmpty()));
    }
}
