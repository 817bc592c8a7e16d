package ecommerce388.android.app.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chahinem.pageindicator.PageIndicator;
import com.halilibo.bvpkotlin.BetterVideoPlayer;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce.privaza.shopify.common.Utility;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.VariantFinder;
import app.network.ConnectivityChecker;
import lib.media.player.page.tracking.PlaybackTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductDetailsActivity extends BaseActivity {

    private HashMap<String, JSONArray> optionArrays = new HashMap<String, JSONArray>();
    ArrayList<ProductOptions> productOptions;
    String[] optionNames;
    private HashMap<String, JSONObject> jsonCache = new HashMap<>();
    private JSONObject currentJson = null;

    JSONObject optionsConfig;
    JSONObject swatchConfig;
    JSONObject buttonConfig;
    JSONObject labelConfig;
    JSONObject sectionConfig;
    JSONObject styleConfig;

    // layout inflater - to create layout items dynamically
    private LayoutInflater layoutInflater;

    // linearlayout that holds all option layouts
    private LinearLayout containerLayout;
    private LinearLayout belowOptionsContainer;
    private LinearLayout belowImagesContainer;
    private LinearLayout bottomLayout;
    ConstraintLayout bottomLayoutConstraint;

    ViewPager.OnPageChangeListener pageChangeListener;

    private WebView descriptionWebView;
    String addToCartText = "";
    private ProgressBar progressBar;
    private ProgressBar pageProgressBar;
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager imagePager;
    PageIndicator pageIndicator;
    ArrayList<String> imageUrls;
    HashMap<String, ArrayList<ImageInfo>> imagesByVariant;
    private LinearLayout wishlistShareLayout;
    private TextView cartCountView;
    private RelativeLayout indicatorLayout;
    LinearLayout bottomShareLayout;
    private boolean inWishlist = false;
    private RelativeLayout descriptionLayout;
    private ImageView leftImageView;
    private TextView discountedPriceView;
    private TextView mrpView;
    private TextView discountPercentView;
    boolean hasShippingInfo = false;
    boolean isPreOrder = false;
    private RelativeLayout shippingLayout;
    private TextView shippingChargesView;
    private ShopManager appSettings;
    private int borderTextColor;
    private boolean hasLoaded;
    private String displayedVariantId;
    boolean isAutoScroll = true;
    private boolean showOutOfStock = true;
    private JSONObject actionData;
    private TextView sizeChartView;
    private View sizeChartLine;
    View dividerView;
    private ImageView arrowIcon;
    boolean hasMediaTags = false;
    HashMap<Integer, PlaybackTracker> pageViews;
    CartManager dataManager;
    private TextView addToCartText2;
    TextView reviewCountView;
    TextView variantTitleView;
    private ImageView addToCartBackground;
    private ImageView addToCartIcon;
    boolean isImageLoaded = true;
    RatingBar ratingBar;
    private ImageView bannerIcon;
    private ImageView shareIcon;
    private ImageView bottomWishIcon;
    private ImageView bottomShareIcon;
    RelativeLayout loadingLayout;
    private TextView bannerTitle;
    private VariantFinder variantResolver;
    RecyclerView recyclerView;
    ProgressBar recyclerProgressBar;

    private long pageStartTime = 0;
    String source = "";
    String sourcePage = "";

    // Buy Now Button
    TextView buyNowButton;
    private RelativeLayout buyNowLayout;
    RelativeLayout bottomBuyNowLayout;
    RelativeLayout addToCartButtonLayout;
    RelativeLayout bottomAddToCartLayout;
    RelativeLayout bannerLayout;
    private RelativeLayout shareIconLayout;
    LinearLayout bottomContainer;
    private long imageSignature;

    ArrayList<IntegrationsModel> allIntegrations;
    ArrayList<IntegrationsModel> enabledIntegrations;
    ArrayList<IntegrationsModel> activeIntegrations;
    List<IntegrationsModel> integrationList = new ArrayList<>();

    LinkedHashMap<String, String> customAttributes;
    private HashMap<String, String> orderAttributes;
    private HashMap<String, String> errors;
    HashMap<String, String> ctaActions;

    private Dialog dialog;
    Dialog optionsDialog;
    private ProgressDialog progressDialog = null;
    ValueCallback<Uri[]> fileUploadCallback;

    private AnimatorSet cartAnimator;
    private WishListClickListener wishClickListener = null;
    private AddToCartClickListener addToCartListener = null;
    private ShareClickListener cartClickListener = null;
    private ImageView wishIcon = null;

    int selectedPosition = 0;
    int previousPosition = 0;
    int currentImageIndex = 0;
    int quantity = 1;
    boolean isVariantChanged;
    private boolean isAddingToCart = false;
    private String variantTitle = "";
    boolean isFirstLoad = true;
    boolean isFirstImageLoad = true;

    View.OnClickListener sizeChartClick = new SizeChartClickListener(this);
    View.OnClickListener actionClick = new ProductDetailsActionClickListener(this);
    private BroadcastReceiver apiCallReceiver = new LimespotApiCallReceiver(this);


    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 9:
                    loadDescription(message);
                    break;
                case 10:
                    onRequestStatusMessage(message);
                    break;
                case 16:
                    handleProductDetails(message);
                    break;
                case 31:
                    handleAddToCart(message);
                    break;
                case 43:
                    handleCheckoutResponse(message);
                    break;
                case 50:
                    handleCartValidation(message);
                    break;
                case 59:
                    handleLimespotResponse(message);
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

    private Messenger messenger12;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            CrashLogger.log("PDPg-onActivityResult-requestCode" + requestCode);
            if (data != null) {

                Intent intent = null;
                Bundle bundle = null;
                switch (requestCode) {
                    case 0:
                        fileUploadCallback.onReceiveValue(null);
                        fileUploadCallback = null;
                        dialog.dismiss();
                        break;

                    case 201:
                        if (data.getIntExtra("login", 0) == 10) {
                            if (ConnectivityChecker.isConnected()) {
                                loadingLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setBackgroundColor(0);
                                Bundle messageData = new Bundle();
                                messageData.putString("ID", getString(R.string.get_view_type));
                                messageData.putBoolean(getString(R.string.tag_is_from_buy_now), true);
                                this.sendMessage(16, messageData);

                            } else {
                                showToast(getString(R.string.check_internet));
                            }
                        } else {
                            if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                                if (data.hasExtra(getString(R.string.cartValid)) && data.getStringExtra(getString(R.string.cartValid)).equalsIgnoreCase("false")) {
                                    fetchProductDetails();
                                }
                            }
                        }

                        break;

                    case 203:
                    case 300:
                        if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                            fetchProductDetails();
                        }
                        break;

                    case 301:
                        if (data.hasExtra("url") || data.hasExtra("orderId")) {
                            intent = new Intent(this, OnePageCheckoutActivity.class);

                            intent.putExtra("payment_amount", selectedVariant.getPrice());
                            bundle = new Bundle();

                            PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel();
                            paymentOptionsModel.setName("Other");
                            paymentOptionsModel.setId("other");

                            if (data.hasExtra("orderId")) {
                                String oId = data.getStringExtra("orderId");

                                if (!TextUtils.isEmpty(oId) && !oId.equals("0")) {
                                    bundle.putSerializable("orderId", oId);
                                }
                            }
                            bundle.putParcelable(getString(R.string.tag_payment_model), paymentOptionsModel);

                            intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
                            intent.putExtra(getString(R.string.type), "checkout_type_webview");

                            intent.putExtra("EXTRA", bundle);
                            startActivityForResult(intent, 300);

                        }
                        break;

                    case 402:
                        if (fileUploadCallback == null) return;
                        Uri[] results = null;

                        // Check that the response is a good one
                        if (data != null && resultCode == RESULT_OK) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();

                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }

                            if (dataString != null)
                                results = new Uri[]{Uri.parse(dataString)};
                        }

                        fileUploadCallback.onReceiveValue(results);
                        fileUploadCallback = null;
                        dialog.dismiss();

                        break;


                    case 403:
                        if (fileUploadCallback == null) return;
                        Uri[] uris = null;
                        if (data != null && resultCode == RESULT_OK) {

                            // add the image captured from the camera
                            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

                            // write bitmap to a file
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                            String filenames = new Date().getTime() + ".jpg";
                            File f = new File(Environment.getExternalStorageDirectory(), filenames);
                            try {
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            uris = new Uri[]{Uri.fromFile(f)};
                        }

                        fileUploadCallback.onReceiveValue(uris);
                        fileUploadCallback = null;
                        dialog.dismiss();

                        break;
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }


    String selectedVariantId = "";
    ProductModel product = null;
    /**
     * selected Variant object.
     */
    Variant selectedVariant = null;
    /**
     * Context object
     */
    Context context = null;

    private Bitmap decodedBitmap = null;
    private Bitmap bitmap = null;


    /**
     * Method called when activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        CrashLogger.log("PDPg-onCreate");
        // set the context
        context = getApplicationContext();
        dataManager = CartManager.getInstance(context);
        messenger12 = new Messenger(new MessageHandler());

        variantResolver = VariantFinder.getInstance();
        loadingLayout = (RelativeLayout) findViewById(R.id.product_details_transparent_view);
        loadingLayout.setOnClickListener(new ProductDetailsNoOpClickListener(this));
        layoutInflater = getLayoutInflater();
        ctaActions = new HashMap<>();
        imageSignature = Calendar.getInstance().getTimeInMillis() / 1000;
        progressBar = (ProgressBar) findViewById(R.id.progressbar_description_webview);
        buyNowButton = (TextView) findViewById(R.id.btn_bottom_buy_now);
        bannerTitle = (TextView) findViewById(R.id.btn_pre_order);
        addToCartText = getString(R.string.addToCart);
        wishlistShareLayout = (LinearLayout) findViewById(R.id.layout_wishlist_share_addtocart);
        descriptionLayout = (RelativeLayout) findViewById(R.id.layout_description);
        descriptionWebView = (WebView) findViewById(R.id.txt_description_value);
        WebAppInterface jj = new WebAppInterface(ProductDetailsActivity.this);
        descriptionWebView.addJavascriptInterface(jj, "AndroidBridge");
        bottomShareLayout = (LinearLayout) findViewById(R.id.layout_wishlist_bottom_share_addtocart);
        bottomContainer = (LinearLayout) findViewById(R.id.activity_product_details_integrations);

        belowOptionsContainer = (LinearLayout) findViewById(R.id.activity_product_details_Middle);
        belowImagesContainer = (LinearLayout) findViewById(R.id.activity_product_details_Top);
        activeIntegrations = new ArrayList<>();
        showOutOfStock = Utility.getInstance(context).showOutOfStockProducts(context.getString(R.string.show_out_of_stock_products_pdp));
        appSettings = ShopManager.getInstance();
        borderTextColor = getResources().getColor(R.color.border_style_text_color);


        imagePager = (ViewPager) findViewById(R.id.viewpager_product_images);
        pageIndicator = (PageIndicator) findViewById(R.id.viewpager_product_indicator);
        indicatorLayout = (RelativeLayout) findViewById(R.id.linearlayout_indicator);


        containerLayout = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_share_like_share);

        sizeChartView = (TextView) findViewById(R.id.product_details_size_char_tv);
        sizeChartView.setOnClickListener(sizeChartClick);
        sizeChartLine = findViewById(R.id.line_size_chart);

        shippingChargesView = (TextView) findViewById(R.id.shipping_charges_product_details_value_textview);
        shippingLayout = (RelativeLayout) findViewById(R.id.shipping_charges_product_details_relative_layout);
        discountedPriceView = (TextView) findViewById(R.id.txt_price_discounted);
        mrpView = (TextView) findViewById(R.id.txt_price_mrp);
        discountPercentView = (TextView) findViewById(R.id.txt_discount_percent);

        customAttributes = new LinkedHashMap<>();
        orderAttributes = new HashMap<>();
        errors = new HashMap<>();
        pageProgressBar = (ProgressBar) findViewById(R.id.progressbar_viewpager_product_images);
        pageIndicator.setSelectedColor(AnalyticsHelper.getAccentColor());
        // paint mrp with strike through line
        mrpView.setPaintFlags(mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        decodedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon_hover);
        wishClickListener = new WishListClickListener();
        wishIcon = (ImageView) findViewById(R.id.imageview_wish_icon);

        cartAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.flip);

        addToCartListener = new AddToCartClickListener();
        cartClickListener = new ShareClickListener();

        LocalBroadcastManager.getInstance(this).registerReceiver(apiCallReceiver,
                new IntentFilter("limespot_apicall_broadcast"));

        try {
            String ctaBuilderObject = "YOUR_PRODUCT_DETAILS_ACTIONS_HERE";

            if (!TextUtils.isEmpty(ctaBuilderObject)) {


                JSONObject jsonObject = new JSONObject(ctaBuilderObject);

                String orientation = "";
                if (jsonObject.has("orientation")) {

                    orientation = jsonObject.getString("orientation");

                    switch (orientation) {
                        case "horizontal":
                            bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                            break;

                        case "vertical":
                            bottomLayout.setOrientation(LinearLayout.VERTICAL);
                            break;

                        case "none":
                            bottomLayout.setVisibility(View.GONE);
                            break;
                    }

                }

                if (!TextUtils.isEmpty(orientation) && !orientation.equals("none")) {

                    if (jsonObject.has("position")) {

                        String position = jsonObject.getString("position");

                        switch (position) {
                            case "bottom-left":
                                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                                lp3.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                bottomLayout.setLayoutParams(lp3);
                                break;

                            case "bottom-right":
                                RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                                lp4.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                bottomLayout.setLayoutParams(lp4);
                                break;

                            case "top-left":
                                RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                                lp5.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                bottomLayout.setLayoutParams(lp5);
                                break;

                            case "top-right":
                                RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                                lp6.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                bottomLayout.setLayoutParams(lp6);
                                break;
                        }


                    }


                }

            }
        } catch (Exception e) {
            e.getMessage();
        }


        pageChangeListener = new ProductDetailsPageListener(this);
        imagePager.addOnPageChangeListener(pageChangeListener);

    }


    @Override
    public void onDestroy() {
        try {
            CrashLogger.log("PDPg-onDestroy");


            LocalBroadcastManager.getInstance(this).unregisterReceiver(apiCallReceiver);


            if (AppConfig.eventProperties.containsKey("Source")) {
                AppConfig.eventProperties.remove("Source");
            }
        } catch (Exception e) {

        }
        super.onDestroy();

    }


    @Override
    protected void onPause() {
        super.onPause();

        try {
            CrashLogger.log("PDPg-onPause");
            descriptionWebView.loadUrl("about:blank");
            if (AppConfig.LimespotConfig.enabled) {
                long timeSpent = (System.currentTimeMillis() - pageStartTime) / 1000 % 60;

                if (timeSpent > 3) {
                    Bundle data = new Bundle();
                    data.putString("TAG", "LIMESPOT");
                    data.putString(getString(R.string.type), "ACTIVTY_LOG");
                    data.putString("ID", product.getProduct_id());
                    data.putString("ItemTimeSpend", String.valueOf(timeSpent));
                    if (TextUtils.isEmpty(sourcePage)) {
                        data.putString("SOURCE PAGE", getString(R.string.tag_analytics_pdp));
                    } else {
                        data.putString("SOURCE PAGE", sourcePage);
                    }
                    if (!TextUtils.isEmpty(source))
                        data.putString("SOURCE", source);
                    data.putString("ACTIVTY_LOG", "ItemTimeSpend");
                    sendMessage(59, data);
                }

            }

            if (hasMediaTags) {
                ArrayList<ImageInfo> inf = product.getImageInfoList();
                if (inf != null) {
                    if (inf.size() > 0) {
                        ImageInfo imag = inf.get(currentImageIndex);
                        if (!TextUtils.isEmpty(imag.getType()) && imag.getType().equals("video")) {
                            BetterVideoPlayer player = (BetterVideoPlayer) findViewByTag(currentImageIndex).findViewById(R.id.video_player);
                            player.pause();
                        }

                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null && menu.findItem(R.id.action_product_grid_list_view) != null && menu.findItem(R.id.action_cart) != null) {
            menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
            MenuItem item = menu.findItem(R.id.action_cart);
            item.setVisible(true);
            View cartView = item.getActionView();
            cartCountView = (TextView) cartView.findViewById(R.id.cart_custom_menu_textView);
            updateCartCount();
            cartView.setOnClickListener(new ProductDetailsCartClickListener(this));
        }

        return true;
    }

}
