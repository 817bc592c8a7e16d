package ecommerce388.android.app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.core.AppConfig;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ContactUsActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class MorePageFragmentTest {

    /** Gives the stored init answer the More page's settings (overflow entries, the currencies) and applies it as Splash does. */
    private static void withMorePage(Context context) throws Exception {
        StoredInit.amend(context, app -> {
            JSONObject settings = StoredInit.settings(app);
            settings.put("overflow", new JSONObject()
                    .put("info", new JSONObject().put("label", "Information").put("show", true))
                    .put("more", new JSONObject().put("label", "Policies").put("show", true))
                    .put("contact_us", new JSONObject().put("label", "Contact us").put("show", true)));
            settings.put("currency", new JSONObject().put("url", "https://localhost:" + StandIn.server.getHttpsPort() + "/currency")
                    .put("multi_currency", new JSONObject().put("enabled", true).put("currencies", new JSONArray()
                            .put(new JSONObject().put("value", "USD").put("format", "${{amount}}").put("decimal", "2").put("label", "USD"))
                            .put(new JSONObject().put("value", "EUR").put("format", "&euro;{{amount}}").put("decimal", "2").put("label", "EUR")))));
        });
    }

    /** The main menu asks for the library data (msg 14) while the store currency is unknown: that stores the shop's details. */
    private static void withShopResponse(Context context) throws Exception {
        Robolectric.buildActivity(MainMenuTypeThree.class).setup();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        assertTrue(StoredInit.idleUntil(() -> !prefs.getString("SHOP_RESPONSE", "").isEmpty()));
    }

    private static MainActivityContainer openMorePage(Context context) throws Exception {
        Intent intent = new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("container_id", "3").put("feature_name", "More").toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().get();
    }

    @Test
    public void showsTheShopsPagesPoliciesAndEntriesAndOpensThem() throws Exception {
        Context context = StoredInit.start();
        withMorePage(context);
        MainActivityContainer container = openMorePage(context);
        View page = container.getWindow().getDecorView();
        assertTrue(StoredInit.idleUntil(() -> StoredInit.texts(page).contains("FAQ") && StoredInit.texts(page).contains("Refund policy")));
        assertTrue(StoredInit.texts(page).containsAll(Arrays.asList("Information", "About us", "Policies", "Privacy policy", "Contact us")));

        StoredInit.row(page.findViewById(R.id.more_info_LinearLayout), "About us").performClick();
        Intent about = shadowOf(container).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), about.getComponent().getClassName());
        JSONObject aboutPage = new JSONObject(about.getStringExtra("feature_details"));
        assertEquals("7", aboutPage.getString("container_id"));
        assertTrue(aboutPage.getJSONObject("elements_json").getString("body_html").contains("stand-in shop"));
        MainActivityContainer aboutScreen = Robolectric.buildActivity(MainActivityContainer.class, about).setup().get(); // its menu cleared by the sub-page
        assertTrue(new String(Base64.decode(shadowOf((WebView) aboutScreen.findViewById(R.id.more_page_webview)).getLastLoadData().data, Base64.DEFAULT)).contains("stand-in shop"));

        StoredInit.row(page.findViewById(R.id.more_LinearLayout), "Refund policy").performClick();
        Intent policy = shadowOf(container).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("/policies/refund-policy"));

        page.findViewById(R.id.layout_contact_us).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingACurrencyTakesItsRateFromTheCurrencyService() throws Exception {
        Context context = StoredInit.start();
        withMorePage(context);
        withShopResponse(context);
        MainActivityContainer container = openMorePage(context);
        View currency = container.findViewById(R.id.layout_currency);
        TextView currencyName = container.findViewById(R.id.txtview_currency_name);
        assertTrue(StoredInit.idleUntil(() -> currency.isShown() && currencyName.getText().length() > 0));

        currency.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        assertTrue(StoredInit.idleUntil(() -> AppConfig.clientBasicInfo.getSelectedCurrency() != null));
        assertEquals("EUR", AppConfig.clientBasicInfo.getSelectedCurrency().getCurrency_code());
        assertEquals(0.92, AppConfig.clientBasicInfo.getSelectedCurrency().getRate(), 1e-9);
        assertEquals(dialog.getListView().getAdapter().getItem(1).toString(), currencyName.getText().toString());
    }
}
