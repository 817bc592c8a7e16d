/*
 * Runs the payment-options step of checkout: it asks a service for the shop's offer config and
 * payment modes, then shows the modes, delivery address, order breakdown, coupon and gift cards,
 * and routes to the next screen. Every request goes out through sendMessage with messenger10.
 * Replies come back to ResponseHandler, which dispatches on the message's what code to one handler
 * each. The handlers share view state, appliedCouponCode, paymentAmount and the adapter's
 * selectedIndex. Wallet payments run through a PaymentsClient: the sheet result arrives in
 * onActivityResult under request code 309, and its token is forwarded as message 58.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.view.CustomListView;
import ecommerce388.android.app.view.ErrorSpan;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.payment.WalletHelper;

import app.model.Checkout;
import app.model.LocalDiscount;
import app.network.ConnectivityChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.PaymentOptionsModel;

/**
 * Implements OnConnectionFailedListener because createGoogleApiClient registers this activity with
 * enableAutoManage, which reports connection failures to onConnectionFailed.
 */
public class PaymentOptionsActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    Button payNowButton;
    PaymentModeAdapter paymentModeAdapter;
    /**
     * Holds the most recently shown coupon or gift-card dialog, so the response handlers can
     * dismiss it after a reply arrives.
     */
    Dialog offersDialog;
    RelativeLayout transparentView;
    RelativeLayout errorScreenView;
    ScrollView scrollView;
    LinearLayout buttonLayout;
    View googleWalletContainer;
    /**
     * Set by displayAddress from the address JSON that comes with the payment-modes reply.
     */
    Checkout.CheckoutAddress addressModel;
    /**
     * The coupon currently shown as applied, with any mobile-discount suffix stripped; it is empty
     * when no discount row is present, and the coupon dialog uses it to prefill its input.
     */
    String appliedCouponCode;
    private ArrayList<OrderDetailsItemModel> orderDetailsItems;
    private LinearLayout orderDetailsContainer;
    private FlowLayout giftCardFlowLayout;
    private RelativeLayout appliedCouponView;
    private TextView couponCodeText, appliedCouponCodeText, appliedCouponStatusText;
    private ImageView selectCouponIcon, couponSelectImage;
    private LinearLayout offersTextLayout, offersLayout;
    private TextView paymentAmountText, deliveryToLabel, deliveryAddressText,
            cityText, stateText, countryText, mobileNumberText, itemCountText, orderTotalText;
    /**
     * These four fields (progress layout, button, input layout and edit text) point into whichever
     * offers dialog was opened last, so the apply/remove handlers can restore or flag it.
     */
    private RelativeLayout offerProgressLayout;
    private Button errorRetryButton;
    private TextView errorTitleView, errorDescriptionView;
    private CustomListView paymentModeList;
    private RelativeLayout couponCodeLayout, giftCardLayout;
    /**
     * The total price rounded to a whole number, for example "12.50" becomes 13; it is passed to
     * later screens and sent in analytics.
     */
    private long paymentAmount;
    private ShopManager appDetailsHelper;
    private TextView offerButton;
    private TextInputLayout offerInputLayout;
    private TextView cartPriceView;
    /**
     * Starts true and becomes false only when the launcher activity is not the preview one, so the
     * wallet button swap in the adapter never runs in preview builds.
     */
    private boolean isPreviewActivity = true;
    private GoogleApiClient apiClient;
    /**
     * Sends the isReadyToPay and loadPaymentData requests; apiClient only carries the auto-managed
     * connection and its failure callback.
     */
    private PaymentsClient walletClient;
    /**
     * Wraps ResponseHandler; it is handed over with every request so that replies reach the
     * handlers on this activity's thread.
     */
    private Messenger messenger10;
    private EditText offerEditText;
    /**
     * Created when a wallet token is sent, and cancelled in handlePaymentResult once the service
     * answers message 58.
     */
    private ProgressDialog progressDialog = null;
    boolean isFromBuyNow = false;
    /**
     * Set from each payment-modes reply; together with isPreviewActivity it decides whether the
     * adapter swaps the pay-now button for the wallet container.
     */
    boolean hasAndroidPay = false;
    /**
     * Created at field initialisation, before onCreate, and attached to the coupon select image in
     * initializeViews; that image's tag is set to the applied coupon code in displayOrderDetails.
     */
    private View.OnClickListener couponSelectClickListener = new RemoveCouponClickListener(this);

    /**
     * This method is used to track page 'opening of payment options screen'
     */
    private void trackPaymentOptionsScreen() {
        // Builds the feature and action JSON plus a platform parameter and hands both to the
        // session tracker; any failure is reported through ErrorReportTask and does not reach the
        // screen.
        try {
            JSONObject macroFeatureName = new JSONObject();
            String value = getString(R.string.tag_analytics_payment_option);
            macroFeatureName.put(getString(R.string.tag_analytics_feature_name), value);
            macroFeatureName.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> params = new HashMap<>();
            params.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            userSession.trackAnalytics(params, macroFeatureName);
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,
                resultCode,
                data);

        CrashLogger.log("PayMPg-onActivityResult");
        // Code 309 is the wallet sheet started in startAndroidPay, which disabled the container;
        // it is re-enabled here even when data is null, so a cancelled sheet with no intent still
        // frees the button.
        if (requestCode == 309) {
            googleWalletContainer.setClickable(true);
        }
        if (data != null) {
            switch (requestCode) {
                // A failure flag from the screen behind request 201 closes this screen too,
                // returning RESULT_OK with the same flag so the caller learns of the failure.
                case 201:
                    if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(getString(R.string.tag_checkout_failure), true);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                    break;
                // Code 301 comes back from openWebCheckout; message 16 is a cart request, and its
                // reply in handleCartResponse either reloads the payment list or restores the
                // content views.
                case 301:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ID", getString(R.string.tag_admin));
                    sendMessage(16, bundle);
                    transparentView.setVisibility(View.VISIBLE);
                    break;
                // On RESULT_OK the PaymentData is turned into a token and sent to the service;
                // cancel and error results only fall through to re-enabling the container.
                case 309:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            PaymentData paymentData = PaymentData.getFromIntent(data);
                            handlePaymentData(paymentData);
                            break;
                        case Activity.RESULT_CANCELED:
                            break;
                        case AutoResolveHelper.RESULT_ERROR:
                            AutoResolveHelper.getStatusFromIntent(data);
                            break;
                        default:
                            // Do nothing.
                    }
                    googleWalletContainer.setClickable(true);
                    break;

            }
        }
    }

    /**
     * This method is used to go back with a slide animation.
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide-in used when screens are opened from here.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);

        CrashLogger.log("PayMPg-onCreate");
        Intent intent = getIntent();
        // The buy-now flag defaults to false and is forwarded to the thank-you, bank-deposit and
        // web checkout screens.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        Logger.log("is_from_buy_now", PaymentOptionsActivity.class.getSimpleName() + " "
                + String.valueOf(isFromBuyNow));

        // Created before the menu is prepared, because onPrepareOptionsMenu styles it and
        // displayOrderDetails writes the formatted total into it.
        cartPriceView = new TextView(this);

        // Views must exist before the API client is built, since later callbacks such as
        // onActivityResult touch googleWalletContainer.
        initializeViews();
        createGoogleApiClient();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_cart_price_view);
        menuItem.setVisible(true);

        MenuItem gridListItem = menu.findItem(R.id.action_product_grid_list_view);
        gridListItem.setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

        // The 30-pixel padding is put on the trailing side: on the left in right-to-left layouts,
        // on the right otherwise.
        if (userSession.isRtl())
            cartPriceView.setPadding(30, 5, 5, 5);
        else
            cartPriceView.setPadding(5, 5, 30, 5);

        cartPriceView.setTypeface(AppConfig.typeface);
        cartPriceView.setTextSize(14);
        cartPriceView.setTextColor(userSession.getHeaderBgColor());
        menuItem.setActionView(cartPriceView);
        return true;
    }

    /**
     * This method is used to track the screen each time it is resumed
     */
    @Override
    protected void onResume() {
        super.onResume();
        CrashLogger.log("PayMPg-onResume");
        trackPaymentOptionsScreen();
    }

    /**
     * This method is used to show a warning popup before removing the coupon
     *
     * @param couponCode Coupon code which needs to be removed
     */
    void showRemoveCouponWarning(final String couponCode) {

        try {
            CrashLogger.log("PayMPg-showRemoveCouponWarningPopup");

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_update_cart_alert))
                    .setMessage(getString(R.string.msg_are_you_sure_coupon))
                    .setPositiveButton(android.R.string.yes, new RemoveTagDialogListener(PaymentOptionsActivity.this, couponCode))
                    .setNegativeButton(android.R.string.no, new PaymentDialogDismissListener(PaymentOptionsActivity.this)).show();
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * This method is used to show a warning popup popup before removing the gift card
     *
     * @param id ID of the gift card which needs to be removed
     */
    final void showRemoveGiftCardWarning(final String id) {
        try {
            CrashLogger.log("PayMPg-showRemoveGiftCardWarningPopup");


            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_update_cart_alert))
                    .setMessage(getString(R.string.msg_are_you_sure_gift))
                    .setPositiveButton(android.R.string.yes, new RemoveItemDialogListener(this, id))
                    .setNegativeButton(android.R.string.no, new PaymentDialogClickListener(this)).show();
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    private void setListeners() {

        // Must run after paymentModeList, payNowButton, giftCardLayout and couponCodeLayout have
        // been found in initializeViews, or these calls would dereference null fields.
        paymentModeList.setOnItemClickListener(new PaymentModeItemClickListener(this));

        payNowButton.setOnClickListener(new PayNowClickListener(this));

        giftCardLayout.setOnClickListener(new PaymentOptionsClickListener(this));

        couponCodeLayout.setOnClickListener(new PaymentOptionsClickListener2(this));
    }

    private void createGoogleApiClient() {
        CrashLogger.log("PayMPg-createGoogleAPIClient");

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Wallet.API,
                new Wallet.WalletOptions.Builder().build());
        // Auto-manage ties connect and disconnect to this activity's lifecycle and sends
        // unresolved connection errors to onConnectionFailed.
        builder.enableAutoManage(this, this);
        apiClient = builder.build();
        walletClient = WalletHelper.createPaymentsClient(this);
    }

    /**
     * This method is used to initialize the UI components of this activity
     */

    private void initializeViews() {
        CrashLogger.log("PayMPg-initializeComponents");

        googleWalletContainer = findViewById(R.id.google_wallet_fragment_container);
        // Handler() with no looper binds to the thread that runs initializeViews, the main thread,
        // so the handlers can update views directly.
        messenger10 = new Messenger(new ResponseHandler());
        appDetailsHelper = ShopManager.getInstance();

        appliedCouponView = (RelativeLayout) findViewById(R.id.shopping_cart_applied_coupon_view);
        couponCodeText = (TextView) findViewById(R.id.txtview_couponcode);
        appliedCouponCodeText = (TextView) findViewById(R.id.shopping_cart_applied_coupon_code_tv);
        appliedCouponStatusText = (TextView) findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
        selectCouponIcon = (ImageView) findViewById(R.id.img_coupon_select);
        // The same view id is looked up again as couponSelectImage below, so both fields refer to
        // one image: it is tinted here and given the removal listener there.
        selectCouponIcon.setColorFilter(ContextCompat.getColor(this, R.color.light_gray_text_color));

        orderDetailsContainer = (LinearLayout) findViewById(R.id.payment_options_order_details_items_LinearLayout);
        orderDetailsItems = new ArrayList<>();
        transparentView = (RelativeLayout) findViewById(R.id.payment_transparent_view);
        transparentView.setOnClickListener(new PaymentOptionsClickListener3(this));

        couponSelectImage = (ImageView) findViewById(R.id.img_coupon_select);
        if (couponSelectImage != null) {
            couponSelectImage.setOnClickListener(couponSelectClickListener);
        }

        giftCardFlowLayout = (FlowLayout) findViewById(R.id.payment_options_gift_card_flow_layout);

        paymentAmountText = (TextView) findViewById(R.id.payment_amount_textview);
        itemCountText = (TextView) findViewById(R.id.item_count_textview);
        orderTotalText = (TextView) findViewById(R.id.order_final_total_value_textview);
        deliveryToLabel = (TextView) findViewById(R.id.delivery_to_textview);
        deliveryAddressText = (TextView) findViewById(R.id.delivery_to_address_textview);
        cityText = (TextView) findViewById(R.id.address_city_textview);
        stateText = (TextView) findViewById(R.id.address_state_textview);
        countryText = (TextView) findViewById(R.id.address_country_textview);
        mobileNumberText = (TextView) findViewById(R.id.mobile_number_value_textview);
        paymentModeList = (CustomListView) findViewById(R.id.layout_payment_mode_listview);
        payNowButton = (Button) findViewById(R.id.pay_now_button);
        couponCodeLayout = (RelativeLayout) findViewById(R.id.layout_coupon_code);
        giftCardLayout = (RelativeLayout) findViewById(R.id.layout_gift_card);
        offersLayout = (LinearLayout) findViewById(R.id.linear_layout_offers);
        offersTextLayout = (LinearLayout) findViewById(R.id.layout_line_offers_text);

        ArrayList<PaymentOptionsModel> paymentModes = new ArrayList<>();
        // Starts with an empty list; the real modes are installed later through updatePaymentModes
        // in displayPaymentModes.
        paymentModeAdapter = new PaymentModeAdapter(PaymentOptionsActivity.this, paymentModes);
        paymentModeList.setAdapter(paymentModeAdapter);

        setListeners();

        scrollView = (ScrollView) findViewById(R.id.scrollview_payment_options);
        errorScreenView = (RelativeLayout) findViewById(R.id.error_screen_view);
        errorTitleView = (TextView) findViewById(R.id.error_screen_title);
        errorDescriptionView = (TextView) findViewById(R.id.error_screen_description);
        errorRetryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        buttonLayout = (LinearLayout) findViewById(R.id.button_linearlayout);
        errorRetryButton.setOnClickListener(new PaymentRetryClickListener(this));

        // Tapping the wallet container is the entry point for the wallet flow; startAndroidPay
        // disables it until result 309 arrives.
        googleWalletContainer.setOnClickListener(new PaymentOptionsClickListener4(this));
    }

    private boolean isAndroidPayEnabledInManifest() {
        boolean isAndroidPayEnabled = false;
        CrashLogger.log("PayMPg-isAndroidPayEnabledInManifest");
        try {
            final String WALLET_API_ENABLED_KEY =
                    "com.google.android.gms.wallet.api.enabled";
            String packageName = getPackageName();
            PackageManager packageManager = this.getPackageManager();
            // Reads the app's own manifest meta-data; a missing package yields false through the
            // empty catch.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getBoolean returns false when the wallet-enabled key is absent.
            isAndroidPayEnabled = bundle.getBoolean(WALLET_API_ENABLED_KEY);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isAndroidPayEnabled;
    }

    final void startAndroidPay() {
        SDKUtility instance = SDKUtility.getInstance(PaymentOptionsActivity.this);
        Checkout checkout = instance.getCheckoutNew();
        // Blocks repeated taps while the sheet is open; onActivityResult re-enables it for request
        // 309.
        googleWalletContainer.setClickable(false);
        // The amount and currency come from the SDK's current checkout, the gateway key was stored
        // from the Android Pay mode's label in handleServerResponse, and the allowed methods come
        // from the shop.
        PaymentDataRequest request =
                WalletHelper.createStripeRequest(
                        WalletHelper.createTransactionInfo(checkout.paymentDue, checkout.currencyCode),
                        AppConfig.clientBasicInfo.getAndroid_pay_key(), instance.getShop().paymentMethods);
        // resolveTask shows the wallet sheet if one is needed and delivers the outcome to
        // onActivityResult with request code 309.
        AutoResolveHelper.resolveTask(walletClient.loadPaymentData(request), this, 309);
    }

    /**
     * This method is used to show the dialog for applying coupon code
     */
    final void showApplyCouponDialog() {
        CrashLogger.log("PayMPg-showApplyCouponDialog");

        // A new dialog replaces offersDialog each time, so only the latest dialog is dismissed by
        // the response handlers.
        offersDialog = new Dialog(this);
        offersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offersDialog.setContentView(R.layout.dialog_offers);
        offersDialog.setCancelable(true);

        RelativeLayout progressLayout = (RelativeLayout) offersDialog.findViewById(R.id.dialog_progressbar_view);
        TextView titleTxt = (TextView) offersDialog.findViewById(R.id.textview_offer);
        titleTxt.setText(getString(R.string.offer_title_coupon));

        EditText codeEdt = (EditText) offersDialog.findViewById(R.id.editTxt_offer);
        // Prefills the code that is currently applied and puts the cursor after its last
        // character.
        if (!TextUtils.isEmpty(appliedCouponCode)) {
            codeEdt.setText(appliedCouponCode);
            codeEdt.setSelection(codeEdt.getText().length());
        }

        TextInputLayout inputLayout = (TextInputLayout) offersDialog.findViewById(R.id.offer_TextInputLayout);
        inputLayout.setHint(getString(R.string.offer_hint_coupon));

        ImageView cancelImg = (ImageView) offersDialog.findViewById(R.id.img_cancel);
        TextView buttonTxt = (TextView) offersDialog.findViewById(R.id.btn_offer);
        buttonTxt.setText(getString(R.string.shopping_cart_coupon_code_apply_coupon));
        buttonTxt.setAllCaps(true);

        cancelImg.setOnClickListener(new DismissClickListener2(this));

        buttonTxt.setOnClickListener(new CouponApplyListener(this, codeEdt, inputLayout, progressLayout, buttonTxt));

        // Publishing these views lets handleCouponApplyResponse and handleCouponRemoveResponse
        // hide the progress, re-enable input and show errors inside this dialog.
        offerProgressLayout = progressLayout;
        offerButton = buttonTxt;
        offerInputLayout = inputLayout;
        offerEditText = codeEdt;
        offersDialog.show();
    }

    /**
     * This method is used to show dialog for adding a gift card
     */
    final void showGiftCouponDialog() {
        CrashLogger.log("PayMPg-showGiftCouponDialog");
        offersDialog = new Dialog(this);
        offersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offersDialog.setContentView(R.layout.dialog_offers);
        offersDialog.setCancelable(true);

        RelativeLayout progressLayout = (RelativeLayout) offersDialog.findViewById(R.id.dialog_progressbar_view);
        TextView titleTxt = (TextView) offersDialog.findViewById(R.id.textview_offer);
        titleTxt.setText(getString(R.string.msg_offer_title_gift));
        EditText codeEdt = (EditText) offersDialog.findViewById(R.id.editTxt_offer);
        TextInputLayout inputLayout = (TextInputLayout) offersDialog.findViewById(R.id.offer_TextInputLayout);
        inputLayout.setHint(getString(R.string.add_gift_card_code));
        ImageView cancelImg = (ImageView) offersDialog.findViewById(R.id.img_cancel);
        TextView buttonTxt = (TextView) offersDialog.findViewById(R.id.btn_offer);
        buttonTxt.setText(getString(R.string.offer_button_gift));
        cancelImg.setOnClickListener(new DismissClickListener2(this));

        buttonTxt.setOnClickListener(new GiftCardApplyListener(this, codeEdt, inputLayout, progressLayout, buttonTxt));

        // Overwrites the same four fields as the coupon dialog, so replies always update whichever
        // of the two dialogs was opened last.
        offerProgressLayout = progressLayout;
        offerButton = buttonTxt;
        offerInputLayout = inputLayout;
        offerEditText = codeEdt;
        offersDialog.show();

    }

    /**
     * This method is used to handle response for payment result
     *
     * @param msg Contains staus of payment request and error message
     */
    private void handlePaymentResult(final Message msg) {

        try {
            Bundle bundle = msg.getData();
            // On success the selected payment mode, picked through the adapter's selectedIndex,
            // goes to ThankYouActivity and this screen finishes; on failure the optional error is
            // shown and the content views are restored.
            if (bundle.getBoolean("REQUEST_STATUS")) {
                Intent mIntent = new Intent(this, ThankYouActivity.class);
                PaymentOptionsModel paymentOptionsModel = paymentModeAdapter.paymentModes.get(paymentModeAdapter.selectedIndex);
                if (paymentOptionsModel != null) {
                    mIntent.putExtra(getString(R.string.tag_payment_model), paymentOptionsModel);
                }
                mIntent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                startActivity(mIntent);
                this.finish();
            } else {

                if (bundle.containsKey(getString(R.string.tag_error_message))) {
                    showAlert(bundle.getString(getString(R.string.tag_error_message)), false, null);
                }
                transparentView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }

            // Closes the wait dialog opened in handlePaymentData whether the payment succeeded or
            // failed.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }catch (Exception e){
        }


    }

    /**
     * This method is used to show an alert Dialog with a message
     *
     * @param message Message to be shown in the dialog
     */
    void showAndroidPayInfo(String message) {
        try {
            CrashLogger.log("PayMPg-showAndroidPayInfoMessage");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.msg_information));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.Ok), new PaymentOptionsNoOpListener(this));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * This method is used to show a retry dialog with a message
     *
     * @param message Message to be shown in retry dialog
     */
    public void showRetryDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // Not cancelable, so the user must pick retry or back; both actions belong to listener
        // classes of this activity.
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.btn_retry), new PaymentOptionsDialogListener(this))
                .setNegativeButton(getString(R.string.btn_back), new PaymentBackDialogListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * This method is used to track payment option clicked (selected)
     *
     * @param list contain details of payment mode clicked
     */

    void trackPaymentOption(PaymentOptionsModel list) {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put(getString(R.string.tag_analytics_macro_payment_mode), list.getName());
            // Sends paymentAmount, already rounded in displayPaymentModes, so a total of 99.6 is
            // tracked as "100".
            properties.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(paymentAmount));
            properties.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            properties.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject macroFeatureName = new JSONObject();
            macroFeatureName.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_payment));
            macroFeatureName.put(getString(R.string.tag_analytics_action), getString(R.string.action_payment_option));

            userSession.trackAnalytics(properties, macroFeatureName);
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * This method is used to remove Android pay from list of available payment options
     *
     * @param paymentOptionsList list of payment modes available for a shop
     * @return a new list holding every payment mode except Android pay
     */
    ArrayList<PaymentOptionsModel> filterOutAndroidPay(ArrayList<PaymentOptionsModel> paymentOptionsList) {
        ArrayList<PaymentOptionsModel> finalList = new ArrayList<>();

        for (PaymentOptionsModel model : paymentOptionsList) {
            // Matching is on the mode id, ignoring case, against the android_pay string resource;
            // for example [card, android_pay] yields [card], and an empty input yields an empty
            // list.
            if (!model.getId().equalsIgnoreCase(getString(R.string.android_pay))) {
                finalList.add(model);
            }
        }
        return finalList;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The error is only logged and a toast is shown; the payment list still loads without the
        // wallet connection.
        Logger.log("PayMPg-", "onConnectionFailed:" + connectionResult.getErrorMessage());
        showToast(getString(R.string.msg_play_service_error));
    }

    /**
     * This method is used to show the order details including price details of product,quantity and TotalPrice
     */

    private void displayOrderDetails(String totalQuantity, String totalPrice, ArrayList<OrderDetailsItemModel> orderDetailsList) {

        try {

            // Both containers are cleared so that a reload after a coupon or gift card change
            // rebuilds the rows from scratch instead of adding duplicates.
            orderDetailsContainer.removeAllViews();
            giftCardFlowLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared outside the loop, so once a discount row is parsed the applied-coupon state
            // is repeated for every later row; rows before it set the no-coupon state.
            LocalDiscount localDiscount = null;

            Gson gson = new Gson();
            boolean hasGiftCard = false;
            for (int i = 0; i < orderDetailsList.size(); i++) {
                OrderDetailsItemModel item = orderDetailsList.get(i);
                Checkout.GiftCard giftCard = null;
                String itemText = null;
                // Rows with a known id get a label chosen by id: gift cards show their last
                // characters from JSON, discounts show a fixed label and parse LocalDiscount JSON,
                // and shipping shows its name. Rows with a null id show their own name.
                if (item.getId() != null) {
                    if (item.getId().equals(getString(R.string.tag_gift_card))) {
                        giftCard = gson.fromJson(item.getName(), Checkout.GiftCard.class);
                        itemText = getString(R.string.msg_offer_title_gift) + " : " + "****" + giftCard.lastCharacters;
                    } else if (item.getId().equals(getString(R.string.tag_discount_coupon))) {
                        itemText = getString(R.string.discount);
                        localDiscount = gson.fromJson(item.getName(), LocalDiscount.class);

                    } else if (item.getId().equalsIgnoreCase(getString(R.string.tag_shipping_rate))) {
                        itemText = item.getName();
                    }
                } else if (!TextUtils.isEmpty(itemText)) {
                    itemText = null;
                } else {
                    itemText = item.getName();
                }

                View row = inflater.inflate(R.layout.order_details_item, null);
                TextView itemAttributeText = (TextView) row.findViewById(R.id.order_details_item_name_textview);
                TextView itemAttributeValueText = (TextView) row.findViewById(R.id.order_details_item_value_textview);
                // Rows whose isAdd is false are deductions; they get a leading "- " and green
                // text, for example an amount of 5 shows as "- " followed by the formatted 5.
                String amount = userSession.formatPrice(String.valueOf(item.getAmount()));
                if (!item.isAdd()) {
                    amount = "- " + amount;
                    itemAttributeValueText.setTextColor(ContextCompat.getColor(this, R.color.green));
                }
                itemAttributeValueText.setText(amount);
                itemAttributeText.setText(itemText);

                if (item.getId() != null) {
                    // A shipping row with amount exactly 0.0 replaces the price with the free
                    // label in green.
                    if (item.getId().equals(getString(R.string.tag_shipping_rate)) && item.getAmount() == 0.0f) {
                        itemAttributeValueText.setTextColor(ContextCompat.getColor(this, R.color.green));
                        itemAttributeValueText.setText(getString(R.string.label_free));
                    }
                }
                orderDetailsContainer.addView(row);

                // Each gift card row also adds a chip to the flow layout; tapping the chip's
                // remove area hands this row's model to PaymentOptionsItemClickListener.
                if (giftCard != null) {
                    hasGiftCard = true;
                    giftCardFlowLayout.setVisibility(View.VISIBLE);

                    View view = inflater.inflate(R.layout.payment_options_gift_card_item_flow_layout, null);
                    TextView cardNameView = (TextView) view.findViewById(R.id.payment_options_gift_name);
                    ImageView deleteButton = (ImageView) view.findViewById(R.id.payment_options_gift_remove_iv);
                    deleteButton.setColorFilter(ContextCompat.getColor(this, R.color.green));

                    cardNameView.setText("****" + giftCard.lastCharacters);
                    RelativeLayout giftRemoveLayout = (RelativeLayout) view.findViewById(R.id.payment_options_gift_remove);
                    giftRemoveLayout.setOnClickListener(new PaymentOptionsItemClickListener(this, item));
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);

                    view.setLayoutParams(layoutParams);
                    giftCardFlowLayout.addView(view);
                }


                // The coupon view state is rewritten on every loop iteration, so after the loop it
                // reflects whether any discount row appeared at or before the last row.
                if (localDiscount != null) {
                    couponCodeText.setVisibility(View.GONE);
                    appliedCouponView.setVisibility(View.VISIBLE);
                    selectCouponIcon.setVisibility(View.VISIBLE);
                    appliedCouponCode = localDiscount.code;
                    final String noticeString = preferences.getString(getString(R.string.tag_mobile_discount), "");
                    // Strips the stored mobile-discount marker from the displayed code; with a
                    // marker of "MOB", "SAVE10MOB" would show as "SAVE10".
                    if (!TextUtils.isEmpty(noticeString) && appliedCouponCode.contains(noticeString)) {
                        appliedCouponCode = appliedCouponCode.replace(noticeString, "");
                    }

                    // htmlEncode keeps characters such as < or & in the code from being read as
                    // markup by Html.fromHtml.
                    String htmlString = "<font color=\"#0099cc\">" + TextUtils.htmlEncode(appliedCouponCode) + "</font> " + getString(R.string.msg_discount_applied) + "</font>";
                    Spanned createdString = Html.fromHtml(htmlString);
                    appliedCouponCodeText.setText(createdString);
                    String formattedPrice = userSession.formatPrice(localDiscount.amount);
                    appliedCouponStatusText.setText(getString(R.string.msg_coupon_code_applied_message) + " " + formattedPrice);
                    // The tag keeps the unstripped code, so the removal listener on this image
                    // works with the code exactly as the server sent it.
                    couponSelectImage.setTag(localDiscount.code);

                } else {
                    // With no discount row the stored code is cleared, so the coupon dialog opens
                    // empty.
                    appliedCouponCode = "";
                    couponCodeText.setVisibility(View.VISIBLE);
                    appliedCouponView.setVisibility(View.GONE);
                    selectCouponIcon.setVisibility(View.GONE);
                }
            }
            // When at least one gift card chip exists, an extra add chip is placed after them that
            // opens the gift card flow.
            if (!hasGiftCard)
                giftCardFlowLayout.setVisibility(View.GONE);
            else {
                View view = inflater.inflate(R.layout.payment_options_gift_card_add_sing, null);
                view.setOnClickListener(new PaymentOptionsPayClickListener(this));
                int height = (int) getResources().getDimension(R.dimen.top_margin_26);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                        height);
                layoutParams.rightMargin = 1;
                view.setLayoutParams(layoutParams);
                giftCardFlowLayout.addView(view);
            }

            // The plural text is used only above one, so "1" and "0" use the singular text; a
            // non-integer quantity throws and is reported by the catch.
            if (Integer.parseInt(totalQuantity) > 1) {
                itemCountText.setText(String.format(getString(R.string.msg_items_count_normal), totalQuantity));
            } else {
                itemCountText.setText(String.format(getString(R.string.msg_item_count_normal), totalQuantity));
            }

            // The toolbar price is set only for a non-empty total, while the order total is always
            // formatted.
            if (!TextUtils.isEmpty(totalPrice)) {
                cartPriceView.setText(userSession.formatPrice(totalPrice));
            }
            orderTotalText.setText(userSession.formatPrice(totalPrice));
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * This method is used to handle response for payment options request
     *
     * @param msg Contains error message if any and status of the request
     */
    private void handleServerResponse(final Message msg) {
        // The overlay is hidden for every reply tag, so the config reply alone can already reveal
        // the content before the list arrives.
        transparentView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        try {
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            String tag = bundle.getString("TAG");
            // The TAG string chooses the reply kind: the payment list, the offers config, or the
            // view type that says where checkout goes next.
            if (tag.equalsIgnoreCase(getString(R.string.list))) {
                if (status) {
                    scrollView.setVisibility(View.VISIBLE);

                    ArrayList<PaymentOptionsModel> paymentOptionsList = bundle.getParcelableArrayList(getResources().getString(R.string.list));
                    // When the list contains the Android Pay mode, its label is stored in the
                    // shared client info as the gateway key that startAndroidPay later reads.
                    hasAndroidPay = containsAndroidPay(paymentOptionsList);
                    if (hasAndroidPay) {
                        PaymentOptionsModel model = findAndroidPayModel(paymentOptionsList);
                        AppConfig.clientBasicInfo.setAndroid_pay_key(model.getLabel());
                    }


                    Intent intent = getPackageManager().
                            getLaunchIntentForPackage(getPackageName());

                    // Selects the first mode only when nothing is selected yet, so a reload after
                    // a coupon change keeps the user's choice.
                    if (paymentOptionsList.size() > 0 && paymentModeAdapter.selectedIndex == -1) {
                        paymentModeAdapter.selectedIndex = 0;
                    }

                    // Outside the preview launcher, a list with Android Pay keeps the overlay up
                    // and returns early; checkAndroidPayAvailable then decides whether and how the
                    // list is shown.
                    if (!intent.getComponent().getClassName().contains("PreviewMainActivity")) {
                        isPreviewActivity = false;
                        if (hasAndroidPay) {
                            transparentView.setVisibility(View.VISIBLE);
                            checkAndroidPayAvailable(paymentOptionsList, bundle);
                            return;
                        }
                    }
                    displayPaymentModes(paymentOptionsList, bundle);
                } else {
                    scrollView.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    String message = bundle.getString(getString(R.string.message));

                    // Without a connection the generic internet message replaces the server's
                    // message on the error screen.
                    if (!ConnectivityChecker.isConnected()) {
                        showErrorScreen(getString(R.string.check_internet));
                    } else {
                        showErrorScreen(message);
                    }
                }

            } else if (tag.equalsIgnoreCase(getString(R.string.config))) {

                // A key that is missing counts as enabled: for example has_gift_card=false with no
                // discount key hides only the gift card row and keeps the offers section.
                if (status && (bundle.containsKey(getString(R.string.has_gift_card))
                        || bundle.containsKey(getString(R.string.has_discount_coupon)))) {
                    boolean hasGiftCard = true;


                    if (bundle.containsKey(getString(R.string.has_gift_card))) {
                        hasGiftCard = bundle.getBoolean(getString(R.string.has_gift_card));
                        if (hasGiftCard) {
                            giftCardLayout.setVisibility(View.VISIBLE);
                        } else {
                            giftCardLayout.setVisibility(View.GONE);
                        }
                    }
                    boolean hasDiscount = true;
                    if (bundle.containsKey(getString(R.string.has_discount_coupon))) {
                        hasDiscount = bundle.getBoolean(getString(R.string.has_discount_coupon));
                        if (hasDiscount) {
                            couponCodeLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponCodeLayout.setVisibility(View.GONE);
                        }
                    }

                    // The whole offers section is hidden only when both features are explicitly
                    // disabled.
                    if (!hasGiftCard && !hasDiscount) {
                        offersTextLayout.setVisibility(View.GONE);
                        offersLayout.setVisibility(View.GONE);
                    }
                }
            } else if (tag.equalsIgnoreCase(getString(R.string.get_view_type))) {
                if (status) {
                    String viewType = bundle.getString(getString(R.string.get_view_type));
                    String orderID = bundle.getString("orderId");
                    // view type is matched ignoring case against three strings: thank-you, web URL
                    // and bank deposit; any other value leaves the screen as it is.
                    if (viewType.equalsIgnoreCase(getString(R.string.title_thank_you))) {
                        Intent thankYouIntent = new Intent(this, ThankYouActivity.class);
                        thankYouIntent.putExtra("payment_amount", paymentAmount);
                        thankYouIntent.putExtra("orderId", orderID);
                        thankYouIntent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                        // Finishing before starting keeps this screen out of the back stack under
                        // the thank-you screen.
                        finish();
                        this.startActivity(thankYouIntent);
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    } else if (viewType.equalsIgnoreCase(getString(R.string.get_url))) {

                        try {
                            // Builds the same feature JSON as openWebCheckout, but adds the server
                            // URL and an optional param inside elements_json plus the base app
                            // parameters, and does not finish this screen.
                            String webViewUrl = bundle.getString(getString(R.string.get_url));
                            JSONObject param = new JSONObject();
                            param.put("feature_name", getString(R.string.title_checkout));
                            param.put("container_id", "1");

                            JSONObject elementJSON = new JSONObject();
                            elementJSON.put("webview_url", webViewUrl);

                            if (bundle.containsKey(getString(R.string.param))) {
                                elementJSON.put(getString(R.string.param), bundle.getString(getString(R.string.param)));
                            }
                            param.put("elements_json", elementJSON);
                            param.put("app_details", appDetailsHelper.getBaseParams(this));

                            Intent mainActivityIntent = new Intent(this, MainActivityContainer.class);
                            mainActivityIntent.putExtra("feature_details", param.toString());
                            mainActivityIntent.putExtra("payment_amount", paymentAmount);
                            mainActivityIntent.putExtra("orderId", orderID);

                            startActivity(mainActivityIntent);
                            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                        } catch (Exception e) {
                            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                                    "YOUR_API_KEY",
                                    getClass().getSimpleName()).execute();
                        }

                    } else if (viewType.equalsIgnoreCase(getString(R.string.bank_deposit))) {
                        try {
                            // The param value must be JSON text; a parse failure is caught and
                            // reported, and navigation does not happen.
                            String deposit = bundle.getString(getResources().getString(R.string.param));
                            JSONObject depositJSON = new JSONObject(deposit);
                            Intent bankIntent = new Intent(PaymentOptionsActivity.this, BankDepositActivity.class);
                            bankIntent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                            bankIntent.putExtra("bank_deposit_detail", depositJSON.toString());
                            bankIntent.putExtra("payment_amount", paymentAmount);
                            bankIntent.putExtra("orderId", orderID);
                            startActivity(bankIntent);
                            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                                    "YOUR_API_KEY",
                                    getClass().getSimpleName()).execute();
                        }

                    }
                } else {

                    // A failed view-type request opens the retry dialog with the server message,
                    // or the generic API failure text when none is given.
                    if (bundle.containsKey(getString(R.string.message))) {
                        showRetryDialog(bundle.getString(getString(R.string.message)));
                    } else {
                        showRetryDialog(getResources().getString(R.string.api_failure));
                    }
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * This method is used to handle response for applying or removing a coupon
     *
     * @param msg Contains request status and error message if any
     */
    private void handleCouponApplyResponse(final Message msg) {
        try {
            Bundle bundle = msg.getData();
            // Replies without a TAG are ignored; "apply" and "remove" are matched ignoring case.
            if (bundle.containsKey("TAG")) {
                String tag = bundle.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.tag_apply))) {

                    // A successful apply remembers the code and asks for the payment list again,
                    // so the new totals and discount row are redrawn.
                    if (bundle.getBoolean("REQUEST_STATUS")) {
                        appliedCouponCode = bundle.getString(getString(R.string.tag_code));
                        Bundle sendBundle = new Bundle();
                        sendBundle.putSerializable("TAG", getString(R.string.list));
                        sendMessage(26, sendBundle);
                        offerInputLayout.setError("");
                        offerInputLayout.setErrorEnabled(false);
                        if (offersDialog != null) {
                            offersDialog.dismiss();
                        }
                    } else {
                        // With an error message the dialog stays open and shows it in the input
                        // styled with the app typeface; with no message the dialog simply closes.
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String error = bundle.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(error) && offerInputLayout != null) {
                                SpannableString spannableString = new SpannableString(error);
                                spannableString.setSpan(new ErrorSpan(AppConfig.typeface), 0, spannableString.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                offerInputLayout.setError(spannableString);
                                offerInputLayout.setErrorEnabled(true);
                            }
                        } else {
                            if (offersDialog != null) {
                                offersDialog.dismiss();
                            }
                        }
                    }
                    // These lines run for both outcomes and undo the progress state the apply
                    // listener set while the request was in flight.
                    offerProgressLayout.setVisibility(View.GONE);
                    offerButton.setVisibility(View.VISIBLE);
                    offerEditText.setEnabled(true);
                } else if (tag.equalsIgnoreCase(getString(R.string.remove))) {

                    // A successful removal resets the coupon UI at once, then reloads the list to
                    // refresh the totals; a failure only shows a toast.
                    if (bundle.getBoolean("REQUEST_STATUS")) {
                        appliedCouponCode = "";
                        couponCodeText.setVisibility(View.VISIBLE);
                        appliedCouponView.setVisibility(View.GONE);
                        selectCouponIcon.setVisibility(View.GONE);
                        Bundle sendBundle = new Bundle();
                        sendBundle.putSerializable("TAG", getString(R.string.list));
                        sendMessage(26, sendBundle);
                    } else {
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String errorMessage = bundle.getString(getString(R.string.tag_error_message));
                            showToast(errorMessage);
                        }
                    }
                    // Restores the content hidden behind the overlay during the remove request,
                    // whether it succeeded or failed.
                    transparentView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * This method is used to handle response for applying or removing an offer
     *
     * @param msg Contains request status and error message if any
     */
    private void handleCouponRemoveResponse(final Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle.containsKey("TAG")) {
                String tag = bundle.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.tag_apply))) {

                    // Unlike handleCouponApplyResponse, a successful apply here does not store
                    // appliedCouponCode; the reloaded list sets it through displayOrderDetails.
                    if (bundle.getBoolean("REQUEST_STATUS")) {
                        Bundle sendBundle = new Bundle();
                        sendBundle.putSerializable("TAG", getString(R.string.list));
                        sendMessage(26, sendBundle);
                        offerInputLayout.setError("");
                        offerInputLayout.setErrorEnabled(false);
                        if (offersDialog != null) {
                            offersDialog.dismiss();
                        }
                    } else {
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String error = bundle.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(error) && offerInputLayout != null) {
                                SpannableString spannableString = new SpannableString(error);
                                spannableString.setSpan(new ErrorSpan(AppConfig.typeface), 0, spannableString.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                offerInputLayout.setError(spannableString);
                                offerInputLayout.setErrorEnabled(true);
                            }
                        } else {
                            if (offersDialog != null) {
                                offersDialog.dismiss();
                            }
                        }
                    }
                    offerProgressLayout.setVisibility(View.GONE);
                    offerButton.setVisibility(View.VISIBLE);
                    offerEditText.setEnabled(true);
                } else if (tag.equalsIgnoreCase(getString(R.string.remove))) {
                    // The overlay is hidden first; on success the content stays under the
                    // reloading list, and on failure the error goes both into the dialog input and
                    // a toast.
                    transparentView.setVisibility(View.GONE);
                    if (bundle.getBoolean("REQUEST_STATUS")) {
                        Bundle sendBundle = new Bundle();
                        sendBundle.putSerializable("TAG", getString(R.string.list));
                        sendMessage(26, sendBundle);
                    } else {
                        if (bundle.containsKey(getString(R.string.tag_error_message))) {
                            String error = bundle.getString(getString(R.string.tag_error_message));
                            if (!TextUtils.isEmpty(error) && offerInputLayout != null) {
                                offerInputLayout.setError(error);
                                offerInputLayout.setErrorEnabled(true);
                                showToast(error);
                            }
                        } else {
                            if (offersDialog != null) {
                                offersDialog.dismiss();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * This method is used to handle response for cart request
     *
     * @param msg Contains request status and error message if any
     */
    private void handleCartResponse(final Message msg) {
        try {
            Bundle bundle = msg.getData();
            // A successful cart reply triggers a fresh payment-list request; a failed one only
            // brings the content back.
            if (bundle.getBoolean("REQUEST_STATUS")) {
                Bundle tempBundle = new Bundle();
                tempBundle.putSerializable("TAG", getString(R.string.list));
                sendMessage(26, tempBundle);
            } else {
                transparentView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {

        }

    }

    /**
     * This method is used to show the Error screen with an error message
     *
     * @param message The Message to be shown in the error screen
     */
    private void showErrorScreen(String message) {
        CrashLogger.log("PayMPg-showImageErrorScreen");

        errorScreenView.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.GONE);
        errorDescriptionView.setVisibility(View.VISIBLE);
        // An empty message keeps whatever description text the error screen already had.
        if (!TextUtils.isEmpty(message)) {
            errorDescriptionView.setText(message);
        }
    }

    /**
     * @param bundle : contains response from server
     *               <p>
     *               This method is used to show payment modes
     */
    final void displayPaymentModes(ArrayList<PaymentOptionsModel> paymentOptionsList, Bundle bundle) {
        try {

            CrashLogger.log("PayMPg-displayPaymentModes");
            // A null or empty list leaves the adapter's previous modes in place.
            if (paymentOptionsList != null && paymentOptionsList.size() > 0) {
                paymentModeAdapter.updatePaymentModes(paymentOptionsList);
            }

            // The address is optional in the reply; when present it is JSON parsed into
            // CheckoutAddress.
            if (bundle.containsKey(getString(R.string.address_model))) {
                String modelString = bundle.getString(getResources().getString(R.string.address_model));
                Gson gson = new Gson();
                Checkout.CheckoutAddress address = gson.fromJson(modelString, Checkout.CheckoutAddress.class);
                displayAddress(address);
            }

            orderDetailsItems = bundle.getParcelableArrayList(getResources().getString(R.string.cart_order_details));
            String totalQuantity = bundle.getString(getString(R.string.total_quantity));
            String totalPrice = bundle.getString(getString(R.string.total_price));
            // Math.round of a float rounds half up, so "12.50" gives 13 and "12.49" gives 12; a
            // missing or non-numeric total throws and skips displayOrderDetails.
            paymentAmount = Math.round(Float.parseFloat(totalPrice));
            displayOrderDetails(totalQuantity, totalPrice, orderDetailsItems);
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName());
        }
    }

    /**
     * Returns the first mode whose id matches android_pay ignoring case, or null;
     * handleServerResponse calls it only after containsAndroidPay returned true.
     */
    private PaymentOptionsModel findAndroidPayModel(ArrayList<PaymentOptionsModel> paymentModes) {
        for (PaymentOptionsModel model : paymentModes) {
            if (model.getId().equalsIgnoreCase(getString(R.string.android_pay))) {
                return model;
            }
        }
        return null;
    }

    private void handlePaymentData(PaymentData paymentData) {
        // Payment data without a token sends nothing, and no wait dialog appears.
        PaymentMethodToken token = paymentData.getPaymentMethodToken();

        // Hands the token to the background service and waits for its reply
        if (token != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", token.getToken());
            sendMessage(58, bundle);
            // The non-cancelable wait dialog stays until handlePaymentResult cancels it when the
            // service replies to message 58.
            progressDialog = new ProgressDialog(PaymentOptionsActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            Log.d("PaymentData", "PaymentMethodToken received");
        }
    }

    void openWebCheckout(PaymentOptionsModel list) {
        try {
            CrashLogger.log("PayMPg-callWebCheckOut");
            //preparing the json
            JSONObject param = new JSONObject();
            // The web checkout gets only the feature name and container id, plus the selected mode
            // and an order id of "0"; its result returns as request 301.
            param.put("feature_name", getString(R.string.title_checkout));
            param.put("container_id", "1");

            Intent intent = new Intent(this, MainActivityContainer.class);
            intent.putExtra("feature_details", param.toString());
            intent.putExtra("payment_amount", paymentAmount);
            intent.putExtra(getString(R.string.tag_payment_model), list);
            intent.putExtra("orderId", "0");
            intent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
            startActivityForResult(intent, 301);
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName()).execute();
        }
    }


    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // A white overlay hides the content while the first requests are pending;
        // handleServerResponse hides it again.
        transparentView.setVisibility(View.VISIBLE);
        transparentView.setBackgroundColor(Color.WHITE);
        scrollView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);

        Bundle configBundle = new Bundle();
        configBundle.putSerializable("TAG",
                getResources().getString(R.string.config));
        // Two requests of type 26 go out, first the offers config and then the payment list, each
        // told apart by its TAG in the reply.
        sendMessage(26, configBundle);

        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG",
                getResources().getString(R.string.list));
        sendMessage(26, bundle);
        setHtmlTitle(Html.fromHtml(getString(R.string.title_payment_mode)));
    }

    @Override
    public void sendMessage(int messageType, Bundle bundle) {
        // Every request carries messenger10, so all replies from the service arrive at
        // ResponseHandler.
        sendToService(messageType, bundle, messenger10);
    }

    /**
     * @param bundle : contains complete payment config
     *               <p>
     *               This method is used to check whether Android pay is really available
     */
    private void checkAndroidPayAvailable(final ArrayList<PaymentOptionsModel> paymentOptionsList,
                                          final Bundle bundle) {
        try {
            CrashLogger.log("PayMPg-checkIfReallyAndroidPayAvailable");
            SDKUtility instance = SDKUtility.getInstance(this);
            // If the shop has no payment methods for the wallet, Android Pay is dropped from the
            // list, the wallet container is hidden and the content is shown at once.
            if (instance.getShop().paymentMethods == null
                    || instance.getShop().paymentMethods.size() <= 0) {
                displayPaymentModes(filterOutAndroidPay(paymentOptionsList), bundle);
                googleWalletContainer.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            } else if (isAndroidPayEnabledInManifest()) {
                // When the manifest enables the wallet API, readiness is checked asynchronously;
                // PaymentReadyCallback receives the list and bundle to finish the display.
                WalletHelper.isReadyToPay(walletClient).addOnCompleteListener(new PaymentReadyCallback(this, paymentOptionsList, bundle));
            } else {
                // If the manifest does not enable the wallet, this branch only restores the
                // content views and does not call displayPaymentModes.
                transparentView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            new ErrorReportTask(PaymentOptionsActivity.this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    PaymentOptionsActivity.class.getSimpleName());
        }
    }

    /**
     * Case-insensitive match on the mode id; an empty list returns false.
     */
    private boolean containsAndroidPay(ArrayList<PaymentOptionsModel> paymentModes) {
        for (PaymentOptionsModel model : paymentModes) {
            if (model.getId().equalsIgnoreCase(getString(R.string.android_pay))) {
                return true;
            }
        }
        return false;
    }

    private void displayAddress(Checkout.CheckoutAddress address) {
        addressModel = address;

        deliveryToLabel.setText(address.getFirstName() + " " + address.getLastName());

        deliveryAddressText.setText(address.getAddress1());
        cityText.setText(address.getCity());
        stateText.setText(address.getProvince());
        // Country name and country code are joined with one space.
        countryText.setText(address.getCountry() + " " + address.getCountryCode());
        mobileNumberText.setText(address.getPhone());
    }

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            // Maps reply codes to handlers: 16 cart, 26 config, list and view type, 58 payment
            // result, 45 and 35 coupon replies; other codes are ignored.
            switch (msg.what) {
                case 16:
                    handleCartResponse(msg);
                    break;
                case 26:
                    handleServerResponse(msg);
                    break;
                case 58:
                    handlePaymentResult(msg);
                    break;
                case 45:
                    handleCouponRemoveResponse(msg);
                    break;
                case 35:
                    handleCouponApplyResponse(msg);

            }
        }
    }

    /**
     * Renders payment modes as single-choice rows; selection is tracked only through
     * selectedIndex, which the click listener and handlePaymentResult read directly.
     */
    class PaymentModeAdapter extends BaseAdapter {
        PaymentOptionsActivity activity;
        ArrayList<PaymentOptionsModel> paymentModes;
        /**
         * -1 means nothing is selected; handleServerResponse sets it to 0 when the first non-empty
         * list arrives.
         */
        int selectedIndex = -1;

        public PaymentModeAdapter(PaymentOptionsActivity activity, ArrayList<PaymentOptionsModel> paymentModes) {
            this.activity = activity;
            this.paymentModes = paymentModes;
        }

        /**
         * Keeps the given list reference instead of copying it, then redraws the rows.
         */
        public void updatePaymentModes(ArrayList<PaymentOptionsModel> paymentModes) {
            this.paymentModes = paymentModes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return paymentModes.size();
        }


        /**
         * Returns null and id 0 for every position, so callers read paymentModes by index instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {
                LayoutInflater inflater = activity.getLayoutInflater();
                PaymentOptionsModel model = paymentModes.get(position);
                ViewHolder viewHolder;

                // Reuses the recycled row and its ViewHolder, so findViewById runs only when a row
                // is first inflated.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_payment_option_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.modeTextView = (TextView) convertView.findViewById(R.id.payment_mode_textview);
                    viewHolder.modeIconView = (ImageView) convertView.findViewById(R.id.selected_paymentmode_imageview);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Every row's icon is reset on each bind, since recycled rows may still show an
                // earlier selection state.
                if (selectedIndex != -1) {
                    if (selectedIndex == position) {
                        viewHolder.modeIconView.setImageResource(R.drawable.icon_address_selected);
                        viewHolder.modeIconView.setColorFilter(ContextCompat.getColor(PaymentOptionsActivity.this, R.color.toolbar_background_color));

                        // Binding the selected row also toggles the screen buttons: choosing the
                        // Android Pay mode shows the wallet container instead of pay now, and any
                        // other mode shows pay now.
                        if (hasAndroidPay && !isPreviewActivity) {
                            if (model.getId().equalsIgnoreCase(getString(R.string.android_pay))) {
                                payNowButton.setVisibility(View.GONE);
                                googleWalletContainer.setVisibility(View.VISIBLE);
                            } else {
                                payNowButton.setVisibility(View.VISIBLE);
                                googleWalletContainer.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        viewHolder.modeIconView.setImageResource(R.drawable.circle_with_border_drawable);
                        viewHolder.modeIconView.setColorFilter(ContextCompat.getColor(PaymentOptionsActivity.this, R.color.grid_background_color));
                    }
                } else {

                    viewHolder.modeIconView.setImageResource(R.drawable.circle_with_border_drawable);
                    viewHolder.modeIconView.setColorFilter(ContextCompat.getColor(PaymentOptionsActivity.this, R.color.grid_background_color));
                }

                viewHolder.modeTextView.setText(model.getName());
            } catch (Exception e) {
                new ErrorReportTask(getApplicationContext(), e,
                        "YOUR_APP_ID",
                        "YOUR_API_KEY",
                        PaymentModeAdapter.class.getSimpleName()).execute();
            }

            return convertView;
        }

        private class ViewHolder {
            TextView modeTextView;
            ImageView modeIconView;
        }


    }

}
