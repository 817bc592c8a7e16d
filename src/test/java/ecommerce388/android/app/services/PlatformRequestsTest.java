package ecommerce388.android.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ecommerce388.android.app.R;
import support.StandIn;

/** The platform's init (1) and free-trial (54) requests as ShopManager sends them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRequestsTest {

    private Context context;
    private AtomicReference<Object[]> answer;
    private Messenger replyTo;
    private final JSONObject app = new JSONObject();

    @Before
    public void setUp() throws Exception {
        context = StandIn.start();
        app.put("api_key", "standin-platform-key").put("app_id", "1080");
        answer = new AtomicReference<>();
        replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            answer.compareAndSet(null, new Object[]{m.what, m.getData()});
            return true;
        }));
    }

    @Test
    public void aFreeTrialRequestReachesThePlatform() throws Exception {
        Bundle form = new Bundle();
        form.putString(context.getString(R.string.email), "carol@example.com");
        form.putString("app_details", app.toString());
        int before = StandIn.server.recorded("userrequest").size();
        new FreeTrialRequestCallback(54, replyTo, context, form).sendFreeTrialRequest();
        Object[] reply = StandIn.await(answer);
        assertTrue(((Bundle) reply[1]).getBoolean("REQUEST_STATUS"));
        List<String> sent = StandIn.server.recorded("userrequest");
        assertEquals(before + 1, sent.size());
        assertTrue(sent.get(sent.size() - 1).contains("carol@example.com"));
    }
}
