package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.checkout.CustomerLoginHandler2;
import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class TrackOrderActivityTest {

    /** Logs the customer in as the login screen does (msg 8) and opens the order list. */
    private TrackOrderActivity ordersOf(String email, String password) throws Exception {
        Context context = StoredInit.start();
        AtomicReference<Bundle> answer = new AtomicReference<>();
        new CustomerLoginHandler2(8, new Messenger(new Handler(Looper.getMainLooper(), m -> answer.compareAndSet(null, m.getData()))),
                context, email, password, null).start();
        assertTrue(StandIn.await(answer).getBoolean("REQUEST_STATUS"));
        return Robolectric.buildActivity(TrackOrderActivity.class).setup().get();
    }

    @Test
    public void listsTheOrdersAndOpensTheTrackingPage() throws Exception {
        TrackOrderActivity orders = ordersOf("alice@example.com", "alice-pass-1");
        RecyclerView list = orders.findViewById(R.id.recyclerview_track_order);
        String orderNo = String.format(orders.getString(R.string.myorders_tab_order_no), "#");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(list).stream().anyMatch(text -> text.startsWith(orderNo)))); // #1001, or a newer one a checkout test placed

        list.getChildAt(0).findViewById(R.id.relative_order_track_order).performClick();
        Intent tab = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().contains("/account/orders/"));
    }

    @Test
    public void aCustomerWithoutOrdersIsToldSo() throws Exception {
        TrackOrderActivity orders = ordersOf("bob@example.com", "bob-pass-2");
        TextView description = orders.findViewById(R.id.error_screen_description);
        assertTrue(StoredInit.idleUntil(() -> orders.getString(R.string.no_track_order).equals(description.getText().toString())));
        assertTrue(description.isShown());
    }
}
