/*
 * Runs the shipping step of checkout. It shows the cart items in a RecyclerView whose first row is
 * a shared header view holding the shipping-rate list, the order summary rows, and the coupon and
 * gift-card areas. All data comes from a bound service. Requests go out through sendMessage with
 * serviceMessenger as the reply channel, and MessageHandler routes replies by code to
 * handleShippingMessage, handleCouponApplyMessage or handleCouponRemoveMessage. Code-44 replies
 * chain on to the next request: shipping id, then list, then set_shipping_charge, then
 * cart_order_details. Fields such as selectedShippingId, defaultShippingValue, cartTotalPrice,
 * couponCode and the dialog view references carry state between these replies and the dialogs.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.CustomListView;
import ecommerce388.android.app.view.ErrorSpan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.drawables.ImageResizer;
import app.model.Checkout;
import app.model.LocalDiscount;
import app.network.ConnectivityChecker;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

public class ShippingChargesActivity extends BaseActivity {

    /**
     * Prefix for every CrashLogger breadcrumb in this activity, so the logged trail shows which
     * step ran last before a crash.
     */
    String TAG = "ShpPg-";
    /**
     * Starts empty, so onResume and onPrepareOptionsMenu skip price formatting until an
     * order-details or list reply fills it. It is also the cart amount that trackShippingRate
     * reports.
     */
    private String cartTotalPrice = "";
    private String totalQuantity;
    /**
     * Wraps MessageHandler and is handed to sendToService on every request, so every reply comes
     * back to MessageHandler on the thread that created it.
     */
    private Messenger serviceMessenger;
    /**
     * Created empty in initializeHeaderComponents. handleShippingMessage either swaps its data or
     * replaces it with a new adapter, so always read it through this field rather than keeping a
     * copy.
     */
    ShippingRateAdapter shippingRateAdapter;
    private String placeholderValue = "";
    /**
     * Read from the launching intent in onCreate. When true, populateAllCartData shows only the
     * buy-now item instead of the whole cart.
     */
    boolean isFromBuyNow = false;
    //view components
    RelativeLayout errorScreenView;
    private TextView errorScreenTitle, errorScreenDescription;
    private Button errorRetryButton;
    LinearLayout buttonLayout;
    /**
     * Handle of the previously chosen rate, taken from a shipping_charge_id reply. Null, or "-1"
     * compared ignoring case, means there is no stored choice to restore.
     */
    private String selectedShippingId;
    /**
     * Shown with a transparent background while a service request is pending and hidden at the
     * start of each code-44 reply, so it covers the screen only between a request and its answer.
     */
    RelativeLayout transparentView;
    /**
     * Line items of the order summary, replaced on each order-details or list reply before being
     * passed to displayOrderDetails.
     */
    private ArrayList<OrderDetailsItemModel> orderItems;
    private LinearLayout orderDetailsItemsLayout;
    private TextView noShippingTextView, totalItemsTextView, itemCountTextView;
    private CustomListView shippingListView;
    private Button continueButton;
    /**
     * Created in onPrepareOptionsMenu as the toolbar price view. It is null until the menu has
     * been prepared, and each later prepare replaces it with a new view.
     */
    private TextView cartPriceView;
    //coupon value
    private ImageView couponSelectImage;
    /**
     * Inflated once and reused: every header ViewHolder built by ShippingCartAdapter wraps this
     * same view, so the header's widgets keep their state when the cart adapter is rebuilt.
     */
    private View headerView = null;
    private RecyclerView cartRecyclerView = null;
    private RelativeLayout appliedCouponView, couponCodeLayout;
    private RelativeLayout giftCardLayout;
    private TextView couponCodeTextView, appliedCouponCodeTextView, appliedCouponStatusTextView;
    /**
     * Coupon code as displayed, with any stored mobile-discount prefix removed. It is prefilled
     * into the apply dialog and set to empty whenever a summary row pass finds no discount.
     */
    String couponCode;
    private FlowLayout giftCardFlowLayout;
    private LinearLayout offersLayout, offersTextLayout;
    /**
     * Comma-separated rate titles from the config reply. They are tried in order when no stored
     * shipping handle matches the new rate list.
     */
    private String defaultShippingValue;
    private ImageView couponSelectImageView;
    /**
     * Holds whichever coupon or gift-card dialog was opened last. Both dialog methods overwrite
     * it, and the coupon reply handlers dismiss it on success.
     */
    Dialog couponDialog;
    /**
     * This field and the three below it are set by the dialog methods and read by the coupon reply
     * handlers. The handlers use them to hide the progress view, show the button again and
     * re-enable the input after a reply.
     */
    private RelativeLayout dialogProgressView;
    private TextView applyCouponButton;
    private TextInputLayout couponInputLayout;
    private EditText couponEditText;
    //adapter
    private ShippingCartAdapter cartAdapter;

    /**
     * Builds the cart list from CartManager. In buy-now mode the list always holds exactly one
     * entry, the result of getBuyNowItem. Otherwise it holds every cart item. If the list is null
     * or empty, the existing adapter and the RecyclerView visibility are left untouched.
     */
    private void populateAllCartData() {
        CrashLogger.log(TAG + "populateAllCartData");
        CartManager cartManager = CartManager.getInstance(this);
        ArrayList<ShoppingCartItem> cartItems = null;
        if (isFromBuyNow) {
            cartItems = new ArrayList<>();
            cartItems.add(cartManager.getBuyNowItem());
        } else {
            cartItems = cartManager.getCartItems();
        }
        if (cartItems != null && cartItems.size() > 0) {
            cartAdapter = new ShippingCartAdapter(cartItems);
            cartRecyclerView.setAdapter(cartAdapter);
            cartRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set listener for all the click listener of widgets and views
     */
    private void setListeners() {
        // Called from initializeHeaderComponents. That works only because initializeComponents
        // finds continueButton before it inflates the header; the other three views live inside
        // headerView.
        shippingListView.setOnItemClickListener(new ShippingChargeItemClickListener(this));
        continueButton.setOnClickListener(new ShippingContinueClickListener(this));
        giftCardLayout.setOnClickListener(new GiftCardClickListener(this));
        couponCodeLayout.setOnClickListener(new CouponClickListener(this));
    }

    /**
     * Initialize the xml components
     */
    private void initializeComponents() {
        CrashLogger.log(TAG + "initializeComponents");
        // The Messenger is created first, so any request sent later already has its reply channel.
        serviceMessenger = new Messenger(new MessageHandler());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cartRecyclerView = (RecyclerView) findViewById(R.id.layout_shipping_cart_items);
        continueButton = (Button) findViewById(R.id.button_continue);
        // A grid with span count 1 lays the rows out as a single vertical column.
        cartRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        cartRecyclerView.setHasFixedSize(true);
        // Inflated against the RecyclerView for layout params but not attached.
        // ShippingCartAdapter later places it as row 0 through HeaderViewHolder.
        headerView = inflater.inflate(R.layout.shipping_rate_header, cartRecyclerView, false);
        // Must run after headerView exists and after continueButton is assigned, because it looks
        // up header widgets and then calls setListeners.
        initializeHeaderComponents();
        errorScreenView = (RelativeLayout) findViewById(R.id.error_screen_view);
        errorScreenTitle = (TextView) findViewById(R.id.error_screen_title);
        errorScreenDescription = (TextView) findViewById(R.id.error_screen_description);
        errorRetryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        buttonLayout = (LinearLayout) findViewById(R.id.button_linearlayout);
        transparentView = (RelativeLayout) findViewById(R.id.shipping_transparent_view);
        // The overlay consumes taps through its own listener while a request is pending. The retry
        // button gets its listener on the next line.
        transparentView.setOnClickListener(new ShippingTransparentClickListener(this));
        errorRetryButton.setOnClickListener(new ErrorRetryClickListener(this));
    }

    /**
     * Every lookup here goes through headerView rather than the activity layout, because these
     * widgets live in the header row of the cart RecyclerView.
     */
    private void initializeHeaderComponents() {
        CrashLogger.log(TAG + "initializeHeaderComponents");
        orderDetailsItemsLayout = (LinearLayout) headerView.findViewById(R.id.order_details_items_LinearLayout);
        orderItems = new ArrayList<OrderDetailsItemModel>();
        noShippingTextView = (TextView) headerView.findViewById(R.id.no_shipping_tv);
        totalItemsTextView = (TextView) headerView.findViewById(R.id.item_count_textview);
        itemCountTextView = (TextView) headerView.findViewById(R.id.order_final_total_value_textview);
        shippingListView = (CustomListView) headerView.findViewById(R.id.listview_shipping_charge);
        giftCardFlowLayout = (FlowLayout) headerView.findViewById(R.id.payment_options_gift_card_flow_layout);
        //coupon
        appliedCouponView = (RelativeLayout) headerView.findViewById(R.id.shopping_cart_applied_coupon_view);
        couponCodeTextView = (TextView) headerView.findViewById(R.id.txtview_couponcode);
        appliedCouponCodeTextView = (TextView) headerView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
        appliedCouponStatusTextView = (TextView) headerView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
        couponSelectImage = (ImageView) headerView.findViewById(R.id.img_coupon_select);
        // Gray tint on the coupon icon. displayOrderDetails only toggles its visibility.
        couponSelectImage.setColorFilter(ContextCompat.getColor(ShippingChargesActivity.this, R.color.light_gray_text_color));
        couponCodeLayout = (RelativeLayout) headerView.findViewById(R.id.layout_coupon_code);
        //gift card
        giftCardLayout = (RelativeLayout) headerView.findViewById(R.id.layout_gift_card);
        //offers
        offersLayout = (LinearLayout) headerView.findViewById(R.id.linear_layout_offers);
        offersTextLayout = (LinearLayout) headerView.findViewById(R.id.layout_line_offers_text);
        // Gives the shipping list an empty adapter up front. handleShippingMessage sees the empty
        // rates and installs a fresh adapter on the first non-empty list reply.
        ArrayList<Checkout.ShippingRate> shippingRates = new ArrayList<>();
        shippingRateAdapter = new ShippingRateAdapter(this, shippingRates);
        shippingListView.setAdapter(shippingRateAdapter);
        //set coupon view
        couponSelectImageView = (ImageView) headerView.findViewById(R.id.img_coupon_select);
        if (couponSelectImageView != null) {
            couponSelectImageView.setOnClickListener(couponSelectListener);
        }
        setListeners();
    }

    /**
     * A field initializer, so the listener exists before onCreate reaches
     * initializeHeaderComponents, which attaches it.
     */
    private View.OnClickListener couponSelectListener = new ShippingChargesClickListener(this);

    /**
     * To display the order details which is received from response in the header
     *
     * @param cartQuantity size of items
     * @param cartTotal    total order value
     * @param items        order items
     */
    private void displayOrderDetails(String cartQuantity, String cartTotal, ArrayList<OrderDetailsItemModel> items) {
        // Any exception, including a non-numeric quantity, stops the rest of the summary update
        // and is reported through ErrorReportTask.
        try {
            CrashLogger.log(TAG + "displayOrderDetails");
            // Both containers are cleared first, so each order-details reply rebuilds the summary
            // rows and gift chips instead of appending duplicates.
            orderDetailsItemsLayout.removeAllViews();
            giftCardFlowLayout.removeAllViews();
            // Still null when the loop runs, so the branch that tests it never overrides an item's
            // name. It is reused after the loop for the item-count text.
            String value = null;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LocalDiscount discount = null;
            boolean hasGiftCard = false;
            Gson gson = new Gson();
            Checkout.GiftCard giftCard = null;
            // One summary row per item. The item id picks the title. The gift-card tag parses the
            // name as Checkout.GiftCard JSON and shows "****" plus lastCharacters. The discount
            // tag parses it as LocalDiscount JSON. The shipping tag shows the name. Any other id
            // shows no title, and a null id shows the name.
            for (int i = 0; i < items.size(); i++) {
                OrderDetailsItemModel item = items.get(i);
                String title = null;
                if (item.getId() != null) {
                    if (item.getId().equals(getString(R.string.tag_gift_card))) {
                        giftCard = gson.fromJson(item.getName(), Checkout.GiftCard.class);
                        title = getString(R.string.msg_offer_title_gift) + " : ****" + giftCard.lastCharacters;
                    } else if (item.getId().equals(getString(R.string.tag_discount_coupon))) {
                        discount = gson.fromJson(item.getName(), LocalDiscount.class);
                        title = getString(R.string.discount);
                        // giftCard is cleared on every non-gift row, so a chip is added only for
                        // the row that parsed it.
                        giftCard = null;
                    } else if (item.getId().equalsIgnoreCase(getString(R.string.tag_shipping_rate))) {
                        title = item.getName();
                        giftCard = null;
                    } else {
                        title = null;
                        giftCard = null;
                    }
                } else if (!TextUtils.isEmpty(value)) {
                    title = null;
                    giftCard = null;
                } else {
                    title = item.getName();
                    giftCard = null;
                }
                View layout = inflater.inflate(R.layout.order_details_item, null);
                TextView titleTextView = (TextView) layout.findViewById(R.id.order_details_item_name_textview);
                TextView valueTextView = (TextView) layout.findViewById(R.id.order_details_item_value_textview);
                // Deductions (isAdd false) get a "- " prefix and green text. For example, a gift
                // amount of 10 shows as "- " followed by the formatted 10.
                String formattedAmount = userSession.formatPrice(String.valueOf(item.getAmount()));
                if (!item.isAdd()) {
                    formattedAmount = "- " + formattedAmount;
                    valueTextView.setTextColor(ContextCompat.getColor(this, R.color.green));
                }
                valueTextView.setText(formattedAmount);
                titleTextView.setText(title);
                // A shipping row with amount 0 shows the free label in green in place of the
                // price. This check uses a case-sensitive id match, unlike the title branch above.
                if (item.getId() != null && item.getId().equals(getString(R.string.tag_shipping_rate)) && item.getAmount() == 0) {
                    valueTextView.setTextColor(ContextCompat.getColor(this, R.color.green));
                    valueTextView.setText(getString(R.string.label_free));
                }
                orderDetailsItemsLayout.addView(layout);
                // Each gift-card row also gets a chip in the flow layout, with a remove control
                // bound to that order item, and the gift-card section is made visible.
                if (giftCard != null) {
                    hasGiftCard = true;
                    giftCardFlowLayout.setVisibility(View.VISIBLE);
                    layout = inflater.inflate(R.layout.payment_options_gift_card_item_flow_layout, null);
                    TextView giftNo = (TextView) layout.findViewById(R.id.payment_options_gift_name);
                    //remove card
                    ImageView giftRemove = (ImageView) layout.findViewById(R.id.payment_options_gift_remove_iv);
                    giftRemove.setColorFilter(ContextCompat.getColor(this, R.color.green));
                    giftNo.setText("****" + giftCard.lastCharacters);
                    RelativeLayout removeLayout = (RelativeLayout) layout.findViewById(R.id.payment_options_gift_remove);
                    removeLayout.setOnClickListener(new ShippingChargeOptionClickListener(this, item));
                    FlowLayout.LayoutParams giftParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    // The right margin taken from a dimen resource spaces consecutive chips apart.
                    int padding = (int) getResources().getDimension(R.dimen.top_margin_10);
                    giftParams.rightMargin = padding;
                    layout.setLayoutParams(giftParams);
                    giftCardFlowLayout.addView(layout);
                }
                // Once a discount row has been parsed, discount stays set for the remaining rows,
                // so the coupon area stays in the applied state. Rows before it reset the coupon
                // views. For items [shipping, discount], the first pass clears the coupon views
                // and the second shows the applied coupon.
                if (discount != null) {
                    couponCodeTextView.setVisibility(View.GONE);
                    appliedCouponView.setVisibility(View.VISIBLE);
                    couponSelectImage.setVisibility(View.VISIBLE);
                    couponCode = discount.code;
                    // Removes a stored mobile-discount prefix from the displayed code when it
                    // occurs in it. The tag set below still carries the full discount.code.
                    String prefCode = preferences.getString(getString(R.string.tag_mobile_discount), "");
                    if (!TextUtils.isEmpty(prefCode) && couponCode.contains(prefCode)) {
                        couponCode = couponCode.replace(prefCode, "");
                    }
                    // The code is rendered in a blue font tag, followed by the applied message.
                    Spanned couponText = Html.fromHtml("<font color=\"#0099cc\">"
                            + couponCode + "</font> "
                            + getString(R.string.msg_discount_applied) + "</font>");
                    appliedCouponCodeTextView.setText(couponText);
                    formattedAmount = userSession.formatPrice(discount.amount);
                    appliedCouponStatusTextView.setText(getString(R.string.msg_coupon_code_applied_message) + " " + formattedAmount);
                    // The tag keeps the unstripped code, so a handler reading the tag gets the
                    // code exactly as the discount JSON gave it.
                    couponSelectImageView.setTag(discount.code);
                } else {
                    couponCode = "";
                    couponCodeTextView.setVisibility(View.VISIBLE);
                    appliedCouponView.setVisibility(View.GONE);
                    couponSelectImage.setVisibility(View.GONE);
                }
            }
            // With no gift chips the flow layout is hidden. Otherwise an add-gift tile with a
            // fixed height and a 1px right margin is appended after the chips.
            if (!hasGiftCard) {
                giftCardFlowLayout.setVisibility(View.GONE);
            } else {
                //add gift card
                View addGift = inflater.inflate(R.layout.payment_options_gift_card_add_sing, null);
                addGift.setOnClickListener(new ShippingChargesRefreshClickListener(this));
                int giftParamsHeight = (int) getResources().getDimension(R.dimen.top_margin_26);
                FlowLayout.LayoutParams giftParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, giftParamsHeight);
                giftParams.rightMargin = 1;
                addGift.setLayoutParams(giftParams);
                giftCardFlowLayout.addView(addGift);
            }
            // Chooses plural or singular wording by parsing the quantity. For example, "3" uses
            // the items format and "1" or "0" the single-item format. A null or non-numeric value
            // throws and skips the price lines below.
            value = cartQuantity;
            if (Integer.parseInt(value) > 1) {
                value = String.format(getString(R.string.msg_items_count_normal), value);
                totalItemsTextView.setText(value);
            } else {
                value = String.format(getString(R.string.msg_item_count_normal), value);
                totalItemsTextView.setText(value);
            }
            // The toolbar price is set only for a non-empty total. The order-total row below
            // always receives the formatted value.
            if (!TextUtils.isEmpty(cartTotal)) {
                value = userSession.formatPrice(cartTotal);
                cartPriceView.setText(value);
            }
            itemCountTextView.setText(userSession.formatPrice(cartTotal));
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Reports the rate at shippingRateAdapter.selectedPosition, with the cart total, to
     * userSession.trackAnalytics. If no rate is selected (-1), the list lookup throws and the
     * catch reports it.
     */
    final void trackShippingRate() {
        try {
            Checkout.ShippingRate shippingRate = shippingRateAdapter.rates.get(shippingRateAdapter.selectedPosition);
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_title), shippingRate.title);
            macros.put(getString(R.string.tag_analytics_macro_price), String.valueOf(shippingRate.price));
            macros.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartTotalPrice));
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            macros.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));
            //Track event
            JSONObject event = new JSONObject();
            event.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_shipping));
            event.put(getString(R.string.tag_analytics_action), getString(R.string.action_shipping_rate));
            userSession.trackAnalytics(macros, event);
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Displays the apply coupon dialog
     */
    final void showApplyCouponDialog() {
        // Builds a new coupon dialog on every call. The views it creates are stored in fields so
        // the coupon reply handlers can restore the dialog after the service answers.
        CrashLogger.log(TAG + "showApplyCouponDialog");
        couponDialog = new Dialog(this);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(R.layout.dialog_offers);
        couponDialog.setCancelable(true);
        RelativeLayout couponLayout = (RelativeLayout) couponDialog.findViewById(R.id.dialog_progressbar_view);
        //view initialization
        TextView dialogTitle = (TextView) couponDialog.findViewById(R.id.textview_offer);
        dialogTitle.setText(getString(R.string.offer_title_coupon));
        final EditText userCoupon = (EditText) couponDialog.findViewById(R.id.editTxt_offer);
        if (!TextUtils.isEmpty(couponCode)) {
            userCoupon.setText(couponCode);
            // Puts the cursor after the prefilled code so the user can edit from the end.
            userCoupon.setSelection(userCoupon.getText().length());
        }
        final TextInputLayout accountTextInputLayout = (TextInputLayout) couponDialog.findViewById(R.id.offer_TextInputLayout);
        accountTextInputLayout.setHint(getString(R.string.offer_hint_coupon));
        ImageView cancel = (ImageView) couponDialog.findViewById(R.id.img_cancel);
        TextView applyCouponButton = (TextView) couponDialog.findViewById(R.id.btn_offer);
        applyCouponButton.setText(getString(R.string.shopping_cart_coupon_code_apply_coupon));
        applyCouponButton.setAllCaps(true);
        cancel.setOnClickListener(new DismissDialogListener(this));
        // The apply listener receives the input, its layout, the progress view and the button, so
        // it can show progress while the request is pending.
        applyCouponButton.setOnClickListener(new CouponApplyClickListener(this, userCoupon, accountTextInputLayout, couponLayout, applyCouponButton));
        dialogProgressView = couponLayout;
        // The local button shadows the field, so the qualified assignment is needed to publish it
        // to the reply handlers.
        this.applyCouponButton = applyCouponButton;
        couponInputLayout = accountTextInputLayout;
        couponEditText = userCoupon;
        couponDialog.show();
    }

    /**
     * Apply gift card
     */
    final void showGiftCouponDialog() {
        // Reuses the coupon dialog layout with gift-card title, hint and button text. Unlike the
        // coupon dialog it has no prefill and no all-caps button, and it uses its own cancel and
        // apply listeners.
        CrashLogger.log(TAG + "showGiftCouponDialog");
        couponDialog = new Dialog(this);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(R.layout.dialog_offers);
        couponDialog.setCancelable(true);
        RelativeLayout couponLayout = (RelativeLayout) couponDialog.findViewById(R.id.dialog_progressbar_view);
        //view initialization
        TextView dialogTitle = (TextView) couponDialog.findViewById(R.id.textview_offer);
        dialogTitle.setText(getString(R.string.msg_offer_title_gift));
        final EditText userCoupon = (EditText) couponDialog.findViewById(R.id.editTxt_offer);
        final TextInputLayout accountTextInputLayout = (TextInputLayout) couponDialog.findViewById(R.id.offer_TextInputLayout);
        accountTextInputLayout.setHint(getString(R.string.add_gift_card_code));
        ImageView cancel = (ImageView) couponDialog.findViewById(R.id.img_cancel);
        TextView applyCouponButton = (TextView) couponDialog.findViewById(R.id.btn_offer);
        applyCouponButton.setText(getString(R.string.offer_button_gift));
        cancel.setOnClickListener(new DismissClickListener(this));
        applyCouponButton.setOnClickListener(new GiftCouponApplyListener(this, userCoupon, accountTextInputLayout, couponLayout, applyCouponButton));
        dialogProgressView = couponLayout;
        this.applyCouponButton = applyCouponButton;
        couponInputLayout = accountTextInputLayout;
        couponEditText = userCoupon;
        couponDialog.show();
    }

    /**
     * Sends a screen-view event for the shipping feature with only the platform macro. Errors are
     * reported with the app id from AppConfig.
     */
    private void trackScreen() {
        try {
            HashMap<String, Object> macros = new HashMap<>();
            JSONObject eventParamsJsonObject = new JSONObject();
            String cartEvent = getString(R.string.tag_analytics_shipping);
            eventParamsJsonObject.put(getString(R.string.tag_analytics_feature_name), cartEvent);
            eventParamsJsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(macros, eventParamsJsonObject);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 201 with a checkout-failure extra. It passes the failure up to
        // its own caller as RESULT_OK with the same extra, then closes with the forward slide
        // animation.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 201) {
                if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                    Intent intent = new Intent();
                    intent.putExtra(getString(R.string.tag_checkout_failure), true);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the reverse slide animation after the default back handling finishes the activity.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_charge);
        CrashLogger.log(TAG + "onCreate");
        Intent intent = getIntent();
        // isFromBuyNow stays false unless the launching intent carries the buy-now extra.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        Logger.log("is_from_buy_now",ShippingChargesActivity.class.getSimpleName()+" "+String.valueOf(isFromBuyNow));
        // Must follow setContentView, because initializeComponents finds views in the inflated
        // layout.
        initializeComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // Shows only the cart-price action and hides the grid-list and search actions.
            MenuItem cartItemMenu = menu.findItem(R.id.action_cart_price_view);
            cartItemMenu.setVisible(true);
            MenuItem gridListMenu = menu.findItem(R.id.action_product_grid_list_view);
            gridListMenu.setVisible(false);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            searchItem.setVisible(false);
            // A new TextView is created on each prepare and replaces cartPriceView, so later price
            // updates go to the view currently in the menu.
            cartPriceView = new TextView(this);
            if (userSession.isRtl()) {
                // Raw pixel padding: the 30px gap goes on the left in RTL layouts and on the right
                // otherwise.
                cartPriceView.setPadding(30, 5, 5, 5);
            } else {
                cartPriceView.setPadding(5, 5, 30, 5);
            }
            cartPriceView.setTypeface(AppConfig.typeface);
            cartPriceView.setTextSize(14);
            cartPriceView.setTextColor(userSession.getHeaderTextColor());
            if (!TextUtils.isEmpty(cartTotalPrice)) {
                cartPriceView.setText(userSession.formatPrice(cartTotalPrice));
            }
            cartItemMenu.setActionView(cartPriceView);
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
        // Returns true even after an exception, so the menu is still shown.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashLogger.log(TAG + "onResume");
        try {
            // Reapplies the known total when returning to the screen, then tracks the view.
            if (!TextUtils.isEmpty(cartTotalPrice)) {
                cartPriceView.setText(userSession.formatPrice(cartTotalPrice));
            }
            //Track screen
            trackScreen();
            // Each resume asks again for the stored shipping id, restarting the request chain.
            // When offline it sends nothing and, unlike onServiceConnected, shows no error screen.
            if (ConnectivityChecker.isNetworkAvailable()) {
                Bundle shippingRateBundle = new Bundle();
                shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.shipping_charge_id));
                sendMessage(44, shippingRateBundle);
            }
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // Sets the HTML title, then starts the request chain with the shipping id and also asks
        // for the offer and default-shipping config.
        setHtmlTitle(android.text.Html.fromHtml(getString(R.string.title_shipping_charge)));
        try {
            if (ConnectivityChecker.isNetworkAvailable()) {
                Bundle shippingRateBundle = new Bundle();
                shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.shipping_charge_id));
                sendMessage(44, shippingRateBundle);
                Bundle configBundle = new Bundle();
                configBundle.putSerializable("TAG", getResources().getString(R.string.config));
                sendMessage(44, configBundle);
            } else {
                // Offline: hides the action buttons and shows the no-internet message instead of
                // sending requests.
                buttonLayout.setVisibility(View.GONE);
                showErrorScreen(getString(R.string.internet_unavailble));
            }
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        // Every request from this screen goes through this method, carrying serviceMessenger so
        // the reply reaches MessageHandler.
        sendToService(what, bundle, serviceMessenger);
    }

    /**
     * To display the error view
     * @param errorMsg error message
     */
    private void showErrorScreen(String errorMsg) {
        try {
            // The title is hidden and only the description is shown. An empty message leaves the
            // description's existing text in place.
            errorScreenView.setVisibility(View.VISIBLE);
            errorScreenTitle.setVisibility(View.GONE);
            errorScreenDescription.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errorMsg))
                errorScreenDescription.setText(errorMsg);
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles apply and remove responses that leave the coupon views unchanged
     */
    private void handleCouponRemoveMessage(Message msg) {
        // Handles code-45 replies. An apply success re-requests the shipping id, clears the input
        // error and dismisses the dialog. A failure with a message shows it on the input, and a
        // failure without one dismisses the dialog. Neither case touches the coupon summary views.
        try {
            Bundle bundle = msg.getData();
            if (bundle.containsKey("TAG")) {
                String flow = bundle.getString("TAG");
                if (flow.equalsIgnoreCase(getString(R.string.tag_apply))) {
                    boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                    if (requestStatus) {
                        Bundle shippingRateBundle = new Bundle();
                        shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.shipping_charge_id));
                        sendMessage(44, shippingRateBundle);
                        couponInputLayout.setError("");
                        couponInputLayout.setErrorEnabled(false);
                        if (couponDialog != null) {
                            couponDialog.dismiss();
                        }
                    } else {
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String errorMsg = bundle.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(errorMsg) && couponInputLayout != null) {
                                SpannableString ss = new SpannableString(errorMsg);
                                // The span applies the app typeface to the whole error text.
                                ss.setSpan(new ErrorSpan(AppConfig.typeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                couponInputLayout.setError(ss);

                                couponInputLayout.setErrorEnabled(true);
                            }
                        } else {
                            if (couponDialog != null) {
                                couponDialog.dismiss();
                            }
                        }
                    }
                    // Runs after both success and failure of an apply, putting the dialog back
                    // into an editable state.
                    dialogProgressView.setVisibility(View.GONE);
                    applyCouponButton.setVisibility(View.VISIBLE);
                    couponEditText.setEnabled(true);
                } else if (flow.equalsIgnoreCase(getString(R.string.remove))) {
                    // For a remove reply the overlay is cleared first. A success re-requests the
                    // shipping id, and a failure with a message shows it on the last dialog's
                    // input and as a toast.
                    transparentView.setVisibility(View.GONE);
                    boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                    if (requestStatus) {
                        Bundle shippingRateBundle = new Bundle();
                        shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.shipping_charge_id));
                        sendMessage(44, shippingRateBundle);
                    } else {
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String errorMessage = bundle.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(errorMessage) && couponInputLayout != null) {
                                couponInputLayout.setError(errorMessage);
                                couponInputLayout.setErrorEnabled(true);
                                showToast(errorMessage);
                            }
                        } else {
                            if (couponDialog != null) {
                                couponDialog.dismiss();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles apply and remove responses for the coupon code
     */
    private void handleCouponApplyMessage(Message msg) {
        // Handles code-35 replies. On apply success the code comes from the reply bundle before
        // the shipping-id request refreshes the screen.
        try {
            Bundle bundle = msg.getData();
            if (bundle.containsKey("TAG")) {
                String flow = bundle.getString("TAG");
                if (flow.equalsIgnoreCase(getString(R.string.tag_apply))) {
                    boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                    if (requestStatus) {
                        couponCode = bundle.getString(getString(R.string.tag_code));
                        Bundle shippingRateBundle = new Bundle();
                        shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.shipping_charge_id));
                        sendMessage(44, shippingRateBundle);
                        couponInputLayout.setError("");
                        couponInputLayout.setErrorEnabled(false);
                        if (couponDialog != null) {
                            couponDialog.dismiss();
                        }
                    } else {
                        // A failure with a message keeps the dialog open with the styled error. A
                        // failure without a message closes it.
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String errorMsg = bundle.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(errorMsg) && couponInputLayout != null) {
                                SpannableString ss = new SpannableString(errorMsg);
                                ss.setSpan(new ErrorSpan(AppConfig.typeface), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                couponInputLayout.setError(ss);
                                couponInputLayout.setErrorEnabled(true);
                            }
                        } else {
                            if (couponDialog != null) {
                                couponDialog.dismiss();
                            }
                        }
                    }
                    // Always restores the dialog's progress, button and input after an apply
                    // reply.
                    dialogProgressView.setVisibility(View.GONE);
                    applyCouponButton.setVisibility(View.VISIBLE);
                    couponEditText.setEnabled(true);
                } else if (flow.equalsIgnoreCase(getString(R.string.remove))) {
                    // A successful remove clears couponCode and resets the coupon views at once,
                    // then re-requests the shipping id to refresh totals. A failure shows the
                    // message as a toast.
                    boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                    if (requestStatus) {
                        couponCode = "";
                        couponCodeTextView.setVisibility(View.VISIBLE);
                        appliedCouponView.setVisibility(View.GONE);
                        couponSelectImage.setVisibility(View.GONE);
                        Bundle shippingRateBundle = new Bundle();
                        shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.shipping_charge_id));
                        sendMessage(44, shippingRateBundle);
                    } else {
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String errorMessage = bundle.getString(getString(R.string.tag_error_message));
                            showToast(errorMessage);
                        }
                    }
                    // After any remove reply the overlay is hidden and the action buttons are
                    // shown again.
                    transparentView.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Displays an alert before the coupon is removed
     */
    final void showRemoveCouponDialog(final String couponCode) {
        try {
            CrashLogger.log(TAG + "showRemoveCouponWarningPopup");
            // Confirmation before removing a coupon. Yes passes the code to
            // RemoveCodeDialogListener, and no goes to CouponRemoveCancelListener.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_update_cart_alert))
                    .setMessage(getString(R.string.msg_are_you_sure_coupon))
                    .setPositiveButton(android.R.string.yes,
                            new RemoveCodeDialogListener(this, couponCode))
                    .setNegativeButton(android.R.string.no,
                            new CouponRemoveCancelListener(this)).show();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Show remove gift card dialog
     * @param giftId gift_card_id
     */

    final void showRemoveGiftCardDialog(final String giftId) {
        try {
            CrashLogger.log(TAG + "showRemoveGiftCardWarningPopup");
            // Same confirmation flow for a gift card, passing giftId to
            // RemoveGiftCardDialogListener.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_update_cart_alert))
                    .setMessage(getString(R.string.msg_are_you_sure_gift))
                    .setPositiveButton(android.R.string.yes,
                            new RemoveGiftCardDialogListener(this, giftId))
                    .setNegativeButton(android.R.string.no,
                            new ShippingChargesNoOpClickListener(this)).show();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Displays the checkout failure dialog
     */
    private void showErrorDialog(String errorMessageCheckout) {
        try {
            // Not cancelable, so the user can leave it only through the OK button handled by
            // CheckoutFailureListener.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getString(R.string.dialog_update_cart_alert));
            alertDialog.setMessage(errorMessageCheckout);
            alertDialog.setPositiveButton(getString(R.string.Ok), new CheckoutFailureListener(this));
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Backs the shipping-rate list. selectedPosition is -1 for no choice, and
     * handleShippingMessage sets it before the list is drawn.
     */
    class ShippingRateAdapter extends BaseAdapter {

        ShippingChargesActivity activity;
        ArrayList<Checkout.ShippingRate> rates;

        /**
         * -1 means no row is marked. Any other value marks that index as selected when getView
         * runs.
         */
        int selectedPosition = -1;

        public ShippingRateAdapter(ShippingChargesActivity activity, ArrayList<Checkout.ShippingRate> rates) {
            this.activity = activity;
            this.rates = rates;

        }

        /**
         * @param place new shipping rates to show
         */
        public void updateRates(ArrayList<Checkout.ShippingRate> place) {
            // Replaces the list reference and redraws. handleShippingMessage also calls
            // notifyDataSetChanged afterwards, which is harmless.
            this.rates = place;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rates.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0, so a row's position is the only way to
            // identify its rate.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * @param position position in list param convertView view param parent parent View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                LayoutInflater inflater = activity.getLayoutInflater();
                RateViewHolder rateViewHolder;
                // Inflates the row and caches its views in a RateViewHolder tag on first use.
                // Recycled rows reuse the holder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_shipping_charge_item, null);
                    rateViewHolder = new RateViewHolder();
                    rateViewHolder.title = (TextView) convertView.findViewById(R.id.textview_shipping_charge_title);
                    rateViewHolder.value = (TextView) convertView.findViewById(R.id.textview_shipping_charge_value);
                    rateViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_paymentmode_imageview);
                    convertView.setTag(rateViewHolder);
                } else
                    rateViewHolder = (RateViewHolder) convertView.getTag();
                // The selected row gets the filled icon in the toolbar color. Every other row gets
                // the bordered circle in the grid color.
                if (selectedPosition != -1 && selectedPosition == position) {
                    rateViewHolder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                    rateViewHolder.selectedIcon.setColorFilter(ContextCompat.getColor(ShippingChargesActivity.this, R.color.toolbar_background_color));
                } else {
                    rateViewHolder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                    rateViewHolder.selectedIcon.setColorFilter(ContextCompat.getColor(ShippingChargesActivity.this, R.color.grid_background_color));
                }
                rateViewHolder.title.setVisibility(View.VISIBLE);
                Checkout.ShippingRate rate = rates.get(position);
                rateViewHolder.title.setText(rate.title);
                rateViewHolder.value.setText(userSession.formatPrice(String.valueOf(rate.price)));
                // compareTo ignores scale, so a price of 0.00 counts as zero and shows the free
                // label in green. Other prices are shown in black.
                if (rate.price.compareTo(new BigDecimal(0)) == 0) {
                    rateViewHolder.value.setTextColor(ContextCompat.getColor(ShippingChargesActivity.this, R.color.green));
                    rateViewHolder.value.setText(getString(R.string.label_free));
                } else
                    rateViewHolder.value.setTextColor(ContextCompat.getColor(ShippingChargesActivity.this, R.color.black));
            } catch (Exception e) {
                new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingRateAdapter.class.getSimpleName()).execute();
            }
            // Returns convertView even when binding threw, so a recycled row may show its previous
            // content.
            return convertView;
        }

        private class RateViewHolder {
            TextView title;
            TextView value;
            ImageView selectedIcon;
        }


    }

    /**
     * Dispatches service responses to the matching handler
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Routes by message code. Codes other than 44, 35 and 45 are ignored.
            switch (msg.what) {
                case 44:
                    handleShippingMessage(msg);
                    break;
                case 35:
                    handleCouponApplyMessage(msg);
                    break;
                case 45:
                    handleCouponRemoveMessage(msg);
                    break;
            }
        }
    }

    /**
     * Handles shipping rate, order detail and config responses
     *
     * @param msg message
     */
    private void handleShippingMessage(Message msg) {
        try {
            // Every code-44 reply first hides the overlay. Branches that send a follow-up request
            // show it again.
            transparentView.setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            String flow = bundle.getString("TAG");
            // Order-details reply: items, quantity and total sit in a nested bundle stored under
            // the same key.
            if (flow.equalsIgnoreCase(getString(R.string.cart_order_details))) {
                Bundle bundle1 = bundle.getBundle(getString(R.string.cart_order_details));
                orderItems = bundle1.getParcelableArrayList(getResources().getString(R.string.cart_order_details));
                totalQuantity = bundle1.getString(getString(R.string.total_quantity));
                cartTotalPrice = bundle1.getString(getString(R.string.total_price));
                displayOrderDetails(totalQuantity, cartTotalPrice, orderItems);
            } else if (flow.equalsIgnoreCase(getString(R.string.list))) {
                buttonLayout.setVisibility(View.VISIBLE);
                errorScreenView.setVisibility(View.GONE);
                if (requestStatus) {
                    ArrayList<Checkout.ShippingRate> rates = (ArrayList<Checkout.ShippingRate>) bundle.getSerializable(getResources().getString(R.string.list));
                    Bundle bundle1 = bundle.getBundle(getString(R.string.cart_order_details));
                    if (rates != null && rates.size() > 0) {

                        noShippingTextView.setVisibility(View.INVISIBLE);
                        // Rebuilds the cart list so the header row with the rate list appears in
                        // the RecyclerView.
                        populateAllCartData();
                        boolean isMatch = false;
                        // Restores the stored choice by matching rate handles ignoring case. The
                        // loop does not stop at the first match, so the last match wins. For
                        // example, handles [std, exp] with id "EXP" select index 1.
                        if (selectedShippingId != null && !selectedShippingId.equalsIgnoreCase("-1")) {

                            for (int i = 0; i < rates.size(); i++) {
                                if (rates.get(i).handle.equalsIgnoreCase(selectedShippingId)) {
                                    shippingListView.setSelection(i);
                                    shippingRateAdapter.selectedPosition = i;
                                    isMatch = true;
                                }
                            }
                            if (!isMatch) {
                                shippingRateAdapter.selectedPosition = -1;
                            }
                        }
                        // An adapter that already has rates just gets the new list. An empty one
                        // is replaced by a new adapter that keeps the matched selection, or -1 if
                        // nothing matched.
                        if (shippingRateAdapter.rates.size() > 0) {
                            shippingRateAdapter.updateRates(rates);
                            shippingRateAdapter.notifyDataSetChanged();
                        } else {
                            int previousSelection = isMatch ? shippingRateAdapter.selectedPosition : -1;
                            shippingRateAdapter = new ShippingRateAdapter(this, rates);
                            shippingRateAdapter.selectedPosition = previousSelection;
                            shippingListView.setAdapter(shippingRateAdapter);
                        }
                        // With no restored choice, each comma-separated default title is tried in
                        // order and the first one matching a rate title wins. For example,
                        // "Express,Standard" against titles [Standard, Express] picks index 1.
                        // Titles are not trimmed. If nothing matches, index 0 is used.
                        if (shippingRateAdapter.selectedPosition == -1) {
                            if (!TextUtils.isEmpty(defaultShippingValue)) {
                                try {
                                    String[] shippingString = defaultShippingValue.split(",");
                                    for (int j = 0; j < shippingString.length; j++) {
                                        String mode = shippingString[j];
                                        for (int i = 0; i < rates.size(); i++) {
                                            String name = rates.get(i).title;
                                            if (name.equalsIgnoreCase(mode)) {
                                                shippingListView.setSelection(i);
                                                shippingRateAdapter.selectedPosition = i;
                                                break;
                                            }
                                        }
                                        if (shippingRateAdapter.selectedPosition != -1) {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // do nothing
                                }
                                if (shippingRateAdapter.selectedPosition == -1) {
                                    shippingRateAdapter.selectedPosition = 0;
                                }
                            } else {
                                shippingRateAdapter.selectedPosition = 0;
                            }
                        }
                        // Submits the chosen rate as Gson JSON under set_shipping_charge, with the
                        // overlay shown until the reply arrives.
                        try {
                            Gson gson = new Gson();
                            String data = gson.toJson(shippingRateAdapter.rates.get(shippingRateAdapter.selectedPosition));
                            transparentView.setVisibility(View.VISIBLE);
                            transparentView.setBackgroundColor(Color.TRANSPARENT);
                            Bundle shippingRateBundle = new Bundle();
                            shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.set_shipping_charge));
                            shippingRateBundle.putString(getString(R.string.set_shipping_charge), data);
                            sendMessage(44, shippingRateBundle);
                        } catch (Exception e) {
                            // nothing
                        }
                    }
                    // Read whether or not rates were present, so the summary always refreshes on a
                    // successful list reply.
                    orderItems = bundle1.getParcelableArrayList(getResources().getString(R.string.cart_order_details));
                    totalQuantity = bundle1.getString(getString(R.string.total_quantity));
                    cartTotalPrice = bundle1.getString(getString(R.string.total_price));
                    displayOrderDetails(totalQuantity, cartTotalPrice, orderItems);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                    bundle.getString(getString(R.string.message));
                    // A failed list reply hides the buttons. Offline shows the internet error.
                    // Online treats it as no shipping available: it clears the rates, shows the
                    // notice, and still draws the cart and summary.
                    if (!ConnectivityChecker.isNetworkAvailable()) {
                        showErrorScreen(getString(R.string.check_internet));
                    } else {

                        //no shipping charges available
                        noShippingTextView.setVisibility(View.VISIBLE);
                        shippingRateAdapter.updateRates(new ArrayList<Checkout.ShippingRate>());
                        shippingRateAdapter.notifyDataSetChanged();
                        populateAllCartData();
                        Bundle bundle1 = bundle.getBundle(getString(R.string.cart_order_details));
                        orderItems = bundle1.getParcelableArrayList(getResources().getString(R.string.cart_order_details));
                        totalQuantity = bundle1.getString(getString(R.string.total_quantity));
                        cartTotalPrice = bundle1.getString(getString(R.string.total_price));
                        displayOrderDetails(totalQuantity, cartTotalPrice, orderItems);
                    }
                }
            } else if (flow.equalsIgnoreCase(getString(R.string.shipping_charge_id))) {
                // Stores the previous handle when the reply has one, then asks for the rate list,
                // which reads it.
                if (bundle.containsKey(getString(R.string.shipping_charge_id))) {
                    selectedShippingId = bundle.getString(getString(R.string.shipping_charge_id));
                }
                transparentView.setVisibility(View.VISIBLE);
                transparentView.setBackgroundColor(Color.TRANSPARENT);
                Bundle shippingRateBundle = new Bundle();
                shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.list));
                sendMessage(44, shippingRateBundle);
            } else if (flow.equalsIgnoreCase(getString(R.string.set_shipping_charge))) {
                // A successful set asks for the updated order details. A failure shows the
                // checkout-failure message in a blocking dialog, or otherwise the plain message as
                // a toast.
                if (requestStatus) {
                    transparentView.setVisibility(View.VISIBLE);
                    transparentView.setBackgroundColor(Color.TRANSPARENT);
                    Bundle shippingRateBundle = new Bundle();
                    shippingRateBundle.putSerializable("TAG", getResources().getString(R.string.cart_order_details));
                    sendMessage(44, shippingRateBundle);
                } else {
                    if (bundle.containsKey(getString(R.string.tag_checkout_failure))) {
                        String errorMessageCheckout = bundle.getString(getString(R.string.tag_checkout_failure));
                        if (!TextUtils.isEmpty(errorMessageCheckout)) {
                            showErrorDialog(errorMessageCheckout);
                        }
                    }else if(bundle.containsKey(getString(R.string.message))){
                        String errorMessageCheckout = bundle.getString(getString(R.string.message));
                        if (!TextUtils.isEmpty(errorMessageCheckout)) {
                            showToast(errorMessageCheckout);
                        }
                    }
                }
            } else if (flow.equalsIgnoreCase(getString(R.string.config))) {
                if (requestStatus) {
                    // A flag missing from the bundle counts as true. The offers section is hidden
                    // only when both flags are present and false. For example, gift false with no
                    // coupon key hides just the gift row.
                    if (bundle.containsKey(getString(R.string.has_gift_card)) ||
                            bundle.containsKey(getString(R.string.has_discount_coupon))) {
                        boolean giftCard = true;
                        boolean discount = true;
                        if (bundle.containsKey(getString(R.string.has_gift_card))) {
                            giftCard = bundle.getBoolean(getString(R.string.has_gift_card));
                            if (giftCard) {
                                giftCardLayout.setVisibility(View.VISIBLE);
                            } else {
                                giftCardLayout.setVisibility(View.GONE);
                            }
                        }
                        if (bundle.containsKey(getString(R.string.has_discount_coupon))) {
                            discount = bundle.getBoolean(getString(R.string.has_discount_coupon));
                            if (discount) {
                                couponCodeLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponCodeLayout.setVisibility(View.GONE);
                            }
                        }
                        if (!giftCard && !discount) {
                            offersTextLayout.setVisibility(View.GONE);
                            offersLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // The default shipping titles are read whether or not the config request
                // succeeded.
                if (bundle.containsKey(getString(R.string.tag_default_shipping))) {
                    defaultShippingValue = bundle.getString(getString(R.string.tag_default_shipping));
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingChargesActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Cart adapter
     */
    class ShippingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row 0 is the shared header and rows 1..n map to items 0..n-1.
         */
        final ShippingChargesActivity activity = ShippingChargesActivity.this;
        private final int headerType = 1;
        private View header;
        Picasso imageLoader;
        private CartManager cartManager;
        private ArrayList<ShoppingCartItem> items;
        private ImageConfigModel imageConfig;

        /**
         * Creates the adapter for the given cart items
         *
         * @param cartItems to get list of all cart items
         */
        ShippingCartAdapter(ArrayList<ShoppingCartItem> cartItems) {
            imageLoader = Picasso.with(ShippingChargesActivity.this);
            cartManager = CartManager.getInstance(ShippingChargesActivity.this);
            this.items = cartItems;
            // imageConfig stays null when the app has no image config, which leaves item images at
            // their layout size.
            if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
                imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
            }
        }

        @Override
        public int getItemCount() {
            // Always at least one row for the header. For example, 3 items give 4 rows and an
            // empty or null list gives 1.
            return items == null || items.size() <= 0 ? 1 : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
                return headerType;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                int id = holder.getItemViewType();
                switch (id) {
                    case headerType:
                        break;
                    case 2:
                        Variant matchedVariant = null;
                        String imageId = "";
                        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                        // Shifts past the header: adapter position 1 reads items[0].
                        position -= 1;
                        ShoppingCartItem item = items.get(position);
                        String varId = item.getVariant_id();
                        ProductModel product = item.getProduct();
                        // Finds the cart line's variant by id, ignoring case. The first match
                        // wins, and matchedVariant stays null if none matches.
                        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                            ArrayList<Variant> variants = product.getVariantList();
                            for (int i = 0; i < variants.size(); i++) {
                                if (!TextUtils.isEmpty(variants.get(i).getVariants_Id()) && !TextUtils.isEmpty(varId) && varId.equalsIgnoreCase(variants.get(i).getVariants_Id())) {
                                    matchedVariant = variants.get(i);
                                    break;
                                }
                            }
                        }
                        ArrayList<ImageInfo> imageList = product.getImageInfoList();
                        if (imageList != null && product.getImageInfoList().size() > 0) {
                            ArrayList<ImageInfo> variantImages;
                            // Uses the id of the variant's first image when there is one,
                            // otherwise empty.
                            imageId = matchedVariant != null && matchedVariant.getImageInfoArrayList() != null && matchedVariant.getImageInfoArrayList().size() > 0 && (variantImages = matchedVariant.getImageInfoArrayList()).size() > 0 ? variantImages.get(0).getImageId() : "";

                            ImageInfo imageInfo = null;
                            // With a variant image id, the product image with that id is used, and
                            // if none matches, imageInfo stays null and the placeholder is shown.
                            // Without one, the product's first image is used.
                            if (!TextUtils.isEmpty(imageId)) {
                                imageList = product.getImageInfoList();
                                for (int i = 0; i < imageList.size(); i++) {
                                    if (imageList.get(i).getImageId().equalsIgnoreCase(imageId)) {
                                        imageInfo = product.getImageInfoList().get(i);
                                        break;
                                    }
                                }
                            } else {
                                imageInfo = product.getImageInfoList().get(0);
                            }
                            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                                try {
                                    String url = imageInfo.getSrc();
                                    // Loads the image at the list-item dimensions through Picasso
                                    // with resize, ImageResizer and center crop. The callback gets
                                    // the progress bar and sizes.
                                    int DRAWABLE_WIDTH = (int) getResources().getDimension(R.dimen.product_listitem_width);
                                    int DRAWABLE_HEIGHT = (int) getResources().getDimension(R.dimen.product_listitem_height);
                                    RequestCreator request = imageLoader.load(url);
                                    request.resize(DRAWABLE_WIDTH, (int) getResources().getDimension(R.dimen.product_listitem_height));
                                    request.transform(new ImageResizer(ShippingChargesActivity.this, DRAWABLE_WIDTH, DRAWABLE_HEIGHT));
                                    request.centerCrop();
                                    request.into(itemViewHolder.productImage, new ShippingImageCallback(this, itemViewHolder.imageProgress, url, DRAWABLE_WIDTH, DRAWABLE_HEIGHT, itemViewHolder));
                                } catch (Exception e) {
                                    new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_APP_KEY", getClass().getSimpleName()).execute();
                                }
                            } else {
                                // Placeholder: a gray background and a no-image icon, with the
                                // spinner hidden.
                                itemViewHolder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                                itemViewHolder.imageProgress.setVisibility(View.GONE);
                                itemViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                            }
                        } else {
                            itemViewHolder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
                            itemViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                            itemViewHolder.imageProgress.setVisibility(View.GONE);
                        }
                        //set product name
                        if (!TextUtils.isEmpty(product.getTitle())) {
                            itemViewHolder.productName.setText(Html.fromHtml(product.getTitle()));
                        } else
                            itemViewHolder.productName.setText("");
                        // After the plain title is set, userSession.setProductTitle gets the
                        // product, name view, matched variant and option view.
                        userSession.setProductTitle(product, itemViewHolder.productName, matchedVariant, itemViewHolder.optionOne);
                        if (product.getVariantList() != null) {
                            product.getVariantList().size();
                        }
                        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                            if (matchedVariant != null) {
                                ArrayList<ProductOptions> options = matchedVariant.getOptionList();
                                String optionString;
                                optionString = "";
                                // Joins option names with " / ", skipping names that contain the
                                // default title text. For example, [Red, Large] gives "Red /
                                // Large".
                                for (int optionCount = 0; optionCount < options.size(); optionCount++) {
                                    String opt = options.get(optionCount).getName();
                                    if (!opt.contains(getResources().getString(R.string.default_title_value))) {
                                        optionString += opt;
                                        if (optionCount < options.size() - 1)
                                            optionString += " / ";
                                    }
                                }
                                if (!TextUtils.isEmpty(optionString)) {
                                    itemViewHolder.optionOne.setVisibility(View.VISIBLE);
                                    itemViewHolder.optionOne.setText(Html.fromHtml(optionString));
                                } else {
                                    itemViewHolder.optionOne.setVisibility(View.GONE);
                                }
                                // Quantity text is shown only when a variant matched.
                                String quantity = String.format(getString(R.string.msg_quantity), String.valueOf(item.getQuantity()));
                                itemViewHolder.quantityValue.setText(quantity);
                                float mrpPriceValue = matchedVariant.getOriginal_price();
                                float discountedPriceValue = matchedVariant.getPrice();
                                // set product price
                                if (mrpPriceValue > 0) {
                                    itemViewHolder.mrpPrice.setVisibility(View.VISIBLE);
                                    itemViewHolder.mrpPrice.setText(userSession.formatPrice(String.valueOf(mrpPriceValue)));
                                } else {
                                    itemViewHolder.mrpPrice.setVisibility(View.GONE);
                                }
                                itemViewHolder.discountedPrice.setText(userSession.formatPrice(String.valueOf(discountedPriceValue)));
                                //set discount and discount percenct
                                float percentage = (mrpPriceValue != 0) ? matchedVariant.getTotal_discount() : 0;
                                if (percentage > 0) {
                                    String discountPercent = userSession.formatDiscount(String.valueOf(percentage));
                                    itemViewHolder.discountPercent.setVisibility(View.VISIBLE);
                                    itemViewHolder.discountPercent.setText(String.format(getString(R.string.msg_percentage_off), discountPercent));
                                } else {
                                    itemViewHolder.mrpPrice.setVisibility(View.GONE);
                                    itemViewHolder.discountPercent.setVisibility(View.GONE);
                                }
                                // The strike-through flag is added to whatever flags the list
                                // price view already has.
                                itemViewHolder.mrpPrice.setPaintFlags(itemViewHolder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                // set shipping charges
                                if (matchedVariant.isShippingRequires()) {
                                    itemViewHolder.shippingChargesLayout.setVisibility(View.VISIBLE);
                                    if (matchedVariant.getShippingCharges() > 0) {
                                        itemViewHolder.shippingValue.setText(userSession.formatPrice(String.valueOf(matchedVariant.getShippingCharges())));
                                    } else {
                                        itemViewHolder.shippingValue.setText(getResources().getString(R.string.shipping_applicable));
                                    }
                                } else {
                                    itemViewHolder.shippingChargesLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            itemViewHolder.shippingChargesLayout.setVisibility(View.GONE);

                        }
                        // Whatever the branches above set, every item row here ends with its
                        // remove and edit controls, list price, discount and per-item shipping
                        // hidden.
                        itemViewHolder.removeIcon.setVisibility(View.GONE);
                        itemViewHolder.removeText.setVisibility(View.GONE);
                        itemViewHolder.mrpPrice.setVisibility(View.GONE);
                        itemViewHolder.discountPercent.setVisibility(View.GONE);
                        itemViewHolder.shippingChargesLayout.setVisibility(View.GONE);
                        itemViewHolder.editIcon.setVisibility(View.GONE);
                        itemViewHolder.editText.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                new ErrorReportTask(ShippingChargesActivity.this, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShippingCartAdapter.class.getSimpleName()).execute();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header type always wraps the same headerView instance. Item rows are sized from
            // the image config.
            switch (viewType) {
                case headerType:
                    header = headerView;
                    return new HeaderViewHolder(header);
                case 2:
                    int DRAWABLE_WIDTH = -1;
                    int DRAWABLE_HEIGHT = -1;
                    if (imageConfig != null) {
                        switch (imageConfig.getImage_view_type()) {
                            case "vertical":
                                DRAWABLE_WIDTH = (int) getResources().getDimension(R.dimen.product_listitem_width);
                                // Vertical images are 1.5 times as tall as wide. For example, a
                                // width of 100 gives a height of 150. Square images use equal
                                // sides.
                                DRAWABLE_HEIGHT = (int) (DRAWABLE_WIDTH * 1.5);
                                break;
                            case "square":
                                DRAWABLE_WIDTH = (int) getResources().getDimension(R.dimen.product_listitem_width);
                                DRAWABLE_HEIGHT = (int) (DRAWABLE_WIDTH);
                                break;
                        }
                    }
                    // When the view type is unknown, or no config matches, the sizes stay -1 and
                    // ItemViewHolder leaves the image size alone. Unknown view types return null.
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_cart_item, null);
                    return new ItemViewHolder(view, DRAWABLE_WIDTH, DRAWABLE_HEIGHT);
            }
            return null;
        }


        public boolean isHeaderPosition(int position) {
            return position == 0;
        }

        @Override
        public long getItemId(int position) {
            // Uses the adapter position as the id, which includes the header at position 0.
            return position;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View v) {
                super(v);


            }
        }

        /**
         * The cart item holder class
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Caches every view of an item row. Several of them are hidden on every bind.
             */
            RelativeLayout userImageLayout, shippingChargesLayout;
            ImageView productImage;
            TextView productName, shippingValue, optionOne, optionTwo, optionThree, quantityValue, discountedPrice, mrpPrice, discountPercent, removeText, editText, availabilityText;
            ProgressBar imageProgress;
            ImageView removeIcon, editIcon;

            /**
             * @param view View object param width drawable width param height drawable height
             */
            public ItemViewHolder(View view, int width, int height) {
                super(view);
                userImageLayout = (RelativeLayout) view.findViewById(R.id.layout_user_image);
                shippingChargesLayout = (RelativeLayout) view.findViewById(R.id.shipping_charges_shopping_cart_relative_layout);
                productImage = (ImageView) view.findViewById(R.id.imgView_product_image);
                productName = (TextView) view.findViewById(R.id.txtview_product_name);
                imageProgress = (ProgressBar) view.findViewById(R.id.imgView_product_image_pb);
                shippingValue = (TextView) view.findViewById(R.id.shipping_charges_shopping_cart_value_textview);

                optionOne = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_1);
                optionTwo = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_2);
                optionThree = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_3);
                quantityValue = (TextView) view.findViewById(R.id.txt_item_qty_value);
                discountedPrice = (TextView) view.findViewById(R.id.txt_price_discounted);
                mrpPrice = (TextView) view.findViewById(R.id.txt_price_mrp);
                discountPercent = (TextView) view.findViewById(R.id.txt_discount_percent);
                removeIcon = (ImageView) view.findViewById(R.id.img_remove_item);
                // The remove and edit icons get the same tint, even though this screen hides both.
                removeIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                removeText = (TextView) view.findViewById(R.id.txt_remove_item);
                editIcon = (ImageView) view.findViewById(R.id.img_edit_item);
                editIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                editText = (TextView) view.findViewById(R.id.txt_edit_item);
                availabilityText = (TextView) view.findViewById(R.id.item_availability_textview);
                // A width of -1 keeps the layout's image size and uses a white background.
                // Otherwise the image takes the configured width and height.
                if (width != -1) {
                    productImage.getLayoutParams().width = width;
                    productImage.getLayoutParams().height = height;
                } else {
                    productImage.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }
}
