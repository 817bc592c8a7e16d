package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.ObjectCallback;
import app.core.CartManager;
import ecommerce388.android.app.R;
import privaza.android.baselib.model.AddressModel;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CustomerTasksTest {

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

    private Bundle reply() throws Exception {
        Bundle bundle = StandIn.await(answer);
        answer.set(null);
        return bundle;
    }

    private Bundle logIn(String password) throws Exception {
        new CustomerLoginHandler2(8, replyTo, context, "alice@example.com", password, null).start();
        return reply();
    }

    private AddressModel address(String email) {
        AddressModel address = new AddressModel();
        address.setEmail(email);
        address.setUser_id(email); // the guest's address form keys it by the guest's email
        address.setFirst_name("Alice");
        address.setLast_name("Doe");
        address.setAddress1("9 Elm St");
        address.setCity("Springfield");
        address.setState("New York");
        address.setCountry("United States");
        address.setPincode("10001");
        return address;
    }

    @Test
    public void aLoggedInCustomerListsAddsAndDeletesAddressesAndListsOrders() throws Exception {
        assertTrue(logIn("alice-pass-1").getBoolean("REQUEST_STATUS"));
        new CustomerLoginHandler(22, replyTo, context, context.getString(R.string.list), null).login();
        assertTrue(reply().getBoolean("REQUEST_STATUS"));
        int before = CartManager.getInstance(context).getAddresses().size();
        assertTrue(before > 0);

        new OrderHistoryHandler(48, replyTo, context).requestOrders();
        assertFalse(((List<?>) reply().getSerializable(context.getString(R.string.order_history))).isEmpty());

        new AddressManager(22, replyTo, context, address(null), context.getString(R.string.add), null).execute();
        assertTrue(reply().getBoolean("REQUEST_STATUS"));
        new CustomerLoginHandler(22, replyTo, context, context.getString(R.string.list), null).login();
        reply();
        List<AddressModel> addresses = CartManager.getInstance(context).getAddresses();
        assertEquals(before + 1, addresses.size());

        new AddressManager(22, replyTo, context, addresses.get(0), context.getString(R.string.delete), null).execute();
        assertTrue(reply().getBoolean("REQUEST_STATUS"));
        assertEquals(before, CartManager.getInstance(context).getAddresses().size());
    }

    @Test
    public void aNewCustomerRegistersAndAPasswordIsRecovered() throws Exception {
        AtomicReference<Object> registered = new AtomicReference<>();
        new CustomerRegistrar(-1, null, context, null, new ObjectCallback() {
            @Override
            public void onAccepted(Object obj) {
                registered.set(true);
            }

            @Override
            public void onRejected(Object obj) {
                registered.set("rejected: " + obj);
            }
        }).register("Carol", "Doe", "carol@example.com", "carol-pass-3", "");
        assertEquals(true, StandIn.await(registered));

        new ForgotPasswordRequest(52, replyTo, context, "alice@example.com").sendRequest();
        assertEquals(context.getString(R.string.msg_forgot_pass_api_success), reply().getString(context.getString(R.string.message)));
    }

    @Test
    public void aGuestAddressIsKeptOnTheDeviceUntilDeleted() throws Exception {
        String guest = "guest@example.com";
        new AddressTask(22, replyTo, context, address(guest), context.getString(R.string.add), null).execute();
        assertTrue(reply().getBoolean("REQUEST_STATUS"));
        new AddressTask(22, replyTo, context, address(guest), context.getString(R.string.list), null).execute();
        List<AddressModel> saved = (List<AddressModel>) reply().getSerializable(context.getString(R.string.list));
        assertEquals(1, saved.size());

        new AddressTask(22, replyTo, context, saved.get(0), context.getString(R.string.delete), null).execute();
        assertTrue(reply().getBoolean("REQUEST_STATUS"));
        new AddressTask(22, replyTo, context, address(guest), context.getString(R.string.list), null).execute();
        assertTrue(((List<?>) reply().getSerializable(context.getString(R.string.list))).isEmpty());
    }
}
