package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.core.AppConfig;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import ecommerce388.android.app.checkout2.AddressFormFragment;
import ecommerce388.android.app.checkout2.CheckoutAddressSheet;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginActivityTest {

    private Context context;

    /** With the given ecomm settings and a Classic Tee added as the product screen does (9):
     * the screen the cart's Place Order starts. */
    private Intent placeOrder(JSONObject settings) throws Exception {
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("settings", settings));
        StoredInit.addToCart(context, "2001", "Classic Tee", "3001", "19.99", 1);
        return StoredInit.placeOrder(context);
    }

    /** Types the e-mail into the guest form and submits it: the screen that comes next. */
    private Intent checkOutAs(Intent guestScreen, String email) throws Exception {
        assertEquals(GuestLoginActivity.class.getName(), guestScreen.getComponent().getClassName());
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class, guestScreen).setup().get();
        assertTrue(StoredInit.idleUntil(() -> guest.findViewById(R.id.ui_Material_EditText_EditText) != null)); // the form's e-mail field
        ((EditText) guest.findViewById(R.id.ui_Material_EditText_EditText)).setText(email);
        guest.findViewById(R.id.btn_proceed).performClick();
        assertTrue(StoredInit.idleUntil(() -> shadowOf(guest).peekNextStartedActivity() != null));
        return shadowOf(guest).getNextStartedActivity();
    }

    @Test
    public void withAccountsDisabledTheCartAsksTheGuestsEmailAndGoesOnToTheNativeCheckout() throws Exception {
        context = StoredInit.start();
        AppConfig.clientBasicInfo.setCustomer_account("disabled");
        JSONArray form = new JSONArray();
        for (String field : new String[]{"first_name", "last_name", "address1", "city", "country", "zipcode"}) {
            form.put(new JSONObject().put("id", field).put("label", field).put("input_type", "text").put("required", true));
        }
        Intent guest = placeOrder(new JSONObject().put("user_addresses", new JSONObject().put("form", form)).put("checkout", new JSONObject()
                .put("is_native_checkout", true).put("payment_options", new JSONArray().put(new JSONObject().put("id", "credit_card").put("status", "active").put("Label", "Credit card")))));
        Intent next = checkOutAs(guest, "guest@example.com");
        assertEquals(OnePageCheckoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guest@example.com", next.getStringExtra(context.getString(R.string.guest_email)));

        OnePageCheckoutActivity checkout = Robolectric.buildActivity(OnePageCheckoutActivity.class, next).setup().get(); // no address yet: the guest adds one
        assertTrue(StoredInit.idleUntil(() -> checkout.findViewById(R.id.address_shipping_address_not_available_add_address_view) != null));
        checkout.findViewById(R.id.address_shipping_address_not_available_add_address_view).performClick();
        assertTrue(StoredInit.idleUntil(() -> checkout.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddressFormFragment)));
        View sheet = checkout.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AddressFormFragment).map(Fragment::getView).findFirst().get();
        ViewGroup fields = sheet.findViewById(R.id.layout_editaddress_details);
        String[] values = {"Gina", "Guest", "9 Side Street", "Springfield", "United States", "62701"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.ui_editText)).setText(values[i]);
        }
        sheet.findViewById(R.id.editaddressactivity_submit_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).containsAll(List.of("Gina Guest", "Express"))
                && !checkout.findViewById(R.id.view_empty).isShown())); // the rates, and the cover over them while one is set gone

        checkout.findViewById(R.id.address_shipping_selected_address_edit_imageView).performClick(); // the guest edits the address
        assertTrue(StoredInit.idleUntil(() -> checkout.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CheckoutAddressSheet)));
        View addresses = checkout.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CheckoutAddressSheet).map(Fragment::getView).findFirst().get();
        assertTrue(StoredInit.idleUntil(() -> addresses.findViewById(R.id.myaddresses_item_row_edit_view) != null));
        addresses.findViewById(R.id.myaddresses_item_row_edit_view).performClick();
        assertTrue(StoredInit.idleUntil(() -> checkout.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddressFormFragment)));
        View editForm = checkout.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AddressFormFragment).map(Fragment::getView).findFirst().get();
        ((EditText) ((ViewGroup) editForm.findViewById(R.id.layout_editaddress_details)).getChildAt(3).findViewById(R.id.ui_editText)).setText("Shelbyville");
        editForm.findViewById(R.id.editaddressactivity_submit_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).toString().contains("Shelbyville")
                && StoredInit.texts(checkout.getWindow().getDecorView()).contains("Express") && !checkout.findViewById(R.id.view_empty).isShown()
                && checkout.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AddressFormFragment))); // the form closed, the rates for the new address
        checkout.findViewById(R.id.address_shipping_checkout_confirm_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).contains("Qty: 1")));
        assertTrue(StoredInit.texts(checkout.getSupportFragmentManager().findFragmentByTag("checkout_summary_page").getView()).toString().contains("Shelbyville"));
        checkout.findViewById(R.id.summary_checkout_confirm_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).contains("Credit card")));
    }

    @Test
    public void withoutNativeCheckoutTheLoginScreensGuestButtonLeadsToTheWebCheckout() throws Exception {
        context = StoredInit.start();
        Intent login = placeOrder(new JSONObject().put("overflow", new JSONObject().put("is_native_login", true)));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        screen.findViewById(R.id.checkoutAsGuestButton).performClick();
        Intent next = checkOutAs(shadowOf(screen).getNextStartedActivity(), "guest@example.com");
        assertEquals(MainActivityContainer.class.getName(), next.getComponent().getClassName());
        assertEquals("1", new JSONObject(next.getStringExtra("feature_details")).getString("container_id"));
    }
}
