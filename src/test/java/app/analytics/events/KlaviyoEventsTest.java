package app.analytics.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.net.store.client.model.Customer;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class KlaviyoEventsTest {

    private static JSONObject last(String kind) throws Exception {
        List<String> sent = StandIn.server.recorded(kind);
        return new JSONObject(sent.get(sent.size() - 1));
    }

    @Test
    public void identifyAndTrackReachKlaviyoWithTheCustomer() throws Exception {
        Context context = StandIn.start(); // Klaviyo's address and token: the stand-in's settings
        Customer alice = new Customer("7101", null, "Alice", "Example", "alice@example.com", null, null, null, null);
        Utility.getInstance(context).storeUserDetails(alice.id, null, alice.email, alice.firstName, alice.lastName, null, alice);
        SDKUtility.setCustomer(alice);
        try {
            new IdentifyUserRequest(context, new Bundle()).identify().blockingFirst();
            JSONObject identify = last("klaviyo-identify");
            assertEquals("standin-klaviyo-token", identify.getString("token"));
            assertEquals("alice@example.com", identify.getJSONObject("properties").getString("$email"));

            Bundle login = new Bundle();
            login.putString("ACTIVTY_LOG", "User Login");
            new TrackEventRequest(context, login).trackEvent().blockingFirst();
            JSONObject track = last("klaviyo-track");
            assertEquals("User Login", track.getString("event"));
            assertEquals("7101", track.getJSONObject("customer_properties").getString("$id"));
        } finally {
            Utility.getInstance(context).logoutLocally();
            SDKUtility.setCustomer(null);
        }
    }
}
