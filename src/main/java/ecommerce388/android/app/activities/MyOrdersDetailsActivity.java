package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;

import ecommerce388.android.app.R;

public class MyOrdersDetailsActivity extends BaseActivity {

    /**
     * set title
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

        // for setting actionbar textView with fromhtml() function
        Spanned html;
        // The title string resource is parsed as HTML before it is set on the action bar.
        html = Html.fromHtml(getString(R.string.order_details));
        setHtmlTitle(html);
    }

    /**
     * create order detail
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
    }

    /**
     * behaviour of back button pressed
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Plays the reverse of the forward slide used when entering screens.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

    }

    /**
     * inflate the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu display.
        return true;
    }
}
