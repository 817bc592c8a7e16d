package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import java.time.Duration;

import ecommerce388.android.app.R;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    /** Gives the stored init answer the More page's contact entry with its numbers, e-mail and address, and applies it as Splash does. */
    private static void withContactUs(Context context) throws Exception {
        StoredInit.amend(context, app -> {
            StoredInit.settings(app)
                    .put("overflow", new JSONObject().put("contact_us", new JSONObject().put("label", "Contact us").put("show", true)
                            .put("configuration", new JSONObject().put("arrangement", new JSONArray()
                                    .put(new JSONObject().put("type", "phone_number").put("show", true).put("values", new JSONArray().put("+1 555 555 0199")))
                                    .put(new JSONObject().put("type", "email").put("show", true).put("value", "help@standin.example"))
                                    .put(new JSONObject().put("type", "address").put("show", true).put("values", new JSONArray().put("1 Loopback Lane, Localhost")))))));
        });
    }

    @Test
    public void showsTheShopsNumberEmailAndAddressAndCallsOrWrites() throws Exception {
        Context context = StoredInit.start();
        withContactUs(context);
        shadowOf((Application) context).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        View page = contact.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen asks for its data a second after it is ready
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(page).containsAll(
                Arrays.asList("+1 555 555 0199", "help@standin.example", "1 Loopback Lane, Localhost"))));

        ((ViewGroup) contact.findViewById(R.id.layout_call_us)).getChildAt(0).findViewById(R.id.layout_contact_number).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1 555 555 0199", call.getDataString());

        contact.findViewById(R.id.email_heading_linearlayout).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("help@standin.example", mail.getData().getSchemeSpecificPart());
    }
}
