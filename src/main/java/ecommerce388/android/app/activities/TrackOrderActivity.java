/*
 * Screen that lists Customer.OrderItem orders and sends analytics about them. When the service
 * connects, loadOrders sends request 48 through sendToService with this activity's Messenger. The
 * reply reaches MessageHandler, and handleOrdersResponse either fills the RecyclerView with an
 * OrdersAdapter or shows the error view. OrdersAdapter builds each order card, inflating one row
 * per line item, and gives each card's track button an OrderItemClickListener. Exceptions while
 * handling the response and sending analytics are caught and passed to ErrorReportTask.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import app.net.store.client.model.Customer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TrackOrderActivity extends BaseActivity {
    /**
     * Created in initViews around a MessageHandler and passed with every request from sendMessage,
     * so replies come back through handleMessage.
     */
    private Messenger messenger = null;
    TextView errorDescriptionView;
    private RelativeLayout errorScreenView;
    private TextView errorTitleView;
    private Button retryButton;
    private ProgressBar progressBar;
    private RecyclerView ordersList;
    /**
     * Replaced by a new OrdersAdapter each time a non-empty order list arrives.
     */
    private OrdersAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;

    /**
     * Sorts service replies by msg.what. Only 48 is acted on; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // customer orders response
                case 48:
                    handleOrdersResponse(msg);

                    break;


            }
        }
    }


    /**
     * Replaces the spinner with the error screen and hides the title in every case. With
     * isShowRetry true, only the retry button is shown and the description keeps its earlier text.
     * With false, the retry button stays hidden when online and the description shows
     * no_track_order. When offline, retry is shown and the description shows check_internet.
     */
    private void showErrorView(boolean isShowRetry)
    {
        CrashLogger.log("OdrPg-showErrorView-isShowretryView"+isShowRetry);
        progressBar.setVisibility(View.GONE);
        errorScreenView.setVisibility(View.VISIBLE);
        if (isShowRetry) {

            retryButton.setVisibility(View.VISIBLE);
            errorTitleView.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.GONE);
            errorTitleView.setVisibility(View.GONE);
            if (appConfigManager.isConnected()) {
                errorDescriptionView.setText(getString(R.string.no_track_order));
            } else {
                retryButton.setVisibility(View.VISIBLE);

                errorDescriptionView.setText(getString(R.string.check_internet));
            }
        }
        // The retry listener is set again on every call, each time pointing at this activity.
        retryButton.setOnClickListener(new TrackOrderRefreshClickListener(this));
    }

    /**
     * Must run before any request goes out, because it creates the Messenger that sendMessage
     * passes on and finds the views the response and error paths use. The list first gets an
     * adapter in handleOrdersResponse.
     */
    private void initViews()
    {
        CrashLogger.log("OdrPg-initializeIDS");
        messenger = new Messenger( new MessageHandler());
        errorScreenView = (RelativeLayout) findViewById(R.id.error_screen_view);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        errorDescriptionView = (TextView) findViewById(R.id.error_screen_description);
        errorTitleView = (TextView) findViewById(R.id.error_screen_title);
        ordersList = (RecyclerView) findViewById(R.id.recyclerview_track_order);
        final ArrayList<Customer.OrderItem> userOrderList=new ArrayList<>();
        adapter = new OrdersAdapter(TrackOrderActivity.this,userOrderList);
        progressBar = (ProgressBar)findViewById(R.id.track_order_progressBar);
        layoutManager = new LinearLayoutManager(this);
        ordersList.setLayoutManager(layoutManager);
        // Turning off nested scrolling and declaring a fixed size lets RecyclerView skip relayout
        // of its own bounds when the adapter's content changes.
        ordersList.setNestedScrollingEnabled(false);
        ordersList.setHasFixedSize(true);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the exit uses these slide animations instead of the default ones.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        CrashLogger.log("OdrPg-onCreate");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }



    @Override
    protected void onResume() {
        super.onResume();
        CrashLogger.log( "OdrPg-onResume");
        // Screen analytics are sent on every resume, not only when the activity is first created.
        sendScreenAnalytics();
    }
    /**
     * A reply counts as a success only when REQUEST_STATUS is true. A missing key reads as false
     * through getBoolean and takes the failure branch.
     */
    private void handleOrdersResponse(Message msg)
    {
        try {

            Bundle data = msg.getData();
            if (data.getBoolean("REQUEST_STATUS")) {
                progressBar.setVisibility(View.GONE);
                errorScreenView.setVisibility(View.GONE);
                ordersList.setVisibility(View.VISIBLE);

                // Without a TAG key, the success path only reveals the list and leaves its
                // contents unchanged.
                if (data.containsKey("TAG")) {

                    // The list is stored under the key given by the order_history string resource,
                    // not under a literal key.
                    final ArrayList<Customer.OrderItem> orderList = (ArrayList<Customer.OrderItem>) data.getSerializable(getResources().getString(R.string.order_history));
                    // A null list and an empty list both lead to showErrorView(false).
                    if (orderList != null && orderList.size() > 0) {
                        // A fresh adapter replaces the old one instead of updating its list.
                        adapter = new OrdersAdapter(TrackOrderActivity.this, orderList);
                        ordersList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {

                        showErrorView(false);
                    }
                }
            }
            else {
                //if token is expired
                if(data.containsKey(getResources().getString(R.string.message)))
                    if(data.getString(getResources().getString(R.string.message)).contains(getString(R.string.tag_access_denied))) {
                        //send broadcast to logout
                        sendBroadcast(new Intent("logout_broadcast"));
                        // An access-denied message adds the session_expire alert with a
                        // LogoutSuccessListener. The retry error view below is still shown as
                        // well.
                        showAlert(getString(R.string.session_expire), false,new LogoutSuccessListener(this));
                    }
                // Every failed reply ends on the error view with the retry button visible.
                showErrorView(true);
            }
        }catch (Exception ex){
           // Exceptions are reported, not rethrown, so the screen stays in whatever state it had
           // reached.
           new ErrorReportTask(TrackOrderActivity.this, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", TrackOrderActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Static entry point that forwards to sendOrderAnalytics on the given activity.
     */
    static void access$1600(TrackOrderActivity activity, Customer.OrderItem order) {
        activity.sendOrderAnalytics(order);
    }

    /**
     * When online, this hides the error screen, shows the spinner and sends a Bundle tagged with
     * the order_list string under code 48, the same code MessageHandler matches for the reply.
     * When offline, it shows a toast and the no-retry error view, which in that state still shows
     * retry.
     */
    final void loadOrders() {
        if(appConfigManager.isConnected()) {
            errorScreenView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Bundle post = new Bundle();
            post.putString("TAG", getString(R.string.order_list));
            sendMessage(48, post);
        }else {
            String message = getString(R.string.internet_unavailble);
            showToast(message);
            showErrorView(false);
        }
    }


    @Override
    public void sendMessage(int code, Bundle data) {
        sendToService(code, data, this.messenger);

    }

    /**
     * Each service connection starts a new order load and sets the title from my_orders, parsed as
     * HTML by Html.fromHtml.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder iBinder) {

        loadOrders();

        Spanned title = Html.fromHtml(getString(R.string.my_orders));
        setHtmlTitle(title);
    }

    /**
     * Inner adapter over the list given at construction. It never changes that list and uses the
     * activity's getString, userSession and getSystemService.
     */
    public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder>{

        private Picasso imageLoader;
        private final Context context;
        private ArrayList<Customer.OrderItem> orders;
        final TrackOrderActivity activity = TrackOrderActivity.this;

        public OrdersAdapter(Context context,ArrayList<Customer.OrderItem> orders) {
            this.context=context;
                 // Picasso.with returns the shared default Picasso instance for the context.
                 imageLoader = Picasso.with(this.context);
                this.orders = orders;
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int pos) {
            // On every bind, the progress, view-more and separator parts of the card are hidden
            // and the cell itself is forced visible.
            holder.progressContainer.setVisibility(View.GONE);
            holder.viewMoreContainer.setVisibility(View.GONE);
            holder.separatorView.setVisibility(View.GONE);
            holder.cellLayout.setVisibility(View.VISIBLE);
            Customer.OrderItem orderItem = orders.get(pos);
            // orderNumber is inserted into the myorders_tab_order_no format string with
            // String.format.
            holder.orderIdView.setText(String.format(getString(R.string.myorders_tab_order_no), orderItem.orderNumber));
            Date date = orderItem.getOrderDate();
            // The pattern gives a two-digit day, the full month name and a four-digit year, joined
            // by hyphens and written in the default locale.
            String formattedDate = new SimpleDateFormat("dd-MMMM-yyyy").format(date);

            holder.orderDateView.setText(getString(R.string.ordered_on) + " " + formattedDate);
            List<Customer.OrderItem.LineItem> items = orderItem.getLineItems();
            int itemCount = items.size();
            // This shows the number of line items, not the sum of their quantities. For example,
            // one line with quantity 3 shows 1.
            holder.orderItemCountView.setText(getString(R.string.item) + " " + itemCount);
            // compareTo ignores scale, so a total of 0 or 0.00 counts as zero and the total text
            // is not set.
            if(orderItem.getTotalPrice().compareTo(new BigDecimal(0.0)) != 0){
                holder.orderTotalView.setText(getString(R.string.order_total) + " " + userSession.formatPrice(String.valueOf(orderItem.getTotalPrice())));
            }

            // Holders are reused, so rows left from the previous order must be removed or they
            // would pile up under this one.
            holder.itemsContainer.removeAllViews();

            if (items != null && items.size() != 0) {
                for (int k = 0; k < items.size(); k++) {

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.order_item, null);
                    ImageView product_imageview = (ImageView) v.findViewById(R.id.imageView_product);
                    TextView product_name_txtv = (TextView) v.findViewById(R.id.textview_product_name);
                    TextView product_variant = (TextView) v.findViewById(R.id.textview_product_variant);
                    TextView product_qty_txtv = (TextView) v.findViewById(R.id.textview_quantity);
                    TextView product_price_txtv = (TextView) v.findViewById(R.id.textView_product_price);
                    View bottomView = (View) v.findViewById(R.id.view_order_item);
                    product_name_txtv.setText(items.get(k).getTitle());

                    // The variant line is hidden when its title is null or empty, as
                    // TextUtils.isEmpty checks.
                    if(!TextUtils.isEmpty(items.get(k).getVariantTitle())){
                        product_variant.setVisibility(View.VISIBLE);
                        product_variant.setText(items.get(k).getVariantTitle());
                    }else{
                        product_variant.setVisibility(View.GONE);
                    }
                    // The quantity is converted to a string and then put into the msg_quantity
                    // format.
                    product_qty_txtv.setText(String.format(getString(R.string.msg_quantity),String.valueOf(items.get(k).getQuantity())));
                    // The same zero rule applies to each line price: a price of 0.00 leaves the
                    // price text unset.
                    if(items.get(k).getPrice().compareTo(new BigDecimal(0.0)) != 0){
                        product_price_txtv.setText(userSession.formatPrice(String.valueOf(items.get(k).getPrice())));
                    }
                    // Every row except the last gets a divider. With three items, rows 0 and 1
                    // show it and row 2 hides it.
                    if (k != (items.size() - 1))
                        bottomView.setVisibility(View.VISIBLE);
                    else
                        bottomView.setVisibility(View.GONE);

                    holder.itemsContainer.addView(v);

                }
            }
// Each bind attaches a new listener that carries this order, so a reused card never keeps the
// previous order's listener.
holder.trackButton.setOnClickListener(new OrderItemClickListener(this,orderItem));
            // The holder records its bound position, and the row view is tagged with its holder so
            // code that has only the view can reach it.
            holder.position = pos;
            holder.itemView.setTag(holder);
        }

        @Override
        public int getItemCount() {

            // A null or empty list gives 0 items.
            if(orders!=null&&orders.size()>0){
              return orders.size();
            }

            return 0;
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.my_orders_layout, null);
            OrderViewHolder pvh = new OrderViewHolder(v);
            return pvh;
        }

        /**
         * Caches the card's subviews so binding does not repeat findViewById. position is set on
         * each bind, and itemView is set in the constructor.
         */
        public class OrderViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout cellLayout;
            TextView orderIdView;
            TextView orderDateView;
            TextView orderTotalView;
            TextView separatorView;
            TextView orderItemCountView;
            LinearLayout itemsContainer;
            RelativeLayout trackButton;
            RelativeLayout viewMoreContainer;
            RelativeLayout progressContainer;
            int position;
            View itemView;


            public OrderViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                cellLayout = (RelativeLayout) itemView.findViewById(R.id.relative_myorder_cell);
                orderIdView = (TextView) itemView.findViewById(R.id.textview_orderId);
                orderDateView = (TextView) itemView.findViewById(R.id.textview_order_date);
                orderTotalView = (TextView) itemView.findViewById(R.id.textview_order_total);
                separatorView = (TextView) itemView.findViewById(R.id.textview_line_seperator);
                orderItemCountView = (TextView) itemView.findViewById(R.id.textview_order_item);
                itemsContainer = (LinearLayout) itemView.findViewById(R.id.linearLayout_order_list);
                trackButton = (RelativeLayout) itemView.findViewById(R.id.relative_order_track_order);
                viewMoreContainer = (RelativeLayout) itemView.findViewById(R.id.relative_order_view_more);
                progressContainer = (RelativeLayout) itemView.findViewById(R.id.layout_order_progress_bar);
            }
        }
    }
    /**
     * Builds a track-order event: a JSONObject holds the feature name and action, and a context
     * map holds the order number, total price and source screen as strings. Both are then passed
     * to userSession.trackAnalytics.
     */
    final void sendOrderAnalytics(Customer.OrderItem order) {
        try {
            JSONObject data = new JSONObject();
            data.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_trackorder));
            data.put(getString(R.string.tag_analytics_action), getString(R.string.action_track_order));
            HashMap<String, Object> contextMacro = new HashMap<>();
            contextMacro.put(getString(R.string.tag_analytics_macro_order_id), String.valueOf(order.orderNumber));
            // String.valueOf writes the BigDecimal total in its own toString form.
            contextMacro.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(order.getTotalPrice()));
            contextMacro.put(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_orders));
            userSession.trackAnalytics(contextMacro, data);
        } catch (Exception e) {
            new ErrorReportTask(TrackOrderActivity.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", TrackOrderActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends a screen-view event for this screen with a platform context value. A failure here is
     * reported with the app id from AppConfig.clientBasicInfo and an empty secret.
     */
    private void sendScreenAnalytics() {
        try {
            JSONObject data = new JSONObject();
            String screenName = getString(R.string.tag_analytics_trackorder);
            data.put(getString(R.string.tag_analytics_feature_name), screenName);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> contextMacro = new HashMap<>();
            contextMacro.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(contextMacro, data);
        } catch (Exception e) {
            new ErrorReportTask(TrackOrderActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", TrackOrderActivity.class.getSimpleName()).execute();
        }
    }
}
