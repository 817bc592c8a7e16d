/*
 * Screen listing the user's orders and returns under two tabs. onCreate finds both containers,
 * shows orders and hides returns, highlights the orders tab, then fills each container with two
 * inflated rows. The tab click listeners get this activity. The HTML title is set once the service
 * connection arrives.
 */
package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce388.android.app.R;

public class MyOrdersActivity extends BaseActivity {

    /**
     * Set in onCreate from the orders tab before it is recolored, so it holds the layout's own
     * text color.
     */
    int defaultTextColor = 0;
    TextView myOrdersTab = null, myReturnsTab = null;
    LinearLayout ordersLayout = null, returnsLayout = null;

    /**
     * set html title
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

        // for setting actionbar textView with fromhtml() function
        Spanned html;
        // The string resource is parsed as HTML, so markup in it is rendered in the action bar
        // title.
        html = Html.fromHtml(getString(R.string.my_orders));
        setHtmlTitle(html);

    }

    /**
     * to setup my order page view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        // Both containers must be found here before addOrdersTab and addReturnsTab run, since
        // those methods add rows into them.
        ordersLayout = (LinearLayout) findViewById(R.id.layout_orders);
        returnsLayout = (LinearLayout) findViewById(R.id.layout_returns);
        ordersLayout.setVisibility(View.VISIBLE);
        returnsLayout.setVisibility(View.GONE);
        myOrdersTab = (TextView) findViewById(R.id.txtView_my_orders);
        defaultTextColor = myOrdersTab.getTextColors().getDefaultColor();
        myOrdersTab.setTextColor(getResources().getColor(R.color.title_background_color));
        myReturnsTab = (TextView) findViewById(R.id.txtView_my_returns);
        myOrdersTab.setOnClickListener(new MyOrdersShowFirstTabListener(this));
        myReturnsTab.setOnClickListener(new MyOrdersShowSecondTabListener(this));
        addOrdersTab();
        addReturnsTab();

    }

    /**
     * on back pressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-in, right-out transition in place of the default when leaving.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

    }


    /**
     * orders tab layout
     */
    private void addOrdersTab() {

        int totalNum = 2;

        for (int j = 0; j < totalNum; j++) {

            // The row is inflated with no parent, so the root's layout params from XML are not
            // resolved against ordersLayout.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_orders_tab, null);

            // only the first order row gets a click listener on its image
            if (j == 0) {
                ImageView imgView = (ImageView) layout.findViewById(R.id.imgView_order_image);
                imgView.setOnClickListener(new MyOrderImageClickListener(this));
            }

            // Two rows are added on each call. Calling this again appends two more rather than
            // replacing them.
            ordersLayout.addView(layout);
        }
    }

    private void addReturnsTab() {

        int totalNum = 2;

        for (int j = 0; j < totalNum; j++) {

            RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.my_order_returns_tab,null);

            ImageView imgView = (ImageView)layout.findViewById(R.id.imgView_order_return_image);

            returnsLayout.addView(layout);
        }

    }

    /**
     * inflate the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
