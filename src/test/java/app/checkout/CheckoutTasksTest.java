package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.model.Checkout;
import app.parser.ProductModelParser;
import c.f.a.g_2;
import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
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
    public void theCheckoutTakesTheChosenShippingLineAndACardPaymentIsDeclined() throws Exception {
        new ShippingCharge(44, replyTo, context, context.getString(R.string.list), (Bundle) null, null).dispatch();
        List<Checkout.ShippingRate> rates = (List<Checkout.ShippingRate>) reply().getSerializable(context.getString(R.string.list));
        assertEquals(2, rates.size());

        new ShippingCharge(44, replyTo, context, context.getString(R.string.set_shipping_charge), rates.get(0), null).dispatch();
        Bundle set = reply();
        assertTrue(set.getBoolean("REQUEST_STATUS"));
        assertEquals(rates.get(0).handle, SDKUtility.getInstance(context).getCheckoutNew().shippingRate.handle);

        Message shop = Message.obtain(null, 61);
        shop.setData(new Bundle());
        shop.replyTo = replyTo;
        RequestHandler.getInstance(context).sendRequest(shop);
        assertTrue(reply().getBoolean("REQUEST_STATUS"));

        Bundle card = new Bundle();
        card.putString("TAG", context.getString(R.string.add));
        card.putString(context.getString(R.string.tag_model_json), new Gson().toJson(new g_2("4242424242424242", "Alice", "Doe", "12", "2030", "123")));
        new CheckoutTask(46, replyTo, context, card, null, null).fetchCheckout();
        for (int i = 0; i < 2000 && answer.get() == null; i++) { // the task answers 4 s after the completion
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(reply().getBoolean("REQUEST_STATUS"));
        List<String> payments = StandIn.server.recorded("payments");
        assertTrue(payments.get(payments.size() - 1).contains("Your card was declined."));
    }

    @Test
    public void aDiscountCodeIsAppliedAndRemovedAndAGiftCardApplied() throws Exception {
        Bundle code = new Bundle();
        code.putString("TAG", context.getString(R.string.tag_apply));
        code.putString(context.getString(R.string.tag_code), "SAVE10");
        new CouponHandler(35, replyTo, context, code, null).applyCoupon();
        Bundle applied = reply();
        assertTrue(applied.getBoolean("REQUEST_STATUS"));
        assertEquals("SAVE10", applied.getString(context.getString(R.string.tag_code)));

        new CouponRemover(35, replyTo, context, code, null).refreshCheckout();
        Bundle removed = reply();
        assertTrue(removed.getString(context.getString(R.string.tag_error_message)), removed.getBoolean("REQUEST_STATUS"));
        assertEquals(context.getString(R.string.remove), removed.getString("TAG"));

        Bundle card = new Bundle();
        card.putString(context.getString(R.string.tag_code), "GIFTCARD50");
        new GiftCardHandler(45, replyTo, context, card, null).applyGiftCard();
        Bundle gift = reply();
        assertTrue(gift.getString(context.getString(R.string.tag_error_message)), gift.getBoolean("REQUEST_STATUS"));
    }
}
