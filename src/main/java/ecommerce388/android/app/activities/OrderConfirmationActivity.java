/*
 * Shows the order confirmation screen: shipping address fields, a total item count taken from the
 * shared cart, and a list of order detail lines with a signed running total. When the base
 * activity reports its service connection, the screen sends request code 27 tagged with the list
 * string, with messenger9 as the reply target. The service's reply reaches ResponseHandler on the
 * main thread and is passed to handleResponse, which draws the rows and stores them in
 * CartManager. Back, toolbar navigation and both address links close the screen with RESULT_OK.
 * Analytics are sent on every resume.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ShoppingCartItem;

public class OrderConfirmationActivity extends BaseActivity {

    /**
     * Wraps a ResponseHandler and is passed to sendToService as the reply target, so service
     * answers come back to this activity.
     */
    private Messenger messenger9;
    /**
     * Starts empty in onCreate and is replaced wholesale by the list read from a successful reply.
     */
    ArrayList<OrderDetailsItemModel> orderDetails;

    TextView addressLine1View;
    TextView addressLine2View;
    TextView addressLine3View;
    TextView addressLine4View;
    TextView addressLine5View;
    TextView mobileNumberView;
    TextView editAddressView;

    TextView addAddressView;

    private Button continueButton = null;

    private ArrayList<ShoppingCartItem> cartItems = null;
    private CartManager cartManager3;

    /**
     * Read from the launching intent and defaulted to false; in this class it is only logged.
     */
    boolean fromBuyNow = false;

    /**
     * Holds one inflated row per order detail; it is cleared and refilled on every render.
     */
    private LinearLayout detailsContainer;

    /**
     * Built with the no-argument Handler constructor during onCreate, so it is bound to the main
     * thread's Looper and may update views directly.
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only code 27, the same code onServiceConnected sends, is acted on; any other message
            // is ignored.
            switch (msg.what) {

                // order details response
                case 27:
                    handleResponse(msg);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Each model adds or subtracts its amount depending on isAdd(). For example, rows of 100 (add)
     * and 20 (not add) give a total of 80. Amounts are summed as floats and formatted through
     * userSession.formatPrice.
     */
    private void renderOrderDetails() {

        // Clearing first keeps a repeated reply from duplicating rows.
        detailsContainer.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        int size = orderDetails.size();
        float totalValue = 0;

        for (int i = 0; i < size; i++) {

            // inflate the screen
            OrderDetailsItemModel orderDetailsItemModel = orderDetails.get(i);

            // Inflated without a parent; addView below attaches the row to the container.
            View view = inflater.inflate(R.layout.order_details_item, null);
            TextView name = (TextView) view
                    .findViewById(R.id.order_details_item_name_textview);
            TextView value = (TextView) view
                    .findViewById(R.id.order_details_item_value_textview);

            name.setText(orderDetailsItemModel.getName());
            String amount = userSession.formatPrice(String.valueOf(orderDetailsItemModel.getAmount()));
            value.setText(amount);
            if (orderDetailsItemModel.isAdd()) {
                totalValue += orderDetailsItemModel.getAmount();
            } else {
                totalValue -= orderDetailsItemModel.getAmount();
            }
            detailsContainer.addView(view);
        }

        // The total view belongs to the activity layout, not to the container, so it is not
        // cleared with the rows.
        TextView final_total_value = (TextView) findViewById(R.id.txt_order_final_total_value);
        final_total_value.setText(userSession.formatPrice(String.valueOf(totalValue)));
    }

    /**
     * Every exit path goes through here, so the caller always gets RESULT_OK with an empty intent.
     * A failure is sent to ErrorReportTask instead of being thrown.
     */
    final void closeActivity() {
        try {

            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            // Applied right after finish() so that the exit uses the slide-out animation.
            overridePendingTransition(R.anim.shopify_left_in,
                    R.anim.shopify_right_out);
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e,
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    OrderConfirmationActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    /**
     * Builds a JSON payload with the feature name and a screens action, plus a platform parameter
     * map, and hands both to userSession.trackAnalytics. Any exception is reported, not rethrown.
     */
    private void sendAnalytics() {
        try {
            JSONObject data = new JSONObject();
            String feature_name = getString(R.string.tag_analytics_order_confirmation);
            data.put(getString(R.string.tag_analytics_feature_name), feature_name);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> params = new HashMap<>();
            params.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(params, data);

        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(
                    this,
                    e,
                    AppConfig.clientBasicInfo.getApp_id(),
                    "",
                    OrderConfirmationActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    /**
     * Routed through closeActivity so that the result is set before finishing.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);

        Intent intent = getIntent();
        // The hasExtra check keeps fromBuyNow false when the extra is absent or the intent is
        // null.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            fromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        Logger.log("is_from_buy_now", OrderConfirmationActivity.class.getSimpleName() + " " + String.valueOf(fromBuyNow));
        // CartManager is obtained through getInstance, and this activity reads its cart items and
        // writes the order details back to it.
        cartManager3 = CartManager.getInstance(this);

        // messenger9 must exist before sendMessage runs, because sendMessage passes it as the
        // reply target.
        messenger9 = new Messenger(new ResponseHandler());

        detailsContainer = (LinearLayout) findViewById(R.id.order_confirmation_order_details_items_LinearLayout);
        orderDetails = new ArrayList<>();

        addressLine1View = (TextView) findViewById(R.id.txtView_Address_line_1);
        addressLine2View = (TextView) findViewById(R.id.txtView_Address_line_2);
        addressLine3View = (TextView) findViewById(R.id.txtView_Address_line_3);
        addressLine4View = (TextView) findViewById(R.id.txtView_Address_line_4);
        addressLine5View = (TextView) findViewById(R.id.txtView_Address_line_5);
        mobileNumberView = (TextView) findViewById(R.id.txtView_mobile_number_value);
        editAddressView = (TextView) findViewById(R.id.txtView_edit_change_address);

        // Editing an address only closes this screen and returns RESULT_OK to the previous one.
        editAddressView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        addAddressView = (TextView) findViewById(R.id.txtView_add_address);

        // Adding an address behaves the same as editing one and simply closes the screen.
        addAddressView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        continueButton = (Button) findViewById(R.id.btn_continue_to_payment);
        continueButton.setOnClickListener(new ProceedToPaymentClickListener(this));


        TextView itemCount = (TextView) findViewById(R.id.txt_item_count);
        cartItems = cartManager3.getCartItemList();

        // Sums the quantities, not the entries. For example, two items with quantities 1 and 3
        // show 4. An item that throws is reported and skipped while the loop continues. A null or
        // empty cart hides the label.
        if (cartItems != null && cartItems.size() > 0) {
            int count = 0;

            for (int i = 0; i < cartItems.size(); i++) {
                try {
                    count += cartItems.get(i).getQuantity();
                } catch (Exception ex) {
                    ErrorReportTask errorReportTask = new ErrorReportTask(this, ex,
                            "YOUR_APP_ID",
                            "YOUR_APP_SECRET",
                            OrderConfirmationActivity.class.getSimpleName());
                    errorReportTask.execute();
                }
            }
            itemCount.setText(String.format(getString(R.string.msg_items_count_normal), String.valueOf(count)));
        } else {
            itemCount.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;

    }

    /**
     * Runs on every return to the foreground, so one visit can send several analytics events.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listener is set in onStart, after the base class has had a chance to set up toolbar,
        // and it is reattached on each start.
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * The reply is acted on only when REQUEST_STATUS is true and TAG matches the list string,
     * ignoring case. A null TAG throws inside equalsIgnoreCase, and that exception is caught and
     * reported.
     */
    private void handleResponse(Message msg) {
        try {
            Bundle b = msg.getData();
            boolean requestStatus = b.getBoolean("REQUEST_STATUS");
            String tag = b.getString("TAG");
            if (requestStatus) {
                if (tag.equalsIgnoreCase(getString(R.string.list))) {

                    // The parcelable list is read under the same key string that was used as the
                    // tag.
                    orderDetails = b.getParcelableArrayList(getResources().getString(R.string.list));

                    // A null or empty list skips both rendering and the cart update.
                    if (orderDetails != null && orderDetails.size() > 0) {
                        renderOrderDetails();

                        cartManager3.setOrderDetails(orderDetails);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, ex,
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    OrderConfirmationActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    /**
     * Every request from this screen uses messenger9, so the replies arrive at ResponseHandler.
     */
    @Override
    public void sendMessage(int tag, final Bundle bundle) {
        sendToService(tag, bundle, messenger9);
    }

    /**
     * Runs once the base activity has its service binding. It then requests the order details with
     * code 27 and the list tag, and ResponseHandler matches that code on the reply.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        try {
            handleIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getResources().getString(R.string.list));
            // request the order details
            sendMessage(27, bundle);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, ex,
                    "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    OrderConfirmationActivity.class.getSimpleName());
            errorReportTask.execute();

        }
    }

    private void handleIntent(Intent intent) {

    }
}
