package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ProductFullScreenActivityTest {

    @Test
    public void theGivenImagesShowAndTheArrowSwipesToTheNext() throws Exception {
        Context context = StoredInit.start();
        ArrayList<String> images = new ArrayList<>(Arrays.asList(StandIn.server.baseUrl() + "cdn/shop/products/classic-tee-1.png",
                StandIn.server.baseUrl() + "cdn/shop/products/classic-tee-2.png"));
        ProductFullScreenActivity screen = Robolectric.buildActivity(ProductFullScreenActivity.class,
                new Intent(context, ProductFullScreenActivity.class).putStringArrayListExtra("imageUrls", images).putExtra("position", 0))
                .setup().get();
        ViewPager pager = screen.findViewById(R.id.product_fullscreen_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        screen.findViewById(R.id.product_fullscreen_pager_right_arrow).performClick();
        StoredInit.idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, screen.findViewById(R.id.product_fullscreen_pager_right_arrow).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.product_fullscreen_pager_left_arrow).getVisibility());
    }
}
