package ecommerce388.android.app.activities;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mikelau.croperino.CropImage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ecommerce388.android.app.R;
import shop.android.api.network.requests.ApiRequest;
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

    @Test
    public void aCroppedPhotoFromFilesIsUploadedAsAPendingImage() throws Exception {
        Context context = StoredInit.start();
        StoredInit.amend(context, app -> app.getJSONArray("features").put(new JSONObject().put("feature_id", context.getString(R.string.config_shop_image_gallery))
                .put("elements_json", new JSONObject().put("configuration", new JSONObject().put("assets", new JSONObject().put("api_version", "2020-04"))))));
        Bundle alice = new Bundle();
        alice.putString("EMAIL", "alice@example.com");
        alice.putString("PASSWORD", "alice-pass-1");
        assertTrue(StoredInit.send(8, alice).getBoolean("REQUEST_STATUS"));
        MainActivityContainer container = open(context, new JSONObject().put("container_id", "CONTAINER_IMAGES_GRID")
                .put("feature_name", "Gallery").put("app_feature_id", "9"));
        assertTrue(StoredInit.idleUntil(() -> images(container.findViewById(R.id.recyclerView_images)) == 2));
        container.findViewById(R.id.layout_upload_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.browse_btnPost_gallery_RelativeLayout).performClick(); // Files
        ShadowActivity.PermissionsRequest asked = shadowOf(container).getLastRequestedPermission();
        container.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(container).receiveResult(shadowOf(container).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(container).getNextStartedActivityForResult().intent;
        shadowOf(container).receiveResult(crop, shadowOf(Robolectric.buildActivity(CropImage.class, crop).setup().get()).getResultCode(), null);
        assertTrue(StoredInit.idleUntil(() -> context.getString(R.string.image_upload_success).equals(ShadowToast.getTextOfLatestToast())));
        List<String> assets = StandIn.server.recorded("theme-assets");
        JSONObject asset = new JSONObject(assets.get(assets.size() - 1));
        byte[] png = Base64.decode(asset.getString("attachment"), Base64.DEFAULT);
        assertEquals(30, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth()); // the cropped 30 x 30 square
        assertEquals("5001", asset.getString("theme_id"));
        String pending = new ApiRequest(StandIn.server.baseUrl() + "imageGallery/customerImages?status=pending", null, null, "GET").execute().blockingFirst();
        assertTrue(pending.contains(asset.getString("key")));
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
