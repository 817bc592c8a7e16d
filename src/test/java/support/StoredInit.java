package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.core.AppConfig;
import app.parser.ProductModelParser;
import app.renravan.feed.UserAuthenticator;
import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.ShopManager;
import privaza.android.baselib.model.ShoppingCartItem;

/** Stores what a successful init would have left (the init answer under review_client_details, the ecomm settings) and applies it as Splash does. */
public final class StoredInit {

    private StoredInit() {
    }

    private static JSONObject feature(Context context, int featureId, String appFeatureId, String name, String layoutId) throws Exception {
        return new JSONObject()
                .put("feature_id", context.getString(featureId))
                .put("app_feature_id", appFeatureId)
                .put("feature_name", name)
                .put("layout_id", layoutId);
    }

    private static JSONObject theme() throws Exception {
        return new JSONObject().put("bg_color", "#ffffff").put("text_color", "#000000").put("icon_color", "#000000")
                .put("secondary_bg_color", "#eeeeee").put("secondary_text_color", "#333333");
    }

    public static Context start() throws Exception {
        Context context = StandIn.start();
        JSONObject app = new JSONObject()
                .put("app_id", "8")
                .put("app_key", "standin-app-key")
                .put("name", "Stand-in Outfitters")
                .put("menu_type", "3")
                .put("customer_account", "optional")
                .put("features", new JSONArray()
                        .put(feature(context, R.string.config_shop_home, "1", "Home", context.getString(R.string.layout_id_home_2)))
                        .put(feature(context, R.string.config_shop_categories, "2", "Categories", ""))
                        .put(feature(context, R.string.config_shop_cart, "3", "Cart", context.getString(R.string.layout_id_cart_2))))
                .put("theme_json", new JSONObject()
                        .put("header", theme().put("logo", new JSONObject().put("show", false).put("position", "left")))
                        .put("menu", theme()))
                .put("dependency_json", new JSONObject().put("ecomm", StandIn.ecomm()));
        JSONObject answer = new JSONObject().put("error", 0).put("status", 200).put("message", "").put("app", app);
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.review_client_details), answer.toString()).commit();
        ShopManager.getInstance().applyClientSettings(context);
        ShopManager.getInstance().initPlatform(context);
        send(14, new Bundle()); // as Splash opens the next screen: the library data, the shop's details
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        idleUntil(() -> !prefs.getString("SHOP_RESPONSE", "").isEmpty());
        send(61, new Bundle());
        if (AppConfig.LimespotConfig.enabled) { // the LimeSpot session Splash opens after init
            new UserAuthenticator(context).requestAuthentication().blockingFirst();
        }
        return context;
    }

    /** Changes the stored init answer's app part (its features, themes, settings) and applies it again as Splash does. */
    public static void amend(Context context, Amendment amendment) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String key = context.getString(R.string.review_client_details);
        JSONObject answer = new JSONObject(prefs.getString(key, ""));
        amendment.apply(answer.getJSONObject("app"));
        prefs.edit().putString(key, answer.toString()).commit();
        ShopManager.getInstance().applyClientSettings(context);
        ShopManager.getInstance().initPlatform(context);
    }

    public interface Amendment {
        void apply(JSONObject app) throws Exception;
    }

    /** The ecomm settings of the init answer's app part. */
    public static JSONObject settings(JSONObject app) throws Exception {
        return app.getJSONObject("dependency_json").getJSONObject("ecomm").getJSONObject("settings");
    }

    /** Sends a message to the request handler as a screen does and runs the main looper until its answer has come. */
    public static Bundle send(int what, Bundle data) throws Exception {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        Message message = Message.obtain(null, what);
        message.setData(data);
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> answer.compareAndSet(null, m.getData())));
        RequestHandler.getInstance(RuntimeEnvironment.getApplication()).sendRequest(message);
        return StandIn.await(answer);
    }

    /** Runs the main looper until the screen shows what is awaited (at most 20 s). */
    public static boolean idleUntil(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 2000 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shown.getAsBoolean();
    }

    /** A cart line as a product screen builds it: the product as that screen saw it, priced as it was then. */
    public static ShoppingCartItem cartItem(Context context, String productId, String title, String variantId, String price, int quantity) throws Exception {
        String product = "{\"id\":\"" + productId + "\",\"title\":\"" + title + "\",\"handle\":\"p" + productId + "\","
                + "\"options\":[{\"id\":\"1\",\"name\":\"Size\"}],"
                + "\"variants\":[{\"id\":\"" + variantId + "\",\"title\":\"S\",\"price\":\"" + price + "\",\"option1\":\"S\",\"available\":true}],"
                + "\"images\":[]}";
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProduct(new ProductModelParser(context).parseProduct(new JSONObject(product), "", false));
        item.setVariant_id(variantId);
        item.setQuantity(quantity);
        return item;
    }

    /** Puts a line in the cart as a product screen does: message 9 (TAG add) with the line it built. */
    public static void addToCart(Context context, String productId, String title, String variantId, String price, int quantity) throws Exception {
        ShoppingCartItem item = cartItem(context, productId, title, variantId, price, quantity);
        Bundle data = new Bundle();
        data.putString("TAG", context.getString(R.string.add));
        data.putParcelable(context.getString(R.string.cart_item), item);
        if (!send(9, data).getBoolean("REQUEST_STATUS")) {
            throw new AssertionError("not added: " + title);
        }
    }

    /** Opens the cart tab as the menu does and, once it lists the Classic Tee, taps Place Order: the screen that starts. */
    public static Intent placeOrder(Context context) throws Exception {
        MainActivityContainer cart = Robolectric.buildActivity(MainActivityContainer.class, new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Cart").put("container_id", "2").toString())).setup().get();
        assertTrue(idleUntil(() -> texts(cart.getWindow().getDecorView()).contains("Classic Tee")));
        cart.findViewById(R.id.btn_place_order).performClick();
        assertTrue(idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null));
        return shadowOf(cart).getNextStartedActivity();
    }

    /** The row of the list that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Runs the main looper until the screen has started the next one, and gives its intent. */
    public static Intent next(Activity screen) throws InterruptedException {
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The texts the screen shows under the given view, as a person reads them. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
