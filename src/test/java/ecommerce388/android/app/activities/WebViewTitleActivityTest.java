package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class WebViewTitleActivityTest {

    /** As the product page's size-chart link opens it (SizeChartClickListener): the chart's url and the product's title. */
    @Test
    public void theSizeChartPageLoadsItsUrlUnderTheProductTitle() throws Exception {
        Context context = StoredInit.start();
        String chart = StandIn.server.baseUrl() + "scripts/pdp/size-guide";
        WebViewTitleActivity page = Robolectric.buildActivity(WebViewTitleActivity.class, new Intent(context, WebViewTitleActivity.class)
                .putExtra("url", chart).putExtra("title", "Classic Tee")).setup().get();
        assertEquals("Classic Tee", ((TextView) page.findViewById(R.id.webview_title_textView)).getText().toString());
        assertEquals(chart, shadowOf((WebView) page.findViewById(R.id.webview_title_webView)).getLastLoadedUrl());

        page.findViewById(R.id.webview_title_close_imageView).performClick();
        assertTrue(page.isFinishing());
    }
}
