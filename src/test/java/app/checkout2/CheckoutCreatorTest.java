package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

import app.model.Checkout;
import app.query.CheckoutQuery;
import c.f.a.z;
import ecommerce.privaza.shopify.common.SDKUtility;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CheckoutCreatorTest {

    private static Checkout.CheckoutLineItem line(String variantId, int quantity, String price) {
        String id = Base64.encodeToString(("gid://shopify/ProductVariant/" + variantId).getBytes(), Base64.DEFAULT).trim();
        return new Checkout.CheckoutLineItem(id, null, null, null, quantity, null, new BigDecimal(price), null, null);
    }

    private static Checkout create() {
        z.zc address = new z.zc().a("1 Main St").c("Springfield").e("United States").f("Alice").g("Doe").i("New York").j("10001");
        return new CheckoutCreator(SDKUtility.graphClient())
                .createCheckout(new CheckoutQuery(), Arrays.asList(line("3001", 2, "19.99"), line("3004", 1, "49.00")),
                        address, "alice@example.com", null, null)
                .blockingGet();
    }

    @Test
    public void checkoutOfTwoLinesHasTheirTotal() throws Exception {
        StandIn.start();
        Checkout checkout = create();
        assertEquals(2, checkout.lineItems.size());
        assertEquals(new BigDecimal("88.98"), checkout.subtotalPrice); // 2 x 19.99 + 49.00
        assertEquals(new BigDecimal("96.10"), checkout.totalPrice); // plus the shop's 8% tax
        assertTrue(checkout.requiresShipping);
    }

    @Test
    public void shippingRatesArePolledForTheAddressedCheckout() throws Exception {
        StandIn.start();
        Checkout.DeliveryOptions options = new ShippingRatesPoller(SDKUtility.graphClient()).pollShippingRates(create().id).blockingGet();
        assertTrue(options.ready);
        assertEquals(2, options.rates.size());
        assertEquals("Standard", options.rates.get(0).title);
        assertEquals(new BigDecimal("5.00"), options.rates.get(0).price);
    }
}
