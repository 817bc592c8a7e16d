package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.parser.ProductModelParser;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.ShoppingCartItem;
import support.StandIn;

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

    /** A cart line of the Classic Tee (2001) as the product screen builds it, priced as it was when added. */
    private ShoppingCartItem line(String variantId, String price) throws Exception {
        String product = "{\"id\":\"2001\",\"title\":\"Classic Tee\",\"handle\":\"classic-tee\","
                + "\"options\":[{\"id\":\"1\",\"name\":\"Size\"}],"
                + "\"variants\":[{\"id\":\"" + variantId + "\",\"title\":\"S\",\"price\":\"" + price + "\",\"option1\":\"S\",\"available\":true}],"
                + "\"images\":[]}";
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProduct(new ProductModelParser(context).parseProduct(new JSONObject(product), "", false));
        item.setVariant_id(variantId);
        item.setQuantity(1);
        return item;
    }

    @Test
    public void aCartWithAnItemOutOfStockIsNotValid() throws Exception {
        new CartValidator(31, replyTo, context, new ArrayList<>(Arrays.asList(line("3001", "19.99"), line("3002", "19.99"))), null).validate();
        Bundle reply = StandIn.await(answer);
        assertFalse(reply.getBoolean("REQUEST_STATUS"));
        assertEquals(context.getString(R.string.cart_valiaton_failed), reply.getString(context.getString(R.string.message)));
    }
}
