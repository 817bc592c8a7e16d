package app.admin.pricerule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppConfig;
import app.model.LocalDiscount;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AdminPriceRuleHandlerTest {

    @Test
    public void aShopDiscountCodeIsFoundAndAWordOfARuleTitleIsNot() throws Exception {
        Context context = StandIn.start();
        AppConfig.clientBasicInfo.setMyshopify_domain("localhost:" + StandIn.server.getHttpsPort()); // as the shop.json stores it

        LocalDiscount discount = new AdminPriceRuleHandler(context, "SAVE10").fetchPriceRules().blockingFirst();
        assertEquals("SAVE10", discount.code);

        // "shipping" finds the rule titled "Free shipping", whose only code is FREESHIP
        assertNotNull(new AdminPriceRuleHandler(context, "shipping").fetchPriceRules().firstOrError().ignoreElement().blockingGet());
    }
}
