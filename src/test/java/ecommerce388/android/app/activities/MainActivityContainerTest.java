package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityContainerTest {

    private static MainActivityContainer open(Context context, JSONObject feature) {
        return Robolectric.buildActivity(MainActivityContainer.class, new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", feature.toString())).setup().get();
    }

    @Test
    public void aWebViewFeatureLoadsItsPage() throws Exception {
        Context context = StoredInit.start();
        String page = StandIn.server.baseUrl() + "pages/about-us";
        MainActivityContainer container = open(context, new JSONObject().put("container_id", "4").put("feature_name", "About us")
                .put("app_feature_id", "4").put("elements_json", new JSONObject().put("webview_url", page)));
        assertTrue(StoredInit.idleUntil(() -> container.findViewById(R.id.webview_1_webview) != null));
        WebView web = container.findViewById(R.id.webview_1_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theImageGalleryShowsTheApprovedCustomerImages() throws Exception {
        Context context = StoredInit.start();
        MainActivityContainer container = open(context, new JSONObject().put("container_id", "CONTAINER_IMAGES_GRID")
                .put("feature_name", "Gallery").put("app_feature_id", "9"));
        assertTrue(StoredInit.idleUntil(() -> container.findViewById(R.id.recyclerView_images) != null));
        ViewGroup grid = container.findViewById(R.id.recyclerView_images);
        assertTrue(StoredInit.idleUntil(() -> images(grid) == 2)); // the stand-in's two approved images
    }

    private static int images(ViewGroup grid) {
        int images = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.imageview_product) != null) {
                images++;
            }
        }
        return images;
    }
}
