package app.checkout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppConfig;
import app.core.CartManager;
import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.ProductModel;
import support.StandIn;

/** Home, menu and policy content (shop proxy and Admin API) and the platform's product filter. */
@RunWith(RobolectricTestRunner.class)
public class StoreContentTasksTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = StandIn.start();
    }

    private Bundle send(int what) throws Exception {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        Message message = Message.obtain(null, what);
        message.setData(new Bundle());
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            if (m.what == what) answer.compareAndSet(null, m.getData());
            return true;
        }));
        RequestHandler.getInstance(context).sendRequest(message);
        return StandIn.await(answer);
    }

    @Test
    public void bannersComeFromTheShopProxy() throws Exception {
        assertTrue(send(2).getBoolean("REQUEST_STATUS"));
        assertFalse(CartManager.getInstance(context).getBanners().isEmpty());
    }

    @Test
    public void categoriesComeFromTheShopProxyMenu() throws Exception {
        assertTrue(send(4).getBoolean("REQUEST_STATUS"));
    }

    @Test
    public void policiesComeFromTheAdminApi() throws Exception {
        Bundle reply = send(38);
        assertTrue(reply.getBoolean("REQUEST_STATUS"));
        assertFalse(reply.getString("TAG").isEmpty());
    }

    @Test
    public void filteredProductsComeFromThePlatform() throws Exception {
        AppConfig.clientBasicInfo.setApp_key("standin-app-key");
        JSONObject app = new JSONObject().put("api_key", "standin-platform-key").put("app_id", "1080");
        Bundle page = new ProductFilterTask(context, app, context.getString(R.string.source_screen_plp), "1", "price-ascending",
                "(app_product_type==Shoes)").loadProducts().blockingFirst();
        assertTrue(page.getBoolean("REQUEST_STATUS"));
        ArrayList<ProductModel> products = page.getParcelableArrayList(context.getString(R.string.product_list));
        assertFalse(products.isEmpty());
    }
}
