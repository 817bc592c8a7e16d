package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ecommerce388.android.app.MainMenuTypeThree;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class HandleNotificationActivityTest {

    @Test
    public void aTappedProductNotificationLeadsThroughSplashAndTheMenuToTheProduct() throws Exception {
        StoredInit.start();
        String link = "https://shop.example.com/products/2001";
        // as PAFirebaseMessagingService builds it from a push with wzrk_dl
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), HandleNotificationActivity.class)
                .putExtra("json", new JSONObject().put("message", "Back in stock").put("target_url", link).toString())
                .putExtra("target_url", link)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent splash = StoredInit.next(Robolectric.buildActivity(HandleNotificationActivity.class, tapped).setup().get());
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Intent menu = StoredInit.next(Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
        assertEquals(MainMenuTypeThree.class.getName(), menu.getComponent().getClassName());
        Intent product = StoredInit.next(Robolectric.buildActivity(MainMenuTypeThree.class, menu).setup().get());
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, product).setup().get();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(details.getWindow().getDecorView()).contains("Classic Tee")));
    }

}
