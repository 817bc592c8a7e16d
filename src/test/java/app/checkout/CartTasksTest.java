package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class CartTasksTest {

    private Context context;
    private AtomicReference<Bundle> answer;
    private Messenger replyTo;

    @Before
    public void setUp() throws Exception {
        context = StandIn.start();
        answer = new AtomicReference<>();
        replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            answer.compareAndSet(null, m.getData());
            return true;
        }));
    }

    @Test
    public void aCartWithAnItemOutOfStockIsNotValid() throws Exception {
        new CartValidator(31, replyTo, context, new ArrayList<>(Arrays.asList(StoredInit.cartItem(context, "2001", "Classic Tee", "3001", "19.99", 1),
                StoredInit.cartItem(context, "2001", "Classic Tee", "3002", "19.99", 1))), null).validate();
        Bundle reply = StandIn.await(answer);
        assertFalse(reply.getBoolean("REQUEST_STATUS"));
        assertEquals(context.getString(R.string.cart_valiaton_failed), reply.getString(context.getString(R.string.message)));
    }
}
