package app.network.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VariantConfigHandlerTest {

    private static JSONObject integration(String path) throws Exception {
        return new JSONObject().put("enabled", true).put("url", StandIn.server.baseUrl() + path);
    }

    @Test
    public void anEnabledImageAutomatorConfigIsKeptAndADisabledSwatchConfigDropped() throws Exception {
        Context context = StandIn.start();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        new VariantImageHandler(context, integration("variant-image-automator")).fetchConfig().blockingFirst();
        JSONObject saved = new JSONObject(prefs.getString("variant_image_automator_config", "{}"));
        assertTrue(saved.getBoolean("is_enabled"));
        assertTrue(saved.getJSONObject("images").has("2003"));

        prefs.edit().putString("variant_swatch_king_config", "{\"enable\":true}").commit();
        assertNotNull(new VariantSwatchHandler(context, integration("variant-swatch-king")).fetchConfig().firstOrError().ignoreElement().blockingGet());
        assertFalse(prefs.contains("variant_swatch_king_config"));
    }
}
