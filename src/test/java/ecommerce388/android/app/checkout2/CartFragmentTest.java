package ecommerce388.android.app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.Predicate;

import app.core.AppConfig;
import app.core.CartManager;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    private static MainActivityContainer openCart(Context context) throws Exception {
        Intent intent = new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("container_id", "2").put("feature_name", "Cart").toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
    }

    private static String total(MainActivityContainer cart) {
        return ((TextView) cart.findViewById(R.id.txtview_total)).getText().toString();
    }

    /** Scrolls the cart list as a person would until a row shows what is sought. */
    private static View row(MainActivityContainer cart, Predicate<View> sought) {
        RecyclerView list = cart.findViewById(R.id.layout_shopping_cart_items);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (sought.test(list.getChildAt(i))) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static View line(MainActivityContainer cart, String title) {
        return row(cart, view -> StoredInit.texts(view).contains(title));
    }

    @Test
    public void theCartListsItsLinesAtTodaysPricesWithTheTotal() throws Exception {
        Context context = StoredInit.start();
        StoredInit.addToCart(context, "2001", "Classic Tee", "3001", "10.00", 1); // the tee costs 19.99 now
        StoredInit.addToCart(context, "2002", "Oxford Shirt", "3004", "49.00", 2);
        MainActivityContainer cart = openCart(context);
        assertTrue(StoredInit.idleUntil(() -> total(cart).equals("Total: $117.99")));
        assertTrue(StoredInit.texts(line(cart, "Classic Tee")).contains("$19.99"));
        assertTrue(StoredInit.texts(line(cart, "Oxford Shirt")).containsAll(Arrays.asList("$49.00", "Qty: 2")));
    }

    @Test
    public void plusRaisesALineAndMinusAtOneRemovesIt() throws Exception {
        Context context = StoredInit.start();
        StoredInit.addToCart(context, "2001", "Classic Tee", "3001", "19.99", 1);
        StoredInit.addToCart(context, "2002", "Oxford Shirt", "3004", "49.00", 1);
        MainActivityContainer cart = openCart(context);
        assertTrue(StoredInit.idleUntil(() -> total(cart).equals("Total: $68.99")));

        line(cart, "Classic Tee").findViewById(R.id.product_item_addtocart_plus).performClick();
        assertTrue(StoredInit.idleUntil(() -> total(cart).equals("Total: $88.98")));

        line(cart, "Oxford Shirt").findViewById(R.id.product_item_addtocart_minus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StoredInit.idleUntil(() -> total(cart).equals("Total: $39.98")));
        assertNull(line(cart, "Oxford Shirt"));
        assertEquals(1, CartManager.getInstance(context).getCartItems().size());
        assertEquals(2, CartManager.getInstance(context).getCartItems().get(0).getQuantity());
    }

    /** The cart of a shop with discount codes on (the init's settings.cart.has_discounts), holding a tee. */
    private static MainActivityContainer cartWithCodesOn(Context context) throws Exception {
        Utility.getInstance(context).storeEcomm(StandIn.ecomm().put("settings",
                new JSONObject().put("cart", new JSONObject().put("has_discounts", true))));
        StoredInit.addToCart(context, "2001", "Classic Tee", "3001", "19.99", 1);
        MainActivityContainer cart = openCart(context);
        assertTrue(StoredInit.idleUntil(() -> total(cart).equals("Total: $19.99")));
        return cart;
    }

    /** Taps the coupon field, types the code in the sheet that opens and applies it. */
    private static Dialog applyCoupon(MainActivityContainer cart, String code) {
        row(cart, view -> view.findViewById(R.id.layout_coupon_code) != null).findViewById(R.id.layout_coupon_code).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.editTxt_offer)).setText(code);
        sheet.findViewById(R.id.btn_offer).performClick();
        return sheet;
    }

    @Test
    public void aDiscountCodeIsApplied() throws Exception {
        Context context = StoredInit.start();
        MainActivityContainer cart = cartWithCodesOn(context);
        Dialog sheet = applyCoupon(cart, "SAVE10");
        assertTrue(StoredInit.idleUntil(() -> !sheet.isShowing()));
        TextView applied = row(cart, view -> view.findViewById(R.id.shopping_cart_applied_coupon_code_tv) != null)
                .findViewById(R.id.shopping_cart_applied_coupon_code_tv);
        assertTrue(applied.isShown());
        assertEquals("SAVE10 " + context.getString(R.string.msg_discount_applied), applied.getText().toString());
    }

    @Test
    public void aWrongDiscountCodeIsRefused() throws Exception {
        Context context = StoredInit.start();
        Dialog sheet = applyCoupon(cartWithCodesOn(context), "SAVE99");
        TextInputLayout field = sheet.findViewById(R.id.offer_TextInputLayout);
        assertTrue(StoredInit.idleUntil(() -> field.getError() != null && field.getError().length() > 0));
        assertEquals(context.getString(R.string.msg_apply_coupon_failure), field.getError().toString());
        assertTrue(sheet.isShowing());
        assertEquals("", AppConfig.couponCode);
    }

    @Test
    public void placeOrderGoesToTheWebCheckout() throws Exception {
        Context context = StoredInit.start();
        StoredInit.addToCart(context, "2001", "Classic Tee", "3001", "19.99", 2);
        MainActivityContainer cart = openCart(context);
        assertTrue(StoredInit.idleUntil(() -> total(cart).equals("Total: $39.98")));
        cart.findViewById(R.id.btn_place_order).performClick();
        assertTrue(StoredInit.idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null));
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), next.getComponent().getClassName());
        assertEquals("1", new JSONObject(next.getStringExtra("feature_details")).getString("container_id"));

        MainActivityContainer payment = Robolectric.buildActivity(MainActivityContainer.class, next).setup().get();
        WebView web = payment.findViewById(R.id.webview_1_webview);
        assertTrue(StoredInit.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith("https://localhost:" + StandIn.server.getHttpsPort() + "/checkouts/"));
    }
}
