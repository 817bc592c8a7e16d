package ecommerce388.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.SplashActivity;
import ecommerce388.android.app.checkout2.HomeFragment;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTypeThreeTest {

    /**
     * Turns the stored init answer's side drawer on (menu theme drawer, ecomm settings drawer with the login view and these items;
     * the features carry their tab's menu_position as the init's features do) and applies it as Splash does.
     */
    private static void withDrawer(Context context, JSONObject... items) throws Exception {
        StoredInit.amend(context, app -> {
            for (int i = 0; i < app.getJSONArray("features").length(); i++) {
                app.getJSONArray("features").getJSONObject(i).put("menu_position", i);
            }
            app.getJSONObject("theme_json").getJSONObject("menu").put("drawer", true);
            StoredInit.settings(app).put("drawer", new JSONObject()
                    .put("show_loginview", true).put("text_color", "#000000").put("arrangement", new JSONArray(Arrays.asList(items))));
        });
    }

    private static JSONObject item(String linkType, String id, String title) throws Exception {
        return new JSONObject().put("type", "category").put("show", true).put("link_type", linkType).put("id", id).put("title", title);
    }

    private static MainMenuTypeThree openDrawer() throws Exception {
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        ViewPager pager = menu.findViewById(R.id.mainViewpager);
        assertTrue(StoredInit.idleUntil(() -> pager.getAdapter() != null));
        menu.findViewById(R.id.imageView_navigation_view).performClick();
        DrawerLayout drawer = menu.findViewById(R.id.main_menu_drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides in on frames Robolectric doesn't draw
        drawer.computeScroll();
        assertTrue(StoredInit.idleUntil(() -> drawer.isDrawerOpen(menu.findViewById(R.id.main_menu_drawer_relativeLayout))));
        return menu;
    }

    private static void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTxt_edit_username)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.editTxt_password)).setText("alice-pass-1");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(StoredInit.idleUntil(login::isFinishing));
    }

    @Test
    public void theMenuShowsItsTabsAndOpensHome() throws Exception {
        StoredInit.start();
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        ViewPager pager = menu.findViewById(R.id.mainViewpager);
        assertTrue(StoredInit.idleUntil(() -> pager.getAdapter() != null));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("Cart", pager.getAdapter().getPageTitle(2));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(menu.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.isResumed()));
    }

    @Test
    public void theDrawerListsItsItemsAndTheyOpenTheirScreens() throws Exception {
        withDrawer(StoredInit.start(), item("category", "1002", "Shirts"), item("feature_link", "3", "Cart"));
        MainMenuTypeThree menu = openDrawer();
        ViewGroup items = menu.findViewById(R.id.menu_layout_drawer_ListView);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(items).equals(Arrays.asList("Shirts", "Cart"))));
        assertEquals("Login", ((TextView) menu.findViewById(R.id.textView_name)).getText().toString());

        StoredInit.row(items, "Cart").performClick();
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.mainViewpager)).getCurrentItem());

        StoredInit.row(items, "Shirts").performClick();
        Intent products = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("1002", products.getStringExtra("ID"));
    }

    @Test
    public void logOutFromTheDrawerForgetsTheCustomer() throws Exception {
        Context context = StoredInit.start();
        withDrawer(context, item("category", "1002", "Shirts"));
        logIn();

        MainMenuTypeThree menu = openDrawer();
        TextView name = menu.findViewById(R.id.textView_name);
        TextView logout = menu.findViewById(R.id.textView_login);
        assertTrue(name.getText().toString().startsWith("Alice"));
        assertTrue(logout.isShown());
        logout.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StoredInit.idleUntil(() -> "Login".equals(name.getText().toString())));
        assertFalse(logout.isShown());
        assertFalse(Utility.getInstance(context).IsUserLoggedIn());
        assertNull(SDKUtility.getCustomer());
    }

    @Test
    public void aShopThatTurnsAccountsOffLogsItsCustomerOut() throws Exception {
        Context context = StoredInit.start();
        logIn();
        StoredInit.amend(context, app -> app.put("customer_account", "disabled"));
        Robolectric.buildActivity(MainMenuTypeThree.class).setup();
        assertTrue(StoredInit.idleUntil(() -> !Utility.getInstance(context).IsUserLoggedIn()));
    }

    @Test
    public void aProductLinkOpensItsProduct() throws Exception {
        Context context = StoredInit.start();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://shop.example.com/products/classic-tee"));
        link.addCategory(Intent.CATEGORY_BROWSABLE); // as a browser hands it to Android: the app's Splash takes it
        assertEquals(SplashActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, link).setup().get();
        Intent product = shadowOf(menu).getNextStartedActivity();
        android.app.Activity details = Robolectric.buildActivity(ecommerce388.android.app.activities.ProductDetailsActivity.class, product).setup().get();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(details.getWindow().getDecorView()).contains("Classic Tee")));
    }

    @Test
    public void aCollectionLinkOpensItsProducts() throws Exception {
        StoredInit.start();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://shop.example.com/collections/shirts?title=Shirts"));
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, link).setup().get();
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(products.getWindow().getDecorView()).contains("Oxford Shirt")));
    }
}
