package ecommerce388.android.app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.checkout.CustomerLoginHandler2;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.TrackOrderActivity;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragment2Test {

    /** Adds the native profile feature (layout 2) and the account settings to the stored init answer and applies it as Splash does. */
    private static void withProfile(Context context) throws Exception {
        StoredInit.amend(context, app -> {
            app.getJSONArray("features").put(new JSONObject().put("feature_id", context.getString(R.string.config_shop_profile))
                    .put("app_feature_id", "4").put("feature_name", "Profile").put("layout_id", context.getString(R.string.layout_id_profile_2)));
            StoredInit.settings(app).put("account", new JSONObject()
                    .put("is_native_my_profile", true).put("my_account", new JSONObject().put("show", true)));
        });
    }

    /** Logs the customer in as the login screen does (msg 8). */
    private static void logIn(Context context, String email, String password) throws Exception {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        new CustomerLoginHandler2(8, new Messenger(new Handler(Looper.getMainLooper(), m -> answer.compareAndSet(null, m.getData()))),
                context, email, password, null).start();
        assertTrue(StandIn.await(answer).getBoolean("REQUEST_STATUS"));
    }

    private static MainActivityContainer openProfile(Context context) throws Exception {
        Intent intent = new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("container_id", "5").put("app_feature_id", "4").put("feature_name", "Profile").toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
    }

    @Test
    public void showsTheCustomersNameAddressAndLatestOrderAndOpensHerOrders() throws Exception {
        Context context = StoredInit.start();
        withProfile(context);
        logIn(context, "alice@example.com", "alice-pass-1");
        MainActivityContainer container = openProfile(context);
        View page = container.getWindow().getDecorView();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(page).contains("12 Main Street")
                && StoredInit.texts(page).contains(String.format(context.getString(R.string.myorders_tab_order_no), "#1001"))));
        List<String> shown = StoredInit.texts(page);
        assertTrue(shown.toString(), shown.contains("Alice Archer"));
        assertTrue(shown.toString(), shown.contains("alice@example.com"));

        page.findViewById(R.id.relative_view_more_address).performClick();
        assertTrue(StoredInit.idleUntil(() -> container.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CheckoutAddressSheet && f.getView() != null && StoredInit.texts(f.getView()).toString().contains("5 Office Park"))));

        page.findViewById(R.id.relative_order_view_more).performClick();
        assertEquals(TrackOrderActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        Context context = StoredInit.start();
        withProfile(context);
        MainActivityContainer container = openProfile(context);
        View login = container.findViewById(R.id.btn_myprofile_login);
        assertTrue(StoredInit.idleUntil(login::isShown));

        login.performClick();
        Intent next = shadowOf(container).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("is_guest_login", true));
    }
}
