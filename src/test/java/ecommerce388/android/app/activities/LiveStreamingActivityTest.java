package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingActivityTest {

    @Test
    public void theLiveButtonShowsTheStreamsProductsAndBuyingOneGoesToCheckout() throws Exception {
        liveStreamingOn(StoredInit.start(), "spring-live");
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        View liveButton = menu.findViewById(R.id.layout_live_Streaming_button);
        assertTrue(StoredInit.idleUntil(liveButton::isShown));
        liveButton.performClick();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, StoredInit.next(menu)).setup().get();
        ViewGroup products = live.findViewById(R.id.live_streaming_product_pager);
        assertTrue(StoredInit.idleUntil(() -> productView(products, "Wool Beanie") != null && productView(products, "Classic Tee") != null));
        assertTrue(live.findViewById(R.id.live_streaming_layout).isShown());
        productView(products, "Wool Beanie").findViewById(R.id.live_streaming_buy_button).performClick();
        Intent checkout = StoredInit.next(live);
        assertEquals(MainActivityContainer.class.getName(), checkout.getComponent().getClassName());
        assertEquals(15.0f, checkout.getFloatExtra("payment_amount", 0), 0.001);
    }

    @Test
    public void aStreamNotYetStartedShowsTheCountdownAndNoProducts() throws Exception {
        liveStreamingOn(StoredInit.start(), "summer-preview");
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class).setup().get();
        assertTrue(StoredInit.idleUntil(() -> live.findViewById(R.id.live_streaming_timer_layout).isShown()));
        assertFalse(live.findViewById(R.id.live_streaming_message).isShown());
        assertFalse(live.findViewById(R.id.live_streaming_product_pager).isShown());
    }

    /** The settings of an init answer that turns live streaming on, its hook naming the stand-in's live event. */
    private static void liveStreamingOn(Context context, String event) throws Exception {
        JSONObject hook = new JSONObject().put("call", true)
                .put("link", "https://localhost:" + StandIn.server.getHttpsPort() + "/livestreaming/" + event);
        JSONObject live = new JSONObject().put("enabled", true).put("position", "bottom-right").put("hooks", new JSONArray().put(hook));
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("settings",
                new JSONObject().put("integrations", new JSONObject().put("livestreaming", live))));
    }

    private static View productView(ViewGroup pager, String title) {
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (StoredInit.texts(pages.getChildAt(i)).contains(title)) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

}
