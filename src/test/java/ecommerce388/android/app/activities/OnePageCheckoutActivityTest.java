package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import ecommerce388.android.app.checkout2.CheckoutAddressSheet;
import ecommerce388.android.app.checkout2.CreditCardPaymentSheet;
import standin.server.StandinServer;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class OnePageCheckoutActivityTest {

    private Context context;
    private OnePageCheckoutActivity checkout;

    @After
    public void declineAgain() {
        StandinServer.setPaymentsSucceed(false);
    }

    /** Native checkout with card payments on; Alice logs in; two Classic Tees S go in the cart
     * as the product screen adds them (9); the cart's Place Order opens the checkout screen. */
    private List<String> openFromTheCart() throws Exception {
        context = StoredInit.start();
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("settings", new JSONObject().put("checkout", new JSONObject()
                .put("is_native_checkout", true)
                .put("payment_options", new JSONArray().put(new JSONObject().put("id", "credit_card").put("status", "active").put("Label", "Credit card"))))));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTxt_edit_username)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.editTxt_password)).setText("alice-pass-1");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(StoredInit.idleUntil(login::isFinishing));
        StoredInit.addToCart(context, "2001", "Classic Tee", "3001", "19.99", 2);
        Intent next = StoredInit.placeOrder(context);
        assertEquals(OnePageCheckoutActivity.class.getName(), next.getComponent().getClassName());
        checkout = Robolectric.buildActivity(OnePageCheckoutActivity.class, next).setup().get();
        View page = checkout.getWindow().getDecorView();
        assertTrue(StoredInit.idleUntil(this::ratesReady));
        return StoredInit.texts(page);
    }

    /** The shipping rates show and the cover that blocks them while the chosen rate is being set is gone. */
    private boolean ratesReady() {
        View cover = checkout.findViewById(R.id.view_empty);
        return StoredInit.texts(checkout.getWindow().getDecorView()).contains("Express") && cover != null && !cover.isShown();
    }

    /** Runs the main looper, its clock going forward (the checkout answers after delays of seconds), until the page shows the text. */
    private List<String> showsAfterDelays(String text) throws InterruptedException {
        View page = checkout.getWindow().getDecorView();
        BooleanSupplier shown = () -> StoredInit.texts(page).toString().contains(text);
        for (int i = 0; i < 600 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return StoredInit.texts(page);
    }

    /** The view of the sheet (a dialog fragment) once the screen shows it. */
    private View sheet(Class<? extends Fragment> type) throws InterruptedException {
        assertTrue(StoredInit.idleUntil(() -> checkout.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance)));
        return checkout.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(Fragment::getView).findFirst().get();
    }

    /** Clicks the row of a list that shows the text. */
    private static void clickRow(View list, String text) {
        View row = find(list, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return StoredInit.texts(view).size() == 1 && StoredInit.texts(view).get(0).contains(text) ? view : null;
    }

    /** Summary's Continue, the Credit card option, the card typed into its sheet, Pay now. */
    private void payByCard() throws Exception {
        checkout.findViewById(R.id.summary_checkout_confirm_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).contains("Credit card")));
        clickRow(checkout.getWindow().getDecorView(), "Credit card");
        View sheet = sheet(CreditCardPaymentSheet.class);
        ((EditText) sheet.findViewById(R.id.editTxt_card_number)).setText("4242424242424242");
        ((EditText) sheet.findViewById(R.id.editTxt_card_firstname)).setText("Alice");
        ((EditText) sheet.findViewById(R.id.editTxt_card_lastname)).setText("Archer");
        ((EditText) sheet.findViewById(R.id.EditText_expire_date)).setText("12/30");
        ((EditText) sheet.findViewById(R.id.EditText_cvv)).setText("123");
        sheet.findViewById(R.id.btn_pay_now).performClick();
    }

    @Test
    public void aliceChoosesAnAddressAndExpressShippingSeesTheTotalsAndPaysByCard() throws Exception {
        StandinServer.setPaymentsSucceed(true);
        List<String> shipping = openFromTheCart();
        assertTrue(shipping.toString(), shipping.containsAll(List.of("Alice Archer", "Standard", "$5.00", "Express", "$15.00")));

        checkout.findViewById(R.id.address_shipping_selected_address_edit_imageView).performClick();
        View addresses = sheet(CheckoutAddressSheet.class);
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(addresses).toString().contains("5 Office Park")));
        clickRow(addresses, "5 Office Park");
        addresses.findViewById(R.id.my_addresses_confirm_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).toString().contains("5 Office Park") && ratesReady()));

        clickRow(checkout.getWindow().getDecorView(), "Express");
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.findViewById(R.id.one_page_checkout_statusbar_total_textview)).contains("$58.18")));
        checkout.findViewById(R.id.address_shipping_checkout_confirm_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).contains("Qty: 2")));
        List<String> summary = StoredInit.texts(checkout.getSupportFragmentManager().findFragmentByTag("checkout_summary_page").getView());
        assertTrue(summary.toString(), summary.containsAll(List.of("Classic Tee", "Qty: 2", "$39.98", "$15.00", "$3.20")));
        assertTrue(summary.toString(), summary.toString().contains("5 Office Park"));
        assertEquals("$58.18", summary.get(summary.size() - 1));

        payByCard();
        List<String> complete = showsAfterDelays(context.getString(R.string.title_thank_you));
        assertTrue(complete.toString(), complete.contains(context.getString(R.string.title_thank_you)));
    }

    @Test
    public void aCouponInTheSummaryShowsTheAmountItTakesOffTheItems() throws Exception {
        openFromTheCart();
        checkout.findViewById(R.id.address_shipping_checkout_confirm_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).contains("Qty: 2")));
        checkout.findViewById(R.id.layout_coupon_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTxt_offer)).setText("SAVE10"); // 10 % of $39.98, before the tax that falls with it
        dialog.findViewById(R.id.btn_offer).performClick();
        View summary = checkout.getSupportFragmentManager().findFragmentByTag("checkout_summary_page").getView();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(summary).toString().contains(context.getString(R.string.msg_coupon_code_applied_message))));
        List<String> texts = StoredInit.texts(summary);
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.msg_coupon_code_applied_message) + " $4.00"));
        assertEquals(texts.toString(), "$39.98", texts.get(texts.indexOf(context.getString(R.string.order_total)) + 1));
    }

    @Test
    public void aDeclinedCardShowsThePaymentFailure() throws Exception {
        openFromTheCart();
        checkout.findViewById(R.id.address_shipping_checkout_confirm_button).performClick();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(checkout.getWindow().getDecorView()).contains("Qty: 2")));
        payByCard();
        List<String> complete = showsAfterDelays(context.getString(R.string.title_payment_fail));
        assertTrue(complete.toString(), complete.contains(context.getString(R.string.payment_fail)));
        List<String> payments = StandIn.server.recorded("payments");
        assertTrue(payments.get(payments.size() - 1).contains("Your card was declined."));
    }
}
