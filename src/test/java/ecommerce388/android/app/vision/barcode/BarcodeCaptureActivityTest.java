package ecommerce388.android.app.vision.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.vision.CameraSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import privaza.android.baselib.model.ProductModel;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class BarcodeCaptureActivityTest {

    @Test
    public void anUnknownBarcodeIsToldSoAndAVariantsBarcodeOpensItsProduct() throws Exception {
        StoredInit.start();
        BarcodeCaptureActivity screen = Robolectric.buildActivity(BarcodeCaptureActivity.class,
                new Intent().putExtra("AutoFocus", true).putExtra("UseFlash", false)).setup().get();
        CameraSource.showNextBarcode("0999999999999");
        assertTrue(StoredInit.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(screen.getString(R.string.no_barcode_product), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        CameraSource.showNextBarcode("0100000030028"); // Classic Tee, M / White
        Intent next = StoredInit.next(screen);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", ((ProductModel) next.getParcelableExtra("TAG")).getProduct_id());
    }
}
