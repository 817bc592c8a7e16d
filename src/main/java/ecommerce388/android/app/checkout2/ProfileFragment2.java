/*
 * Builds the customer profile screen: a user header, the first wishlist item, the latest order,
 * the default address, and web integrations supplied by the server. Data requests go through the
 * host BaseActivity's sendToService with a Messenger around ProfileHandler. Each reply comes back
 * as a Message whose what code picks a handle method, which switches progress, empty and error
 * layouts and fills views. initViews must bind every view before any request goes out, and
 * onResume asks again for customer details and the wishlist each time the screen returns. Logout
 * and address broadcasts update the screen directly; VariantsChooserDialog and JavascriptBridge
 * handle variant choice and calls from integration pages.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.activities.LoginRegisterActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;

import app.net.store.client.model.Customer;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import shop.android.api.network.requests.ApiRequest;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.intercom.android.sdk.Intercom;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

/**
 * Fragment subclass whose cacheManager, networkUtils, activity and showToast come from
 * BasePreferenceFragment; the sections it shows are switched only through visibility changes on
 * layouts bound once in initViews.
 */
public class ProfileFragment2 extends BasePreferenceFragment {

    private View rootView = null;
    private LayoutInflater inflater = null;
    private WishListAdapter wishListAdapter = null;
    private LinearLayoutManager layoutManager = null;
    private RecyclerView recyclerView = null;
    private RelativeLayout transparentView;
    private RelativeLayout customerProgressLayout;
    private RelativeLayout errorScreenLayout;
    private ScrollView scrollView;
    private TextView errorDescriptionText;
    /**
     * Starts at -1 and is not read or written by any method in this class.
     */
    private int selectedPosition = -1;
    /**
     * Replaced by CartManager's cached wishlist in showWishList and also sent as a parcelable
     * extra with each wishlist request; it is still null for the first request after the view is
     * created.
     */
    ArrayList<WishListItem> wishList = null;
    /**
     * Read by renderIntegrations and showLoggedInContent; while it is null, renderIntegrations
     * throws inside its try and ends with the layout cleared.
     */
    ArrayList<IntegrationsModel> integrations;
    /**
     * One instance is shared by the favorite's remove icon and every adapter row, and it always
     * asks to remove wishlist position 0.
     */
    private RemoveClickListener removeClickListener = null;
    ProgressDialog progressDialog = null;
    /**
     * Holds the last position passed to addWishItemToCart; no method in this class reads it back.
     */
    private int wishListPosition;
    private int position = 0;
    private ProductModel product = null;
    /**
     * Still null when initViews binds it to addToCartButton; showWishList creates a fresh instance
     * and rebinds it each time an item is shown.
     */
    private AddToCartClickListener addToCartListener = null;
    private LogoutBroadcastReceiver logoutReceiver;
    private AddressBroadcastReceiver addressReceiver;
    Customer.OrderItem latestOrder = null;
    /**
     * Set by showAlert; once true, access-denied replies for addresses or orders no longer open
     * the session-expiry alert again for this fragment instance.
     */
    boolean sessionExpireShown = false;
    /**
     * Defaults to true and is overwritten from each successful wishlist reply; when false,
     * showWishList prices the first in-stock variant and the variant dialog drops values with no
     * stock.
     */
    private boolean showOutOfStock = true;
    private Picasso imageLoader;
    private TextView userNameText;
    private TextView userEmailText;
    private Button errorRetryButton;
    private TextView loginButton;
    private RelativeLayout logoutLayout;
    private RelativeLayout userInfoLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout otherDetailsLayout;
    //favorite view layouts
    private RelativeLayout favoriteItemLayout;
    private RelativeLayout emptyFavLayout;
    private Button continueShoppingButton;
    RelativeLayout favoriteProgressLayout;
    RelativeLayout favoriteErrorLayout;
    //favorite item inflate layout
    private ProgressBar productImageProgress;
    private TextView productNameText;
    private TextView discountedPriceText;
    private TextView mrpText;
    private TextView discountPercentText;
    private RelativeLayout favViewMoreLayout;
    ImageView productImageView;
    private ImageView removeProductImage;
    LinearLayout integrationsLayout;
    Button addToCartButton;
    /**
     * Never assigned in this class, so it stays false; while false, showWishList hides the
     * add-to-cart button for an item that is available and in stock.
     */
    boolean canAddToCart;

    /**
     * True only when the arguments bundle carries is_MainActivityContainer set to true; without
     * the key it keeps the default false.
     */
    boolean isMainActivityContainer;

    //order view layouts
    RelativeLayout orderProgressLayout;
    RelativeLayout orderErrorLayout;
    RelativeLayout myOrderCell;
    private RelativeLayout trackOrderLayout;
    private RelativeLayout orderViewMoreLayout;
    private LinearLayout orderListLayout;
    private RelativeLayout emptyOrderLayout;
    RelativeLayout emptyAddressLayout;
    private Button startShoppingButton;
    private TextView orderIdText;
    private TextView orderDateText;
    private TextView orderTotalText;
    private TextView orderItemText;
    /**
     * Reply target handed to the service with every sendRequest2 call; it wraps ProfileHandler, so
     * all responses go through handleMessage.
     */
    private Messenger messenger;
    /**
     * Host activity cast to ShopListener in initViews; flush() is called on it after user-update
     * and add-to-cart replies.
     */
    ShopListener mainActivity;

    //address view layouts
    RelativeLayout addressProgressLayout;
    RelativeLayout addressErrorLayout;
    RelativeLayout addressCell;
    private TextView nameText;
    private TextView addressText;
    private TextView cityText;
    private TextView pincodeText;
    private TextView stateText;
    private TextView countryText;
    private TextView companyText;
    private TextView mobileText;
    private Button addAddressButton;
    private RelativeLayout viewMoreAddressLayout;
    private RelativeLayout editAddressLayout;
    private LinearLayout addressHeadingLayout;

    private CheckBox notificationCheckBox;
    private CartManager dataManager;
    /**
     * Customer parsed from the latest successful address reply; it is replaced on every such
     * reply.
     */
    Customer customerDetails;
    private AnalyticsTracker analyticsTracker;
    /**
     * Empty public no-argument constructor, which the framework needs to recreate the fragment
     * from saved state.
     */
    public ProfileFragment2()
    {

    }

    public void onReady() {

    }

    /**
     * Handles results from screens this fragment starts: 201 from LoginActivity and 202 from
     * LoginRegisterActivity (both started by redirectTo), and 301 from MainActivityContainer
     * (started by openURLNew). A login or register extra of 10 hides the login prompt and reloads
     * the signed-in sections; 301 redraws the integrations. Any exception goes to ErrorReportTask
     * instead of crashing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            CrashLogger.log("ProPg-onActivityResult-requestCode-"+requestCode);
            switch (requestCode)
            {
                case 201:
                    // The extra defaults to 0, so a missing intent or a result without the login
                    // extra leaves the screen as it is.
                    if(data!=null && data.getIntExtra("login",0)==10)
                    {
                        loginLayout.setVisibility(View.GONE);
                        showLoggedInContent();
                    }
                    break;

                case 202:
                    if(data!=null && data.getIntExtra("register",0)==10)
                    {
                        loginLayout.setVisibility(View.GONE);
                        showLoggedInContent();
                    }
                    break;

                case 301:
                    renderIntegrations();
                    break;
            }

        }catch (Exception e)
        {
            new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Inflates the profile layout, binds all views through initViews (which also starts the
     * account config request), and sets up the notification switch and both broadcast receivers.
     * It returns the root view that every later handler depends on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.log("ProPg-onCreateView");
        this.inflater = inflater;

            rootView = inflater.inflate(R.layout.fragment_profile, container, false);
            // One Picasso instance for this fragment, used by showWishList to load the favorite's
            // image.
            imageLoader = Picasso.with(getContext());
            initViews();
            notificationCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_notification);
            RelativeLayout relative_noti=(RelativeLayout)rootView.findViewById(R.id.relative_notification);
            TextView txt_sep=(TextView)rootView.findViewById(R.id.textview_seperator);
            analyticsTracker = AnalyticsTracker.getInstance(activity);
            // Preview builds hide the notification row and its separator line.
            if(AppConfig.clientBasicInfo.is_preview_app()){
                relative_noti.setVisibility(View.GONE);
                txt_sep.setVisibility(View.GONE);
            }
            // The checkbox gets its stored value before the listener is attached, so setting that
            // first value does not run NotificationCheckListener.
            Boolean notificationEnable=cacheManager.notificationSetting(false,false);
            notificationCheckBox.setChecked(notificationEnable);
            notificationCheckBox.setOnCheckedChangeListener(new NotificationCheckListener(this));

        // onCreateView can run again for the same fragment when its view is rebuilt; unregistering
        // the earlier receivers first keeps the activity from holding two copies of each, which
        // would handle every broadcast twice.
        if (logoutReceiver != null) {
            activity.unregisterReceiver(logoutReceiver);
        }
        if (addressReceiver != null) {
            activity.unregisterReceiver(addressReceiver);
        }
        logoutReceiver = new LogoutBroadcastReceiver();
        // Listens for the logout_broadcast action and switches the screen to its logged-out
        // layout.
        activity.registerReceiver(logoutReceiver, new IntentFilter("logout_broadcast"));
        addressReceiver = new AddressBroadcastReceiver();
        activity.registerReceiver(addressReceiver, new IntentFilter("address_broadcast"));
        return rootView;
    }


    /**
     * Unregisters the receivers registered on the host activity; only the last pair created in
     * onCreateView is still registered at this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addressReceiver!=null){
            getActivity().unregisterReceiver(addressReceiver);
        }
        if (logoutReceiver != null) {
            getActivity().unregisterReceiver(logoutReceiver);
        }
    }


    /**
     * Asks again for customer details and the wishlist each time the fragment returns to the
     * foreground, so changes made on other screens show up here.
     */
    @Override
    public void onResume() {
        CrashLogger.log("ProPg-onResume");
        requestProfileData();
        super.onResume();
    }

    /**
     * Requests the "account" config with an empty JSON body. The work is subscribed on the IO
     * scheduler and results are delivered on the main thread to ConfigModelObserver, so its
     * callback can touch views.
     */
    private void requestAccountConfig() {
        new GetConfigHandler(activity.getApplicationContext(), "account", new JSONObject()).sendRequest().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ConfigModelObserver(this));
    }


    /**
     * Binds every view field and click listener from rootView, and creates the progress dialog,
     * the Messenger, CartManager and the wishlist adapter. It must finish before any request is
     * sent, because the reply handlers use these fields without null checks.
     */
    private void initViews() {
        CrashLogger.log("ProPg-initComponents");
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("is_MainActivityContainer")) {
            isMainActivityContainer = bundle.getBoolean("is_MainActivityContainer", false);
        }
        // Not cancelable, so the user cannot close it while an add-to-cart request runs;
        // handleUserUpdate and handleAddToCartResponse dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        mainActivity=((ShopListener)activity);
        // The Handler is created while onCreateView runs on the main thread, so ProfileHandler
        // handles replies on that thread and can update views directly.
        messenger = new Messenger(new ProfileHandler());
        dataManager = CartManager.getInstance(activity);
        removeClickListener = new RemoveClickListener();
        wishListAdapter = new WishListAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        transparentView = (RelativeLayout) rootView.findViewById(R.id.product_details_transparent_view);
        errorScreenLayout = (RelativeLayout) rootView.findViewById(R.id.error_screen_view);
        scrollView=(ScrollView)rootView.findViewById(R.id.scroll_view);
        errorDescriptionText=(TextView)rootView.findViewById(R.id.error_screen_description);
        errorRetryButton=(Button)rootView.findViewById(R.id.error_screen_retry_btn);
        errorRetryButton.setOnClickListener(new RetryClickListener5(this));
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_userinfo);
        customerProgressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_customer_progress_bar);
        userNameText = (TextView) rootView.findViewById(R.id.textview_user_name);
        userEmailText = (TextView) rootView.findViewById(R.id.textview_user_email);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.relative_myprofile_login);
        loginButton = (TextView) rootView.findViewById(R.id.btn_myprofile_login);
        loginButton.setOnClickListener(new LoginClickListener(this));
        favoriteItemLayout = (RelativeLayout) rootView.findViewById(R.id.layout_favorite_item);
        emptyFavLayout = (RelativeLayout) rootView.findViewById(R.id.empty_fav_RelativeLayout);
        continueShoppingButton = (Button) rootView.findViewById(R.id.btn_continue_shopping);
        productImageProgress = (ProgressBar) rootView.findViewById(R.id.product_grid_item_image_progressBar);
        productNameText = (TextView) rootView.findViewById(R.id.txtView_product_name);
        discountedPriceText = (TextView) rootView.findViewById(R.id.txt_price_discounted);
        mrpText = (TextView) rootView.findViewById(R.id.txt_price_mrp);
        discountPercentText = (TextView) rootView.findViewById(R.id.txt_discount_percent);
        favViewMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative_fav_view_more);
        productImageView = (ImageView) rootView.findViewById(R.id.imgView_product_image);
        removeProductImage = (ImageView) rootView.findViewById(R.id.imgView_remove_product);
        // Tints the remove icon with the shared remove color; the adapter applies the same tint to
        // each row.
        removeProductImage.setColorFilter(getResources().getColor(R.color.img_remove_color));
        addToCartButton = (Button) rootView.findViewById(R.id.btn_add_to_cart);
        // addToCartListener is still null here, so the button does nothing until showWishList
        // installs a listener.
        addToCartButton.setOnClickListener(addToCartListener);
        orderProgressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_order_progress_bar);
        favoriteProgressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_favorite_progress_bar);
        favoriteErrorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_favorite_error);
        continueShoppingButton.setOnClickListener(new ContinueShoppingListener(this));
        favViewMoreLayout.setOnClickListener(new FavoritesViewMoreListener(this));
        otherDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.relative_other_details);
        orderErrorLayout = (RelativeLayout) rootView.findViewById(R.id.relative_order_error);
        orderIdText = (TextView) rootView.findViewById(R.id.textview_orderId);
        orderDateText = (TextView) rootView.findViewById(R.id.textview_order_date);
        orderItemText = (TextView) rootView.findViewById(R.id.textview_order_item);
        orderTotalText = (TextView) rootView.findViewById(R.id.textview_order_total);
        orderListLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_order_list);
        trackOrderLayout = (RelativeLayout) rootView.findViewById(R.id.relative_order_track_order);
        orderViewMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative_order_view_more);
        myOrderCell = (RelativeLayout) rootView.findViewById(R.id.relative_myorder_cell);
        emptyOrderLayout = (RelativeLayout) rootView.findViewById(R.id.empty_myorder_RelativeLayout);
        startShoppingButton = (Button) rootView.findViewById(R.id.btn_start_shopping);
        integrationsLayout = (LinearLayout) rootView.findViewById(R.id.profile_top_integrations);
        startShoppingButton.setOnClickListener(new StartShoppingClickListener(this));
        trackOrderLayout.setOnClickListener(new TrackOrderClickListener(this));
        orderViewMoreLayout.setOnClickListener(new TrackOrderClickListener2(this));
        addressProgressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_address_progress_bar);
        addressCell = (RelativeLayout) rootView.findViewById(R.id.relative_address_cell);
        nameText = (TextView) rootView.findViewById(R.id.textview_name);
        addressText = (TextView) rootView.findViewById(R.id.textview_address);
        companyText = (TextView) rootView.findViewById(R.id.textview_company);
        cityText = (TextView) rootView.findViewById(R.id.textview_city);
        pincodeText = (TextView) rootView.findViewById(R.id.textview_pincode);
        stateText = (TextView) rootView.findViewById(R.id.textview_state);
        countryText = (TextView) rootView.findViewById(R.id.textview_country);
        mobileText = (TextView) rootView.findViewById(R.id.textview_mobile);
        addressHeadingLayout = (LinearLayout) rootView.findViewById(R.id.linear_address_heading);
        viewMoreAddressLayout = (RelativeLayout) rootView.findViewById(R.id.relative_view_more_address);
        editAddressLayout = (RelativeLayout) rootView.findViewById(R.id.relative_edit_address_view);
        addressErrorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_address_error);
        emptyAddressLayout = (RelativeLayout) rootView.findViewById(R.id.empty_address_RelativeLayout);
        addAddressButton = (Button) rootView.findViewById(R.id.btn_add_address);
        addAddressButton.setOnClickListener(new ProfileAddAddressClickListener(this));
        editAddressLayout.setOnClickListener(new ProfileEditAddressClickListener(this));
        viewMoreAddressLayout.setOnClickListener(new ViewMoreAddressClickListener(this));
        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout_logout);
        logoutLayout.setOnClickListener(new ProfileLogoutClickListener(this));
        // Sent last so that the config observer finds every view and listener already bound.
        requestAccountConfig();
    }

    /**
     * Fills the single favorite card from CartManager's cached wishlist, not from the reply
     * bundle. Only item 0 is shown. The method picks the image size, the variant to price, the
     * discount labels and the buy-button state; with an empty list it shows only the
     * empty-favorites layout.
     */
    private void showWishList() {

        // Reads the cache again on every call, so a reply that just changed the cart or wishlist
        // is reflected here.
        wishList=dataManager.getWishListItems();
        favoriteProgressLayout.setVisibility(View.GONE);
        favoriteItemLayout.setVisibility(View.GONE);
        if (wishList != null && wishList.size() > 0) {
            favoriteItemLayout.setVisibility(View.VISIBLE);
            favoriteErrorLayout.setVisibility(View.GONE);
            emptyFavLayout.setVisibility(View.GONE);
            // Only the first wishlist entry is shown; its product and store-availability flag
            // decide everything below.
            ProductModel product=wishList.get(0).getProduct();
            boolean available_onStore=wishList.get(0).isAvailable_onStore();
            if(product.getImageInfoList()!=null && product.getImageInfoList().size()>0){
                ImageInfo data=product.getImageInfoList().get(0);
                if(data!=null){
                    String imageUrl = data.getSrc();
                    if (TextUtils.isEmpty(imageUrl)) {
                        productImageProgress.setVisibility(View.GONE);
                        productImageView.setImageResource(R.drawable.icon_product_no_image);
                    } else {
                        // Default size is fav_item_width by product_listitem_height, and it is
                        // used as-is when no image config exists.
                        int imageWidth=(int)getResources().getDimension(R.dimen.fav_item_width);
                        int imageHeight=(int) getResources().getDimension(R.dimen.product_listitem_height);

                        // The image config changes the box: "square" uses product_listitem_width
                        // for both sides, and "vertical" makes the height 1.5 times the width. For
                        // example, a width of 200 px gives a height of 300 px. Any other type
                        // keeps the default size and paints a white background.
                        if(AppConfig.clientBasicInfo.getImageConfigModel()!=null ){
                            ImageConfigModel config=AppConfig.clientBasicInfo.getImageConfigModel();
                            if(config!=null){
                                String imageViewType=config.getImage_view_type();
                                switch (imageViewType){
                                    case "square":
                                        imageWidth=(int)activity.getResources().getDimension(R.dimen.product_listitem_width);
                                        imageHeight=imageWidth;
                                        break;

                                    case "vertical":
                                        imageWidth=(int)activity.getResources().getDimension(R.dimen.product_listitem_width);
                                        imageHeight=(int) (imageWidth*1.5);
                                        break;

                                    default:
                                        productImageView.setBackgroundColor(Color.WHITE);
                                }

                                // The chosen size is written into the view's layout params and
                                // also passed to Picasso's resize, so the decoded bitmap matches
                                // the box it fills.
                                productImageView.getLayoutParams().width=imageWidth;
                                productImageView.getLayoutParams().height=imageHeight;
                            }else {
                                productImageView.setBackgroundColor(Color.WHITE);
                            }

                        }
                        // Picasso's centerCrop needs a target size, which is why resize comes
                        // first; ImageLoadCallback2 receives the progress bar so it can react when
                        // loading ends.
                        RequestCreator id=  imageLoader.load(imageUrl);
                        id.resize(imageWidth, imageHeight);
                        id.centerCrop();
                        id.into(productImageView,new ImageLoadCallback2(this,productImageProgress));
                    }
                }else{
                    productImageProgress.setVisibility(View.GONE);
                    productImageView.setImageResource(R.drawable.icon_product_no_image);
                }

            }else{
                productImageProgress.setVisibility(View.GONE);
                productImageView.setImageResource(R.drawable.icon_product_no_image);
            }


            // The title is HTML-decoded for display, then handed to cacheManager.setProductTitle,
            // which is given the same TextView.
            if (!TextUtils.isEmpty(product.getTitle())) {
                productNameText.setText(Html.fromHtml(product.getTitle()));
            } else {
                productNameText.setText("");
            }
            cacheManager.setProductTitle(product,productNameText,null,null);

            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                int i = 0;
                // When out-of-stock items are hidden, this picks the first variant that either
                // does not track quantity or has at least one unit. Example: [tracked qty 0,
                // tracked qty 3] gives index 1. If every variant is tracked and empty, the loop
                // ends at size and the check below resets the index to 0.
                if (!showOutOfStock) {
                    try {
                        for (i = 0; i < product.getVariantList().size(); i++) {
                            Variant variant = product.getVariantList().get(i);
                            if (variant.isQuantityCheck() && variant.getQuantity() < 1) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from a variant getter falls back to the first variant.
                        i = 0;
                    }
                    // no variant in stock: fall back to the first one
                    if (i >= product.getVariantList().size()) {
                        i = 0;
                    }
                }
                Variant variant = product.getVariantList().get(i);
                float originalPrice = variant.getOriginal_price();
                float price = variant.getPrice();
                discountedPriceText.setText(cacheManager.formatPrice(String.valueOf(price)));
                final float discount_percent = variant.getTotal_discount();
                // The MRP is first shown whenever the original price is positive, but the discount
                // branch below hides it again when the discount is not positive. Example: original
                // 100, price 80, discount 20 shows the price, a struck-through 100 and the
                // percentage; with discount 0 only 80 remains.
                if (originalPrice > 0) {
                    mrpText.setVisibility(View.VISIBLE);
                    mrpText.setText(cacheManager.formatPrice(String.valueOf(originalPrice)));
                } else {
                    mrpText.setVisibility(View.GONE);
                }
                String percentDiscounted = "";
                if (discount_percent > 0) {
                    percentDiscounted = cacheManager.formatDiscount(String.valueOf(discount_percent));
                    discountPercentText.setVisibility(View.VISIBLE);
                    // The formatted discount fills the msg_percentage_off format string.
                    discountPercentText.setText(String.format(getString(R.string.msg_percentage_off), percentDiscounted));
                } else {
                    mrpText.setVisibility(View.GONE);
                    discountPercentText.setVisibility(View.GONE);
                }
                //Check buy button is required or not
                if(available_onStore){

                    // A product available in the store is either shown disabled as out of stock,
                    // or shown as an enabled add-to-cart button only when canAddToCart is true. A
                    // product not available in the store always shows a disabled not-available
                    // label.
                    if (product.isOutOfStock()) {
                        addToCartButton.setVisibility(View.VISIBLE);
                        addToCartButton.setText(R.string.outOfStock);
                        addToCartButton.setEnabled(false);
                        addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                    } else {
                        if(canAddToCart){
                            addToCartButton.setVisibility(View.VISIBLE);
                            addToCartButton.setText(R.string.addToCart);
                            addToCartButton.setEnabled(true);
                            addToCartButton.setTextColor(getResources().getColor(R.color.border_style_text_color));
                        }else{
                            addToCartButton.setVisibility(View.GONE);
                        }

                    }
                }else{
                    addToCartButton.setVisibility(View.VISIBLE);
                    addToCartButton.setText(R.string.product_not_available_onstore);
                    addToCartButton.setEnabled(false);
                    addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                }

                // OR-ing in the strike-through flag leaves it set no matter how often the item is
                // shown again.
                mrpText.setPaintFlags(mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // remove image set click listener
            removeProductImage.setOnClickListener(removeClickListener);
            //buy button click listener
            addToCartListener = new AddToCartClickListener();
            addToCartButton.setOnClickListener(addToCartListener);
            // Tapping the card passes this item's product to FavoriteItemClickListener.
            favoriteItemLayout.setOnClickListener(new FavoriteItemClickListener(this,product));

        }else{
            // With no items only the empty layout is made visible; the progress and item layouts
            // were already hidden above.
            emptyFavLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Switches the screen to its logged-out state (login prompt visible, order rows removed,
     * detail and user sections hidden) whenever a logout_broadcast arrives.
     */
    public class LogoutBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loginLayout.setVisibility(View.VISIBLE);
            orderListLayout.removeAllViews();
            otherDetailsLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the first address from CartManager when an address_broadcast arrives, or the
     * empty-address state when the cached list is empty.
     */
    public class AddressBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the outer fragment's activity to reach the CartManager singleton.
            List<AddressModel> list = CartManager.getInstance(ProfileFragment2.this.activity).getAddresses();
            if (list.size() > 0) {
                addressHeadingLayout.setVisibility(View.VISIBLE);
                addressCell.setVisibility(View.VISIBLE);
                emptyAddressLayout.setVisibility(View.GONE);
                showAddress(list.get(0));
            }else{
                addressErrorLayout.setVisibility(View.GONE);
                addressCell.setVisibility(View.GONE);
                emptyAddressLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Handles reply code 23. It broadcasts user_update_broadcast, closes the progress UI and, on
     * success, flushes the host. A reply that reports the user as not logged in resets the support
     * chat identity (outside preview builds), switches to the logged-out layout and redraws the
     * integrations.
     */
    private void handleUserUpdate(Message msg) {
        try {
            Intent intent = new Intent("user_update_broadcast");
            activity.sendBroadcast(intent);
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            // Dismissed before the status is checked, so a failed reply also leaves no dialog on
            // screen.
            progressDialog.dismiss();
            customerProgressLayout.setVisibility(View.GONE);
            if (requestStatus) {
                mainActivity.flush();
                boolean isUserLoggedIn = false;
                // A reply without the logged-in key counts as logged out.
                if (bundle.containsKey(getString(R.string.is_user_loged_in))) {
                    isUserLoggedIn = bundle.getBoolean(getString(R.string.is_user_loged_in));
                }
                if (!isUserLoggedIn) {

                    if(!AppConfig.clientBasicInfo.is_preview_app())
                    {
                        // The support-chat client logs out the old user and registers an anonymous
                        // one, so later conversations are not tied to the previous account.
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }

                    loginLayout.setVisibility(View.VISIBLE);
                    orderListLayout.removeAllViews();
                    otherDetailsLayout.setVisibility(View.GONE);
                    userInfoLayout.setVisibility(View.GONE);
                    renderIntegrations();
                } else {
                    loginLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // Reports the error only while the fragment is attached, because ErrorReportTask needs
            // the activity.
            if(isAdded())
            {
                new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Loads the signed-in sections when the network is up: sends request 8 (login state) and
     * request 10 (wishlist list) and shows their progress layouts. It also shows the integrations
     * row when any are loaded. Offline, the whole scroll view is replaced by the error screen with
     * the no-internet text.
     */
    public void showLoggedInContent() {
        if (networkUtils.isNetworkAvailable()) {
            scrollView.setVisibility(View.VISIBLE);
            errorScreenLayout.setVisibility(View.GONE);
            //get user details
            Bundle wrapper = new Bundle();
            // Progress views are shown and result cells hidden before sending, so each section
            // shows a spinner until handleLoginResponse or handleWishListResponse answers.
            customerProgressLayout.setVisibility(View.VISIBLE);
            myOrderCell.setVisibility(View.GONE);
            addressCell.setVisibility(View.GONE);
            addressProgressLayout.setVisibility(View.VISIBLE);
            emptyAddressLayout.setVisibility(View.GONE);
            wrapper.putString("TAG", getString(R.string.is_user_loged_in));
            // The TAG lets handleLoginResponse ignore case-8 replies that were sent for some other
            // purpose.
            sendRequest2(8, wrapper);
            Bundle arbundle = new Bundle();
            favoriteProgressLayout.setVisibility(View.VISIBLE);
            favoriteItemLayout.setVisibility(View.GONE);
            emptyFavLayout.setVisibility(View.GONE);
            emptyAddressLayout.setVisibility(View.GONE);
            arbundle.putString("TAG", getString(R.string.list));
            // Sends the current wishList, which may still be null, together with the list TAG.
            arbundle.putParcelableArrayList(getString(R.string.wish_list), wishList);
            sendRequest2(10, arbundle);

            // The layout is shown only when there is at least one integration; otherwise it is
            // hidden and renderIntegrations is not called.
            if (integrations != null && integrations.size() > 0) {
                try{
                    integrationsLayout.setVisibility(View.VISIBLE);
                    renderIntegrations();
                }catch (Exception e){
                    e.getMessage();
                }
            } else {
                integrationsLayout.setVisibility(View.GONE);
            }
        } else {
            scrollView.setVisibility(View.GONE);
            errorScreenLayout.setVisibility(View.VISIBLE);
            errorDescriptionText.setText(getString(R.string.internet_unavailble));
        }


    }

    /**
     * Called from onResume without a network check. It sends request 49 (customer details,
     * answered by handleAddressResponse) and request 10 (wishlist, answered by
     * handleWishListResponse), first putting the address and favorite sections into their loading
     * state.
     */
    public void requestProfileData() {
        CrashLogger.log("ProPg-sendUpdateAddressRequest");
        //get user details
        Bundle wrapper = new Bundle();
        addressErrorLayout.setVisibility(View.GONE);
        addressProgressLayout.setVisibility(View.VISIBLE);
        addressCell.setVisibility(View.GONE);
        emptyAddressLayout.setVisibility(View.GONE);
        wrapper.putString("TAG", getString(R.string.customer_details));
        sendRequest2(49, wrapper);
        Bundle arbundle = new Bundle();
        favoriteProgressLayout.setVisibility(View.VISIBLE);
        favoriteItemLayout.setVisibility(View.GONE);
        emptyFavLayout.setVisibility(View.GONE);
        emptyAddressLayout.setVisibility(View.GONE);
        arbundle.putString("TAG", getString(R.string.list));
        arbundle.putParcelableArrayList(getString(R.string.wish_list), wishList);
        sendRequest2(10, arbundle);
    }
    /**
     * Opens CheckoutAddressSheet with source_screen "user_profile_page" through the activity's
     * support fragment manager.
     */
    public void showSupportSheet() {
        CheckoutAddressSheet addressSheet = new CheckoutAddressSheet();
        Bundle sourceScreen = new Bundle();
        sourceScreen.putString("source_screen", "user_profile_page");
        addressSheet.setArguments(sourceScreen);
        addressSheet.show(activity.getSupportFragmentManager(), addressSheet.getTag());

    }
    /**
     * Rebuilds the integrations row from the integrations list. Each "webview" entry gets a
     * WebView with JavaScript, DOM storage and the AndroidBridge interface, then posts customer
     * details to the entry's value URL so HtmlLoadObserver can load the returned HTML. Other types
     * add nothing.
     */
    public void renderIntegrations() {
        // Cleared first, so repeated calls (after address replies, user updates or result 301) do
        // not stack duplicate rows.
        integrationsLayout.removeAllViews();
        try {
            for (int i = 0; i < integrations.size(); i++) {
                View rowView = null;
                IntegrationsModel integration = integrations.get(i);
                final String type = integration.getType();
                switch (type) {
                    case "webview":
                        rowView = inflater.inflate(R.layout.webview_integrations, null);
                        ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.webview_1_progressBar);
                        // Adds 20 px of top padding to the whole container as soon as one webview
                        // entry is processed.
                        integrationsLayout.setPadding(0, 20, 0, 0);
                        WebView webView = (WebView) rowView.findViewById(R.id.webview_1_webview);
                        WebViewClient webViewClient = new WebViewClient();
                        webView.setWebViewClient(webViewClient);
                        webView.getSettings().setJavaScriptEnabled(true);
                        // javascript interface
                        webView.addJavascriptInterface(new JavascriptBridge(getContext()), "AndroidBridge");

                        // setAcceptThirdPartyCookies exists only from API 21, hence the version
                        // check; older versions keep their default cookie handling.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                        }
                        webView.getSettings().setDomStorageEnabled(true);

                        // Builds the request body {"json_data": {customer fields..., "shop": shop
                        // domain, "integration": label, "info": id, "get_customer_details": 1}}
                        // and adds the fixed keys after the customer fields, so they replace any
                        // customer field with the same name.
                        ShopManager shopManager = ShopManager.getInstance();
                        JSONObject request = new JSONObject();
                        JSONObject customerDetails = shopManager.buildCustomerDetails(activity, null);
                        customerDetails.put("shop", AppConfig.clientBasicInfo.getMyshopify_domain());
                        customerDetails.put("integration", integration.getLabel());
                        customerDetails.put("info", integration.getId());
                        customerDetails.put("get_customer_details", 1);

                        request.put("json_data", customerDetails);

                        // POSTs to the integration's value URL on a new thread and handles the
                        // result on the main thread, where HtmlLoadObserver is given the row's
                        // progress bar, WebView and integration.
                        ApiRequest htmlApiRequest = new ApiRequest(integration.getValue(), request, null, "POST");
                        htmlApiRequest.execute().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).
                                subscribe(new HtmlLoadObserver(this, progressBar, webView, integration));
                        break;
                }
                // The row is tagged with its model; it is added only when its position is
                // "above_favorites", even though its request has already been sent.
                if (rowView != null) {
                    rowView.setTag(integration);
                    switch (integration.getPosition()){
                        case "above_favorites":
                            integrationsLayout.addView(rowView);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Sends a "view more" analytics event for the profile feature with the given source screen as
     * a macro; failures are reported rather than thrown.
     */
    final void trackViewMore(String sourceScreen) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_my_profile));
            eventProperties.put(getString(R.string.tag_analytics_action), getString(R.string.action_view_more));
            //set required event properties
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_source_screen), sourceScreen);
            cacheManager.trackAnalytics(macros, eventProperties);
        } catch (Exception e) {
            new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Pushes the signed-in customer's name, email and id to the CleverTap profile. Email and SMS
     * messaging are always set to true, and push follows the argument. Every pushed entry is then
     * written to the log.
     */
    final void trackProfileAnalytics(boolean smsServiceEnabled) {
        try {
            CleverTapAPI clevertapDefaultInstance = CartManager.getCleverTapInstance(activity);
            SDKUtility.getInstance(activity);
            Customer customer = SDKUtility.getCustomer();
            Map<String, Object> clevetapUserProfileMap = new HashMap<>();
            // The name is first and last name joined by one space; a null part appears as the text
            // "null" in the string.
            clevetapUserProfileMap.put("Name", customer.firstName + " " + customer.lastName);
            clevetapUserProfileMap.put("Email", customer.email);
            clevetapUserProfileMap.put("Identity", customer.id);
            clevetapUserProfileMap.put("MSG-email", true);
            clevetapUserProfileMap.put("MSG-push", smsServiceEnabled);
            clevetapUserProfileMap.put("MSG-sms", true);
            clevertapDefaultInstance.pushProfile(clevetapUserProfileMap);
            Logger.log("ProPg-", "Analytics : Clevertap");
            for (Map.Entry<String, Object> entry : clevetapUserProfileMap.entrySet()) {
                Logger.log("ProPg-",entry.getKey().toString() + " : " + entry.getValue().toString());
            }
        } catch (Exception e) {
            new ErrorReportTask(activity,e,"1080", "",getContext().getClass().getSimpleName()).execute();
        }
    }


    /**
     * Object exposed to integration pages as AndroidBridge; only its methods marked as JavaScript
     * interfaces can be called from a page. The WebView invokes them on its own background thread,
     * not on the main thread.
     */
    public class JavascriptBridge {
        private Context context;
        final ProfileFragment2 profileFragment = ProfileFragment2.this;

        public JavascriptBridge(Context context) {
            this.context = context;
        }



        @android.webkit.JavascriptInterface
        public void openURLNew(final String messageString) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            JSONObject jsonObject = null;
            try {

                jsonObject = new JSONObject(messageString);
                String type = "";
                // Without a "type" key the type is empty, so the switch falls through to the URL
                // path below.
                if(jsonObject.has("type")){
                    type = jsonObject.getString("type");
                }

                switch (type){
                    case "in_app":
                        ShopManager shopManager = new ShopManager();
                        JSONObject jsonObj = new JSONObject();
                        // getString throws when "title" is missing; the outer catch then returns,
                        // so no screen opens.
                        String title = jsonObject.getString("title");
                        if(!TextUtils.isEmpty(title)){
                            jsonObj.put("feature_name", title);
                        }else {
                            jsonObj.put("feature_name", "");
                        }
                        // The feature JSON carries feature_name, the fixed container_id "4", the
                        // base app params and elements_json.
                        jsonObj.put("container_id", "4");
                        jsonObj.put("app_details", shopManager.getBaseParams(activity));

                        // elementJson is the same object as the parsed message, so merging
                        // customer fields below changes the message itself; customer keys
                        // overwrite message keys with the same name.
                        JSONObject elementJson = jsonObject;

                        JSONObject customerDetails = shopManager.buildCustomerDetails((Context) activity,null);
                        for( Iterator<String> iter = customerDetails.keys(); iter.hasNext(); ) {
                            try {
                                String key = iter.next();
                                elementJson.put( key, customerDetails.get( key ) );
                            }
                            catch( Exception e ) {

                            }
                        }

                        jsonObj.put("elements_json", elementJson);

                        Intent intent = new Intent(activity, MainActivityContainer.class);
                        intent.putExtra("feature_details", jsonObj.toString());
                        // Result code 301 brings control back to onActivityResult, which redraws
                        // the integrations.
                        startActivityForResult(intent, 301);

                        return;
                }

            }catch (Exception e){
                e.printStackTrace();
                return;
            }

            try{
                // getString throws when "url" is missing, and the empty catch below then drops the
                // request silently.
                String url = jsonObject.getString("url");
                ShopManager shopManager = ShopManager.getInstance();
                JSONObject otps = shopManager.buildCustomerDetails(activity, null);
                for (Iterator<String> iter = otps.keys(); iter.hasNext(); ) {
                    try {
                        String key = iter.next();
                        jsonObject.put(key, otps.get(key));
                    } catch (Exception e) {

                    }
                }
                // The whole merged message, not just the url, is the POST body sent to that url.
                ApiRequest request = new ApiRequest(url, jsonObject, null, "POST");
                request.execute().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                        .subscribe(new ContentSubscriber(this));


            }catch (Exception e){}
        }




        @android.webkit.JavascriptInterface
        public void redirectTo(final String messageString) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {

            String appFeatureId = "";
            try {
                JSONObject messageObject = new JSONObject(messageString);
                if (messageObject.has("app_feature_id")) {
                    appFeatureId = messageObject.getString("app_feature_id");
                }
                switch (appFeatureId) {


                    case "loginscreen":
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("is_guest_login", false);
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_profile));

                        startActivityForResult(intent, 201);
                        // Both screens slide in from the right with the same pair of animations.
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                        break;
                    case "registerscreen":
                        intent = new Intent(activity, LoginRegisterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 202);
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                        break;
                }
            } catch (Exception e) {

            }
        }
        @JavascriptInterface
        public void shareData(final String message) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try{
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Sharing via " + getString(R.string.app_name)));
            }catch (Exception e){

            }
        }
    }



    /**
     * Sends a request to the host activity's service with the given type and bundle, and asks for
     * the reply to come back through messenger. While the fragment is detached the request is
     * dropped without notice; the host must be a BaseActivity, or the cast throws.
     */
    public void sendRequest2(int requestType, Bundle arbundle) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendToService(requestType, arbundle, messenger);
        }
    }


    /**
     * Binds one row per wishlist entry from the shared wishList field, using the same price,
     * discount and buy-button rules as showWishList, but always with the first variant. It keeps
     * its own Picasso instance and one AddToCartClickListener for every row.
     */
    public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.WishListViewHolder> {
        private AddToCartClickListener clickListener = null;
        private OptionClickHandler placeholderListener = null;
        final Context context;
        private Picasso imageLoader;
        final ProfileFragment2 profileFragment = ProfileFragment2.this;

        public WishListAdapter(Context context) {
            this.context = context;
            imageLoader = Picasso.with(context);
            clickListener = new AddToCartClickListener();

        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null or empty list, so the adapter is safe to bind before the first
            // reply arrives.
            if (wishList != null && wishList.size() > 0) {
                return wishList.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(final WishListViewHolder holder, final int position) {
            // Reads straight from the outer wishList, so that list must not change between
            // getItemCount and binding.
            final ProductModel product = wishList.get(position).getProduct();
            boolean available_onStore=wishList.get(position).isAvailable_onStore();
            holder.removeIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
            // Uses the product's single ImageInfo, not its image list; with no image the
            // placeholder is shown and the spinner hidden.
            loadProductImage(imageLoader, holder.productImage, holder.imageProgress, product.getImageInfo());

            if (!TextUtils.isEmpty(product.getTitle())) {
                holder.productName.setText(Html.fromHtml(product.getTitle()));
            } else {
                holder.productName.setText("");
            }

            if (product.getVariantList() != null && product.getVariantList().size() > 0) {

                // The first variant always sets the row's prices, whatever showOutOfStock is;
                // example: original 50, price 40, discount 20 shows both prices and the
                // percentage.
                Variant variant = product.getVariantList().get(0);
                float originalPrice = variant.getOriginal_price();
                float price = variant.getPrice();
                holder.discountedPrice.setText(cacheManager.formatPrice(String.valueOf(price)));
                final float discount_percent = variant.getTotal_discount();
                if (originalPrice > 0) {
                    holder.mrpPrice.setVisibility(View.VISIBLE);
                    holder.mrpPrice.setText(cacheManager.formatPrice(String.valueOf(originalPrice)));
                } else {
                    holder.mrpPrice.setVisibility(View.GONE);
                }
                String percentDiscounted = "";
                if (discount_percent > 0) {
                    percentDiscounted = cacheManager.formatDiscount(String.valueOf(discount_percent));
                    holder.discountPercent.setVisibility(View.VISIBLE);
                    holder.discountPercent.setText(String.format(getString(R.string.msg_percentage_off), percentDiscounted));
                } else {
                    holder.mrpPrice.setVisibility(View.GONE);
                    holder.discountPercent.setVisibility(View.GONE);
                }

                //Check buy button is required or not
                if(available_onStore){

                    if (product.isOutOfStock()) {
                        holder.addToCart.setText(R.string.outOfStock);
                        holder.addToCart.setEnabled(false);
                        holder.addToCart.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                    } else {
                        holder.addToCart.setText(R.string.addToCart);
                        holder.addToCart.setEnabled(true);
                        holder.addToCart.setTextColor(getResources().getColor(R.color.border_style_text_color));
                    }
                }else{
                    holder.addToCart.setText(R.string.product_not_available_onstore);
                    holder.addToCart.setEnabled(false);
                    holder.addToCart.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                }

                holder.mrpPrice.setPaintFlags(holder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The row position is stored as a tag on both buttons, but the shared listeners they
            // call use wishlist position 0.
            holder.removeIcon.setTag(position);
            holder.removeIcon.setOnClickListener(removeClickListener);
            holder.addToCart.setTag(position);
            // Every bound row shows the add-to-cart button and hides its action layout.
            holder.addToCart.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.GONE);
            holder.addToCart.setOnClickListener(clickListener);
            // ProductClickListener2 gets the adapter, holder and product, so a tap on the row
            // opens that row's product.
            holder.container.setOnClickListener(new ProductClickListener2(this, holder, product));
            holder.position = position;
            holder.rowView.setTag(holder);
        }

        @Override
        public WishListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the root layout_* attributes in wishlist_item are
            // not applied.
            View rowView = LayoutInflater.from(activity).inflate(R.layout.wishlist_item, null);
            WishListViewHolder holder = new WishListViewHolder(rowView);
            return holder;
        }

        /**
         * Holds the views of one wishlist row plus its root view and position; bind stores the
         * holder as the root view's tag.
         */
        public class WishListViewHolder extends RecyclerView.ViewHolder {
            ProgressBar imageProgress;
            TextView discountedPrice;
            TextView mrpPrice;
            TextView discountPercent;
            Button addToCart;
            RelativeLayout actionLayout;
            ImageView productImage;
            TextView productName;
            RelativeLayout container;
            ImageView removeIcon;
            ImageView shareIcon;
            View rowView;
            int position;

            public WishListViewHolder(View rowView) {
                super(rowView);

                this.rowView = rowView;
                imageProgress = (ProgressBar) rowView.findViewById(R.id.product_grid_item_image_progressBar);
                discountedPrice = (TextView) rowView.findViewById(R.id.txt_price_discounted);
                mrpPrice = (TextView) rowView.findViewById(R.id.txt_price_mrp);
                discountPercent = (TextView) rowView.findViewById(R.id.txt_discount_percent);
                addToCart = (Button) rowView.findViewById(R.id.btn_add_to_cart);
                productImage = (ImageView) rowView.findViewById(R.id.imgView_product_image);
                productName = (TextView) rowView.findViewById(R.id.txtView_product_name);
                removeIcon = (ImageView) rowView.findViewById(R.id.imgView_remove_product);
                shareIcon = (ImageView) rowView.findViewById(R.id.imageview_share_icon);
                actionLayout=(RelativeLayout) rowView.findViewById(R.id.actionLayout);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Declares no members; it is only the type of the adapter's unused placeholderListener field.
     */
    private abstract class OptionClickHandler implements View.OnClickListener {
    }



    /**
     * Dialog for picking one variant of a wishlist product before adding it to the cart.
     * selectedValues holds one chosen value per product option, variantIndex the matching variant
     * (-1 when none), and initialized marks the first populateOptions pass. Option chips call
     * OptionClickListener with their option index.
     */
    class VariantsChooserDialog extends Dialog {
        LinearLayout optionsLayout;
        ArrayList<ProductOptions> options;
        private TextView addButton;
        private TextView cancelButton;
        ProfileFragment2 fragment;
        int position = 0;
        private int selectedColor;
        Variant defaultVariant = null;
        int variantIndex = 0;
        Variant selectedVariant;
        String[] selectedValues;
        ProductModel product = null;
        int quantity = 1;
        private boolean initialized;

        /**
         * Builds on the fragment's current activity; position is stored but none of the dialog's
         * own methods read it.
         */
        public VariantsChooserDialog(final ProfileFragment2 fragment, ProductModel product,int position) {
            super(getActivity());
            this.fragment = fragment;
            this.position = position;
            this.product = product;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Order matters: initBasicInfo must create options and selectedValues before stock
            // filtering and chip building use them.
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.variants_chooser);
            addButton = (TextView) findViewById(R.id.btn_add_edited_item);
            cancelButton = (TextView) findViewById(R.id.btn_cancel_edit_item);
            addButton.setOnClickListener(new VariantAddClickListener2(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));
            optionsLayout = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
            selectedColor = getResources().getColor(R.color.border_style_text_color);
            initBasicInfo();
            // Stock filtering changes the product's first option before any chips are drawn.
            if (!showOutOfStock) {
                hideOutOfStockOptions();
            }
            populateOptions();

        }

        /**
         * In dependent-option mode, narrows later options to values that go with the chosen first
         * value. Option 0 is kept whole. Each later option i lists values from variants whose
         * first value matches and whose value at i-1 matches the value chosen for i-1. With no
         * first choice the full options come back unchanged. Example: variants (Red,S), (Red,M),
         * (Blue,L) with Red chosen give option 1 the values [S, M].
         */
        private ArrayList<ProductOptions> buildDependentOptions() {
            try {
                ArrayList<ProductOptions> dependentOptions = new ArrayList<>();
                if (selectedValues != null && selectedValues.length > 0 && !TextUtils.isEmpty(selectedValues[0])) {
                    if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                        String optionSelected = selectedValues[0];
                        dependentOptions.add(options.get(0));
                        //Iterate through variants and find others options related to 1st option
                        ArrayList<Variant> variants = product.getVariantList();
                        ArrayList<Variant> availableVariants = new ArrayList<>();
                        // Matching is case-insensitive and uses the translated name when
                        // translation is on and a translation exists; variants with no options are
                        // skipped.
                        for (int i = 0; i < variants.size(); i++) {
                            ArrayList<ProductOptions> variantOptions = variants.get(i).getOptionList();
                            if (variantOptions.size() > 0) {
                                String optionValue = variantOptions.get(0).getName();
                                if(cacheManager.isTranslationEnabled() && !TextUtils.isEmpty(variantOptions.get(0).getTranslated_name())){
                                    optionValue = variantOptions.get(0).getTranslated_name();
                                }
                                if (optionSelected.equalsIgnoreCase(optionValue)) {
                                    availableVariants.add(variants.get(i));
                                }
                            }

                        }

                        //Other options
                        String previousOptionValue = "";
                        // Loops over selectedValues.length, which equals the number of options, so
                        // options.get(i) stays in range.
                        for (int i = 1; i < selectedValues.length; i++) {
                            ProductOptions productOptions = new ProductOptions();
                            ProductOptions sourceOptions = options.get(i);
                            ArrayList<String> relatedValues = new ArrayList<>();
                            ArrayList<String> relatedTranslatedValues = new ArrayList<>();

                            // The new option copies the source option's identifying fields and
                            // gets only the filtered values.
                            productOptions.setName(sourceOptions.getName());
                            productOptions.setProduct_id(sourceOptions.getProduct_id());
                            productOptions.setPosition(sourceOptions.getPosition());
                            productOptions.setOptions_id(sourceOptions.getOptions_id());
                            productOptions.setVariant_id(sourceOptions.getVariant_id());
                            productOptions.setTranslated_name(sourceOptions.getTranslated_name());

                            for (int j = 0; j < availableVariants.size(); j++) {
                                Variant currentVariant = availableVariants.get(j);
                                ArrayList<ProductOptions> currentVariantOptions = currentVariant.getOptionList();
                                // Variants with too few options for position i add nothing to this
                                // option.
                                if (currentVariantOptions.size() > i) {
                                    String curentValue = currentVariantOptions.get(i).getName();
                                    String currentPreviousValue = currentVariantOptions.get(i - 1).getName();

                                    // When translated, both the current and previous values switch
                                    // to translations, so the comparison uses the same language as
                                    // selectedValues.
                                    if(cacheManager.isTranslationEnabled() && !TextUtils.isEmpty(currentVariantOptions.get(i).getTranslated_name())){
                                        curentValue = currentVariantOptions.get(i).getTranslated_name();
                                        currentPreviousValue = currentVariantOptions.get(i-1).getTranslated_name();
                                    }

                                    // For i = 1, previousOptionValue is still empty and every
                                    // variant matching the first value passes; an empty choice at
                                    // any later step likewise applies no filter for the next
                                    // option.
                                    boolean canProcess = false;
                                    if (TextUtils.isEmpty(previousOptionValue)) {
                                        canProcess = true;
                                    } else {
                                        if (previousOptionValue.equalsIgnoreCase(currentPreviousValue)) {
                                            canProcess = true;
                                        }
                                    }
                                    if (canProcess) {
                                        // Duplicates are removed with an exact, case-sensitive
                                        // contains check, while matching above ignores case.
                                        if (!relatedValues.contains(curentValue)) {
                                            boolean canAdd = true;
                                            // Only variants that track quantity can be dropped,
                                            // and only when out-of-stock display is off and
                                            // quantity is below 1.
                                            if (currentVariant.isQuantityCheck()) {
                                                if (!showOutOfStock && currentVariant.getQuantity() < 1) {
                                                    canAdd = false;
                                                }
                                            }
                                            if (canAdd) {
                                                relatedValues.add(curentValue);
                                                if(cacheManager.isTranslationEnabled() && !TextUtils.isEmpty(currentVariantOptions.get(i).getTranslated_name())){
                                                    relatedTranslatedValues.add(currentVariantOptions.get(i).getTranslated_name());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            productOptions.setValues(relatedValues);

                            // Translated values are set only when at least one was collected;
                            // populateOptions uses them only when their count matches the values.
                            if(cacheManager.isTranslationEnabled() && relatedTranslatedValues.size() > 0){
                                productOptions.setTranslated_values(relatedTranslatedValues);
                            }
                            // The value chosen for this option becomes the filter for the next
                            // one.
                            previousOptionValue = selectedValues[i];
                            dependentOptions.add(productOptions);
                        }
                    }
                } else {
                    // With nothing chosen for the first option there is nothing to narrow by, so
                    // the full option list is returned.
                    return options;
                }
                return dependentOptions;
            } catch (Exception e) {
                // On any error the full option list is returned, so the dialog still shows every
                // value.
                new ErrorReportTask(activity,e,"1080", "",VariantsChooserDialog.class.getSimpleName()).execute();
                return options;
            }
        }

        /**
         * Sets variantIndex to -1, then, in dependent-option mode only, joins the chosen values up
         * to the first empty one and compares that text, case-insensitively, with each variant's
         * joined option values. A match stores the index and returns -1. Example: Red and S give
         * "RedS", which matches variant (Red,S). With no match and an empty choice, the return
         * value is the index of the first empty option.
         */
        final int findMatchingVariantIndex() {
            variantIndex = -1;
            if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                boolean isOptionSetCompleted = true;
                String selectedOptionAdded = "";
                int lastSearchablePosition = -1;
                // Stops at the first unchosen option, so a partial choice such as [Red, ""] is
                // compared as just "Red".
                for (int i = 0; i < selectedValues.length; i++) {
                    if (TextUtils.isEmpty(selectedValues[i])) {
                        isOptionSetCompleted = false;
                        lastSearchablePosition = i;
                        break;
                    }
                    selectedOptionAdded = selectedOptionAdded + selectedValues[i];
                }
                ArrayList<Variant> variantList = product.getVariantList();
                for (int i = 0; i < variantList.size(); i++) {
                    ArrayList<ProductOptions> variantOptions = variantList.get(i).getOptionList();
                    String variantOptionAdded = "";
                    for (int j = 0; j < variantOptions.size(); j++) {
                        String value = variantOptions.get(j).getName();
                        // Translated names replace raw names when translation is on, so they line
                        // up with values from applyVariantSelection.
                        if(cacheManager.isTranslationEnabled() && !TextUtils.isEmpty(variantOptions.get(j).getTranslated_name())){
                            value = variantOptions.get(j).getTranslated_name();
                        }
                        variantOptionAdded = variantOptionAdded + value;
                    }

                    if (selectedOptionAdded.equalsIgnoreCase(variantOptionAdded)) {
                        variantIndex = i;
                        return -1;
                    }
                }
                if (!isOptionSetCompleted) {
                    return lastSearchablePosition;
                }
            }
            return -1;

        }


        /**
         * Keeps only those first-option values that have at least one variant in stock, meaning a
         * variant that does not track quantity or has quantity of 1 or more. Example: if both Red
         * variants are tracked at 0 and one Blue variant is untracked, the values become [Blue].
         */
        private void hideOutOfStockOptions() {
            CrashLogger.log("ProPg-hideOutOfStockProducts");
            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                // Assumes the product has at least one option whenever it has variants.
                ProductOptions productOptions = product.getOptionList().get(0);
                ArrayList<String> productOptionValues = productOptions.getValues();
                ArrayList<String> filteredOptionValues = new ArrayList<>();
                for (int i = 0; i < productOptionValues.size(); i++) {
                    String currentOptionValue = productOptionValues.get(i);
                    ArrayList<Variant> allVariants = product.getVariantList();
                    ArrayList<Variant> availableVariants = new ArrayList<>();
                    //All variants
                    for (int j = 0; j < allVariants.size(); j++) {
                        Variant currentVariant = allVariants.get(j);
                        ArrayList<ProductOptions> variantOptions = currentVariant.getOptionList();
                        if (variantOptions.size() > 0) {
                            // Compares raw, untranslated names, since the product option's values
                            // are raw too.
                            if (currentOptionValue.equalsIgnoreCase(variantOptions.get(0).getName())) {
                                boolean canAddVariant = true;
                                if (currentVariant.isQuantityCheck()) {
                                    if (currentVariant.getQuantity() < 1) {
                                        canAddVariant = false;
                                    }
                                }
                                if (canAddVariant) {
                                    availableVariants.add(allVariants.get(j));
                                }
                            }
                        }
                    }
                    if (availableVariants.size() > 0) {
                        filteredOptionValues.add(productOptionValues.get(i));
                    }
                }
                // Writes the filtered list back into the product's own option object, so the
                // product keeps the reduced values after the dialog closes.
                productOptions.setValues(filteredOptionValues);
            }
        }

        /**
         * Sets up options and a selectedValues array of empty strings, one per option. It then
         * preselects a default variant: the first one, or, when out-of-stock products are hidden,
         * the first in-stock one (index 0 if none). applyVariantSelection copies its option values
         * into selectedValues.
         */
        private void initBasicInfo() {
            CrashLogger.log("ProPg-initBasicInfo");
            options = product.getOptionList();
            if (options != null) {
                selectedValues = new String[options.size()];
                Arrays.fill(selectedValues, "");
            }
            // Marks the first pass so populateOptions keeps this default instead of recomputing
            // the index from the chosen values.
            initialized = true;
            if (variantIndex != -1) {
                // variantIndex is 0 at this point, so this check only needs the variant list to be
                // non-empty.
                if (product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                    variantIndex = 0;
                    if (!showOutOfStock) {
                        for (int i = 0; i < product.getVariantList().size(); i++) {
                            Variant defaultVariant = product.getVariantList().get(i);
                            if (defaultVariant.isQuantityCheck()) {
                                if (defaultVariant.getQuantity() < 1) {
                                    continue;
                                } else {
                                    variantIndex = i;
                                    break;
                                }
                            } else {
                                variantIndex = i;
                                break;
                            }
                        }
                    }
                    selectedVariant = product.getVariantList().get(variantIndex);
                    applyVariantSelection();
                }
            }
        }

        // Add variant details to selected values
        private void applyVariantSelection() {
            try {
                if (selectedVariant != null) {
                    ArrayList<ProductOptions> selectedVariantOptions = selectedVariant.getOptionList();

                    for (int index = 0; index < selectedVariantOptions.size(); index++) {
                        String optionValue = selectedVariantOptions.get(index).getName();
                        if(cacheManager.isTranslationEnabled() && !TextUtils.isEmpty(selectedVariantOptions.get(index).getTranslated_name())){
                            optionValue = selectedVariantOptions.get(index).getTranslated_name();
                        }
                        // A variant with more option values than the product has options leaves
                        // the extra values out.
                        if (selectedValues.length > index) {
                            selectedValues[index] = optionValue;
                        }
                    }
                }
            } catch (Exception e) {
                new ErrorReportTask(activity,e,"1080", "",VariantsChooserDialog.class.getSimpleName()).execute();
            }
        }

        /**
         * Turns variantIndex into selectedVariant, or null when the index is -1 or out of range.
         */
        private void updateSelectedVariant() {

            if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                selectedVariant = product.getVariantList().get(variantIndex);
            } else {
                selectedVariant = null;
            }
            if (selectedVariant != null) {
                selectedVariant.getOriginal_price();
                selectedVariant.getPrice();
            }
        }

         /**
          * Draws one titled row of value chips per option with values, taken from the dependent or
          * the full option list, and highlights each row's chosen value. A lone option that
          * contains the default-title value gets no chips. Both branches then resolve
          * selectedVariant, and a final findMatchingVariantIndex runs afterwards.
          */
         final void populateOptions() {
            CrashLogger.log("ProPg-populateProductInfo");
            String selectVariantString = getString(R.string.select_varient)+" ";

            ArrayList<ProductOptions> variants = null;
            if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                variants = buildDependentOptions();
            }else{
                variants=options;
            }

            boolean proceedWithMultipleVariants = true;
            //if only one option and it is 'default_title', then no need to display that option to user
            if (variants != null && variants.size() == 1) {
                // Example: a product whose only option has just the default-title value has
                // nothing to choose, so no chips are drawn.
                if (variants.get(0).getValues().contains(getString(R.string.default_title_value))) {
                    proceedWithMultipleVariants = false;
                }
            }
            if (proceedWithMultipleVariants && variants != null && variants.size() > 0) {
                Activity activity = ProfileFragment2.this.activity;
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < variants.size(); i++) {
                    ProductOptions productOptions = variants.get(i);
                    if (productOptions.getValues().size() > 0) {
                        View options = inflater.inflate(R.layout.product_options_container, null);
                        FlowLayout variantLayout = (FlowLayout) options.findViewById(R.id.action_product_details_option_1_FlowLayout);
                        ArrayList<String> values = productOptions.getValues();
                        String optionName = productOptions.getName();
                        // Translated values are used only when their count equals the raw values,
                        // so each chip lines up with the same raw entry; the title uses the
                        // translated option name when there is one.
                        if(cacheManager.isTranslationEnabled()){
                            ArrayList<String> translatedValues = productOptions.getTranslated_values();
                            if(translatedValues!=null && translatedValues.size() == values.size()){
                                values = translatedValues;
                            }
                            if(!TextUtils.isEmpty(productOptions.getTranslated_name())){
                                optionName = productOptions.getTranslated_name();
                            }
                        }

                        ((TextView) options.findViewById(R.id.action_product_details_option_1_TextView)).setText(String.format("%s%s", selectVariantString, optionName));
                        // selectedValues is indexed by row position, which matches option order
                        // because buildDependentOptions keeps the original order.
                        String selectedValue = selectedValues[i];
                        int valueCount = values.size();
                        for (int j = 0; j < valueCount; j++) {
                            View option = inflater.inflate(R.layout.product_options_layout, null);
                            TextView textview = (TextView) option.findViewById(R.id.product_options_textView);

                            String value = values.get(j);

                            // The highlight needs an exact, case-sensitive match with the stored
                            // choice.
                            if (value.equals(selectedValue)) {
                                option.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
                                textview.setTextColor(selectedColor);

                            }

                            if (!TextUtils.isEmpty(value)) {
                                textview.setText(Html.fromHtml(value));
                            } else {
                                // An empty value shows a single space so the chip keeps its size.
                                textview.setText(" ");
                            }
                            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                            params.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                            option.setLayoutParams(params);
                            // The tag holds the shown (possibly translated) value, and the
                            // listener gets the option index, which is how a tap becomes a choice.
                            option.setTag(value);
                            option.setOnClickListener(new OptionClickListener(this, i));
                            variantLayout.addView(option);

                        }

                        optionsLayout.addView(options);
                    }
                }
                // On the first pass after initBasicInfo the preselected index is kept; later
                // passes recompute it from the chosen values.
                if (!initialized) {
                    findMatchingVariantIndex();
                }
                initialized = false;
                updateSelectedVariant();
            }else if (!proceedWithMultipleVariants) {
                if (!initialized) {
                    findMatchingVariantIndex();
                }
                initialized = false;
                updateSelectedVariant();
            }

            // Runs after updateSelectedVariant, so selectedVariant keeps what was just resolved
            // while variantIndex is recomputed; outside dependent-option mode this leaves
            // variantIndex at -1.
            findMatchingVariantIndex();
        }
    }

    /**
     * Handles the favorite's add-to-cart tap for wishlist item 0. A product whose first variant
     * shows the default-title value is added at once as one unit of variant 0 with request 9. Any
     * other product with options opens VariantsChooserDialog. Offline it only shows a toast.
     */
    private class AddToCartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(networkUtils.isNetworkAvailable()){
                ProductModel product = wishList.get(0).getProduct();
                String selectedOptionsString = "";
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    Variant firstVariant = product.getVariantList().get(0);
                    ArrayList<ProductOptions> productOptions = product.getOptionList();
                    ArrayList<ProductOptions> variantOptions = firstVariant.getOptionList();
                    if (variantOptions != null && productOptions != null && variantOptions.size() > 0 && productOptions.size() > 0) {
                        for (int index = 0; index < variantOptions.size(); index++) {
                            // Builds one "\nOption : Value" line per option of the first variant.
                            // Example: option Title with value Default Title gives "\nTitle :
                            // Default Title", which the check below finds.
                            selectedOptionsString += "\n" + productOptions.get(index).getName() + " : " + variantOptions.get(index).getName();
                        }
                    }
                }
                if (selectedOptionsString.contains(getResources().getString(R.string.default_title_value))) {
                    progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    // The non-cancelable dialog stays up until handleAddToCartResponse dismisses
                    // it.
                    progressDialog.show();
                    ShoppingCartItem item = new ShoppingCartItem();
                    item.setProduct(product);
                    item.setQuantity(1);
                    item.setVariantIndex(0);
                    item.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", getString(R.string.add));
                    bundle.putString(getString(R.string.tag_analytics_feature_name),getString(R.string.tag_analytics_my_profile));
                    bundle.putParcelable(getString(R.string.cart_item), item);
                    // Request 9 is answered through handler case 9, handleAddToCartResponse.
                    sendRequest2(9, bundle);
                } else {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    // When there are no options the tap does nothing beyond dismissing the dialog.
                    if(product.getOptionList()!=null && product.getOptionList().size()>0) {
                        new VariantsChooserDialog(ProfileFragment2.this, product, 0).show();
                    }

                }
            }else{
                showToast(getResources().getString(R.string.internet_unavailble));
            }

        }

    }

    /**
     * Loads a square image, sized home_page_item_height on both sides, with resize, the
     * ImageResizer transform and centerCrop; the callback gets everything needed to react to the
     * load. A null image shows the placeholder drawable and hides the spinner.
     */
    private void loadProductImage(Picasso imageLoader, ImageView placeholder, final ProgressBar progressBar, final ImageInfo productImage) {
        if (productImage != null) {
            int imageSize = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
            RequestCreator id=imageLoader.load(productImage.getSrc());
            id.resize(imageSize, imageSize);
            id.transform(new app.drawables.ImageResizer(activity, imageSize, imageSize));
            id.centerCrop();
            id.into(placeholder, new ProductImageLoadCallback2(this, progressBar, imageLoader, productImage, imageSize, imageSize, placeholder));
        } else {
            placeholder.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Every remove tap, from the favorite card or any row, asks to confirm removing wishlist
     * position 0.
     */
    private class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            confirmRemoveFavorite(0);
        }

    }

    /**
     * Asks before removing; Yes hands the position to DialogRetryClickListener and Cancel goes to
     * NoOpDialogClickListener.
     */
    private void confirmRemoveFavorite(final int position){
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        alertDialog.setMessage(R.string.should_remove_item_fav)
                .setPositiveButton(getString(R.string.yes_button),
                        new DialogRetryClickListener(this, position))
                .setNegativeButton(getResources().getString(R.string.cancel_btn),
                        new NoOpDialogClickListener(this));

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Sends request 10 with TAG add for the product at the given position, including the
     * delete-after-add flag and the analytics feature name. The reply comes back through
     * handleWishListResponse, which shows the list again.
     */
    final void addWishItemToCart(int position,boolean isFromWishList,boolean shouldDeleteAfterAddToCart) {
        // add to cart
        wishListPosition = position;
        WishListItem item = wishList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.add));
        // handleAddToCartResponse passes true here after a successful cart add, so the service
        // gets the flag to delete the item from the wishlist.
        bundle.putBoolean("delete_after_addtocart", shouldDeleteAfterAddToCart);
        bundle.putParcelable(getString(R.string.wish_list), item.getProduct());
        // The remove-from-cart analytics flag is the opposite of isFromWishList.
        bundle.putBoolean(getString(R.string.send_remove_from_cart_analytics), !isFromWishList);
        bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_my_profile));
        sendRequest2(10, bundle);
        // The toast appears only for calls that did not come from the wishlist flow.
        if (!isFromWishList) {
            showToast(getResources().getString(R.string.remove_from_wishlist));
        }
    }


    /**
     * Routes service replies by msg.what: 9 add-to-cart, 48 orders, 23 user update, 8 login state,
     * 10 wishlist, 49 customer and address. Unknown codes are ignored. It runs on the looper of
     * the thread that created it, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private class ProfileHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {

            int TAG = msg.what;
            switch (TAG) {
                case 9:
                    handleAddToCartResponse(msg);
                    break;
                case 48:
                    handleOrderListResponse(msg);
                    break;
                case 23:
                    handleUserUpdate(msg);
                    break;
                case 8:
                    handleLoginResponse(msg);
                    break;
                case 10:
                    handleWishListResponse(msg);
                    break;
                case 49:
                    handleAddressResponse(msg);
                     break;
            }
        }
    }

    /**
     * On success, stores the out-of-stock display flag from the reply (default true) and redraws
     * the favorite card from the cache; on failure shows the favorites error section. A reply for
     * a detached fragment is ignored, since getString would fail.
     */
    private void handleWishListResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            if (isAdded()) {
                boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                if (requestStatus) {
                    showOutOfStock = bundle.getBoolean(getString(R.string.json_key_show_out_of_stock_products), true);
                    showWishList();
                } else {
                    showSectionError(getString(R.string.favorite));
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();        }
    }

    /**
     * Handles reply code 8. It broadcasts user_update_broadcast and acts only when the reply's TAG
     * is the logged-in tag. Logged in: fills the header from the stored customer JSON, then
     * requests customer details (49) and orders (48). Logged out: shows the login prompt and hides
     * the detail sections.
     */
    private void handleLoginResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            bundle.getBoolean("REQUEST_STATUS");
            Intent intent = new Intent("user_update_broadcast");
            activity.sendBroadcast(intent);
            if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                if (bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                    customerProgressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.GONE);
                    otherDetailsLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getContext());
                    // The header comes from the Gson JSON saved under CUSTOMERNEWOBJECT in the
                    // user_new_basic_details preferences; an empty value leaves the header
                    // unchanged until handleAddressResponse fills it.
                    String customerString = getActivity().getSharedPreferences("user_new_basic_details", Context.MODE_PRIVATE).getString("CUSTOMERNEWOBJECT", "");
                    if (!TextUtils.isEmpty(customerString)) {
                        Customer customer = new Gson().fromJson(customerString, Customer.class);
                        // The name is the first name, the last name, or both joined by one space,
                        // whichever parts are non-empty; an empty email hides its view.
                        if (!TextUtils.isEmpty(customer.firstName)) {
                            userNameText.setText(customer.firstName);
                        }
                        if (!TextUtils.isEmpty(customer.lastName)) {
                            if (!TextUtils.isEmpty(customer.firstName)) {
                                userNameText.setText(customer.firstName + " " + customer.lastName);
                            } else {
                                userNameText.setText(customer.lastName);
                            }
                        }
                        if (!TextUtils.isEmpty(customer.email)) {
                            userEmailText.setText(customer.email);
                        } else {
                            userEmailText.setVisibility(View.GONE);
                        }
                    }
                    //get customer details
                    Bundle wrapper = new Bundle();
                    wrapper.putString("TAG", getString(R.string.customer_details));
                    emptyAddressLayout.setVisibility(View.GONE);
                    // Each reply code is answered separately, so the address and order sections
                    // finish loading in whatever order the replies arrive.
                    sendRequest2(49, wrapper);
                    //get order details
                    Bundle orderBundle = new Bundle();
                    emptyOrderLayout.setVisibility(View.GONE);
                    orderProgressLayout.setVisibility(View.VISIBLE);
                    orderBundle.putString("TAG", getString(R.string.order_list));
                    sendRequest2(48, orderBundle);
                } else {
                    customerProgressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    otherDetailsLayout.setVisibility(View.GONE);
                    userInfoLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles reply code 9. It dismisses the progress dialog and flushes the host. After a
     * successful add it calls addWishItemToCart(0, true, true), which asks the service to delete
     * item 0 from the wishlist. It shows any message sent under the add key, then redraws the
     * favorite card from the cache.
     */
    private void handleAddToCartResponse(Message message) {
        try {
            if (progressDialog != null || progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Bundle bundle = message.getData();
            mainActivity.flush();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            if (requestStatus) {

                // getString("TAG") must be present in a successful reply, otherwise
                // equalsIgnoreCase throws and the error is reported.
                if (bundle.getString("TAG").equalsIgnoreCase(getString(R.string.add))) {
                    addWishItemToCart(0, true, true);
                }
            }
            if (bundle.containsKey(getString(R.string.add))) {
                String msg = bundle.getString(getString(R.string.add));
                showToast(msg);
            }
            // Redraws from the cache at once, before the follow-up wishlist reply arrives, which
            // will redraw again.
            showWishList();

        } catch (Exception e) {
            new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles reply code 49. The spinner is hidden even when the fragment is detached. Success
     * fills the header from the customer JSON, shows the default address or the empty-address
     * state, and redraws the integrations. Failure shows the session alert once for access denied,
     * or the address error for any other message.
     */
    private void handleAddressResponse(Message msg) {
        addressProgressLayout.setVisibility(View.GONE);
        Bundle bundle = msg.getData();
        boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");

        if (isAdded()) {
            if (requestStatus) {
                if (bundle.containsKey("TAG")) {
                    // The user-info section appears for any successful reply with a TAG, even
                    // before the customer string is checked.
                    userInfoLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    String customerDetailString = bundle.getString(getString(R.string.customer_details));
                    if (customerDetailString != null) {
                        customerProgressLayout.setVisibility(View.GONE);
                        customerDetails = gson.fromJson(customerDetailString, Customer.class);
                        if (!TextUtils.isEmpty(customerDetails.firstName)) {
                            userNameText.setText(customerDetails.firstName);
                        }
                        if (!TextUtils.isEmpty(customerDetails.lastName)) {
                            if (!TextUtils.isEmpty(customerDetails.firstName)) {
                                userNameText.setText(customerDetails.firstName + " " + customerDetails.lastName);
                            } else {
                                userNameText.setText(customerDetails.lastName);
                            }
                        }

                        if (!TextUtils.isEmpty(customerDetails.email)) {
                            userEmailText.setText(customerDetails.email);
                        } else {
                            userEmailText.setVisibility(View.GONE);
                        }
                        // Without a default address only the empty-address layout is shown; the
                        // cached address list is not used here.
                        if (customerDetails.defaultAddress != null) {
                            addressHeadingLayout.setVisibility(View.VISIBLE);
                            showAddress(customerDetails.defaultAddress);
                        } else {
                            addressErrorLayout.setVisibility(View.GONE);
                            addressCell.setVisibility(View.GONE);
                            emptyAddressLayout.setVisibility(View.VISIBLE);
                        }
                        renderIntegrations();
                    }
                }

            } else {
                // The error layout is hidden first; an empty message then leaves the section with
                // no content at all.
                String errorMessage = bundle.getString(getString(R.string.message));
                addressErrorLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (errorMessage.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                        if (!sessionExpireShown) {
                            showAlert(getString(R.string.session_expire), false);
                        }
                    } else {
                        showSectionError(getString(R.string.address));
                    }
                }
            }
        }
    }

    /**
     * Handles reply code 48. On success it draws the order list sent under the order_history key.
     * On failure, an access-denied message opens the session alert once, and any other message, or
     * none at all, shows the orders error section. Errors are reported only while attached.
     */
    private void handleOrderListResponse(final Message msg) {
        try {
            orderProgressLayout.setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            if (isAdded()) {
                if (requestStatus) {
                    if (bundle.containsKey("TAG")) {
                        ArrayList<Customer.OrderItem> orders = (ArrayList<Customer.OrderItem>) bundle.getSerializable(getResources().getString(R.string.order_history));
                        if (orders != null) {
                            showOrders(orders);
                        }
                    }
                } else {
                    String errorMessage = bundle.getString(getString(R.string.message));
                    if (!TextUtils.isEmpty(errorMessage)) {
                        if (errorMessage.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                            if (!sessionExpireShown) {
                                showAlert(getString(R.string.session_expire), false);
                            }
                        } else {
                            showSectionError(getString(R.string.order_details));
                        }
                    } else {
                        showSectionError(getString(R.string.order_details));
                    }
                }
            }
        } catch (Exception e) {
            if(isAdded())
            {
                new ErrorReportTask(getActivity(),e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
            }
        }

    }


    /**
     * Sends a track-order analytics event with the order number, total and profile source screen
     * as macros; failures are reported rather than thrown.
     */
    final void trackOrderClick(Customer.OrderItem orderItem) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_my_profile));
            eventProperties.put(getString(R.string.tag_analytics_action), getString(R.string.action_track_order));
            //set required event properties
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_order_id), String.valueOf(orderItem.orderNumber));
            macros.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(orderItem.totalPrice));
            macros.put(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_profile));
            cacheManager.trackAnalytics(macros, eventProperties);
        } catch (Exception e) {
            new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows the error layout for the named section (favorite, order_details or address, compared
     * case-insensitively) and hides that section's other states. It adds a newly inflated error
     * view whose retry image calls that section's retry listener. Any other section name does
     * nothing.
     */
    private void showSectionError(String section) {
        CrashLogger.log("ProPg-showFavErrorView");
        if (section.equalsIgnoreCase(getString(R.string.favorite))) {
            favoriteErrorLayout.setVisibility(View.VISIBLE);
            emptyFavLayout.setVisibility(View.GONE);
            favoriteProgressLayout.setVisibility(View.GONE);
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View favErrorView = vi.inflate(R.layout.error_screen_myprofile, null);
            ImageView retryFavImageview = (ImageView) favErrorView.findViewById(R.id.retry_imageview);
            retryFavImageview.setOnClickListener(new FavoriteRetryClickListener(this));
            favoriteErrorLayout.addView(favErrorView);

        }
        if(section.equalsIgnoreCase(getString(R.string.order_details))){
            orderErrorLayout.setVisibility(View.VISIBLE);
            emptyOrderLayout.setVisibility(View.GONE);
            myOrderCell.setVisibility(View.GONE);
            orderProgressLayout.setVisibility(View.GONE);
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View orderErrorView = vi.inflate(R.layout.error_screen_myprofile, null);
            ImageView retryOrdersImageview = (ImageView) orderErrorView.findViewById(R.id.retry_imageview);
            retryOrdersImageview.setOnClickListener(new OrderRetryClickListener(this));
            orderErrorLayout.addView(orderErrorView);
        }
        if(section.equalsIgnoreCase(getString(R.string.address))){
            addressErrorLayout.setVisibility(View.VISIBLE);
            addressProgressLayout.setVisibility(View.GONE);
            addressCell.setVisibility(View.GONE);
            emptyAddressLayout.setVisibility(View.GONE);
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View orderErrorView = vi.inflate(R.layout.error_screen_myprofile, null);
            ImageView retryOrdersImageview = (ImageView) orderErrorView.findViewById(R.id.retry_imageview);
            retryOrdersImageview.setOnClickListener(new AddressRetryClickListener(this));
            addressErrorLayout.addView(orderErrorView);
        }

    }

    /**
     * Marks the session alert as shown, then opens a dialog whose OK button goes to
     * LogoutDialogListener. Without confirm it cannot be cancelled; with confirm it can, and a
     * Cancel button goes to DismissResetDialogListener. Callers in this class pass false.
     */
    final void showAlert(String message, final boolean shouldEnableConfirm) {
        sessionExpireShown = true;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.Ok), new LogoutDialogListener(this));

        if (shouldEnableConfirm) {
            alertDialog.setCancelable(true);
            alertDialog.setNegativeButton(getResources().getString(R.string.cancel_btn),
                    new DismissResetDialogListener(this));
        }
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Treats the first order in the list as the latest and fills the order card: number, date,
     * total and one inflated row per line item. An empty list shows the empty-orders layout
     * instead. Any exception, such as a missing order date, is reported.
     */
    private void showOrders(ArrayList<Customer.OrderItem> orders) {
        try {
            if (orders.size() > 0) {
                myOrderCell.setVisibility(View.VISIBLE);
                emptyOrderLayout.setVisibility(View.GONE);
                latestOrder = orders.get(0);
                // The order number text is set only for a positive order id.
                if (latestOrder.id.intValue() > 0) {
                    String orderNo = String.format(getString(R.string.myorders_tab_order_no), latestOrder.orderNumber);
                    orderIdText.setText(orderNo);
                }
                Date placedDate = latestOrder.orderDate;
                // Two-digit day, full month name and four-digit year separated by hyphens; the
                // month name follows the device's default locale.
                String formating = "dd-MMMM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(formating);
                String OrderPlaceDate = sdf.format(placedDate);
                orderDateText.setText(getString(R.string.ordered_on)+ " " + OrderPlaceDate);
                List<Customer.OrderItem.LineItem> allItems = latestOrder.lineItems;

                // Old rows are removed first so a later reply replaces the list instead of adding
                // to it.
                orderListLayout.removeAllViews();
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // compareTo ignores scale, so totals such as 0.00 count as zero and leave the
                // total text as it was.
                if (latestOrder.totalPrice.compareTo(new BigDecimal(0.0)) != 0) {
                    orderTotalText.setText(getString(R.string.order_total) + " " + cacheManager.formatPrice(String.valueOf(latestOrder.totalPrice)));
                }
                if (allItems != null && allItems.size() != 0) {
                    for (int i = 0; i < allItems.size(); i++) {
                        // Set to the full item count on every pass, so the text reads the same
                        // after the loop; example: 3 items gives the item label followed by 3.
                        String item = getString(R.string.item) + " " + allItems.size();
                        orderItemText.setText(item);
                        View orderView = vi.inflate(R.layout.order_item, null);
                        ImageView productImage = (ImageView) orderView.findViewById(R.id.imageView_product);
                        TextView productName = (TextView) orderView.findViewById(R.id.textview_product_name);
                        TextView productVariant = (TextView) orderView.findViewById(R.id.textview_product_variant);
                        TextView quantityText = (TextView) orderView.findViewById(R.id.textview_quantity);
                        TextView productPrice=(TextView)orderView.findViewById(R.id.textView_product_price);
                        View horizontalView=(View)orderView.findViewById(R.id.view_order_item);

                        String productNameText = allItems.get(i).getTitle();
                        productName.setText(productNameText);
                        if (!TextUtils.isEmpty(allItems.get(i).getVariantTitle())) {
                            productVariant.setVisibility(View.VISIBLE);
                            String productVariantText = allItems.get(i).getVariantTitle();
                            productVariant.setText(productVariantText);
                        } else {
                            productVariant.setVisibility(View.GONE);
                        }
                        String quantity = String.format(getString(R.string.msg_quantity), String.valueOf(allItems.get(i).getQuantity()));
                        quantityText.setText(quantity);
                        if (allItems.get(i).getPrice().compareTo(new BigDecimal(0.0)) != 0) {
                            productPrice.setText(cacheManager.formatPrice(String.valueOf(allItems.get(i).getPrice())));
                        }
                        // The divider is shown under every row except the last; example: with 3
                        // items rows 0 and 1 get one.
                        if(i!=(allItems.size()-1)){
                            horizontalView.setVisibility(View.VISIBLE);
                        }
                        orderListLayout.addView(orderView);
                    }
                }

            } else {
                emptyOrderLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            new ErrorReportTask(activity,e,"1080", "",ProfileFragment2.class.getSimpleName()).execute();
        }

    }

    /**
     * Shows HTML in a cancelable, untitled dialog with JavaScript and the same AndroidBridge as
     * integration rows, so content there can call openURLNew, redirectTo and shareData.
     */
    final void showWebDialog(String htmlContent) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.webview_integrations);
        dialog.setCancelable(true);

        WebView webView = (WebView) dialog.findViewById(R.id.webview_1_webview);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.webview_1_progressBar);
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        webView.setWebViewClient(new WebViewClient());
        // Passing the HTML as Base64 keeps characters such as '#' and '%' from being read as URL
        // syntax by loadData; UTF-8 is named both when encoding and in the MIME type.
        webView.loadData(Base64.encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptBridge(activity), "AndroidBridge");

        dialog.show();
    }
    /**
     * Fills the address card from one address and hides each line whose data is empty. Name rules
     * match the header: first, last, or both joined by a space. Example: city X and pincode Y give
     * "X Y".
     */
    private void showAddress(AddressModel address) {
        addressCell.setVisibility(View.VISIBLE);
        addressErrorLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(address.getFirst_name())) {
            nameText.setText(address.getFirst_name());
        }

        if (!TextUtils.isEmpty(address.getLast_name())) {
            if (!TextUtils.isEmpty(address.getFirst_name())) {
                nameText.setText(address.getFirst_name() + " " + address.getLast_name());
            } else {
                nameText.setText(address.getLast_name());
            }
        }
        if (TextUtils.isEmpty(address.getFirst_name()) && TextUtils.isEmpty(address.getLast_name())) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(address.getAddress1())) {
            String addressString = address.getAddress1();
            addressText.setVisibility(View.VISIBLE);
            // The second address line is appended after ", " only when the first line exists; with
            // only a second line the address text is hidden.
            if (!TextUtils.isEmpty(address.getAddress2())) {
                addressString = addressString + ", " + address.getAddress2();
            }
            addressText.setText(addressString);
        } else {
            addressText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(address.getCity())) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(address.getCity());
            if (!TextUtils.isEmpty(address.getPincode()))
                cityText.setText(address.getCity() + " " + address.getPincode());
        } else {
            cityText.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(address.getCompany())) {
            companyText.setVisibility(View.VISIBLE);
            companyText.setText(address.getCompany());
        } else {
            companyText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(address.getState())) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(address.getState());
        } else {
            stateText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getCountry())) {
            countryText.setVisibility(View.VISIBLE);
            countryText.setText(address.getCountry());
        } else {
            countryText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getMobile())) {
            mobileText.setVisibility(View.VISIBLE);
            // The mobile number follows the mobile label and two spaces.
            mobileText.setText(getString(R.string.mobile_collon) + "  " + address.getMobile());
        } else {
            mobileText.setVisibility(View.GONE);
        }
    }

}
