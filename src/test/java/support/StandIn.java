package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppConfig;
import app.core.CartManager;
import ecommerce.privaza.shopify.common.Utility;
import privaza.android.baselib.model.ClientBasicInfo;
import standin.server.StandinServer;

/** Starts the stand-in servers of stubs/ and stores the config that a successful init would have stored. */
public final class StandIn {

    public static StandinServer server;

    private StandIn() {
    }

    public static void startServers() throws Exception {
        if (server == null) {
            server = new StandinServer();
            try {
                server.start(8089); // the app's api_base_url setting
            } catch (java.net.BindException e) {
                server.start(0); // another run holds it: the platform calls reach that run's stand-in
            }
            server.startHttps(0);
            StandinServer.trustStandinCertificate();
        }
    }

    /** The app's singletons that keep the first Context and its preferences (Robolectric gives each test a new Application), and the customer a log-in keeps. */
    private static final String[][] SINGLETONS = {
            {"app.core.AppHelper", "appHelper"}, {"ecommerce.privaza.shopify.common.Utility", "utility"},
            {"ecommerce.privaza.shopify.common.RequestHandler", "requestHandler"}, {"ecommerce.privaza.shopify.common.SDKUtility", "instance"},
            {"app.core.CartManager", "instance"}, {"ecommerce388.android.app.analytics.ShopManager", "instance"},
            {"ecommerce388.android.app.analytics.AnalyticsTracker", "instance"}, {"app.network.HttpRequester", "instance"},
            {"app.mapping.ProductCacheManager", "instance"}, {"app.renravan.feed.ProductMapper", "instance"},
            {"app.network.ConnectivityChecker", "instance"}, {"ecommerce.privaza.shopify.common.SDKUtility", "customer"},
            {"ecommerce.privaza.shopify.common.SDKUtility", "customerAccessToken"}, {"ecommerce.privaza.shopify.common.SDKUtility", "CartLineItemList"}};

    public static Context start() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        AppConfig.clientBasicInfo = new ClientBasicInfo(); // the store currency, the chosen one, the app's ids
        AppConfig.couponCode = "";
        CartManager.categoriesRequested = CartManager.fallbackEnabled = false; // the categories' state of a fresh start
        AppConfig.customerImages = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        startServers();
        Utility.getInstance(context).storeEcomm(ecomm());
        return context;
    }

    /** The ecomm settings of the init answer, pointing at the stand-in. */
    public static JSONObject ecomm() throws Exception {
        return new JSONObject()
                .put("platform", "shopify")
                .put("app_api_key", "standin-admin-key")
                .put("app_token", "standin-admin-password")
                .put("sdk_app_id", "8")
                .put("sdk_api_key", "standin-storefront-token")
                .put("shop_name", "Stand-in Outfitters")
                .put("shop_url", "localhost:" + server.getHttpsPort())
                .put("proxy_url", "/apps/proxy")
                .put("plobal_asset_theme_id", "5001")
                .put("settings", new JSONObject().put("integrations", new JSONObject() // LimeSpot and Klaviyo at the stand-in
                        .put("limespot", new JSONObject().put("enabled", true).put("base_url", server.baseUrl() + "limespot/")
                                .put("integration_party_guid", "standin-integration-party"))
                        .put("klaviyo", new JSONObject().put("enabled", true).put("token", "standin-klaviyo-token")
                                .put("base_url", server.baseUrl() + "klaviyo/"))));
    }

    /** Runs the main looper until the answer has come (at most 20 s). */
    public static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 2000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }
}
