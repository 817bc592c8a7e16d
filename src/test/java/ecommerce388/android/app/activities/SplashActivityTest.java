package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConfig;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void refusedInitShowsTheExpiryMessageAndGoesNoFurther() throws Exception {
        StandIn.startServers();
        // a fresh install: no config from an earlier test of this run
        Utility.getInstance(RuntimeEnvironment.getApplication()).clearEcomData();
        AppConfig.clientBasicInfo.setPlatform("");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView message = splash.findViewById(R.id.ui_expire_textView);
        for (int i = 0; i < 2000 && message.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("This app has expired. Please contact the store owner.", message.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rlErrorView).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
