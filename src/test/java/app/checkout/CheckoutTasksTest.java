package app.checkout;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.parser.ProductModelParser;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ShoppingCartItem;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTasksTest {

    private Context context;
    private AtomicReference<Bundle> answer;
    private Messenger replyTo;

    private Bundle reply() throws Exception {
        Bundle bundle = StandIn.await(answer);
        answer.set(null);
        return bundle;
    }

    /** Validates a cart of one Classic Tee (3001) and creates its checkout for a guest, as the place-order message does. */
    @Before
    public void checkOutACart() throws Exception {
        context = StandIn.start();
        answer = new AtomicReference<>();
        replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            answer.compareAndSet(null, m.getData());
            return true;
        }));
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProduct(new ProductModelParser(context).parseProduct(new JSONObject("{\"id\":\"2001\",\"title\":\"Classic Tee\","
                + "\"variants\":[{\"id\":\"3001\",\"title\":\"S\",\"price\":\"19.99\",\"option1\":\"S\",\"available\":true}],\"images\":[]}"), "", false));
        item.setVariant_id("3001");
        item.setQuantity(2);
        new CartValidator(31, replyTo, context, new ArrayList<>(Collections.singletonList(item)), null).validate();
        assertEquals("true", reply().getString(context.getString(R.string.cartValid)));

        AddressModel address = new AddressModel();
        address.setFirst_name("Alice");
        address.setLast_name("Doe");
        address.setAddress1("1 Main St");
        address.setCity("Springfield");
        address.setState("New York");
        address.setCountry("United States");
        address.setPincode("10001");
        new CartCheckout(43, replyTo, context, address, "alice@example.com", null, null, null).checkout();
        Bundle created = reply();
        assertTrue(created.getBoolean("REQUEST_STATUS"));
        assertTrue(created.getBoolean(context.getString(R.string.shipping_charge_req)));
    }

    @Test
    public void aGiftCardIsApplied() throws Exception {
        Bundle card = new Bundle();
        card.putString(context.getString(R.string.tag_code), "GIFTCARD50");
        new GiftCardHandler(45, replyTo, context, card, null).applyGiftCard();
        Bundle gift = reply();
        assertTrue(gift.getString(context.getString(R.string.tag_error_message)), gift.getBoolean("REQUEST_STATUS"));
    }
}
