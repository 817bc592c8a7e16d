package app.checkout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.core.CartManager;
import ecommerce.privaza.shopify.common.RequestHandler;
import support.StandIn;

/** The home banners of the shop proxy (msg 2, which no screen test reaches). */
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
}
