/*
 * Drives a product details screen. It takes a product from the launching intent, loads full
 * details when needed, and builds an image and video pager, option selectors, prices, a
 * description and configurable integration views. It also routes add-to-cart, buy-now, wishlist,
 * share and checkout actions. Requests that need the service go out through sendMessage with a
 * numeric code and a Bundle, and replies come back into MessageHandler, which calls one handle
 * method per code. State shared by these paths includes product,
 * selectedVariantId/selectedVariant, optionNames, quantity, customAttributes, orderAttributes and
 * errors, written both by native views and by page scripts through WebAppInterface.
 * onServiceConnected sets product first, and a loaded product must go through initBasicInfo before
 * populateProduct because rendering reads the optionNames it fills.
 */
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
import java.nio.charset.StandardCharsets;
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
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.ViewGroup;
import androidx.cardview.widget.CardView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.codeforvictory.android.superimageview.SuperImageView;
import com.codeforvictory.android.superimageview.crop.CroppedImage;
import ecommerce.privaza.shopify.common.ImageUtility;
import java.util.Objects;
import privaza.android.baselib.customView.FlowLayout;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;
import ecommerce.privaza.shopify.common.SDKUtility;
import app.core.ErrorReportTask;
import app.parser.ProductModelParser;
import shop.android.api.network.requests.ApiRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Iterator;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ShoppingCartItem;
import androidx.core.content.ContextCompat;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import app.base.core.network.request.LanguageFetchTask;
import app.net.request.ProductByIdFetcher;
import app.net.request.ProductFetcher;
import app.mapping.AppContextHolder;
import java.util.Arrays;
import java.util.Set;
import android.webkit.WebChromeClient;
import androidx.recyclerview.widget.LinearLayoutManager;
import ecommerce388.android.app.adapters.ProductGridAdapter;
import app.mapping.ProductCacheManager;
import android.content.ComponentName;
import android.os.IBinder;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import app.checkout.ProductDescriptionLoader;
import app.product.detail.ProductLoader;
import privaza.android.baselib.model.ObserverModel;
import android.webkit.WebSettings;
import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;
import app.renravan.feed.UserAuthenticator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import data.remote.api.review.request.ReviewListRequest;
import android.webkit.JavascriptInterface;
import androidx.browser.customtabs.CustomTabsIntent;
import org.json.JSONException;
import ecommerce388.android.app.analytics.WebAppBridge;
import app.callback.ObjectCallback;
import android.text.Spanned;
import android.util.DisplayMetrics;
import androidx.viewpager.widget.PagerAdapter;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import privaza.android.baselib.model.ClientBasicInfo;

/**
 * Members used here but not declared in this class, such as userSession, preferences, cartManager,
 * sendToService, showToast, showAlert, getCartItems and setHtmlTitle, come from its base classes.
 */
public class ProductDetailsActivity extends BaseActivity {

    /**
     * Holds the "option_styles" array from optionsConfig under that single key. renderOptions
     * reads it back through the map's first entry, so the map must keep exactly that one key for
     * the right array to be read.
     */
    private HashMap<String, JSONArray> optionArrays = new HashMap<String, JSONArray>();
    /**
     * Option definitions of the loaded product, taken from product.getOptionList() in
     * initBasicInfo. buildProductOptions and the please-select toast index into it by option
     * position.
     */
    ArrayList<ProductOptions> productOptions;
    /**
     * Chosen value per option position, in the same order as productOptions; "" means nothing is
     * chosen yet. When a language namespace is selected the stored values are translated names, so
     * every comparison against variant data translates the variant side too. It is filled from the
     * selected variant in initSelectedOptions and changed by the option click listeners.
     */
    String[] optionNames;
    /**
     * Cache of the "styles" object from optionsConfig, stored under "styles". Each named style
     * there is a JSON array whose first element holds the colours, size, radius, shape and border
     * used to draw one option group.
     */
    private HashMap<String, JSONObject> jsonCache = new HashMap<>();
    /**
     * Style object picked for the option group being drawn. It is replaced only when an
     * option_styles entry matches the option name, so an unmatched group keeps the previous
     * group's style. styleOptionView and the drop-down and swatch branches all read it.
     */
    private JSONObject currentJson = null;

    /**
     * Option styling configuration. When it is null, renderOptions falls back to plain bordered
     * text buttons. swatchConfig supplies the custom swatch image URL template used by the swatch
     * branch.
     */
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
    /**
     * Integration views go into one of three containers chosen by their position string:
     * below_images, below_options, or bottomContainer for any other value.
     */
    private LinearLayout belowOptionsContainer;
    private LinearLayout belowImagesContainer;
    private LinearLayout bottomLayout;
    ConstraintLayout bottomLayoutConstraint;

    ViewPager.OnPageChangeListener pageChangeListener;

    private WebView descriptionWebView;
    /**
     * Label of the enabled add-to-cart buttons. It is set from a string resource in onCreate and
     * restored by setButtonOutOfStock(false).
     */
    String addToCartText = "";
    private ProgressBar progressBar;
    private ProgressBar pageProgressBar;
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager imagePager;
    PageIndicator pageIndicator;
    ArrayList<String> imageUrls;
    /**
     * Optional image lists per variant, keyed by variant id. When the map is non-empty,
     * ImagePagerAdapter shows the list for selectedVariantId instead of the product-wide images.
     */
    HashMap<String, ArrayList<ImageInfo>> imagesByVariant;
    private LinearLayout wishlistShareLayout;
    private TextView cartCountView;
    private RelativeLayout indicatorLayout;
    LinearLayout bottomShareLayout;
    /**
     * Whether the product is in the wishlist, recomputed from dataManager.indexOf in
     * updateFavoriteIcon. It picks the icon bitmap and which toast the wishlist tap shows.
     */
    private boolean inWishlist = false;
    private RelativeLayout descriptionLayout;
    private ImageView leftImageView;
    private TextView discountedPriceView;
    private TextView mrpView;
    private TextView discountPercentView;
    /**
     * Gate for the shipping row. updateVariantPrices hides shippingLayout whenever this is false,
     * even right after it made the row visible for a variant that needs shipping.
     */
    boolean hasShippingInfo = false;
    boolean isPreOrder = false;
    private RelativeLayout shippingLayout;
    private TextView shippingChargesView;
    private ShopManager appSettings;
    /**
     * Text colour used for the chosen value in the plain, unstyled option buttons.
     */
    private int borderTextColor;
    /**
     * Set by initBasicInfo. The next renderOptions skips findVariantIndex while this is true and
     * then clears it, so the variant picked in onProductLoaded survives the first render. Every
     * later render recomputes the variant from optionNames.
     */
    private boolean hasLoaded;
    /**
     * Variant id chosen when the product loaded. While that variant is still selected,
     * onVariantChanged falls back to media whose image id is "0".
     */
    private String displayedVariantId;
    /**
     * Controls the description section: true shows it and requests the description, false hides it
     * together with its divider.
     */
    boolean isAutoScroll = true;
    /**
     * When false, out-of-stock variants, first-option values and their images are hidden. Read
     * from the shop setting in onCreate.
     */
    private boolean showOutOfStock = true;
    /**
     * Custom CTA behaviour JSON stored from a page through setCustomCTABehaviour. processActions
     * and handleButtonAction read its "actions" array.
     */
    private JSONObject actionData;
    private TextView sizeChartView;
    private View sizeChartLine;
    View dividerView;
    private ImageView arrowIcon;
    /**
     * When true, setupImageSlider inserts video and YouTube entries parsed from the product tags.
     * onPause and onVariantChanged then treat pager pages as possible videos.
     */
    boolean hasMediaTags = false;
    HashMap<Integer, PlaybackTracker> pageViews;
    /**
     * Source of wishlist membership: updateFavoriteIcon treats indexOf(product) != -1 as in the
     * wishlist.
     */
    CartManager dataManager;
    private TextView addToCartText2;
    TextView reviewCountView;
    TextView variantTitleView;
    private ImageView addToCartBackground;
    private ImageView addToCartIcon;
    /**
     * When false, showDescriptionSection hides the description header text and image while still
     * showing the section.
     */
    boolean isImageLoaded = true;
    RatingBar ratingBar;
    private ImageView bannerIcon;
    private ImageView shareIcon;
    private ImageView bottomWishIcon;
    private ImageView bottomShareIcon;
    RelativeLayout loadingLayout;
    private TextView bannerTitle;
    /**
     * Shared variant lookup that turns selectedVariantId into a Variant and finds a variant's
     * index in the product.
     */
    private VariantFinder variantResolver;
    RecyclerView recyclerView;
    ProgressBar recyclerProgressBar;

    /**
     * Resume time in milliseconds, set only while LimespotConfig is enabled. onPause turns the
     * difference into whole seconds for the time-spent log.
     */
    private long pageStartTime = 0;
    /**
     * Launching context from the intent's TYPE and SOURCE PAGE extras. It is copied into
     * add-to-cart and activity-log bundles, with the PDP analytics tag used when sourcePage is
     * empty.
     */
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
    /**
     * Seconds since the epoch at creation, used as the Glide signature of swatch images. A screen
     * created in a later second gets new cache keys instead of reusing bitmaps cached for an
     * earlier one.
     */
    private long imageSignature;

    ArrayList<IntegrationsModel> allIntegrations;
    ArrayList<IntegrationsModel> enabledIntegrations;
    /**
     * Integrations that have observers. dispatchJsEvent and dispatchHookIntegrations send events
     * only to these, and handleButtonAction searches them by integration id.
     */
    ArrayList<IntegrationsModel> activeIntegrations;
    List<IntegrationsModel> integrationList = new ArrayList<>();

    /**
     * Line-item properties attached to every cart item built here. LinkedHashMap keeps them in the
     * order the pages or actions added them.
     */
    LinkedHashMap<String, String> customAttributes;
    /**
     * Order attributes set from pages through the bridge. Checkout and login intents carry them
     * only when the map is non-empty.
     */
    private HashMap<String, String> orderAttributes;
    /**
     * Validation messages keyed by the id a page reports through validateData. validateCart
     * refuses to continue while any non-empty message remains.
     */
    private HashMap<String, String> errors;
    /**
     * Special CTA calls keyed by call name. A stored setCheckoutBehaviourWithAddress entry is
     * forwarded as the "hooks" extra to the checkout and login screens.
     */
    HashMap<String, String> ctaActions;

    /**
     * File picker dialog shown for web uploads. The permission and result handlers dismiss it once
     * a choice has been made.
     */
    private Dialog dialog;
    Dialog optionsDialog;
    private ProgressDialog progressDialog = null;
    /**
     * Pending WebView file chooser callback. Each one is answered once, with the chosen URIs or
     * with null on cancel or denial, and then cleared so the WebView can open another chooser.
     */
    ValueCallback<Uri[]> fileUploadCallback;

    /**
     * Flip animation loaded once in onCreate and retargeted to whichever add-to-cart layout
     * changes its label.
     */
    private AnimatorSet cartAnimator;
    private WishListClickListener wishClickListener = null;
    private AddToCartClickListener addToCartListener = null;
    /**
     * Although named for the cart, this is a ShareClickListener; initViews attaches it to both
     * share icons.
     */
    private ShareClickListener cartClickListener = null;
    private ImageView wishIcon = null;

    int selectedPosition = 0;
    int previousPosition = 0;
    /**
     * Index of the pager page last shown. onPause uses it to find and pause a playing video.
     */
    int currentImageIndex = 0;
    /**
     * Quantity added or bought. It starts at 1 and is changed by the quantity selector and the
     * JavaScript setQuantity bridge.
     */
    int quantity = 1;
    String reviewType = "";
    boolean isVariantChanged;
    private boolean isAddingToCart = false;
    private String variantTitle = "";
    boolean isFirstLoad = true;
    boolean isFirstImageLoad = true;

    View.OnClickListener sizeChartClick = new SizeChartClickListener(this);
    View.OnClickListener actionClick = new ProductDetailsActionClickListener(this);
    private BroadcastReceiver apiCallReceiver = new LimespotApiCallReceiver(this);


    /**
     * Receives the service's replies. Each what code handled here is also a code this class passes
     * to sendMessage, and each is routed to one handle method. The handler is built in onCreate
     * with the no-argument constructor, so replies run on the main thread, where views may be
     * changed.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 9:
                    handleAddToCart(message);
                    break;
                case 10:
                    onRequestStatusMessage(message);
                    break;
                case 16:
                    handleCheckoutResult(message);
                    break;
                case 31:
                    handleCartValidation(message);
                    break;
                case 43:
                    handleCheckoutResponse(message);
                    break;
                case 50:
                    loadDescription(message);
                    break;
                case 59:
                    handleRelatedProducts(message);
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

    /**
     * Reply address passed with every request in sendMessage, so the service answers into
     * MessageHandler.
     */
    private Messenger messenger12;


    /**
     * Handles results of the screens and pickers started here. Most branches need an Intent, so
     * without data only the file-browser (402) and camera (403) codes run, and they answer the
     * upload callback with null themselves. Any exception is swallowed, leaving the screen as it
     * was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            CrashLogger.log("PDPg-onActivityResult-requestCode" + requestCode);
            if (data != null || requestCode == 402 || requestCode == 403) {

                Intent intent = null;
                Bundle bundle = null;
                switch (requestCode) {
                    // Request code 0 cancels the pending upload with null and closes the picker
                    // dialog.
                    case 0:
                        fileUploadCallback.onReceiveValue(null);
                        fileUploadCallback = null;
                        dialog.dismiss();
                        break;

                    // Result of LoginActivity, started from handleCheckoutResult. When the login
                    // extra equals 10 and the device is online, the view-type request (code 16) is
                    // sent again with the buy-now flag, so the flow resumes in
                    // handleCheckoutResult. When offline, only a toast is shown.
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
                            // Any other login result that reports a checkout failure with
                            // cartValid "false" reloads the product through fetchProductDetails.
                            if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                                if (data.hasExtra(getString(R.string.cartValid)) && data.getStringExtra(getString(R.string.cartValid)).equalsIgnoreCase("false")) {
                                    fetchProductDetails();
                                }
                            }
                        }

                        break;

                    // Results of the guest login (203) and checkout (300) screens. Any
                    // checkout-failure extra reloads the product details.
                    case 203:
                    case 300:
                        if (data.hasExtra(getString(R.string.tag_checkout_failure))) {
                            fetchProductDetails();
                        }
                        break;

                    // Result of the checkout container started in handleCheckoutResponse. A
                    // returned url or orderId opens OnePageCheckoutActivity with an "Other"
                    // payment model and the selected variant's price. The orderId is forwarded
                    // only when it is non-empty and not "0", and that screen's result comes back
                    // as code 300.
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

                    // File browser result. A multi-selection fills one URI per ClipData item, but
                    // a non-null data string then replaces that array with its single URI. A
                    // cancelled pick sends null. In every case the callback is cleared and the
                    // dialog closed.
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


                    // Camera result. The thumbnail Bitmap in the "data" extra is compressed to
                    // JPEG at quality 90 and written to the external storage root under a name
                    // made from the current time in milliseconds plus .jpg. The callback receives
                    // that file's URI, or null when the capture was cancelled.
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

    /**
     * Plays the reverse of the slide transition used when screens are opened from here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }


    /**
     * Id of the chosen variant. findVariantIndex clears it to "" when the chosen option values
     * match no variant.
     */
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

    /**
     * Wishlist icons decoded once: decodedBitmap is shown when the product is not in the wishlist,
     * bitmap when it is.
     */
    private Bitmap decodedBitmap = null;
    private Bitmap bitmap = null;


    /**
     * Method called when activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up views, listeners and shared objects. The product itself arrives later, in
        // onServiceConnected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        CrashLogger.log("PDPg-onCreate");
        // set the context
        context = getApplicationContext();
        dataManager = CartManager.getInstance(context);
        // Replies to sendMessage requests arrive through this Messenger into MessageHandler.
        messenger12 = new Messenger(new MessageHandler());

        variantResolver = VariantFinder.getInstance();
        loadingLayout = (RelativeLayout) findViewById(R.id.product_details_transparent_view);
        // Giving the overlay a click listener makes it clickable, so taps made while it is shown
        // do not reach the views underneath.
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
        // The description page can call the same bridge methods as the integration web views,
        // under the name AndroidBridge.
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
        pageIndicator.setSelectedColor(userSession.getHeaderIconColor());
        // paint mrp with strike through line
        mrpView.setPaintFlags(mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        decodedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon_hover);
        wishClickListener = new WishListClickListener();
        // wishIcon and leftImageView point to the same view here; initViews later looks wishIcon
        // up again by the same id.
        wishIcon = leftImageView = (ImageView) findViewById(R.id.imageview_wish_icon);

        cartAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.flip);

        addToCartListener = new AddToCartClickListener();
        cartClickListener = new ShareClickListener();

        // Registered here and unregistered in onDestroy. The receiver listens for the
        // limespot_apicall_broadcast action.
        LocalBroadcastManager.getInstance(this).registerReceiver(apiCallReceiver,
                new IntentFilter("limespot_apicall_broadcast"));

        // The layout of the share and wishlist bar comes from a JSON string. orientation is
        // horizontal, vertical or none, which hides the bar, and position is applied only when an
        // orientation other than none is set. A string that is not valid JSON throws and is
        // caught, leaving the bar as inflated.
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
                                // Each corner case removes the opposite vertical rule before
                                // adding its own, so the bar is never anchored to both top and
                                // bottom.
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


        // Page changes go to ProductDetailsPageListener.
        pageChangeListener = new ProductDetailsPageListener(this);
        imagePager.addOnPageChangeListener(pageChangeListener);

    }


    @Override
    public void onDestroy() {
        try {
            // Failures here are ignored so that super.onDestroy still runs.
            CrashLogger.log("PDPg-onDestroy");


            // Matches the registration made in onCreate.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(apiCallReceiver);


            // showBanner stores the banner title as the global Source event property. Removing it
            // here keeps later screens from reporting this banner as their source.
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
            // Loading about:blank stops the description page's scripts and media while the screen
            // is hidden. onResume loads the description again through showDescriptionSection.
            descriptionWebView.loadUrl("about:blank");
            if (AppConfig.LimespotConfig.enabled) {
                // Whole seconds on the page. For example, 7,500 ms gives 7 and is logged, while
                // 3,999 ms gives 3 and is not, because only values above 3 are sent.
                long timeSpent = (System.currentTimeMillis() - pageStartTime) / 1000;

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
                    // Code 59 carries the activity log. handleRelatedProducts ignores any reply
                    // whose type is not one of the recommendation types.
                    sendMessage(59, data);
                }

            }

            // With media tags the current page may be a video. Its player is found through the
            // position tag set in instantiateItem and paused. A page that is no longer attached
            // makes findViewByTag return null, and the resulting exception is caught.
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
        // Runs only when the menu has both the grid/list toggle and the cart item. The toggle is
        // hidden and the cart shown with its count. The cart view gets its own click listener
        // because a custom action view does not pass clicks to onOptionsItemSelected.
        if (menu != null && menu.findItem(R.id.action_product_grid_list_view) != null && menu.findItem(R.id.action_cart) != null) {
            menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
            MenuItem item = menu.findItem(R.id.action_cart);
            item.setVisible(true);
            View cartView = item.getActionView();
            // cartCountView is set only here, so updateCartCount does nothing until the menu has
            // been prepared.
            cartCountView = (TextView) cartView.findViewById(R.id.cart_custom_menu_textView);
            updateCartCount();
            cartView.setOnClickListener(new ProductDetailsCartClickListener(this));
        }

        return true;
    }

	int selectedOptionIndex = 0;
	/**
	 * Position of the chosen variant in product.getVariantList(), or -1 after findVariantIndex
	 * finds no match. getSelectedPrice and the cart items built here use it.
	 */
	int selectedVariantIndex = 0;
	/**
	 * While false, updateVariantPrices hides the more-info row and both description divider lines.
	 */
	boolean hasMoreDescription = false;
	private boolean isLoading;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A request counts as granted only when at least one result came back and every result is
		// PERMISSION_GRANTED. An empty result, as when the request was cancelled, counts as
		// denied.
		boolean allPermissionsGranted = grantResults.length > 0;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				allPermissionsGranted = false;
				break;
			}
		}
		if (allPermissionsGranted) {
			Log.v("", "Permission: " + permissions[0] + "was " + grantResults[0]);
			// 2: camera permission request
			if (requestCode == 2) {
				// The granted state is remembered, then the camera opens with request code 403,
				// which onActivityResult handles.
				putPreferenceBoolean(getString(R.string.has_camera_permission), true);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 403);
				dialog.dismiss();
			}
			// 4: file browser permission request
			if (requestCode == 4) {

				String[] mimeTypes = new String[]{"image/*", "application/pdf", "application/msword",
						"application/vnd.ms-powerpoint", "application/vnd.ms-excel", "text/plain"};
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
					if (mimeTypes.length > 0) {
						intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
					}
				} else {
					String mimeTypesStr = "";
					for (String mimeType : mimeTypes) {
						mimeTypesStr += mimeType + "|";
					}
					intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
				}

				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// The chooser result comes back with code 402.
				startActivityForResult(Intent.createChooser(intent, "File Browser"), 402);
				dialog.dismiss();
			}

		} else {
			// Denial answers the pending upload with null so the page is not left waiting. It also
			// records the camera permission as false for either request code and explains the
			// denial in an alert.
			fileUploadCallback.onReceiveValue(null);
			fileUploadCallback = null;
			putPreferenceBoolean(getString(R.string.has_camera_permission), false);
			dialog.dismiss();
			showAlert(getString(R.string.no_file_browser_permission), false, null);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		CrashLogger.log("PDPg-onResume");
		try {
			// A screen-view event is sent on every resume.
			trackScreenView();
			// Added-to-cart flags are cleared on return, so the buttons show add to cart again.
			// initViews then rebinds the buttons and favourite icon, and the description is
			// reloaded because onPause blanked it.
			if (product != null) {
				ArrayList<Variant> variants = product.getVariantList();
				for (int he = 0; he < variants.size(); he++) {
					Variant variant = variants.get(he);
					variant.setAddedToCart(false);
				}
				initViews();
				showDescriptionSection();
			}

			if (AppConfig.LimespotConfig.enabled) {
				// Starts the time-spent window measured in onPause.
				pageStartTime = System.currentTimeMillis();
			}

			// Integrations observing onresume get their event, and showBanner reapplies a CTA
			// banner if one was set.
			openPage("onresume");
			showBanner();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders a loaded product: title, bar buttons, option selectors, description and product
	 * code. renderOptions also resolves the variant and then refreshes prices, product info and
	 * the pager position. initViews runs first, so the button views and stock state exist before
	 * the options are drawn.
	 */
	final void populateData() {
		CrashLogger.log("PDPg-populateData");
		bindTitle();
		initViews();
		renderOptions();
		showDescriptionSection();
		bindProductInfo();
	}

	/**
	 * Recomputes selectedVariant and shows its prices. The struck-through original price appears
	 * only when both it and the discount are positive. For example, price 80, original 100 and
	 * discount 20 show 80, 100 struck through and the formatted percentage; with discount 0 only
	 * 80 is shown.
	 */
	private void updateVariantPrices() {
		if (product.getVariantList() != null && product.getVariantList().size() > 0) {
			selectedVariant = variantResolver.findVariant(product, selectedVariantId);
		} else {
			selectedVariant = null;
		}
		if (selectedVariant != null) {
			float mrpPrice = selectedVariant.getOriginal_price(), sellingPrice = selectedVariant.getPrice();
			discountedPriceView.setText(userSession.formatPrice(String.valueOf(sellingPrice)));
			discountedPriceView.setVisibility(View.VISIBLE);
			float percent = selectedVariant.getTotal_discount();
			if (mrpPrice > 0) {
				mrpView.setText(userSession.formatPrice(String.valueOf(mrpPrice)));
				mrpView.setVisibility(View.VISIBLE);
			} else {
				mrpView.setVisibility(View.GONE);
			}
			if (percent > 0) {
				String percentage = userSession.formatDiscount(String.valueOf(percent));
				discountPercentView.setVisibility(View.VISIBLE);
				discountPercentView.setText(String.format(getString(R.string.msg_percentage_off), percentage));
			} else {
				mrpView.setVisibility(View.GONE);
				discountPercentView.setVisibility(View.GONE);
			}

			// The shipping row shows the charge when it is positive and the shipping-applicable
			// text otherwise. hasShippingInfo below can still hide the row.
			if (selectedVariant.isShippingRequires()) {
				shippingLayout.setVisibility(View.VISIBLE);
				if (selectedVariant.getShippingCharges() > 0) {
					shippingChargesView.setText(userSession.formatPrice(String.valueOf(selectedVariant.getShippingCharges())));
				} else {
					shippingChargesView.setText(getResources().getString(R.string.shipping_applicable));
				}
			} else {
				shippingLayout.setVisibility(View.GONE);
			}


			if (!hasMoreDescription) {
				View descriptionLeftBorder = findViewById(R.id.line_description);
				View descriptionRightBorder = findViewById(R.id.line_more_description);

				descriptionLeftBorder.setVisibility(View.GONE);
				descriptionRightBorder.setVisibility(View.GONE);
				RelativeLayout moreDescriptionLayout = (RelativeLayout) findViewById(R.id.layout_more_info);
				moreDescriptionLayout.setVisibility(View.GONE);
			}


			if (!hasShippingInfo) {
				shippingLayout.setVisibility(View.GONE);

			}

		} else {
			// Without a variant, every price and shipping view is hidden.
			shippingLayout.setVisibility(View.GONE);
			discountedPriceView.setVisibility(View.GONE);
			mrpView.setVisibility(View.GONE);
			discountPercentView.setVisibility(View.GONE);
		}
	}

	final void showDescriptionSection() {
		// Code 50 requests the description through sendMessage. loadDescription handles the reply
		// and decides between URL content and HTML content.
		if (isAutoScroll) {
			descriptionLayout.setVisibility(View.VISIBLE);

			if (!isImageLoaded) {
				TextView descriptionTextView = findViewById(R.id.txt_description);
				descriptionTextView.setVisibility(View.GONE);
				ImageView descriptionImageView = findViewById(R.id.img_description);
				descriptionImageView.setVisibility(View.GONE);

			}
			Bundle args = new Bundle();
			args.putParcelable("product", product);
			sendMessage(50, args);
		} else {

			View descriptionLeftBorder = findViewById(R.id.line_description);
			descriptionLeftBorder.setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the image pager. With media tags, each product tag of the form
	 * type|position|imageId|url becomes an ImageInfo inserted into the list returned by
	 * product.getImageInfoList() before the adapter reads it.
	 */
	private void setupImageSlider() {

		if (hasMediaTags) {

			if (!TextUtils.isEmpty(product.getTags())) {
				ArrayList<ImageInfo> images = product.getImageInfoList();
				// Example: tags "sale,video|1|0|clip" give one media entry with type video,
				// position 1, image id "0" and url "clip". It is inserted at index 1 when the list
				// has more than one entry, and appended otherwise. A tag without exactly four
				// parts is skipped, and a non-numeric position throws and is skipped by the catch.
				String[] splitTags = product.getTags().split(",");
				for (int index = 0; index < splitTags.length; index++) {
					String tag = splitTags[index];
					// media tags have the form type|position|imageId|url
					if (tag.contains("|")) {
						String[] splitData = tag.split("\\|");
						if (splitData.length == 4) {
							try {
								String type = splitData[0];
								int videoPosition = Integer.parseInt(splitData[1]);
								String variantImageId = splitData[2];
								String url = splitData[3];
								ImageInfo imageInfo = new ImageInfo();
								// Types other than video and youtube leave the type unset, so the
								// pager draws that entry through its image branch.
								switch (type) {
									case "video":
										imageInfo.setType("video");
										imageInfo.setVideoUrl(url);
										break;
									case "youtube":
										imageInfo.setType("youtube");
										imageInfo.setVideoUrl(url);
										break;
								}
								// The image id ties media to a variant id. onVariantChanged jumps
								// to media whose id equals the selected variant id, and uses "0"
								// for the variant shown when the product loaded.
								imageInfo.setImageId(variantImageId);
								if (images != null && images.size() > videoPosition) {
									images.add(videoPosition, imageInfo);
								} else {
									images.add(imageInfo);
								}
							} catch (Exception ignored) {
							}
						}
					}
				}
			}
		}

		pageProgressBar.setVisibility(View.GONE);
		// A new adapter is made on every call, so it rereads the current variant's images.
		imagePagerAdapter = new ImagePagerAdapter(this);
		imagePager.setAdapter(imagePagerAdapter);
		pageIndicator.attachTo(imagePager);
		// With media, ProductDetailsRefreshTask runs one second later on this thread's looper.
		if (hasMediaTags) {
			Handler handler = new Handler();
			handler.postDelayed(new ProductDetailsRefreshTask(this), 1000);
		}
	}

	/**
	 * Draws one selector group per option into containerLayout, then resolves the chosen variant
	 * and refreshes prices, product info and pager position. Styled selectors come from
	 * optionsConfig; without it, plain text buttons are used.
	 */
	final void renderOptions() {
		// Header prefix from select_varient plus a space; each group header is this prefix
		// followed by the option name.
		String optionsTitleText = getString(R.string.select_varient)+ " ";
        ArrayList<ProductOptions> renderOptions = productOptions;
		// With dependent options, later groups list only values that exist together with the
		// earlier choices; see buildProductOptions.
		if(AppConfig.clientBasicInfo.is_dependant_product_options())
            renderOptions = buildProductOptions();
		// A single option whose values include the default title value means there is no real
		// choice. No selectors are drawn, but the else branch still resolves the variant and
		// prices.
		Boolean shouldRenderOptions = true;
		if(renderOptions != null && renderOptions.size() == 1)
			if(renderOptions.get(0).getValues().contains(getString(R.string.default_title_value)))
				shouldRenderOptions = false;
		if(shouldRenderOptions && renderOptions != null && renderOptions.size() > 0) {
		    // Removing old views first makes each render after a selection replace the groups
		    // instead of appending to them.
		    containerLayout.removeAllViews();
			containerLayout.setVisibility(View.VISIBLE);
			if (optionsConfig != null) {
				try {
					JSONObject styleJson = optionsConfig.getJSONObject("styles");
					JSONArray optionStylesJson = optionsConfig.getJSONArray("option_styles");
					jsonCache.put("styles", styleJson);
					optionArrays.put("option_styles", optionStylesJson);
					// Name of the style used by entries whose style is "default". shop_id fills
					// {store_id} in custom swatch URLs.
					String optionDefaultStyle = optionsConfig.getString("default");
					String shopID = "";
					if (optionsConfig.has("shop_id"))
						shopID = optionsConfig.getString("shop_id");

					for (int index = 0; index < renderOptions.size(); index++) {
						ProductOptions poptions = renderOptions.get(index);
						ArrayList<ProductOptions> option_array = new ArrayList<>();

						if (poptions.getValues().size() > 0) {
							View optionsParentView = layoutInflater.inflate(R.layout.product_options_container, null);
							privaza.android.baselib.customView.FlowLayout flowLayout = optionsParentView.findViewById(R.id.action_product_details_option_1_FlowLayout);

							ArrayList<String> values = poptions.getValues();
							String optionName = poptions.getName();

							option_array.add(renderOptions.get(index));


							String optionStyle = "";
							String imgSource = "";
							// styles are matched against the untranslated option name
							if (optionArrays != null && optionArrays.size() > 0) {
								// optionArrays holds only option_styles, so its first key is that
								// one. The matching entry's style name selects an array in styles,
								// and its first element becomes currentJson; "default" is replaced
								// by the configured default style. When no entry matches,
								// optionStyle stays "" and the switch below draws no values,
								// leaving only the header.
								String key = optionArrays.entrySet().iterator().next().getKey().toString();
								JSONArray jsonArray = optionArrays.get(key);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									String name = object.getString("name");
									if (name.equalsIgnoreCase(optionName)) {
										optionStyle = optionArrays.get(key).getJSONObject(i).getString("style");
										if (object.has("image_source")) {
											imgSource = object.getString("image_source");
										}
										JSONObject _stylesObject = jsonCache.get("styles");
										if (optionStyle.equals("default")) {
											currentJson = _stylesObject.getJSONArray(optionDefaultStyle).getJSONObject(0);
											optionStyle = optionDefaultStyle;
										} else {
											currentJson = _stylesObject.getJSONArray(optionStyle).getJSONObject(0);
										}
									}
								}
							}

							// Translated values are used only when there is one per original
							// value, so positions still line up with the variant data.
							if (AppConfig.DebugConfig.multiLanguageEnabled) {
								if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
									ArrayList<String> translatedValues = poptions.getTranslated_values();
									if (translatedValues != null && translatedValues.size() == values.size())
										values = translatedValues;
									if (!TextUtils.isEmpty(poptions.getTranslated_name())) {
										optionName = poptions.getTranslated_name();
									}
								}
							}

							TextView optionHeaderTextView = optionsParentView.findViewById(R.id.action_product_details_option_1_TextView);
							optionHeaderTextView.setText(String.format("%s%s", optionsTitleText, optionName));

							// optionNames holds the translated value when a language is selected,
							// the same form as the values shown here, so the comparison below
							// finds the chosen one.
							String selectedValue = optionNames[index];
							switch (optionStyle) {
								// Button style: one styled view per value, selected or not. Each
								// is tagged with its value, so the click listener learns which
								// value was tapped and, through index, which option changes.
								case "button":
									for (int idx = 0; idx < values.size(); idx++) {
										View buttonView = layoutInflater.inflate(R.layout.product_options_layout, null);
										final String value = values.get(idx);
										if (value.equals(selectedValue)) {
											styleOptionView(currentJson, "select", buttonView, value);
										} else {
											styleOptionView(currentJson, "unselect", buttonView, value);
										}
										FlowLayout.LayoutParams lparams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
										lparams.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
										lparams.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
										buttonView.setLayoutParams(lparams);
										buttonView.setTag(value);
										buttonView.setOnClickListener(new ProductOptionClickListener2(this, index));
										flowLayout.addView(buttonView);
									}
									break;
								// Drop-down style: a single field showing the chosen value or a
								// prompt. Tapping it hands the values, a title and the option
								// index to ProductListClickListener.
								case "drop_down":
									try {
										View buttonView = layoutInflater.inflate(R.layout.form_item_spinner_view, null);
										TextView selectionView = buttonView.findViewById(R.id.spinnerText);
										RelativeLayout borderView = buttonView.findViewById(R.id.layout_border);
										String size = currentJson.getString("size");
										int borderCornerPadding = getResources().getDimensionPixelSize(R.dimen.top_margin_2);
										int borderPadding = getResources().getDimensionPixelSize(R.dimen.top_margin_1);
										// Text size comes from dimension resources chosen by the
										// size key; an unknown key sets size 0.
										switch (size) {
											case "xs":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_5));
												break;
											case "sm":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_6));
												break;
											case "md":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_7));
												break;
											case "lg":
												selectionView.setTextSize(getResources().getDimensionPixelSize(R.dimen.top_margin_8));
												break;
											default:
												selectionView.setTextSize(0);
												break;
										}
										String backgroundColor;
										// A chosen value uses the selected border colour. An empty
										// choice shows the prompt with the unselected colour.
										if (!TextUtils.isEmpty(selectedValue)) {
											selectionView.setText(selectedValue);
											backgroundColor = currentJson.getString("border_color_selected");
										} else {
											backgroundColor = currentJson.getString("border_color_unselected");
											selectionView.setText(optionsTitleText + " " + optionName);
										}
										if (currentJson.has("font_color_unselected")) {
											selectionView.setTextColor(Color.parseColor("#" + currentJson.getString("font_color_unselected")));
										}
										selectionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_arow, 0);
										String bg_color = currentJson.getString("background_color_unselected");
										GradientDrawable bd = new GradientDrawable();
										bd.setColor(Color.parseColor("#" + bg_color));
										if (currentJson.getString("radius").equalsIgnoreCase("rounded")) {
											bd.setCornerRadius(borderCornerPadding);
										}
										if (currentJson.has("text")) {
											String txtCase = currentJson.getString("text");
											// capitalize rewrites the shown text with toTitleCase;
											// lowercase only turns off all caps and leaves the
											// text's own case.
											switch (txtCase) {
												case "uppercase":
													selectionView.setAllCaps(true);
													break;
												case "lowercase":
													selectionView.setAllCaps(false);
													break;
												case "capitalize":
													selectionView.setText(toTitleCase(selectionView.getText().toString()));
											}
										}
										// single draws a stroke on the field's background. double
										// fills the border view with the border colour and pads it
										// by b, b, 2b, 2b, so the colour shows as a thicker edge
										// on the right and bottom.
										if (currentJson.has("border")) {
											String incImage = this.currentJson.getString("border");
											if (incImage.equals("single")) {
												bd.setStroke(borderPadding, Color.parseColor("#" + backgroundColor));
											} else if (incImage.equals("double")) {
												selectionView.setBackgroundColor(Color.parseColor("#" + backgroundColor));
												borderView.setBackgroundColor(Color.parseColor("#" + backgroundColor));
												borderView.setPadding(borderPadding, borderPadding, (borderPadding * 2), (borderPadding * 2));
												GradientDrawable gradientDrawable = new GradientDrawable();
												gradientDrawable.setColor(Color.parseColor("#" + backgroundColor));
												if (currentJson.getString("radius").equalsIgnoreCase("rounded")) {
													gradientDrawable.setCornerRadius(borderCornerPadding);
												}
												borderView.setBackground(gradientDrawable);
											}
										}
										selectionView.setBackground(bd);
	                                    // The option name gains the title prefix here so it can
	                                    // serve as the dialog title.
	                                    optionName = optionsTitleText+" "+optionName;
	                                    final String finalOptionName = optionName;
										selectionView.setOnClickListener(new ProductListClickListener(this, values, finalOptionName, index));
										flowLayout.addView(buttonView);
									} catch (Exception e) {
										e.getMessage();
									}
									break;
								// Swatch style: one image tile per value, sized by shape and size,
								// framed by the border setting, and filled with either a custom
								// image or the image of the matching variant.
								case "swatch":
									try {
										// scale and the custom width and height live outside the
										// loop. A shape or size key that matches no case keeps the
										// values from the previous tile, starting at 0.
										float scale = 0.0f;
										int widthPercent = getResources().getDimensionPixelSize(R.dimen.top_margin_4);
										int stroke = getResources().getDimensionPixelSize(R.dimen.top_margin_1);
										int customWidth = 0;
										int customHeight = 0;
										for (int i = 0; i < values.size(); i++) {
											View optionsView = layoutInflater.inflate(R.layout.product_options_image_layout, null);
											final String value = values.get(i);
											TextView selectedTextView = optionsView.findViewById(R.id.selected_view);
											SuperImageView imageView = optionsView.findViewById(R.id.circular_image);
											RelativeLayout imgLayout = optionsView.findViewById(R.id.layout_image);
											CardView imgLayoutCorner = optionsView.findViewById(R.id.layout_image_corner);
											ProgressBar progressBar = optionsView.findViewById(R.id.swatch_progressBar);
											RelativeLayout imgLayoutOuter = optionsView.findViewById(R.id.layout_image_outer);
											String color = "";
											if (value.equals(selectedValue))
												color = this.currentJson.getString("border_color_selected");
											else
												color = this.currentJson.getString("border_color_unselected");
											String borderImageIncluded = "";
											if (currentJson.has("shape") && currentJson.has("size")) {
												borderImageIncluded = currentJson.getString("shape");
												String imgWidth = currentJson.getString("size");
												// Tile sizes by shape and size. For example,
												// landscape lg is twice top_margin_50 wide and
												// top_margin_50 high, and portrait lg is
												// top_margin_70 wide and twice top_margin_45 high.
												switch (borderImageIncluded) {
													case "landscape":
														switch (imgWidth) {
															case "sm":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_60);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_32);
																break;
															case "md":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_80);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_40);
																break;
															case "lg":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_50) * 2;
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_50);
																break;
														}
														break;
													case "portrait":
														switch (imgWidth) {
															case "sm":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_32);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_50);
																break;
															case "md":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_50);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_70);
																break;
															case "lg":
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_70);
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_45) * 2;
																break;
														}
														break;
													case "square":
													case "circle":
														switch (imgWidth) {
															case "sm":
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_32);
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_32);
																break;
															case "md":
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_45);
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_45);
																break;
															case "lg":
																customHeight = (int) getResources().getDimension(R.dimen.top_margin_60);
																customWidth = (int) getResources().getDimension(R.dimen.top_margin_60);
																break;
														}
														break;
												}
											}
											// 200% adds 1 to the view's current scale and 300%
											// adds 2, so a view at scale 1 ends at 2 or 3. Any
											// other value adds the scale already held, which
											// starts at 0.
											if (currentJson.has("scale")) {
												String scalePercent = currentJson.getString("scale");
												switch (scalePercent) {
													case "200%":
														scale = 1.0f;
														break;
													case "300%":
														scale = 2.0f;
														break;
												}
												float x = imageView.getScaleX();
												float y = imageView.getScaleY();
												imageView.setScaleX(x + scale);
												imageView.setScaleY(y + scale);
											}
											// gd is the tile's own background and gdInnerShape the
											// outer frame used by the double border. circle makes
											// both ovals and gives the corner card an oval
											// background too.
											GradientDrawable gd = new GradientDrawable();
											GradientDrawable gdInnerShape = new GradientDrawable();
											if (borderImageIncluded.equals("circle")) {
												gd.setShape(GradientDrawable.OVAL);
												gdInnerShape.setShape(GradientDrawable.OVAL);
												GradientDrawable gdWrapper = new GradientDrawable();
												gdWrapper.setShape(GradientDrawable.OVAL);
												imgLayoutCorner.setBackground(gdWrapper);
											} else {
												gd.setShape(GradientDrawable.RECTANGLE);
												gdInnerShape.setShape(GradientDrawable.RECTANGLE);
											}
											if (currentJson.getString("radius").equalsIgnoreCase("rounded")) {
												gd.setCornerRadius(widthPercent);
												gdInnerShape.setCornerRadius(widthPercent);
												imgLayoutCorner.setRadius(widthPercent);
											}
											// single strokes the tile and pads it by one stroke.
											// double also strokes the outer frame and pads that by
											// two strokes, giving two rings in the same colour.
											if (this.currentJson.getString("border").equalsIgnoreCase("single")) {
												gd.setStroke(stroke, Color.parseColor("#" + color));
												imgLayout.setPadding(stroke, stroke, stroke, stroke);
											}
											if (this.currentJson.getString("border").equalsIgnoreCase("double")) {
												gdInnerShape.setStroke(stroke, Color.parseColor("#" + color));
												imgLayout.setPadding(stroke, stroke, stroke, stroke);
												gd.setStroke(stroke, Color.parseColor("#" + color));
												imgLayoutOuter.setPadding(stroke * 2, stroke * 2, stroke * 2, stroke * 2);
												imgLayoutOuter.setBackground(gdInnerShape);
											}
											// The layout params are changed in place before the
											// view is attached to the flow layout.
											imgLayout.getLayoutParams().height = customHeight;
											imgLayout.getLayoutParams().width = customWidth;
											imgLayout.setBackground(gd);

											String imageUrl = "";
											// Custom swatch images come from the URL template in
											// swatchConfig, with the option name and value written
											// as decimal character codes; value "XL" becomes 8876.
											// The option name here is the translated one when a
											// language is selected.
											if (!TextUtils.isEmpty(imgSource) && imgSource.equals("custom_image")) {
												imageUrl = swatchConfig.getString("custom_swatch_image_url")
														.replace("{store_id}", shopID)
														.replace("{option_name_ascii}", toCharCodes(optionName))
														.replace("{variant_name_ascii}", toCharCodes(value));
											} else {
												// Key for finding the variant image: the earlier
												// options' chosen values, plus this value at this
												// position. For option index 2 with optionNames
												// ["Red","M",...] and value "Cotton", the key is
												// ["Red","M","Cotton"]; for the first option it is
												// just the value.
												String multiKey[] = new String[(index + 1)];
												for (int k = 0; k <= index; k++) {
													if (index == 0)
														multiKey[k] = value;
													else if (k != index)
														multiKey[k] = optionNames[k];
													else
														multiKey[k] = value;
												}
												String imgUrl = findVariantImageUrl(multiKey);
												if (!TextUtils.isEmpty(imgUrl)) {
													// Scale becomes a 2x or 3x suffix and position a
													// crop mode for a sized image URL at the tile's
													// pixel size. Any percent-encoded @ in the result is
													// turned back into @.
													String imageScale = "";
													if (currentJson.has("scale")){
														String scalePercent = currentJson.getString("scale");
														switch (scalePercent) {
															case "200%":
																imageScale = "2x";
																break;
															case "300%":
																imageScale = "3x";
																break;
														}
													}
													String cropMode = "";
													if (currentJson.has("position")){
														String position = currentJson.getString("position");
														switch (position) {
															case "top":
																cropMode = "crop_top";
																break;
															case "center":
																cropMode = "crop_center";
																break;
															case "bottom":
																cropMode = "crop_bottom";
																break;
															case "left":
																cropMode = "crop_left";
																break;
															case "right":
																cropMode = "crop_right";
																break;
														}
													}
													imageUrl = ImageUtility.getSizedImageUrl(imgUrl, customWidth, customHeight, cropMode, imageScale);
													imageUrl = imageUrl.replaceAll("%40", "@");
												}
											}
											final String finalBorderImageIncluded = borderImageIncluded;
											// The bitmap goes to ProductImageTarget along with the
											// progress bar, the image view and the shape, and the
											// placeholder shows until it arrives.
											Glide.with(context)
													.asBitmap()
													.load(imageUrl)
													.placeholder(R.drawable.icon_product_no_image)
	                                                .signature(new ObjectKey(String.valueOf(imageSignature)))
													.into(new ProductImageTarget(this, progressBar, imageView, finalBorderImageIncluded));

											if (!TextUtils.isEmpty(imgSource)) {
												if (imgSource.equals("custom_image")) {
													// crop type values as numbered by CroppedImage
													int align = -1;
													// Top and center share one crop type; a position
													// that matches no case keeps -1.
													if (currentJson.has("position")) {
														String position = currentJson.getString("position");
														switch (position) {
															case "top":
															case "center":
																align = 6;
																break;
															case "bottom":
																align = 7;
																break;
															case "left":
																align = 1;
																break;
															case "right":
																align = 4;
																break;
														}
													}
													Objects.requireNonNull(imageView.getFeature(CroppedImage.class)).setCropType(align);
													imageView.invalidate();
												}
											}
											// Html.fromHtml renders entities in the value. An
											// empty value gets a single space so the label still
											// lays out one line.
											if (!TextUtils.isEmpty(value)) {
												selectedTextView.setText(Html.fromHtml(value));
											} else {
												selectedTextView.setText(" ");
											}
											FlowLayout.LayoutParams lparams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
											lparams.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_5);
											lparams.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
											optionsView.setLayoutParams(lparams);
											optionsView.setTag(value);
											// The tag carries the value and the listener gets the
											// option index, as in the button style.
											optionsView.setOnClickListener(new ProductTagClickListener(this, index));
											flowLayout.addView(optionsView);
										}
									} catch (Exception ignored) {
										// a failing swatch stops only the swatches of this option
									}
							}
							containerLayout.addView(optionsParentView);
						}
					}
				} catch (Exception e) {
					e.getMessage();
				}
			} else {
				// Unstyled fallback: plain text buttons. The chosen value gets the selected border
				// drawable and borderTextColor.
				for (int i = 0; i < renderOptions.size(); i++) {
					final ProductOptions option = renderOptions.get(i);
					if (option.getValues().size() > 0) {
						final View option_view = layoutInflater.inflate(R.layout.product_options_container, null);
						FlowLayout fl = option_view.findViewById(R.id.action_product_details_option_1_FlowLayout);
						ArrayList<String> values = option.getValues();
						String optionName = option.getName();
						if (AppConfig.DebugConfig.multiLanguageEnabled) {
							if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
								ArrayList<String> translatedValues = option.getTranslated_values();
								if (translatedValues != null && translatedValues.size() == values.size()) {
									values = translatedValues;
								}
								if (!TextUtils.isEmpty(option.getTranslated_name())) {
									optionName = option.getTranslated_name();
								}
							}
						}
						TextView selectionView1 = (TextView) option_view.findViewById(R.id.action_product_details_option_1_TextView);
						selectionView1.setText(String.format("%s%s", optionsTitleText, optionName));
						for (int idx = 0; idx < values.size(); idx++) {
							View option_product = layoutInflater.inflate(R.layout.product_options_layout, null);
							TextView selectionView = (TextView) option_product.findViewById(R.id.product_options_textView);
							final String value = values.get(idx);
							String option_value_in_text = optionNames[i];
							if (value.equals(option_value_in_text)) {
								option_product.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
								selectionView.setTextColor(borderTextColor);
							}
							if (!TextUtils.isEmpty(value)) {
								selectionView.setText(Html.fromHtml(value));
							} else {
								selectionView.setText(" ");
							}
							FlowLayout.LayoutParams lparams1 = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lparams1.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
							lparams1.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
							option_product.setLayoutParams(lparams1);
							option_product.setTag(value);
							option_product.setOnClickListener(new ProductTagSelectListener(this, i));
							fl.addView(option_product);
						}
						containerLayout.addView(option_view);
					}
				}
			}
			// After drawing, the variant is recomputed from optionNames, except right after
			// initBasicInfo. Prices, product info and the pager then follow that variant.
			if (!hasLoaded) {
				findVariantIndex();
			}
			hasLoaded = false;
			updateVariantPrices();
			bindProductInfo();
			onVariantChanged();
		} else {
            // With no selectors because of a default-only option, the variant is still resolved so
            // prices and images are right. An empty option list only hides the container.
            if(!shouldRenderOptions) {
				if (!hasLoaded) {
					findVariantIndex();
				}
				hasLoaded = false;
				updateVariantPrices();
				onVariantChanged();
			}
			containerLayout.removeAllViews();
			containerLayout.setVisibility(View.GONE);
		}
	}
    private ImageView bottomWishlistIcon;
    JSONObject bannerJson;
    private ImageView wishIconSecondary = null;

    /**
     * Shows the variant barcode as the product code, falling back to the product id. A vendor
     * shows as sold-by, otherwise that line is hidden. The supplied-by and tax lines are always
     * hidden.
     */
    private void bindProductInfo() {
        TextView productCode = (TextView) findViewById(R.id.txt_product_code);
        TextView productSoldBy = (TextView) findViewById(R.id.txt_product_sold_by);
        TextView suppliedBy = (TextView) findViewById(R.id.txt_supplied_by);
        TextView txtTax = (TextView) findViewById(R.id.txt_tax);
        TextView txtPhoneNumber = (TextView) findViewById(R.id.txt_phone_number);

        if (selectedVariant != null && !TextUtils.isEmpty(selectedVariant.getBarcode())) {
            productCode.setText(String.format("%s %s", getString(R.string.product_code), selectedVariant.getBarcode()));
        } else {
            productCode.setText(String.format("%s %s", getString(R.string.product_code), product.getProduct_id()));
        }

        if (!TextUtils.isEmpty(product.getVendor())) {
            productSoldBy.setText(String.format("%s %s", getString(R.string.product_sold_by), product.getVendor()));
        } else {
            productSoldBy.setVisibility(View.GONE);
        }

        suppliedBy.setVisibility(View.GONE);
        txtTax.setVisibility(View.GONE);
    }

    /**
     * Uses the translated title only when multi-language is on, the language request has been made
     * and a translated title exists. Titles may hold HTML, so fromHtml renders entities.
     */
    final void bindTitle() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_product_title);
        String title = product.getTitle();
        if (AppConfig.DebugConfig.multiLanguageEnabled) {
            if (product.language_api_called) {
                if (!TextUtils.isEmpty(product.product_selected_lang_title)) {
                    title = product.product_selected_lang_title;
                }
            }
        }
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(Html.fromHtml(title));
        } else {
            txtTitle.setText("");
        }
    }

    JSONObject addToCartBehaviour;
    JSONObject extraData;

    /**
     * Runs the actions of the custom CTA behaviour. with_customer_details true leads to the native
     * buy-now flow, after optionally copying cart item properties from the action's data into
     * customAttributes. with_customer_details false posts to the action's url, either the customer
     * and cart details built here or the action's own data. Every matching action runs, and a
     * failure stops the rest without notice.
     */
    final void processActions() {
        try {
            if (actionData != null && actionData.has("actions")) {
                JSONArray actions = actionData.getJSONArray("actions");
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.getJSONObject(i);
                    if (action.has("params")) {
                        JSONObject params = action.getJSONObject("params");
                        if (params.has("with_customer_details")) {
                            if (params.getBoolean("with_customer_details")) {

                                // with_cart_details true skips the copying, because the cart item
                                // built in buyNow already carries customAttributes.
                                if (params.has("with_cart_details")) {
                                    if (params.getBoolean("with_cart_details")) {
                                        buyNow(false);
                                    } else {
                                        if (params.has("data")) {
                                            JSONObject data = params.getJSONObject("data");
                                            if (data.has("json_data")) {
                                                JSONObject json_data = data.getJSONObject("json_data");
                                                if (json_data.has("cart")) {
                                                    JSONObject cart = json_data.getJSONObject("cart");
                                                    JSONArray items = cart.getJSONArray("items");
                                                    for (int j = 0; j < items.length(); j++) {
                                                        JSONObject item = items.getJSONObject(j);
                                                        // Each property becomes a line-item attribute; a
                                                        // value that cannot be read as a string is skipped.
                                                        if (item.has("properties")) {
                                                            JSONObject properties = item.getJSONObject("properties");
                                                            Iterator<?> keys = properties.keys();

                                                            while (keys.hasNext()) {
                                                                String key = (String) keys.next();
                                                                try {
                                                                    String value = properties.getString(key);
                                                                    customAttributes.put(key, value);
                                                                } catch (Exception e) {
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        buyNow(false);
                                    }
                                }
                            } else {
                                if (params.has("with_cart_details")) {
                                    if (params.getBoolean("with_cart_details")) {
                                        ShopManager shopManager = ShopManager.getInstance();
                                        // Customer details without an address, plus screen pdp and
                                        // a cart object for the selected variant and quantity. If
                                        // adding the cart fails, the details are still posted.
                                        JSONObject json_data = shopManager.buildCustomerDetails(getApplicationContext(), null);
                                        try {
                                            JSONObject cart;
                                            json_data.put("screen", "pdp");
                                            cart = shopManager.buildProductJson(getApplicationContext(), product, selectedVariant, quantity, customAttributes);
                                            json_data.put("cart", cart);
                                        } catch (Exception e) {
                                        }
                                        // A transparent overlay blocks taps while the request
                                        // runs. The observer handles the JSON reply on the main
                                        // thread.
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                                        new ApiRequest(params.getString("url"), json_data, null, "POST").execute().map(JSONObject::new).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new ProductBuyNowObserver(ProductDetailsActivity.this));
                                    } else {
                                        // Without cart details, the action's data object is posted
                                        // unchanged and ProductBuyNowSubscriber gets the raw
                                        // reply.
                                        JSONObject data = params.getJSONObject("data");
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                                        new ApiRequest(params.getString("url"), data, null, "POST").execute().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new ProductBuyNowSubscriber(ProductDetailsActivity.this));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick retry or close; each button's listener
     * decides what happens.
     */
    private void showFetchErrorDialog() {
        CrashLogger.log("PDPg-productDetailsFetchFails");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getResources().getString(R.string.product_fetch_fail))
                .setPositiveButton(getString(R.string.tryagain), new ProductDetailsDialogListener2(ProductDetailsActivity.this))
                .setNegativeButton(getString(R.string.btn_close), new ProductDetailsCloseListener(ProductDetailsActivity.this));
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Logs the selected variant's price to the crash log before checkout, e.g.
     * "PDPg-checkout-amount-80.0".
     */
    private void logScrollPosition() {
        float scroll_pos = getSelectedPrice();
        String value = scroll_pos + "";
        CrashLogger.log("PDPg-checkout-amount-" + value);
    }

    /**
     * Must run after initViews, which finds bottomWishlistIcon. Wishlist membership is read again
     * from dataManager each time, so changes made on other screens show up.
     */
    private void updateFavoriteIcon() {
        int i = this.dataManager.indexOf(product);

        if (i != -1) { //already in wishlist
            inWishlist = true;
            wishIcon.setImageBitmap(bitmap);

        } else {
            inWishlist = false;
            wishIcon.setImageBitmap(decodedBitmap);
        }

        this.leftImageView.setImageBitmap(inWishlist ? bitmap : decodedBitmap);
        this.bottomWishlistIcon.setImageBitmap(inWishlist ? bitmap : decodedBitmap);
    }

    /**
     * Shown when a page asks to upload a file. The camera row and the file-browser row start
     * permission requests that onRequestPermissionsResult answers, and cancelling the dialog goes
     * to ProductDetailsCancelListener2.
     */
    private void showImagePickerDialog() {
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.browse_camera_or_gallery_image);
            RelativeLayout camera = ((RelativeLayout) dialog.findViewById(R.id.browse_btnPost_camera_relativeLayout));
            RelativeLayout gallery = ((RelativeLayout) dialog.findViewById(R.id.browse_btnPost_gallery_RelativeLayout));
            ((TextView) dialog.findViewById(R.id.browse_btnPost_gallery_textView)).setText(getString(R.string.file_browser));

            camera.setOnClickListener(new CameraPermissionClickListener(ProductDetailsActivity.this));
            gallery.setOnClickListener(new StoragePermissionClickListener(ProductDetailsActivity.this));

            dialog.setOnCancelListener(new ProductDetailsCancelListener2(ProductDetailsActivity.this));
            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sends a screen-view event with the PDP feature name, the screens action and the platform
     * macro. Any error is reported instead of thrown.
     */
    private void trackScreenView() {
        try {
            JSONObject propsObject = new JSONObject();
            String name = getString(R.string.tag_analytics_pdp);

            propsObject.put(getString(R.string.tag_analytics_feature_name), name);
            propsObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macroPropsObject = new HashMap<>();
            macroPropsObject.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            userSession.trackAnalytics(macroPropsObject, propsObject);
        } catch (Exception e) {
            new ErrorReportTask(ProductDetailsActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductDetailsActivity.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Handles an add-to-cart tap. Pending validation errors stop it first. findVariantIndex
     * returns -1 when every option is chosen, otherwise the position of the first unchosen option,
     * which names the option in the please-select toast. For example, optionNames ["Red",""] gives
     * 1 and names productOptions.get(1).
     */
    private void onAddToCartClicked() {
        try {
            Bundle args;
            if (validateCart()) {
                int index = findVariantIndex();
                if (index == -1) {
                    String variant_id = "";
                    // A page may have set an add-to-cart behaviour with its own product and
                    // selected_variant. That product is parsed and its variant added instead,
                    // without a confirmation dialog.
                    if (addToCartBehaviour != null) {
                        if (!addToCartBehaviour.isNull("product")) {
                            JSONObject product1 = addToCartBehaviour.getJSONObject("product");
                            if (!product1.isNull("selected_variant")) {
                                variant_id = product1.getString("selected_variant");
                            }
                        }
                    }
                    if (TextUtils.isEmpty(variant_id)) {
                        // Without an override, the selected variant goes through addToCart. The
                        // true buy flag makes the request carry is_added_to_cart false, so
                        // handleAddToCart does not switch the button to go to cart.
                        addToCart(quantity, false, true);
                    } else {
                        JSONObject jsonObject = addToCartBehaviour.getJSONObject("product");
                        ProductModelParser parser = new ProductModelParser(context);
                        Utility plobalUtility = Utility.getInstance(context);
                        ProductModel product = parser.parseProduct(jsonObject, "", false);
                        Variant variant = plobalUtility.getVariantByVariantId(variant_id, product.getVariantList());
                        ShoppingCartItem item = new ShoppingCartItem();
                        item.setProduct(product);
                        item.setQuantity(quantity);
                        item.setVariantIndex(variant.getPosition());
                        item.setVariant_id(variant_id);

                        if (customAttributes.size() > 0) {
                            item.setCustomAttributes(customAttributes);
                        }

                        args = new Bundle();
                        args.putString("TAG", getString(R.string.add));
                        if (TextUtils.isEmpty(sourcePage)) {
                            args.putString("SOURCE PAGE", getString(R.string.tag_analytics_pdp));
                        } else {
                            args.putString("SOURCE PAGE", sourcePage);
                        }

                        if (!TextUtils.isEmpty(source)) {
                            args.putString("SOURCE", source);
                        }
                        args.putParcelable(getString(R.string.cart_item), item);
                        // false keeps handleAddToCart from flagging the variant as added.
                        args.putBoolean("is_added_to_cart", false);
                        sendMessage(9, args);
                    }
                } else {
                    String optionName = "Product";
                    if (productOptions.size() > index) {
                        optionName = productOptions.get(index).getName();
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.please_select) + optionName, Toast.LENGTH_SHORT);
                    // The toast sits below the action bar, 20 pixels lower than the bar's default
                    // height.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + 20);
                    toast.show();
                }
            }
            CrashLogger.log("PDPg-AddToCartClickListener-onClick-variant-id-" + selectedVariantId);
        } catch (Exception e) {
            new ErrorReportTask(ProductDetailsActivity.this, e, "YOUR_APP_ID", "YOUR_API_KEY", ProductDetailsActivity.class.getSimpleName()).execute(new String[0]);
        }
    }

    /**
     * Runs when the CTA banner is tapped; its behaviour picks the flow. No behaviour confirms and
     * then runs processActions, buy_now buys the selected variant, and add_to_cart acts like the
     * cart button. call_js_function runs the first custom action's call in the integration whose
     * id equals the banner id. A banner title is also tracked as an event.
     */
    final void handleButtonAction() {
        try {
            String behaviour = "";
            String btn_id = "";
            if (bannerJson != null) {
                if (bannerJson.has("behaviour")) {
                    behaviour = bannerJson.getString("behaviour");
                }
                if (bannerJson.has("id")) {
                    btn_id = bannerJson.getString("id");
                }
            }
            if (TextUtils.isEmpty(behaviour)) {
                confirmAddToCart(quantity);
            } else {
                if (behaviour.equalsIgnoreCase("buy_now")) {
                    addToCart(quantity, true, true);
                } else {
                    if (behaviour.equalsIgnoreCase("add_to_cart")) {
                        onAddToCartClicked();
                    } else {
                        if (behaviour.equalsIgnoreCase("call_js_function")) {
                            if (activeIntegrations.size() > 0 && !TextUtils.isEmpty(btn_id)) {
                                for (int i = 0; i < activeIntegrations.size(); i++) {
                                    IntegrationsModel integration = activeIntegrations.get(i);
                                    if (btn_id.equalsIgnoreCase(integration.getIntegration_id())) {
                                        try {
                                            ShopManager shopManager = ShopManager.getInstance();
                                            JSONObject json_data;
                                            if (SDKUtility.getCustomer() != null) {
                                                AddressModel address = SDKUtility.getCustomer().defaultAddress;
                                                json_data = shopManager.buildCustomerDetails(getApplicationContext(), address);
                                            } else {
                                                json_data = shopManager.buildCustomerDetails(getApplicationContext(), null);
                                            }
                                            JSONObject jsonObject = new JSONObject();
                                            ShopManager productShopManager = ShopManager.getInstance();
                                            // The payload mirrors the onload payload: customer
                                            // details, shop URL, screen, event, the product with
                                            // variant and quantity, and the cart when it can be
                                            // built.
                                            json_data.put("x-plobal-shop-url", AppConfig.clientBasicInfo.getMyshopify_domain());
                                            json_data.put("screen", "pdp");
                                            json_data.put("event", "onload");

                                            JSONObject jsonObject1 = productShopManager.buildProductJson(getApplicationContext(), product, selectedVariant, quantity, customAttributes);
                                            json_data.put("pdp", jsonObject1);
                                            try {
                                                ArrayList<ShoppingCartItem> cartitems = getCartItems();
                                                JSONObject cart = productShopManager.buildCartJson(getApplicationContext(), cartitems, cartIntegrations);
                                                json_data.put("cart", cart);
                                            } catch (Exception ex) {
                                            }
                                            if (!TextUtils.isEmpty(integration.getIntegration_id())) {
                                                json_data.put("element_id", integration.getIntegration_id());
                                            }
                                            jsonObject.put("json_data", json_data);
                                            if (actionData != null) {
                                                JSONArray actions = actionData.getJSONArray("actions");
                                                if (actions != null && actions.length() > 0) {
                                                    String call = actions.getJSONObject(0).getString("call");
                                                    if (!TextUtils.isEmpty(call)) {
                                                        // The word all_data in the call is replaced by the
                                                        // JSON payload and any javascript: prefix removed,
                                                        // because evaluateJavascript takes plain script.
                                                        call = call.replace("all_data", jsonObject.toString()).replace("javascript:", "");
                                                        if (integration.getDetailsObject() instanceof View) {
                                                            WebView targetWebview = ((View) integration.getDetailsObject()).findViewById(R.id.webview_1_webview);
                                                            targetWebview.evaluateJavascript(call, new ProductDetailsJsCallback(ProductDetailsActivity.this));
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The loading overlay is hidden after each integration is
                                    // checked.
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
            // The banner title becomes the tracked event name, with element_id sent as Element Id.
            if (bannerJson != null && !bannerJson.isNull("title")) {
                try {
                    String element_id = "";
                    if (!bannerJson.isNull("element_id")) {
                        element_id = bannerJson.getString("element_id");
                    }
                    loadLogo(bannerJson.getString("title"), element_id);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the pager to media that fits the newly selected variant, then tells integrations about
     * the change. With media tags, a video or YouTube entry whose image id equals the variant id
     * wins; otherwise, while the variant shown at load is still selected, the first media with
     * image id "0". Without such media, the pager goes to the product image whose id matches the
     * variant's first image. When extraData is set, the slider is rebuilt instead of moved.
     */
    private void onVariantChanged() {
        CrashLogger.log("PDPg-changeImageOnVarientSelection");
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            selectedVariant = variantResolver.findVariant(product, selectedVariantId);
        } else {
            selectedVariant = null;
        }
        if (selectedVariant != null) {
            boolean movePager = false;
            if (hasMediaTags) {
                if (extraData == null) {

                    ArrayList<ImageInfo> images = product.getImageInfoList();

                    int index = -1;
                    for (int i = 0; i < images.size(); i++) {
                        ImageInfo image = images.get(i);
                        if (!TextUtils.isEmpty(image.getType()) && (image.getType().equals("video") || image.getType().equals("youtube"))) {
                            // The variant id is compared with the media's image id ignoring case.
                            if (selectedVariantId.equalsIgnoreCase(image.getImageId())) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index == -1) {
                        if (selectedVariant.getVariants_Id().equals(displayedVariantId)) {
                            for (int i = 0; i < images.size(); i++) {
                                ImageInfo image = images.get(i);
                                if (!TextUtils.isEmpty(image.getType()) && (image.getType().equals("video") || image.getType().equals("youtube"))) {
                                    if (image.getImageId().equals("0")) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (index != -1) {
                        imagePager.setCurrentItem(index);
                        movePager = true;
                    }
                }
            }
            if (!movePager) {
                if (extraData == null) {
                    ArrayList<ImageInfo> images = selectedVariant.getImageInfoArrayList();
                    if (images != null && images.size() > 0) {

                        String image_id = images.get(0).getImageId();

                        ArrayList<ImageInfo> imageLists = product.getImageInfoList();
                        int index = -1;
                        for (int i = 0; i < imageLists.size(); i++) {
                            if (image_id.equalsIgnoreCase(imageLists.get(i).getImageId())) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            imagePager.setCurrentItem(index);
                        }
                    }
                } else {
                    setupImageSlider();
                }
            }
            // Integrations observing variant_change receive it; dispatchJsEvent substitutes
            // variant_id in their scripts.
            openPage("variant_change");
        }
    }

    /**
     * Shown when the checkout view-type request fails while the network is up. Retry and close are
     * handled by their listeners.
     */
    private void showAccountErrorDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductDetailsActivity.this);
        alertDialog.setMessage(getResources().getString(R.string.customer_account_detail_fail))
                .setPositiveButton(R.string.tryagain, new ProductDetailsOkListener(ProductDetailsActivity.this))
                .setNegativeButton(getString(R.string.btn_close), new DialogDismissListener(ProductDetailsActivity.this));
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Shows the number of cart lines, not the total quantity: two lines of 3 and 1 show 2. An
     * empty cart leaves the previous text in place, and nothing happens before
     * onPrepareOptionsMenu has found the view.
     */
    private void updateCartCount() {
        ArrayList<ShoppingCartItem> list = getCartItems();
        if (cartCountView == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            cartCountView.setText(String.valueOf(list.size()));
        }
    }
    ArrayList<IntegrationsModel> cartIntegrations;

    private ImageView bottomArrowIcon;

    private ImageView bannerIcon2;
    TextView addToCartTextLine1;

    View.OnClickListener buyNowListener = new BuyNowClickListener(this);

    /**
     * Variants counted by the single_variant dialog rule. When out-of-stock items are hidden, only
     * variants without stock checking are kept; otherwise, and on any error, the full list is
     * returned.
     */
    private ArrayList<Variant> getAvailableVariants() {
        try {
            if (!showOutOfStock) {
                ArrayList<Variant> availableVaraints = new ArrayList<Variant>();
                ArrayList<Variant> allvariants = product.getVariantList();
                if (allvariants != null && allvariants.size() > 0) {
                    for (int i = 0; i < allvariants.size(); i++) {
                        Variant variant = allvariants.get(i);
                        if (!variant.isQuantityCheck()) {
                            availableVaraints.add(variant);
                        }
                    }
                }
                return availableVaraints;
            }
            return product.getVariantList();
        } catch (Exception ex) {
            return product.getVariantList();
        }
    }

    /**
     * Fetches the PDP configuration with an empty JSON body on an IO thread. ProductConfigObserver
     * gets the result on the main thread.
     */
    final void fetchAnalyticsConfig() {

        GetConfigHandler getConfigHandler = new GetConfigHandler(this.getApplicationContext(), getString(R.string.tag_analytics_pdp), new JSONObject());
        getConfigHandler.sendRequest().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ProductConfigObserver(this));

    }

    /**
     * Requests translations only when multi-language is on and a language namespace is selected.
     * language_api_called is set first, so bindTitle and loadDescription use the translated fields
     * once they are filled.
     */
    private void loadLanguageDetails() {
        if (AppConfig.DebugConfig.multiLanguageEnabled) {
            if (AppConfig.clientBasicInfo.getSelectedLanguage() == null || TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
                return;
            }
            product.language_api_called = true;
            Bundle bundle = new Bundle();
            bundle.putString("ID", product.getProduct_id());
            bundle.putString("TYPE", "MEAT_TYPE_ALL");
            bundle.putParcelable("OBJECT", product);
            LanguageFetchTask task = new LanguageFetchTask(this, bundle);
            task.fetch().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProductDetailsObserver(this));
        }
    }

    /**
     * Price of the variant at selectedVariantIndex, falling back to its original price when the
     * price is 0 or less. An index of -1 throws, the error is reported, and 0 is returned.
     */
    private float getSelectedPrice() {
        float price = 0;

        try {
            price = product.getVariantList().get(selectedVariantIndex)
                    .getPrice();
            if (price <= 0) {
                price = product.getVariantList().get(selectedVariantIndex)
                        .getOriginal_price();
            }
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
        }

        return price;

    }

    /**
     * Reloads the product by id when it has one, else by handle. Both fetchers use the shared
     * graph client and reply through their callbacks. Nothing happens while product is null.
     */
    final void fetchProductDetails() {
        if (product != null) {
            if (!TextUtils.isEmpty(product.getProduct_id())) {
                ProductByIdFetcher connector = new ProductByIdFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), context);
                connector.fetchProduct(product.getProduct_id(), new ProductResponseCallback(this));
            } else {
                ProductFetcher connector = new ProductFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), context);
                connector.fetchProduct(product.getProductHandle(), new ProductFetchCallback(this));
            }
        }
    }

    /**
     * Builds option groups that depend on earlier choices. The first option keeps all its values.
     * Variants whose first value equals the first choice are kept, and each later option lists,
     * once each, the values those variants have where the previous option equals the previous
     * choice. Example: variants Red/S, Red/M and Blue/L with Red chosen give sizes S and M.
     * Without a first choice the original options are returned.
     */
    private ArrayList<ProductOptions> buildProductOptions() {
        try {
            ArrayList<ProductOptions> productOptions = new ArrayList<ProductOptions>();
            if (optionNames != null && optionNames.length > 0 && !TextUtils.isEmpty(optionNames[0])) {
                if (!(product.getVariantList() != null && product.getVariantList().size() > 0)) {
                    return productOptions;
                }

                String selectedOption1 = optionNames[0];

                productOptions.add(this.productOptions.get(0));

                ArrayList<Variant> allvariants = product.getVariantList();
                ArrayList<Variant> filteredVariant = new ArrayList<Variant>();
                for (int i = 0; i < allvariants.size(); i++) {
                    Variant variant = allvariants.get(i);
                    ArrayList<ProductOptions> options = variant.getOptionList();
                    if (options.size() > 0) {
                        String nameWithNamespace = options.get(0).getName();
                        if (AppConfig.DebugConfig.multiLanguageEnabled) {
                            if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
                                nameWithNamespace = !TextUtils.isEmpty(options.get(0).getTranslated_name()) ? options.get(0).getTranslated_name() : options.get(0).getName();
                            }
                        }
                        if (selectedOption1.equalsIgnoreCase(nameWithNamespace)) {
                            filteredVariant.add(allvariants.get(i));
                        }
                    }

                }

                // Empty while the second option is built, so only the first-option filter applies.
                // After that it holds the choice made for the option before the one being built.
                String previousSelectedOption = "";
                for (int j = 1; j < optionNames.length; j++) {
                    ProductOptions option = new ProductOptions();
                    ProductOptions p_option = this.productOptions.get(j);

                    ArrayList<String> values = new ArrayList<>();
                    ArrayList<String> translated_values = new ArrayList<>();
                    option.setName(p_option.getName());
                    option.setProduct_id(p_option.getProduct_id());
                    option.setPosition(p_option.getPosition());
                    option.setOptions_id(p_option.getOptions_id());
                    option.setVariant_id(p_option.getVariant_id());
                    option.setTranslated_name(p_option.getTranslated_name());
                    for (int k = 0; k < filteredVariant.size(); k++) {
                        Variant variant = filteredVariant.get(k);
                        ArrayList<ProductOptions> options = variant.getOptionList();
                        if (options.size() > j) {
                            String nameWithNamespace = options.get(j).getName();
                            String previousNameWithoutNamespace = options.get(j - 1).getName();
                            if (AppConfig.DebugConfig.multiLanguageEnabled) {
                                if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())
                                        && !TextUtils.isEmpty(options.get(j).getTranslated_name())) {
                                    nameWithNamespace = options.get(j).getTranslated_name();
                                    previousNameWithoutNamespace = options.get(j - 1).getTranslated_name();
                                }
                            }
                            if ((TextUtils.isEmpty(previousSelectedOption) || previousSelectedOption.equalsIgnoreCase(previousNameWithoutNamespace))
                                    && !values.contains(nameWithNamespace)) {

                                // Stock-tracked variants with quantity under 1 add no value while
                                // out-of-stock items are hidden.
                                boolean canInclude = true;
                                if (variant.isQuantityCheck() && !showOutOfStock && variant.getQuantity() < 1) {
                                    canInclude = false;
                                }
                                if (canInclude) {
                                    values.add(options.get(j).getName());
                                    if (AppConfig.DebugConfig.multiLanguageEnabled) {
                                        if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())
                                                && !TextUtils.isEmpty(options.get(j).getTranslated_name())) {
                                            translated_values.add(options.get(j).getTranslated_name());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    option.setValues(values);
                    if (AppConfig.DebugConfig.multiLanguageEnabled) {
                        if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
                            if (translated_values.size() > 0) {
                                option.setTranslated_values(translated_values);
                            }
                        }
                    }
                    productOptions.add(option);
                    previousSelectedOption = optionNames[j];
                }
                return productOptions;

            }
            return this.productOptions;
        } catch (Exception e) {
            // Errors are reported and the unfiltered options are returned, so the page still
            // renders.
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
            return this.productOptions;
        }
    }

    /**
     * Matches the chosen values against each variant's option values, joined in order and compared
     * ignoring case; a match sets selectedVariantIndex and selectedVariantId. Both are cleared
     * first, so no match leaves -1 and "". The return value is -1 when all options are chosen or a
     * variant matched, otherwise the position of the first empty choice.
     */
    final int findVariantIndex() {
        ArrayList<Variant> variants;
        selectedVariantIndex = -1;
        selectedVariantId = "";
        String selectedOption = "";
        int i;
        // Stops at the first empty choice: for ["Red","","Cotton"] the key is "Red" and i ends at
        // 1.
        for (i = 0; i < optionNames.length; i++) {
            if (TextUtils.isEmpty(optionNames[i])) {
                break;
            }
            selectedOption += optionNames[i];
        }
        // Some option is still empty, yet a variant with fewer options can still match the partial
        // key and select itself.
        if (i != optionNames.length) {
            variants = product.getVariantList();
            for (int j = 0; j < variants.size(); j++) {
                Variant v2 = variants.get(j);
                ArrayList<ProductOptions> optionList = v2.getOptionList();
                String option = "";
                for (int k = 0; k < optionList.size(); k++) {
                    String nameWithNamespace = optionList.get(k).getName();
                    if (AppConfig.DebugConfig.multiLanguageEnabled) {
                        if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
                            nameWithNamespace = !TextUtils.isEmpty(optionList.get(k).getTranslated_name()) ? optionList.get(k).getTranslated_name() : optionList.get(k).getName();
                        }

                    }
                    option += nameWithNamespace;
                }
                if (selectedOption.equalsIgnoreCase(option)) {
                    selectedVariantIndex = j;
                    selectedVariantId = v2.getVariants_Id();
                    return -1;
                }
            }
        } else {
            // All options chosen: ["Red","M"] becomes "RedM", which matches a variant whose
            // options are Red and M.
            variants = product.getVariantList();
            for (int k = 0; k < variants.size(); k++) {
                Variant v3 = variants.get(k);
                ArrayList<ProductOptions> options = v3.getOptionList();
                String option = "";
                for (int l = 0; l < options.size(); l++) {
                    String nameWithNamespace = options.get(l).getName();
                    if (AppConfig.DebugConfig.multiLanguageEnabled) {
                        if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
                            nameWithNamespace = !TextUtils.isEmpty(options.get(l).getTranslated_name()) ? options.get(l).getTranslated_name() : options.get(l).getName();
                        }

                    }
                    option += nameWithNamespace;
                }
                if (selectedOption.equalsIgnoreCase(option)) {
                    selectedVariantIndex = k;
                    selectedVariantId = v3.getVariants_Id();
                    return -1;
                }
            }
            return -1;
        }
        return i;
    }

    /**
     * Removes first-option values that have no in-stock variant, and product images used only by
     * out-of-stock variants. A variant is out of stock when it is stock-tracked and its quantity
     * is under 1.
     */
    private void hideOutOfStockProducts() {
        CrashLogger.log("PDPg-hideOutOfStockProducts");
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            try {
                // State per image id: 0 when first seen, 1 once an in-stock variant uses it, and
                // -1 when an out-of-stock variant uses it and no in-stock variant has yet. An
                // in-stock variant seen later turns -1 back into 1, so the order of variants does
                // not change the result.
                HashMap<String, Integer> imageChecks = new HashMap<String, Integer>();
                ProductOptions p_option1 = product.getOptionList().get(0);
                ArrayList<String> values = p_option1.getValues();
                ArrayList<String> valuesWithQuantity = new ArrayList<String>();
                for (int i = 0; i < values.size(); i++) {
                    String value = values.get(i);
                    ArrayList<Variant> allvariants = product.getVariantList();
                    ArrayList<Variant> filteredVariant = new ArrayList<Variant>();
                    for (int j = 0; j < allvariants.size(); j++) {
                        Variant variant = allvariants.get(j);

                        ArrayList<ProductOptions> options = variant.getOptionList();
                        if (options.size() > 0) {
                            if (value.equalsIgnoreCase(options.get(0).getName())) {

                                boolean alowWithOutQty = true;

                                if (variant.isQuantityCheck() && variant
                                        .getQuantity() < 1) {
                                    alowWithOutQty = false;
                                }
                                String variantImage = "";
                                if (variant.getImageInfoArrayList() != null && variant.getImageInfoArrayList().size() > 0) {
                                    if (!TextUtils.isEmpty(variant.getImageInfoArrayList().get(0).getImageId())) {
                                        variantImage = variant.getImageInfoArrayList().get(0).getImageId();
                                        if (!imageChecks.containsKey(variantImage)) {
                                            imageChecks.put(variantImage, 0);
                                        }
                                    }
                                }
                                if (alowWithOutQty == false) {
                                    ArrayList<ImageInfo> productImages = product.getImageInfoList();
                                    for (int l = 0; l < productImages.size(); l++) {
                                        if (!TextUtils.isEmpty(variantImage) && variantImage.equalsIgnoreCase(productImages.get(l).getImageId())) {
                                            boolean imageMap = false;
                                            if (!imageChecks.containsKey(variantImage) || imageChecks.get(variantImage) == 1) {
                                                imageMap = true;
                                            }
                                            if (!imageMap) {
                                                imageChecks.put(variantImage, -1);// remove
                                            }
                                            break;
                                        }
                                    }

                                } else {

                                    if (!TextUtils.isEmpty(variantImage)) {
                                        imageChecks.put(variantImage, 1);
                                    }

                                    filteredVariant.add(allvariants.get(j));
                                }
                            }
                        }
                    }
                    // A value stays when at least one variant with it is in stock. For example,
                    // Red all sold out and Blue available leave only Blue.
                    if (filteredVariant.size() > 0) {
                        valuesWithQuantity.add(values.get(i));
                    }

                }

                // Only images still at -1 are removed, one product image per id.
                Set<String> keys = imageChecks.keySet();
                for (String key : keys) {
                    if (imageChecks.get(key) == -1) {
                        ArrayList<ImageInfo> productImages = product.getImageInfoList();
                        int pos = -1;
                        for (int j = 0; j < productImages.size(); j++) {
                            if (key.equalsIgnoreCase(productImages.get(j).getImageId())) {
                                pos = j;
                                break;
                            }
                        }
                        if (pos != -1) {
                            product.getImageInfoList().remove(pos);
                        }

                    }
                }

                // The first option's values are replaced in place by the values that have stock.
                p_option1.setValues(valuesWithQuantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Prepares the state that rendering needs: the title, productOptions, and optionNames sized to
     * the options and filled with "". hasLoaded makes the next renderOptions keep the preselected
     * variant. The selected variant's values are then copied into optionNames so its selectors
     * show as chosen.
     */
    final void initBasicInfo() {
        CrashLogger.log("PDPg-initBasicInfo");
        if (!TextUtils.isEmpty(product.getTitle())) {
            setHtmlTitle(Html.fromHtml(product.getTitle()));
        } else {
            setTitle("");
        }
        productOptions = product.getOptionList();

        if (productOptions != null) {
            optionNames = new String[productOptions.size()];
            Arrays.fill(optionNames, "");
        }
        hasLoaded = true;

        if (product.getVariantList() != null
                && product.getVariantList().size() > 0) {
            selectedVariant = variantResolver.findVariant(product,
                    selectedVariantId);
            initSelectedOptions();
        }


    }

    /**
     * Writes the selected variant's values into optionNames by position, translated when a
     * language namespace is active and a translation exists. Variant values beyond the length of
     * optionNames are ignored.
     */
    private void initSelectedOptions() {
        try {
            if (selectedVariant != null) {
                ArrayList<ProductOptions> options = selectedVariant
                        .getOptionList();
                for (int i = 0; i < options.size(); i++) {
                    String nameWithNamespace = options.get(i).getName();
                    if (AppConfig.DebugConfig.multiLanguageEnabled) {
                        if (AppConfig.clientBasicInfo.getSelectedLanguage() != null && !TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
                            nameWithNamespace = !TextUtils.isEmpty(options.get(i).getTranslated_name()) ? options.get(i).getTranslated_name() : options.get(i).getName();
                        }

                    }

                    if (optionNames.length > i) {
                        optionNames[i] = nameWithNamespace;
                    }
                }

            }

        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    /**
     * Joins all validation messages with <br/> into one alert, e.g. "Enter a name<br/>Pick a
     * date", and returns false. HashMap order decides the order of the lines. If every message is
     * empty, it returns true.
     */
    final boolean validateCart() {
        boolean validated = true;
        if (errors.size() > 0) {
            String errorMessage = "";
            Iterator<String> iterator = errors.keySet().iterator();
            ArrayList<String> ids = new ArrayList<String>();
            while (iterator.hasNext()) {
                String error = iterator.next();
                if (!TextUtils.isEmpty(errorMessage)) {
                    errorMessage += "<br/>";
                }
                errorMessage += errors.get(error);
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                showAlert(errorMessage, false, null);
                validated = false;
            }

        }
        return validated;
    }

    /**
     * Finds the buttons of the inline and bottom bars and attaches listeners. Some fields share a
     * view: addToCartButton with addToCartTextLine1, and addToCartBackground with bannerIcon2. It
     * runs on every resume and render, so listeners are simply set again. updateVariantState
     * applies stock state to the buttons found here, and updateFavoriteIcon needs
     * bottomWishlistIcon.
     */
    private void initViews() {
        try {
            bannerLayout = (RelativeLayout) findViewById(R.id.rl_bottom_pre_order);
            bannerIcon = (ImageView) findViewById(R.id.iv_bottom_pre_order_icon);

            /***
             * Buy now layout
             */
            bottomBuyNowLayout = (RelativeLayout) findViewById(R.id.rl_bottom_buy_now);
            bottomBuyNowLayout.setOnClickListener(buyNowListener);
            buyNowLayout = (RelativeLayout) findViewById(R.id.rl_buy_now);
            buyNowLayout.setOnClickListener(buyNowListener);
            ImageView buyNowIcon = (ImageView) findViewById(R.id.iv_bottom_buy_now_icon);
            buyNowIcon.setColorFilter(ContextCompat.getColor(this, R.color.solid_style_text_color));

            /**
             * Wish list
             */

            wishIcon = (ImageView) findViewById(R.id.imageview_wish_icon);
            wishIcon.setOnClickListener(wishClickListener);

            bottomWishlistIcon = (ImageView) findViewById(R.id.img_bottom_wishlist);
            bottomWishlistIcon.setOnClickListener(wishClickListener);

            bannerLayout.setOnClickListener(new ProductDetailsClickListener(this));

            /**
             * Add to cart button
             */
            addToCartText2 = (TextView) findViewById(R.id.btn_add_to_cart);
            addToCartButton = addToCartTextLine1 = (TextView) findViewById(R.id.btn_bottom_add_to_cart);
            bottomAddToCartLayout = (RelativeLayout) findViewById(R.id.rl_bottom_add_to_cart);

            addToCartButtonLayout = (RelativeLayout) findViewById(R.id.rl_add_to_cart);
            addToCartBackground = bannerIcon2 = (ImageView) findViewById(R.id.iv_bottom_add_to_cart_icon);
            bannerIcon2.setColorFilter(ContextCompat.getColor(this, R.color.pdp_add_to_cart_text_color));
            addToCartIcon = (ImageView) findViewById(R.id.iv_add_to_cart_icon);
            arrowIcon = (ImageView) findViewById(R.id.iv_arrow);

            /**
             * Add to cart bottom layout
             */
            bottomArrowIcon = (ImageView) findViewById(R.id.iv_bottom_arrow);
            bottomArrowIcon.setColorFilter(ContextCompat.getColor(this, R.color.pdp_add_to_cart_text_color));

            bottomAddToCartLayout.setOnClickListener(addToCartListener);

            /**
             * Add to cart
             */
            addToCartButtonLayout.setOnClickListener(addToCartListener);
            addToCartButtonLayout.setTag(getString(R.string.addToCart));
            // false means labels and stock state only, without the flip animation.
            updateVariantState(false);

            /*
             * Share button
             */
            ImageView shareIcon = (ImageView) findViewById(R.id.pdp_share_like_share_iv);
            // Both share icons use the same listener.
            shareIcon.setOnClickListener(cartClickListener);
            shareIcon = (ImageView) findViewById(R.id.img_bottom_share);
            shareIcon.setOnClickListener(cartClickListener);
            updateFavoriteIcon();
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
        }

    }

    /**
     * Refreshes the favorite icon when the request status is successful
     *
     * @param msg passed message object
     */
    private void onRequestStatusMessage(Message msg) {
        try {
            Bundle requestBundel = msg.getData();

            // The wishlist state is then read from dataManager rather than from the reply.
            boolean requestSuccess = requestBundel.getBoolean("REQUEST_STATUS");
            if (requestSuccess) {
                updateFavoriteIcon();
            }

        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }


    /**
     * Shows the service's validation message in an alert that cannot be cancelled;
     * DialogDismissListener2 handles OK.
     */
    final void showValidationFailedPopup(String message) {
        try {
            CrashLogger.log("PDPg-showValidationFailedPopup");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_update_cart_alert));
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.Ok), new DialogDismissListener2(this));
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }
    private ImageView headerIcon = null;
    private String cartValidState = "";
    boolean hasCartButton = true;
    boolean hasBuyButton = true;
    ArrayList<IntegrationsModel> bottomIntegrations;
    TextView addToCartButton;

    /**
     * Reply to the web checkout request (code 43). On success it opens the checkout container with
     * container id 1, the selected price, order id "0" and an "Other" payment model; its result
     * returns as code 301. On failure the message is shown when there is one.
     */
    private void handleCheckoutResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            loadingLayout.setVisibility(View.GONE);
            if (requestStatus) {
                try {
                    PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel();
                    paymentOptionsModel.setName("Other");
                    paymentOptionsModel.setId("other");
                    JSONObject selected_feature_Obj = new JSONObject();
                    selected_feature_Obj.put("feature_name", getString(R.string.title_checkout));
                    selected_feature_Obj.put("container_id", "1");
                    Intent intent = new Intent(this, MainActivityContainer.class);
                    intent.putExtra("feature_details", selected_feature_Obj.toString());
                    intent.putExtra("payment_amount", getSelectedPrice());
                    intent.putExtra("orderId", "0");
                    intent.putExtra(getString(R.string.tag_payment_model), paymentOptionsModel);
                    intent.putExtra(getString(R.string.tag_is_from_buy_now), true);

                    startActivityForResult(intent, 301);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } catch (Exception e) {
                    new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY",  this.getClass().getSimpleName());
                }
            } else {
                if (bundle.containsKey(getString(R.string.message)))
                    showValidationFailedPopup(bundle.getString(getString(R.string.message)));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Reply to code 59 requests. Only recommendation types are handled: the first switch turns any
     * other type into "", so activity-log replies are ignored, and a missing type throws and is
     * swallowed. The integration in the reply carries its view as the details object set in
     * setupToolbar.
     */
    private void handleRelatedProducts(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            String tag = bundle.getString(context.getString(R.string.type));

            switch (tag) {
                case "Upsell":
                    tag = "Upsell";
                    break;
                case "CrossSell":
                    tag = "CrossSell";
                    break;
                case "BoughtTogether":
                    tag = "BoughtTogether";
                    break;
                case "RecentViews":
                    tag = "RecentViews";
                    break;
                case "Related":
                    tag = "Related";
                    break;
                default:
                    tag = "";
                    break;
            }

            switch (tag) {
                case "Upsell":
                case "CrossSell":
                case "BoughtTogether":
                case "RecentViews":
                case "Related":
                    IntegrationsModel integrationsModel = (IntegrationsModel) bundle.getSerializable(getString(R.string.integrations));
                    View introViewii = (View) integrationsModel.getDetailsObject();
                    RelativeLayout loadingLayout = introViewii.findViewById(R.id.horizontal_scroll_products_progressbar_relativelayout);
                    loadingLayout.setVisibility(View.GONE);
                    // Success fills the integration's horizontal list with a ProductGridAdapter
                    // tagged by type. Failure removes the integration's view from bottomContainer.
                    if (requestStatus) {
                        ArrayList<ProductModel> productsList = bundle.getParcelableArrayList(getString(R.string.list));
                        RelativeLayout recyclerviewlayout = introViewii.findViewById(R.id.horizontal_scroll_products_relativeLayout);
                        recyclerviewlayout.setVisibility(View.VISIBLE);
                        RecyclerView mRecyclerView = introViewii.findViewById(R.id.horizontal_scroll_products_recyclerView);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        mRecyclerView.setHasFixedSize(true);
                        ProductGridAdapter adapter = new ProductGridAdapter(getApplicationContext(), productsList, tag, getString(R.string.tag_analytics_pdp));
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        bottomContainer.removeView(introViewii);
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the selected variant's stock state to the buttons. A stock-tracked variant with
     * quantity above 0 can be bought; with 0 or less it is out of stock, except on the platform
     * string "zepo" where quantity -1 stays buyable. A variant without stock checking can always
     * be bought, and coming from the add-to-cart reply it also gets the flip animation.
     */
    void updateVariantState(boolean fromAddToCartCallback) {
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            // get variant model based on selected variant
            selectedVariant = variantResolver.findVariant(product, selectedVariantId);
            if (selectedVariant != null && selectedVariant.isQuantityCheck()) {
                if (selectedVariant.getQuantity() > 0) {
                    setButtonOutOfStock(false);
                    updateCartButtons(selectedVariant);
                } else {
                    if (AppConfig.clientBasicInfo.getPlatform().equalsIgnoreCase("zepo")) {
                        if (selectedVariant.getQuantity() == -1) {
                            setButtonOutOfStock(false);
                        } else {
                            setButtonOutOfStock(true);
                        }
                    } else {
                        setButtonOutOfStock(true);
                    }

                }
            } else {
                setButtonOutOfStock(false);
                if (selectedVariant != null) {
                    if (fromAddToCartCallback) {
                        // enable/disable cart button
                        updateCartButton(selectedVariant);
                    }
                    updateCartButtons(selectedVariant);
                }
            }
        }
    }

    /**
     * handles the response to add variant to data to cart
     */
    private void handleAddToCart(Message msg) {
        try {

            Bundle bundle = msg.getData();
            // The overlay is hidden and its background reset to white after the transparent
            // background used during the request.
            loadingLayout.setVisibility(View.GONE);

            loadingLayout.setBackgroundColor(android.graphics.Color.WHITE);
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            //add to cart callback
            if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.add))) {
                if (bundle.containsKey(getString(R.string.add))) {
                    String returnedValue = bundle.getString(getString(R.string.add));
                    showToast(returnedValue);

                    returnedValue.contains(context.getString(R.string.no_quantity));

                    if (requestStatus) {

                        if (bundle.containsKey(getString(R.string.cart_item))) {
                            ShoppingCartItem shoppingcartitem = bundle.getParcelable(getString(R.string.cart_item));
                            int variantIndex = variantResolver.indexOfVariant(product, shoppingcartitem.getVariant_id());
                            if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                                Variant selectedVariant = product.getVariantList().get(variantIndex);
                                //setting variant to true if cart add
                                boolean isAddToCart = true;
                                // A missing is_added_to_cart means a plain add. The buy-now paths
                                // send false, so the variant is not flagged and its button keeps
                                // the add label.
                                if (bundle.containsKey("is_added_to_cart"))
                                    isAddToCart = bundle.getBoolean("is_added_to_cart");
                                if (isAddToCart) {
                                    selectedVariant.setAddedToCart(true);
                                }

                                // Buttons change only when the reply is for the variant now
                                // selected; integrations then receive cart_update.
                                if (this.selectedVariant != null &&
                                        this.selectedVariant.getVariants_Id().equalsIgnoreCase(selectedVariant.getVariants_Id())) {
                                    this.updateCartButton(selectedVariant);
                                    this.updateCartButtons(selectedVariant);
                                    this.openPage("cart_update");
                                }
                            }
                        }
                    }
                }
            }
            // The cart count is refreshed for every reply, failures included.
            updateCartCount();

        } catch (Exception e) {
            new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName()).execute();
        }

    }

    /**
     * Reply to the buy-now request sent by buyNow (code 31). A valid cart shows the overlay and
     * asks for the checkout view type (code 16), which handleCheckoutResult answers. An invalid
     * cart or a failed request shows the message when there is one.
     */
    private void handleCartValidation(Message msg) {
        try {
            loadingLayout.setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            if (bundle.getString("TAG").equalsIgnoreCase(getString(R.string.validate))) {
                if (requestStatus) {
                    cartValidState = bundle.getString(getString(R.string.cartValid));
                    if (cartValidState.equalsIgnoreCase("true")) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        Bundle msgBundle = new Bundle();
                        msgBundle.putString("ID", getString(R.string.get_view_type));
                        msgBundle.putBoolean(getString(R.string.tag_is_from_buy_now), true);
                        sendMessage(16, msgBundle);
                    } else {
                        if (bundle.containsKey(getString(R.string.message)))
                            showValidationFailedPopup(bundle.getString(getString(R.string.message)));
                    }
                } else {
                    if (bundle.containsKey(getString(R.string.message)))
                        showValidationFailedPopup(bundle.getString(getString(R.string.message)));
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Builds the web views of bottomIntegrations and places each in the container for its
     * position. Only the type webview produces a view; other types are skipped.
     */
    public void addIntegrationViews() {

        try {
            int i = 0;
            while (i < bottomIntegrations.size()) {

                IntegrationsModel integrationsModel = bottomIntegrations.get(i);
                String tag = null;
                int position = -1;

                tag = integrationsModel.getType();

                int code = tag.hashCode();
                // The equals check decides: position is 0 only for the type webview and 1 for
                // anything else.
                position = code == 1224424441 && tag.equals("webview") ? 0 : 1;
                View introView = null;
                switch (position) {
                    case 0: {
                        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.bottom_progressbar_layout);

                        // The bottom spinner replaces the buy bar while an integration whose id is
                        // listed in imageUrls loads.
                        if (imageUrls != null && imageUrls.size() > 0 && !TextUtils.isEmpty(integrationsModel.getIntegration_id())
                                && imageUrls.contains(integrationsModel.getIntegration_id())) {
                            bottomShareLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadingLayout.bringToFront();
                        }

                        introView = layoutInflater.inflate(R.layout.webview_integrations, null);
                        ProgressBar progressBar = (ProgressBar) introView.findViewById(R.id.webview_1_progressBar);
                        WebView webView = (WebView) introView.findViewById(R.id.webview_1_webview);

                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + getString(R.string.native_useragent));
                        String setversionofintegration = !TextUtils.isEmpty(integrationsModel.getVersion()) ? integrationsModel.getVersion() : "";
                        // Saved HTML is read from preferences under "pdp_webviews" plus
                        // integration id plus version, e.g. "pdp_webviewssize2" for id size and
                        // version 2. When present, it loads with the integration URL as base, so
                        // relative links still resolve; otherwise the URL is fetched.
                        String cache = (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) ? preferences.getString("pdp_webviews" + integrationsModel.getIntegration_id() + setversionofintegration, "") : "";
                        if (TextUtils.isEmpty(cache)) {
                            webView.loadUrl(integrationsModel.getValue());
                        } else {
                            webView.loadDataWithBaseURL(integrationsModel.getValue(), cache, "text/html; charset=UTF-8", null, null);
                        }
                        ArrayList observerModelArrayList = integrationsModel.getObserverModelArrayList();

                        JSONObject details_Json_Obj = new JSONObject();
                        // Integrations with observers join activeIntegrations and get an onload
                        // payload: customer details, shop URL, the product with the selected
                        // variant id, the cart when it is not empty, and the element id. The
                        // payload goes to the web view client below.
                        if (observerModelArrayList != null && observerModelArrayList.size() > 0) {

                            activeIntegrations.add(integrationsModel);

                            JSONObject jsonObject = appSettings.buildCustomerDetails(getApplicationContext(), null);
                            JSONObject pdpJson = ProductCacheManager.getInstance(getApplicationContext()).buildProductJson(product);
                            if (selectedVariant != null)
                                pdpJson.put("selected_variant_id", selectedVariant.getVariants_Id());
                            try {

                                jsonObject.put("x-plobal-shop-url", AppConfig.clientBasicInfo.getMyshopify_domain());
                                jsonObject.put("screen", "pdp");
                                jsonObject.put("event", "onload");
                                jsonObject.put("pdp", pdpJson);

                                ArrayList<ShoppingCartItem> cartItems = getCartItems();
                                if (cartItems != null && cartItems.size() > 0) {
                                    jsonObject.put("cart", appSettings.buildCartJson(getApplicationContext(), cartItems, null));
                                }
                                if (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) {
                                    jsonObject.put("element_id", integrationsModel.getIntegration_id());
                                }

                                details_Json_Obj.put("json_data", jsonObject);

                            } catch (Exception ignored) {

                            }

                        }

                        // ProductDetailsWebViewClient2 receives the spinner, progress bar,
                        // observers and payload built above.
                        webView.setWebViewClient(new ProductDetailsWebViewClient2(this, integrationsModel, loadingLayout, progressBar, webView, observerModelArrayList, details_Json_Obj));


                        webView.setWebChromeClient(new FileChooserChromeClient());
                        //set another client for callbacks of file uploads

                        webView.addJavascriptInterface(new WebAppInterface(this), "AndroidBridge");

                    }
                    default:

                }


                if (introView != null) {
                    String code3 = integrationsModel.getPosition();

                    int position1;
                    // Hash and equals together pick the container: below_images, below_options, or
                    // bottomContainer for any other value. The view is stored as the details
                    // object so later events can find its web view.
                    switch (code3.hashCode()) {
                        case -1386608058:
                            position1 = code3.equals("below_images") ? 0 : -1;
                            break;
                        case 1098381456:
                            position1 = code3.equals("below_options") ? 1 : -1;
                            break;
                        default:
                            position1 = -1;
                            break;
                    }
                    switch (position1) {
                        case 0:
                            integrationsModel.setDetailsObject(introView);
                            belowImagesContainer.addView(introView);
                            break;
                        case 1:
                            integrationsModel.setDetailsObject(introView);
                            belowOptionsContainer.addView(introView);
                            break;
                        default:
                            integrationsModel.setDetailsObject(introView);
                            bottomContainer.addView(introView);
                            break;
                    }

                }

                i++;

            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Switches the add to cart and buy now buttons between their normal and out-of-stock states.
     *
     * @param isOutOFStock True if the product is out of stock.
     */
    public void setButtonOutOfStock(boolean isOutOFStock) {
        // Every branch sets labels, colours, visibility and weights directly, so the result does
        // not depend on the previous state.
        CrashLogger.log("PDPg-setButtonOutOFStock-isOutOFStock-" + isOutOFStock);
        if (!isOutOFStock) {
            bottomAddToCartLayout.setEnabled(true);
            addToCartButton.setText(addToCartText);
            bottomAddToCartLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pdp_add_to_cart_background_color));
            addToCartButton.setTextColor(ContextCompat.getColor(this, R.color.pdp_add_to_cart_text_color));
            addToCartButtonLayout.setEnabled(true);
            addToCartText2.setText(addToCartText);
            addToCartButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pdp_add_to_cart_background_color));
            addToCartText2.setTextColor(ContextCompat.getColor(this, R.color.pdp_add_to_cart_text_color));
            addToCartIcon.setVisibility(View.VISIBLE);
            addToCartBackground.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
            bottomArrowIcon.setVisibility(View.GONE);
            // Neither button is configured, so the bar is hidden.
            if (!hasCartButton && !hasBuyButton) {
                bottomShareLayout.setVisibility(View.GONE);
            } else {
                bottomShareLayout.setVisibility(View.VISIBLE);
                // Both buttons: each layout gets weight 1, so they split the bar evenly.
                if (hasCartButton && hasBuyButton) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    param.weight = 1f;
                    addToCartButtonLayout.setLayoutParams(param);
                    bottomAddToCartLayout.setLayoutParams(param);
                    bottomAddToCartLayout.setVisibility(View.VISIBLE);
                    buyNowLayout.setVisibility(View.VISIBLE);
                    bottomBuyNowLayout.setVisibility(View.VISIBLE);
                    buyNowLayout.setLayoutParams(param);
                    bottomBuyNowLayout.setLayoutParams(param);
                } else if (!hasCartButton && hasBuyButton) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    param.weight = 2f;
                    addToCartButtonLayout.setLayoutParams(param);
                    bottomAddToCartLayout.setLayoutParams(param);
                    bottomAddToCartLayout.setVisibility(View.VISIBLE);
                    buyNowLayout.setVisibility(View.GONE);
                    bottomBuyNowLayout.setVisibility(View.GONE);
                } else if (hasCartButton && !hasBuyButton) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    param.weight = 2f;
                    buyNowLayout.setLayoutParams(param);
                    bottomBuyNowLayout.setLayoutParams(param);
                    bottomBuyNowLayout.setVisibility(View.VISIBLE);
                    bottomAddToCartLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Out of stock: both cart buttons are disabled and grey with the out-of-stock label,
            // buy-now is hidden, and the cart layouts fill the bar.
            addToCartButtonLayout.setEnabled(false);
            addToCartButton.setText(getString(R.string.outOfStock));
            addToCartButton.setTextColor(ContextCompat.getColor(this, R.color.text_new_gray_color));
            addToCartButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_gray_color));
            bottomAddToCartLayout.setEnabled(false);
            addToCartText2.setText(getString(R.string.outOfStock));
            addToCartText2.setTextColor(ContextCompat.getColor(this, R.color.text_new_gray_color));
            bottomAddToCartLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.divider_gray_color));
            addToCartIcon.setVisibility(View.GONE);
            addToCartBackground.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            bottomArrowIcon.setVisibility(View.GONE);
            bottomShareLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 2f;
            addToCartButtonLayout.setLayoutParams(param);
            bottomAddToCartLayout.setLayoutParams(param);
            bottomAddToCartLayout.setVisibility(View.VISIBLE);
            buyNowLayout.setVisibility(View.GONE);
            bottomBuyNowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the pager page whose tag equals the position set in instantiateItem. ViewPager keeps
     * only nearby pages as children, so a page far from the current one gives null, as does a tag
     * that cannot be parsed.
     */
    public View findViewByTag(int tag){
        try{
            for(int i=0; i<imagePager.getChildCount();i++){
                View view =imagePager.getChildAt(i);
                if(view.getTag()!=null){
                    int tagVal = Integer.parseInt(view.getTag().toString());
                    if(tag==tagVal){
                        return view;
                    }
                }

            }


        }catch (Exception e){

        }
        return null;
    }

    /**
     * Returning true from onShowFileChooser means this activity will answer filePathCallback; the
     * answer comes from onActivityResult or onRequestPermissionsResult.
     */
    private class FileChooserChromeClient extends WebChromeClient {

        // releases any pending upload callback before keeping the new one
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
            fileUploadCallback = filePathCallback;
            return true;

        }
    }

    /**
     * Replaces the bottom cart and buy-now buttons with the CTA banner from bannerJson at weight
     * 2. Its title becomes the global Source event property unless the behaviour is add_to_cart,
     * and onDestroy removes it again. Theme add_to_cart uses the add-to-cart colours and cart
     * icon; any other theme uses the solid style and bag icon.
     */
    public void showBanner() {
        try {
            if (bannerJson != null) {
                bottomAddToCartLayout.setVisibility(View.GONE);
                bottomBuyNowLayout.setVisibility(View.GONE);

                bannerLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                param.weight = 2f;
                bannerLayout.setLayoutParams(param);

                bannerLayout.bringToFront();


                if (!bannerJson.isNull("title")) {
                    this.bannerTitle.setText(bannerJson.getString("title"));

                    if (AppConfig.eventProperties.containsKey("Source")) {
                        AppConfig.eventProperties.remove("Source");
                    }
                    if (bannerJson.has("behaviour")) {
                        if (!bannerJson.getString("behaviour").equalsIgnoreCase("add_to_cart")) {
                            AppConfig.eventProperties.put("Source", bannerJson.getString("title"));
                        }
                    } else {
                        AppConfig.eventProperties.put("Source", bannerJson.getString("title"));
                    }

                }
                if (!bannerJson.isNull("theme")) {

                    if (bannerJson.getString("theme").equalsIgnoreCase("add_to_cart")) {
                        this.bannerLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.pdp_add_to_cart_background_color));
                        this.bannerTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.pdp_add_to_cart_text_color));
                        this.bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.add_to_cart_2x));
                        this.bannerIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.pdp_add_to_cart_text_color));
                    } else {
                        //solid
                        this.bannerLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.solid_style_background_color));
                        this.bannerTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_color));
                        this.bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bag_2x));
                        this.bannerIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.solid_style_text_color));
                    }

                }
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Set when a quantity_selector integration is present; the add-to-cart confirmation then also
     * states the quantity.
     */
    boolean isLiked;
    ConstraintLayout mainLayout;
    RecyclerView relatedProductsList;
    RelativeLayout seeMoreLayout;
    ProgressBar loadingBar;
    View overlayView;

    /**
     * Set when onProductLoaded finishes, whether or not loading succeeded.
     */
    private boolean dataLoaded = false;

    /**
     * Client for descriptions given as a URL. The web view stays hidden behind the progress bar
     * until the page finishes, and an error only hides the progress bar. shouldOverrideUrlLoading
     * returns false, so every navigation loads inside the same web view.
     */
    private class ContentWebViewClient extends WebViewClient {
        String content_url;

        ContentWebViewClient(String content_url) {
            this.content_url = content_url;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            progressBar.setVisibility(View.GONE);
            super.onReceivedError(view, request, error);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (this.content_url.equals(uri.getHost())) {
            }
            return false;
        }

    }

    /**
     * Called when service connection is established.
     * Extracts product data from intent and initiates asynchronous loading.
     * @param name     Component name of the service connected
     * @param service  Binder for interaction with service
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // Extract product data from intent
            Intent intent = getIntent();
            if (intent != null) {
                // The product arrives as the TAG parcelable. ID preselects a variant, and TYPE and
                // SOURCE PAGE feed analytics.
                product = intent.getParcelableExtra("TAG");
                if (intent.hasExtra("ID")) {
                    selectedVariantId = intent.getStringExtra("ID");
                }
                if (intent.hasExtra("TYPE")) {
                    source = intent.getStringExtra("TYPE");
                }
                if (intent.hasExtra("SOURCE PAGE")) {
                    sourcePage = intent.getStringExtra("SOURCE PAGE");
                }

                // If product doesn't have complete details, fetch them
                if (!product.isAllDetailsAvailable()) {
                    fetchProductDetails();
                }
            }

            // The analytics configuration is requested in every case.
            fetchAnalyticsConfig();

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    ProductDetailsActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Reply to code 50. The description is the product description, or the translated one when
     * available, and a description sent in the reply under bundle_pdp_desc overrides both.
     * is_desc_url makes it a URL to load; otherwise it is HTML.
     */
    private void loadDescription(Message msg) {
        descriptionWebView.getSettings()
                .setUserAgentString(descriptionWebView.getSettings().getUserAgentString() + " " +
                        getString(R.string.native_useragent));
        try {
            Bundle bundle = msg.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            boolean isDescUrl = bundle.getBoolean(getString(R.string.is_desc_url), false);
            if (requestStatus) {
                String htmlContent = product.getDescription();
                if (AppConfig.DebugConfig.multiLanguageEnabled) {
                    if (product.language_api_called && !TextUtils.isEmpty(product.product_selected_lang_description)) {
                        htmlContent = product.product_selected_lang_description;
                    }
                }
                htmlContent = bundle.getString(getString(R.string.bundle_pdp_desc), htmlContent);
                descriptionWebView.getSettings().setJavaScriptEnabled(true);
                descriptionWebView.getSettings().setDomStorageEnabled(true);

                if (isDescUrl) {
                    // The literal text "null" counts as empty and hides the section.
                    if (!TextUtils.isEmpty(htmlContent) && !htmlContent.equalsIgnoreCase("null")) {
                        descriptionWebView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        descriptionWebView.setWebViewClient(new ContentWebViewClient(htmlContent));
                        descriptionWebView.loadUrl(htmlContent);
                    } else descriptionLayout.setVisibility(View.GONE);
                } else {
                    // The style sheet is appended unless the description already carries its own CSS
                    boolean appendCss = true;
                    if (bundle.containsKey(getString(R.string.is_desc_with_css)))
                        appendCss = !bundle.getBoolean(getString(R.string.is_desc_with_css));
                    if (appendCss) {
                        if (!TextUtils.isEmpty(htmlContent) && !htmlContent.equalsIgnoreCase("null")) {
                            // Escaped quotes and literal \n sequences are undone. The style sheet
                            // then forces common block elements to 95% width with automatic
                            // height, so content fits the screen.
                            htmlContent = htmlContent.replace("\\\"", "\"").replace("\\n", "");
                            String html = htmlContent + "<style>table, td , tr, img, iframe, video, body, form, label, div, th, canvas, article, section {width:95%!important; height:auto!important;}</style>";
                            // The HTML is Base64-encoded because loadData with any other encoding
                            // treats # and % as URL syntax, which would cut or corrupt the HTML.
                            descriptionWebView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
                            descriptionLayout.setVisibility(View.VISIBLE);
                        } else descriptionLayout.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(htmlContent) && !htmlContent.equalsIgnoreCase("null")) {
                            htmlContent = htmlContent.replace("\\\"", "\"").replace("\\n", "");
                            descriptionWebView.loadData(Base64.encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
                            descriptionLayout.setVisibility(View.VISIBLE);
                        } else descriptionLayout.setVisibility(View.GONE);
                    }
                }
            } else descriptionLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            // Any failure hides the whole description section.
            descriptionLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a cart item for the selected variant and sends a buy-now request.
     * @param needBuyNow Value sent as "is_added_to_cart"
     */
    void buyNow(boolean needBuyNow) {
        try {
            // Show loading overlay
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundColor(0x00000000);

            // Create shopping cart item with product details
            ShoppingCartItem cartItem = new ShoppingCartItem();
            cartItem.setProduct(product);
            cartItem.setQuantity(quantity);
            cartItem.setVariantIndex(selectedVariantIndex);
            // selectedVariant must be set; null throws and is reported.
            cartItem.setVariant_id(selectedVariant.getVariants_Id());

            // Add custom attributes if available
            if (customAttributes.size() > 0) {
                cartItem.setCustomAttributes(customAttributes);
            }

            // Prepare message bundle
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.tag_buy_now));
            bundle.putParcelable(getString(R.string.tag_buy_now_model), cartItem);
            // send_order_details is true; the reply to code 31 goes to handleCartValidation.
            bundle.putBoolean("send_order_details", true);
            bundle.putBoolean("is_added_to_cart", needBuyNow);

            sendMessage(31, bundle);

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    ProductDetailsActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Dispatches the given action without extra arguments.
     * @param action action to dispatch
     */
    final void openPage(String action) {
        dispatchJsEvent(action, null, null);
    }

    /**
     * Inflates and attaches the views of the configured product page integrations
     * (Upsell, Cross-sell, Reviews, Related Products, web views, hooks, etc.).
     */
    public void setupToolbar() {
        // Each integration in cartIntegrations gets a view, a request or both, and any view is
        // then placed by its position string.
        try {

            // Load and add each integration to the view based on type
            for (int i = 0; i < cartIntegrations.size(); i++) {
                IntegrationsModel integration = cartIntegrations.get(i);
                String recomendationType = integration.getType();
                View mainView = null;

                // Convert string type to integer code
                int typeCode = -1;
                // Types outside this list keep code -1 and produce no view.
                switch (recomendationType) {
                    case "hooks":
                        typeCode = 9;
                        break;
                    case "webview":
                        typeCode = 8;
                        break;
                    case "shopify_recommendation":
                        typeCode = 7;  // Shopify Recommendation API
                        break;
                    case "reviews":
                        typeCode = 6;
                        break;
                    case "quantity_selector":
                        typeCode = 5;
                        break;
                    case "RecentViews":
                        typeCode = 4;
                        break;
                    case "Related":
                        typeCode = 3;
                        break;
                    case "BoughtTogether":
                        typeCode = 2;
                        break;
                    case "CrossSell":
                        typeCode = 1;
                        break;
                    case "Upsell":
                        typeCode = 0;
                        break;
                }

                switch (typeCode) {
                    // Recommendation types share one horizontal list layout titled with the label.
                    // processIntegration requests its products, and the reply lands in
                    // handleRelatedProducts.
                    case 0: // "Upsell"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        processIntegration(integration);
                        break;
                    case 1: // "CrossSell"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        processIntegration(integration);
                        break;
                    case 2: // "BoughtTogether"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        processIntegration(integration);
                        break;
                    case 3: // "Related"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        processIntegration(integration);
                        break;
                    case 4: // "RecentViews"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        processIntegration(integration);
                        break;
                    case 5: // "quantity_selector"
                        // The quantity selector is part of the page layout, so no view is
                        // inflated. isLiked turns on the quantity line in confirmations, and the
                        // field starts at the current quantity.
                        isLiked = true;
                        ((RelativeLayout) findViewById(R.id.quantity_selector_RelativeLayout)).setVisibility(View.VISIBLE);  // Quantity selector
                        ImageView setQuantityButtonMinus = findViewById(R.id.product_item_addtocart_minus);
                        ImageView setQuantityButtonPlus = findViewById(R.id.product_item_addtocart_plus);
                        EditText setQuantityEditText = findViewById(R.id.product_item_addtocart_total_quantity);

                        setQuantityButtonPlus.setOnClickListener(new QuantityIncrementListener(this, setQuantityEditText));
                        setQuantityButtonMinus.setOnClickListener(new ProductQuantityMinusListener(this, setQuantityEditText));
                        setQuantityEditText.setOnEditorActionListener(new ProductQuantityEditorActionListener(this, setQuantityEditText));
                        setQuantityEditText.setText(String.valueOf(quantity));
                        break;
                    case 6: // "reviews"
                        // Product reviews
                        mainView = layoutInflater.inflate(R.layout.product_review, null);
                        ratingBar = mainView.findViewById(R.id.product_review_rt_review);
                        TextView textWriteReview = mainView.findViewById(R.id.product_review_tv_write_review);
                        reviewCountView = mainView.findViewById(R.id.product_review_textView_reviewcount);
                        relatedProductsList = mainView.findViewById(R.id.vertical_scroll_review_recyclerView);
                        TextView textSeeMore = mainView.findViewById(R.id.product_review_textView_see_more);
                        loadingBar = mainView.findViewById(R.id.review_progressBar);
                        mainLayout = mainView.findViewById(R.id.review_inner_layout);
                        seeMoreLayout = mainView.findViewById(R.id.layout_product_review_textView_see_more);
                        overlayView = mainView.findViewById(R.id.product_review_top_view_divider);

                        // The write and see-more links get the integration. loadProductDetails
                        // requests the review list for the integration id.
                        textWriteReview.setOnClickListener(new ReviewWriteClickListener(this, integration));
                        textSeeMore.setOnClickListener(new ReviewSeeMoreClickListener(this, integration));

                        loadProductDetails(integration.getId());
                        break;
                    case 7: // "shopify_recommendation"

                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());


                        // Recommendations for this product load on an IO thread and go, with the
                        // integration, to ProductLoadSubscriber on the main thread.
                        new ProductLoader(
                                SDKUtility.graphClient(),
                                context,
                                getString(R.string.tag_analytics_pdp),
                                false
                        ).loadProduct(product.getProduct_id())
                                .toObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new ProductLoadSubscriber(this, integration));



                        break;
                    case 8: // "webview"

                        RelativeLayout progress_circular = findViewById(R.id.bottom_progressbar_layout);

                        // Show the bottom spinner only for integrations listed in imageUrls
                        if (imageUrls != null && imageUrls.size() > 0 &&
                                !TextUtils.isEmpty(integration.getIntegration_id()) &&
                                imageUrls.contains(integration.getIntegration_id())) {

                            bottomShareLayout.setVisibility(View.GONE);

                            progress_circular.setVisibility(View.VISIBLE);
                            progress_circular.bringToFront();
                        }

                        mainView = layoutInflater.inflate(R.layout.webview_integrations, null);
                        ProgressBar progress_circular_webview = mainView.findViewById(R.id.webview_1_progressBar);
                        WebView productWebView1 = mainView.findViewById(R.id.webview_1_webview);
                        productWebView1.getSettings().setJavaScriptEnabled(true);
                        productWebView1.getSettings().setDomStorageEnabled(true);
                        String useragentstring = productWebView1.getSettings().getUserAgentString();
                        productWebView1.getSettings()
                                .setUserAgentString(
                                        useragentstring + " " + getString(
                                                R.string.native_useragent)
                                );

                        // Process URL macros
                        String main_url = integration.getValue();
                        String replace_link_macro = "";
                        // The details object may be JSON text with replace_link_macro.
                        // product_handle replaces that word in the URL with the product handle, so
                        // a URL ending in /product_handle ends in the handle instead.
                        if (integration.getDetailsObject() != null) {
                            try {
                                JSONObject obj = new JSONObject(integration.getDetailsObject().toString());
                                if (obj.has("replace_link_macro")) {
                                    replace_link_macro = obj.getString("replace_link_macro");
                                }
                            } catch (Exception ignore) {
                                // Ignore parsing errors
                            }
                        }

                        if (!TextUtils.isEmpty(replace_link_macro)) {
                            switch (replace_link_macro) {
                                case "product_handle":
                                    main_url = main_url.replace("product_handle",
                                            product.getProductHandle());
                                    break;
                            }
                        }

                        // Handle GET vs POST requests
                        if (!TextUtils.isEmpty(integration.getId()) &&
                                integration.getId().equals("GET")) {
                            // GET loads the URL directly; only integrations with observers join
                            // activeIntegrations.
                            ArrayList<ObserverModel> observerModelArrayList = integration.getObserverModelArrayList();
                            if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
                                activeIntegrations.add(integration);
                            }
                            productWebView1.loadUrl(main_url);
                        } else {
                            // Otherwise the onload payload is posted to the URL, and
                            // HtmlDescriptionSubscriber gets the response together with the web
                            // view and progress views.
                            JSONObject jsonData;
                            if (SDKUtility.getCustomer() != null) {
                                AddressModel addressModel =
                                        SDKUtility.getCustomer().defaultAddress;
                                jsonData = appSettings.buildCustomerDetails(
                                        getApplicationContext(),
                                        addressModel
                                );
                            } else {
                                jsonData = appSettings.buildCustomerDetails(
                                        getApplicationContext(),
                                        (AddressModel) null
                                );
                            }

                            JSONObject json_data_object = new JSONObject();
                            JSONObject productShopInfo = ProductCacheManager.getInstance(getApplicationContext()).getProductJson(product);

                            if (selectedVariant != null) {
                                productShopInfo.put("selected_variant_id", selectedVariant.getVariants_Id());
                            }

                            try {
                                jsonData.put("x-plobal-shop-url", AppConfig.clientBasicInfo.getMyshopify_domain());
                                jsonData.put("screen", "pdp");
                                jsonData.put("event", "onload");
                                jsonData.put("pdp", productShopInfo);
                                if (!TextUtils.isEmpty(integration.getIntegration_id())) {
                                    jsonData.put("element_id", integration.getIntegration_id());
                                }
                                json_data_object.put("json_data", jsonData);
                            } catch (Exception ignored) {
                                // Intentionally empty - no action needed
                            }

                            new ApiRequest(main_url, json_data_object, null, "POST").execute()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.newThread())
                                    .subscribe(new HtmlDescriptionSubscriber(
                                            this, integration, productWebView1,
                                            progress_circular, progress_circular_webview
                                    ));
                        }

                        productWebView1.setWebViewClient(new ProductDetailsWebViewClient(
                                this, integration, progress_circular, progress_circular_webview, productWebView1
                        ));
                        productWebView1.setWebChromeClient(new FileChooserChromeClient());
                        productWebView1.addJavascriptInterface(new WebAppInterface(this), "AndroidBridge");
                        break;
                    case 9: // "hooks"

                        // A hook for any event other than onload gets an extra observer with
                        // action self on that event, so dispatchHookIntegrations finds it when the
                        // event fires.
                        ArrayList<ObserverModel> observerModelArrayList = integration.getObserverModelArrayList();
                        if (!(integration.getEvent()).equals("onload")) {
                            ObserverModel observerModel = new ObserverModel();
                            observerModel.action = "self";
                            observerModel.enabled = true;
                            observerModel.on = integration.getEvent();
                            if (observerModelArrayList != null && observerModelArrayList.size() > 0)
                                observerModelArrayList.add(observerModel);
                            else {
                                observerModelArrayList = new ArrayList<>();
                                observerModelArrayList.add(observerModel);
                                integration.setObserverModelArrayList(observerModelArrayList);
                            }
                        }
                        if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
                            activeIntegrations.add(integration);
                        }
                        // runIntegrationHook posts only when the hook's event is onload and its id
                        // is POST, so other hooks wait for their own event.
                        runIntegrationHook(integration, "onload", null);
                        break;
                }

                // Add the view to the container matching its position
                if (mainView != null) {
                    // Same placement rule as addIntegrationViews. The view is stored as the
                    // details object, which handleRelatedProducts and dispatchJsEvent read back.
                    String position = integration.getPosition();
                    switch (position) {
                        case "below_images":
                            integration.setDetailsObject(mainView);
                            belowImagesContainer.addView(mainView);
                            break;
                        case "below_options":
                            integration.setDetailsObject(mainView);
                            belowOptionsContainer.addView(mainView);
                            break;
                        default:
                            integration.setDetailsObject(mainView);
                            bottomContainer.addView(mainView);
                            break;
                    }
                }
            }



        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Applies a loaded product. When out-of-stock items are hidden, a requested variant is kept
     * only if it is not stock-tracked; otherwise the id is cleared and the first untracked or
     * in-stock variant is chosen. Example: a requested, tracked v2 with v1 at quantity 0 and v2 at
     * 4 gives v2 through the scan. With nothing available the first variant is used.
     */
    void onProductLoaded(boolean loadingSuccess, ProductModel loadedProduct) {
        try {
            loadingLayout.setVisibility(View.GONE);  // Hide loading layout
            if (loadingSuccess) {
                int selectedIndex = 0;
                product = loadedProduct;
                ArrayList<Variant> variants = product.getVariantList();
                if (variants != null && variants.size() > 0) {
                    boolean needsInStockVariant = false;
                    if (!showOutOfStock) {  // If out of stock products are not shown
                        needsInStockVariant = true;
                        if (!TextUtils.isEmpty(selectedVariantId)) {
                            for (int i = 0; i < variants.size(); i++) {
                                Variant variant = variants.get(i);
                                if (selectedVariantId.equals(variant.getVariants_Id())) {
                                    if (!variant.isQuantityCheck()) {
                                        needsInStockVariant = false;  // Requested variant is not stock-checked
                                    } else
                                        selectedVariantId = "";  // Reset selected variant ID
                                    break;
                                }
                            }
                        }
                        if (needsInStockVariant) {
                            for (int i = 0; i < variants.size(); i++) {
                                Variant variant = variants.get(i);
                                if (!variant.isQuantityCheck() || variant.getQuantity() >= 1) {
                                    selectedIndex = i;  // Select first available variant
                                    break;
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(selectedVariantId))
                        selectedVariantId = variants.get(selectedIndex).getVariants_Id();
                }
                // Select first variant if not selected
                if (TextUtils.isEmpty(selectedVariantId) && variants != null && variants.size() > 0)
                    selectedVariantId = variants.get(0).getVariants_Id();

                // The id chosen here is kept for the media fallback in onVariantChanged.
                displayedVariantId = selectedVariantId;
                // initBasicInfo must come before rendering, because it fills optionNames and sets
                // hasLoaded.
                initBasicInfo();

                // With extraData, the description loader runs first and ProductImagesObserver
                // continues from its result; otherwise the product is rendered at once.
                if (extraData != null) {
                    new ProductDescriptionLoader(getApplicationContext(), loadedProduct, extraData)
                            .execute()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ProductImagesObserver(this, loadedProduct));
                } else {
                    populateProduct(loadedProduct);
                }

            } else {
                showFetchErrorDialog();  // Show error dialog if product load fails
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET"
                    , ProductDetailsActivity.class.getSimpleName()).execute();
        }

        dataLoaded = true;
    }

    /**
     * Updates the add to cart texts and icons for the given variant.
     */
    private void updateCartButtons(Variant variant) {
        // A flagged variant shows go to cart with the arrow icons, otherwise add to cart with the
        // cart icons. The inline and bottom buttons always change together.
        if (variant.isAddedToCart()) {
            addToCartText2.setText(getString(R.string.go_to_cart));
            addToCartButton.setText(getString(R.string.go_to_cart));
            addToCartIcon.setVisibility(View.GONE);
            addToCartBackground.setVisibility(View.GONE);
            bottomArrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            addToCartText2.setText(getString(R.string.addToCart));
            addToCartButton.setText(getString(R.string.addToCart));
            addToCartIcon.setVisibility(View.VISIBLE);
            addToCartBackground.setVisibility(View.VISIBLE);
            bottomArrowIcon.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
        }
    }
    private ImageView imageView=null;
    List<IntegrationsModel>integrations=new ArrayList<>();
    /**
     * Recommendation integrations are requested only while LimespotConfig is enabled. With a
     * context id and an unexpired token time, the request goes out now. Otherwise the integration
     * is queued in integrations, and the global requested flag lets only one authentication
     * request start.
     */
    private void processIntegration(IntegrationsModel integration) {
        boolean isNoToken = false;
        if(AppConfig.LimespotConfig.enabled) {
            long curTime = System.currentTimeMillis();
            // Expiry time in milliseconds from preferences. It is 0 when never stored, so the
            // token then counts as expired.
            long limespotExpire = preferences.getLong("LIMESPOTEXPIRE_DATE", 0L);
            if (!TextUtils.isEmpty(AppConfig.LimespotConfig.contextId) && (curTime < limespotExpire)) {
                isNoToken = false;
                trackLimespotEvent(integration);
            }
            else{
                isNoToken = true;
            }
            //Without a valid token the integration waits until the token has been requested
            if(isNoToken) {
                integrations.add(integration);
                if (!AppConfig.LimespotConfig.requested) {
                    AppConfig.LimespotConfig.requested = true;
                    UserAuthenticator authenticatior = new UserAuthenticator(context);
                    authenticatior.requestAuthentication().observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new LimespotAuthObserver(this));
                }
                return;
            }
        }
    }
    /**
     * Returns the first image of the variant that best matches the given values by position. Each
     * value narrows the list to variants with that value at that position, but a value no variant
     * has leaves the list unchanged. Example: ["Red","XL"] with no XL variant keeps all Red
     * variants and returns the first one's image. Null when nothing fits or an error occurs.
     */
    private String findVariantImageUrl(String[] selectedProperties) {
        try {
        if (selectedProperties != null) {
            if (selectedProperties.length > 0 ) {
                if (!TextUtils.isEmpty(selectedProperties[0])) {
                    if(product.getVariantList()!=null){
                        if(product.getVariantList().size()>0) {
                            String propertyA = selectedProperties[0];
                            ArrayList<Variant> variantList = product.getVariantList();
                            ArrayList<Variant> filteredVariantList = new ArrayList<>();
                            //Reducing the product variant to match the selected property
                            for (int i = 0; i < selectedProperties.length; i++) {
                                String property = selectedProperties[i];
                                filteredVariantList = new ArrayList<>();
                                for (int j = 0; j < variantList.size(); j++) {
                                    ArrayList<ProductOptions> options = variantList.get(j).getOptionList();
                                    if (options.size() > 0) {
                                        //In case if option's has translated values and multi language enabled then
                                        //comparing the user selected values and the option's translated values
                                        String currentPropertyValue = options.get(i).getName();
                                        if (AppConfig.DebugConfig.multiLanguageEnabled) {
                                            if (AppConfig.clientBasicInfo.getSelectedLanguage() != null) {
                                                if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())) {
                                                    if (!TextUtils.isEmpty(options.get(i).getTranslated_name())) {
                                                        currentPropertyValue = options.get(i).getTranslated_name();
                                                    }
                                                }
                                            }
                                        }
                                        if (property.equalsIgnoreCase(currentPropertyValue)) {
                                            filteredVariantList.add(variantList.get(j));
                                        }
                                    }
                                }
                                if (filteredVariantList.size() > 0) {
                                    variantList = filteredVariantList;
                                }
                            }
                            //Selecting the image list based on the user selection
                            if (variantList.size() > 0) {
                                ArrayList<ImageInfo> imageInfoArrayList = variantList.get(0).getImageInfoArrayList();
                                if (imageInfoArrayList != null) {
                                    if (imageInfoArrayList.size() > 0) {
                                        return imageInfoArrayList.get(0).getOriginalSrc();
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        }
        catch (Exception e){
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET", ProductDetailsActivity.class.getSimpleName()).execute();
        }
        return null;
    }

    /**
     * Opens a URL in a cancelable dialog whose web view has JavaScript and a WebAppBridge named
     * AndroidBridge. The plain WebViewClient keeps navigation inside the dialog.
     */
    final void showWebViewDialog(String url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.webview_integrations);
        dialog.setCancelable(true);

        WebView view = (WebView) dialog.findViewById(R.id.webview_1_webview);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.webview_1_progressBar);
        progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

        view.setWebViewClient(new WebViewClient());
        view.loadUrl(url);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        view.addJavascriptInterface(new WebAppBridge(this), "AndroidBridge");

        dialog.show();
    }

    /**
     * Review form for productId. A logged-in user with a customer record does not see the email
     * and display-name fields. ReviewSubmitListener receives every field, the progress bar and the
     * dialog.
     */
    final void showRatingDialog(final String productId){
        final Dialog dialog=new Dialog(this);
        final Utility utils = Utility.getInstance(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.setTitle(getString(R.string.writeareview));
        dialog.setCancelable(true);
        LinearLayout inputLayoutDisplayName, inputLayoutEmail;
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.dialog_ratingbar);
        final EditText editText_title = (EditText) dialog.findViewById(R.id.editText_title);
        final EditText editText_email = (EditText) dialog.findViewById(R.id.product_editText_email);
        final EditText editText_display_name = (EditText) dialog.findViewById(R.id.editText_display_name);
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.review_progressBar);
        final EditText editText_review = (EditText) dialog.findViewById(R.id.editText_review);
        inputLayoutEmail = (TextInputLayout) dialog.findViewById(R.id.inputLayout_email);
        inputLayoutDisplayName = (TextInputLayout) dialog.findViewById(R.id.inputLayout_display_name);
        ratingBar.setRating(0.0f);
        final TextView ratingButton=(TextView)dialog.findViewById(R.id.rating_dialog_button);
        if (utils.IsUserLoggedIn() && SDKUtility.getCustomer()!=null)
        {
            inputLayoutEmail.setVisibility(View.GONE);
            inputLayoutDisplayName.setVisibility(View.GONE);
        }
        ratingButton.setOnClickListener(new ReviewSubmitListener(this,utils,editText_email,editText_display_name,ratingBar,editText_title,editText_review,ratingButton,progressBar,productId,dialog));
        dialog.show();
    }

    /**
     * Sends product-view analytics with the first variant's price. It also sends an ItemView
     * activity log (code 59) when LimespotConfig is enabled and a Viewed Product log when
     * KlaviyoConfig is enabled. A product without variants throws at the start, so nothing is
     * sent.
     */
    private void trackProductView(ProductModel model) {
        try {
            Variant variant = (Variant) model.getVariantList().get(0);
            JSONObject object = new JSONObject();
            object.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_pdp));
            object.put(getString(R.string.tag_analytics_action), getString(R.string.action_product_view));
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_product_id), model.getProduct_id());
            map.put(getString(R.string.tag_analytics_macro_product_title), model.getTitle());
            map.put(getString(R.string.tag_analytics_macro_product_price), String.valueOf(variant.getPrice()));
            userSession.trackAnalytics(map, object);
            FacebookSdk.isInitialized();
            if (AppConfig.LimespotConfig.enabled) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "LIMESPOT");
                bundle.putString(getString(R.string.type), "ACTIVTY_LOG");
                bundle.putString("ID", model.getProduct_id());
                if (TextUtils.isEmpty(sourcePage)) {
                    bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_pdp));
                } else {
                    bundle.putString("SOURCE PAGE", sourcePage);
                }
                if (!TextUtils.isEmpty(source)) {
                    bundle.putString("SOURCE", source);
                }
                bundle.putString("ACTIVTY_LOG", "ItemView");
                sendMessage(59, bundle);
            }
            if (AppConfig.KlaviyoConfig.enabled) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "klaviyo");
                bundle.putString(getString(R.string.type), "ACTIVTY_LOG");
                bundle.putParcelable("OBJECT", product);
                bundle.putString("SOURCE", getString(R.string.tag_analytics_pdp));
                bundle.putString("ACTIVTY_LOG", "Viewed Product");
                sendMessage(59, bundle);
            }
        }
        catch (Exception e){
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET", ProductDetailsActivity.class.getSimpleName()).execute();
        }
    }

    //Capitalizes the first letter of every word and lowercases the rest
    private String toTitleCase(String text) {
        StringBuffer buffer = new StringBuffer();
        // Each run of ASCII letters is one word: "dark BLUE x-large" becomes "Dark Blue X-Large".
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(text);
        while (matcher.find()) {
            matcher.appendReplacement(buffer, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(buffer).toString();
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        // Every request goes through sendToService with messenger12, so the reply reaches
        // MessageHandler.
        sendToService(what, bundle, messenger12);
    }

    /**
     * Tracks an event named by action with product, variant, quantity, currency, price and the
     * element id passed in tag. selectedVariant must be set.
     */
    public void loadLogo(String action,String tag){
        LinkedHashMap<String , Object> properties = new LinkedHashMap<>();
        properties.put("Product Id",product.getProduct_id());
        properties.put("Product Title",product.getTitle());
        properties.put("Quantity",quantity);
        properties.put("Variant Id",selectedVariant.getVariants_Id());
        properties.put("Element Id",tag);
        properties.put("Currency",AppConfig.clientBasicInfo.getCurrency());
        properties.put("Variant Name",selectedVariant.getTitle());
        properties.put("Price",selectedVariant.getPrice());
        userSession.trackEvent(action,properties);
    }


    /**
     * Animates the button whose label disagrees with the variant's added state. With the bottom
     * bar hidden the inline button is checked, otherwise the bottom one. updateCartButtons changes
     * the labels afterwards.
     */
    final void updateCartButton(Variant currentVariant) {
        if (bottomShareLayout.getVisibility() == View.GONE){
            if (addToCartText2.getText().toString().equalsIgnoreCase(getString(R.string.addToCart))){
                if (currentVariant.isAddedToCart()) {
                    animateAddButton(addToCartText2,currentVariant);
                }
                return;
            }

            if (addToCartText2.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart))){
                if (!currentVariant.isAddedToCart()) {
                    animateAddButton(addToCartText2,currentVariant);
                }
                return;
            }
        }
        else{
            if (addToCartButton.getText().toString().equalsIgnoreCase(getString(R.string.addToCart))){
                if (currentVariant.isAddedToCart()) {
                    animateAddButton(addToCartButton,currentVariant);
                }
                return;
            }

            if (addToCartButton.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart))){
                if (!currentVariant.isAddedToCart()) {
                    animateAddButton(addToCartButton,currentVariant);
                }
                return;
            }
        }
    }

    private void handleCheckoutResult(Message message){
        /*Called when a response for the checkout validation check is received*/
        try {
            Bundle bundle = message.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            //dismiss the progress dialog
            loadingLayout.setVisibility(View.GONE);
            //If there is an error in validation
            if (!requestStatus) {
                //check internet connectivity and show error message corresponding

                if (ConnectivityChecker.isNetworkAvailable()) {
                    showAccountErrorDialog();
                } else {
                    showToast(getString(R.string.check_internet));
                }
                return;
            }

            //if validation is success then handle the view to navigate to
            String id = bundle.getString("ID");
            // Only replies to the view-type request continue.
            if (!id.equalsIgnoreCase(getString(R.string.get_view_type))){
                return;
            }
            // With the view-type flag set: for required or optional login, a logged-in user goes
            // to checkout (result 300), and any other user goes to login (result 201), with guest
            // login allowed only for optional. Any other TAG opens the guest login (result 203).
            if (bundle.getBoolean(getString(R.string.get_view_type))){
                if (!bundle.containsKey("TAG")){
                    return;
                }

                String tag=bundle.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.required)) || tag.equalsIgnoreCase(getString(R.string.optional))){
                    if (bundle.getBoolean(getString(R.string.is_user_loged_in)))
                    {
                        logScrollPosition();

                        float paymentAmount = getSelectedPrice();
                        Intent intent = new Intent(this, OnePageCheckoutActivity.class);
                        // Order attributes and a stored checkout-with-address action go with the
                        // intent, so the next screen receives them.
                        if (orderAttributes.size() != 0) {
                            intent.putExtra("order_attributes", orderAttributes);
                        }
                        if (ctaActions.containsKey("setCheckoutBehaviourWithAddress")){
                            intent.putExtra("hooks",ctaActions);
                        }
                        intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
                        intent.putExtra("payment_amount", paymentAmount);
                        startActivityForResult(intent, 300);
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                    else {
                        float paymentAmount = getSelectedPrice();
                        Intent intent = new Intent(this, LoginActivity.class);
                        if (ctaActions.containsKey("setCheckoutBehaviourWithAddress")){
                            intent.putExtra("hooks",ctaActions);
                        }
                        if (orderAttributes.size() != 0) {
                            intent.putExtra("order_attributes", orderAttributes);
                        }
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
                        intent.putExtra("payment_amount", paymentAmount);
                        intent.putExtra(getString(R.string.tag_analytics_macro_source_screen),getString(R.string.tag_source_screen_buy_now));
                        if (tag.equalsIgnoreCase(getString(R.string.optional))){
                            intent.putExtra("is_guest_login", true);
                        }
                        else{
                            intent.putExtra("is_guest_login", false);
                        }
                        startActivityForResult(intent, 201);
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }

                    return;
                }
                Intent intent = new Intent(this, GuestLoginActivity.class);
                intent.putExtra(getString(R.string.tag_is_from_buy_now),true);
                if (ctaActions.containsKey("setCheckoutBehaviourWithAddress")){
                    intent.putExtra("hooks",ctaActions);
                }
                if (orderAttributes.size() != 0) {
                    intent.putExtra("order_attributes", orderAttributes);
                }
                intent.putExtra("isFromPlaceOrder", true);
                intent.putExtra("is_guest_login",true);
                startActivityForResult(intent,203);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                return;
            }

            //Without native login the checkout continues in the web view
            if (!preferences.getBoolean(getString(R.string.tag_isNativeLogin), false)){
                try {
                    Bundle bundle1=new Bundle();
                    bundle1.putSerializable("TAG",getResources().getString(R.string.webview));
                    if (orderAttributes.size() != 0) {
                        bundle1.putSerializable("order_attributes", orderAttributes);
                    }
                    sendMessage(43, bundle1);
                }
                catch (Exception e){
                }
                return;
            }

            // Native login: a user who is not logged in goes to login or guest login as above. A
            // logged-in user with required or optional login falls through to the block after this
            // try.
            if (!bundle.containsKey("TAG")){
                return;
            }

            String tag=bundle.getString("TAG");
            if (tag.equalsIgnoreCase(getString(R.string.required)) || tag.equalsIgnoreCase(getString(R.string.optional))){
                if (!bundle.getBoolean(getString(R.string.is_user_loged_in))) {
                    float paymentAmount = getSelectedPrice();
                    Intent intent = new Intent(this, LoginActivity.class);
                    if (ctaActions.containsKey("setCheckoutBehaviourWithAddress")){
                        intent.putExtra("hooks",ctaActions);
                    }
                    if (orderAttributes.size() != 0) {
                        intent.putExtra("order_attributes", orderAttributes);
                    }
                    intent.putExtra("isFromPlaceOrder", true);
                    intent.putExtra(getString(R.string.tag_is_from_buy_now), true);
                    intent.putExtra("payment_amount", paymentAmount);
                    intent.putExtra(getString(R.string.tag_analytics_macro_source_screen),getString(R.string.tag_source_screen_buy_now));
                    if (tag.equalsIgnoreCase(getString(R.string.optional))){
                        intent.putExtra("is_guest_login", true);
                    }
                    else{
                        intent.putExtra("is_guest_login", false);
                    }
                    startActivityForResult(intent, 201);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    return;
                }
            }
            else {
                Intent intent = new Intent(this, GuestLoginActivity.class);
                intent.putExtra(getString(R.string.tag_is_from_buy_now),true);
                if (ctaActions.containsKey("setCheckoutBehaviourWithAddress")){
                    intent.putExtra("hooks",ctaActions);
                }
                if (orderAttributes.size() != 0) {
                    intent.putExtra("order_attributes", orderAttributes);
                }
                intent.putExtra("isFromPlaceOrder", true);
                intent.putExtra("is_guest_login",true);
                startActivityForResult(intent,203);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                return;
            }
        }
        catch (Exception e){
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET", ProductDetailsActivity.class.getSimpleName()).execute();
            return;
        }

        //A logged in user continues to the web checkout while the loading layout is shown
        try {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundColor(0);
            Bundle bundle1=new Bundle();
            bundle1.putSerializable("TAG",getResources().getString(R.string.webview));
            if (orderAttributes.size() != 0) {
                bundle1.putSerializable("order_attributes", orderAttributes);
            }
            sendMessage(43, bundle1);
        }
        catch (Exception e){
        }
    }

    /**
     * Renders a product from scratch. Out-of-stock filtering runs first because it changes the
     * first option's values and the image list that the slider and selectors read. The integration
     * containers are cleared before views are added again, so a reload does not duplicate them.
     */
    private void bindProduct(ProductModel model) {
        if (!showOutOfStock) {
            hideOutOfStockProducts();
        }
        setupImageSlider();
        populateData();
        trackProductView(model);
        bottomContainer.removeAllViews();
        belowImagesContainer.removeAllViews();
        belowOptionsContainer.removeAllViews();
        ArrayList<IntegrationsModel> list = bottomIntegrations;
        if (list != null && list.size() > 0) {
            addIntegrationViews();
        }
        ArrayList<IntegrationsModel> list1 = cartIntegrations;
        if (list1 != null && list1.size() > 0) {
            bottomContainer.setVisibility(View.VISIBLE);
            setupToolbar();
        }
    }
    /**
     * Cart confirmation settings; its hide value decides when the add-to-cart dialog is skipped.
     */
    JSONObject cartJson;
    /**
     * Adds or buys the selected variant: isCart true buys through buyNow, and isBUY keeps the add
     * from flagging the variant. A variant already added, with isCart false, opens the cart screen
     * instead. The option summary, e.g. "\nSize : M\nColor : Red", is confirmed in a dialog unless
     * it is the default title, hide is always, or hide is single_variant with at most one
     * available variant.
     */
    void addToCart(int quant, boolean isCart, boolean isBUY)
    {
        String message = "";
        String translatedMessage = "";
        boolean showDialog = false;
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            Variant variant = variantResolver.findVariant(product,selectedVariantId);
            if (variant!=null && variant.isAddedToCart() && !isCart) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("feature_name", userSession.findFeature(getString(R.string.config_shop_cart)).getString("feature_name"));
                    jsonObject.put("container_id","2");
                    Intent intent = new Intent(getApplicationContext(), MainActivityContainer.class);
                    intent.putExtra("feature_details",jsonObject.toString());
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    new ErrorReportTask(this,e,"1080","", ProductDetailsActivity.class.getSimpleName()).execute();
                    showDialog = true;
                }
            }else if (variant != null) {
                ArrayList<ProductOptions> productOptions = product.getOptionList();
                ArrayList<ProductOptions> variantOptions = variant.getOptionList();
                StringBuilder temp = new StringBuilder();
                StringBuilder translatedTemp = new StringBuilder();
                for (int i =0; i<variantOptions.size(); i++) {
                    // Option names come from the product and values from the variant at the same
                    // position, with HTML entities in values rendered. The translated summary
                    // grows only for options that have a translated name.
                    String value = "" + (Html.fromHtml(variantOptions.get(i).getName()));
                    temp.append("\n" + productOptions.get(i).getName() + " : " + value);
                    if(AppConfig.DebugConfig.multiLanguageEnabled&&AppConfig.clientBasicInfo.getSelectedLanguage()!=null&&!TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())&&!TextUtils.isEmpty(productOptions.get(i).getTranslated_name()))
                    {
                        String value1 = "" + (Html.fromHtml(variantOptions.get(i).getTranslated_name()));
                        translatedTemp.append("\n"+productOptions.get(i).getTranslated_name()+" : "+value1);
                    }

                }
                message = temp.toString();
                translatedMessage = translatedTemp.toString();
            } else {
                message = getString(R.string.default_title_value);
            }
            showDialog = true;
        } else {
            showDialog = true;
        }

        if(showDialog) {
            // A default-title summary never shows the dialog; otherwise hide never, or any unknown
            // value, shows it.
            if (message.contains(getResources().getString(R.string.default_title_value))) {
                showDialog = false;
            } else if (cartJson != null && !cartJson.isNull("hide")) {
                try {
                    switch (cartJson.getString("hide")) {
                        case "never":
                        default:
                            showDialog = true;
                            break;
                        case "always":
                            showDialog = false;
                            break;
                        case "single_variant":
                            ArrayList<Variant> availableVariants = getAvailableVariants();
                            if ((availableVariants != null) && (availableVariants.size() > 1)) {
                                showDialog = true;
                            } else {
                                showDialog = false;
                            }
                            break;
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        if(showDialog) {

            String alertMsg = "";

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            String name = !TextUtils.isEmpty(translatedMessage) ? translatedMessage : message;

            alertMsg += getResources().getString(R.string.add_to_cart_alert_msg)+" "+name;

            if(isLiked) {
                alertMsg += "\n" + String.format(getString(R.string.msg_quantity), String.valueOf(quant));
            }

            alertDialog
                    .setMessage(alertMsg)
                    .setPositiveButton(getString(R.string.confirm_first_cap), new ProductDetailsAddToCartListener(this, isCart, quant, isBUY))
                    .setNegativeButton(getString(R.string.btn_change), new ProductDetailsCancelListener(this));
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {
            // Without a dialog: isCart false sends the add request (code 9); isCart with isBUY
            // calls buyNow(false); isCart alone calls buyNow(true).
            if(!isCart) {

                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBackgroundColor(0);
                ShoppingCartItem cartItem = new ShoppingCartItem();
                cartItem.setProduct(product);
                cartItem.setQuantity(quant);
                cartItem.setVariantIndex(selectedVariantIndex);
                cartItem.setVariant_id(selectedVariant.getVariants_Id());
                if (customAttributes.size() > 0) {
                    cartItem.setCustomAttributes(customAttributes);
                }
                Bundle bundle = new Bundle();
                bundle.putString("TAG", getString(R.string.add));
                if (TextUtils.isEmpty(sourcePage)) {
                    bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_pdp));
                } else {
                    bundle.putString("SOURCE PAGE", sourcePage);
                }
                if (!TextUtils.isEmpty(source)) {
                    bundle.putString("SOURCE", source);
                }
                if(isBUY){
                    bundle.putBoolean("is_added_to_cart",false);
                }
                bundle.putParcelable(getString(R.string.cart_item), cartItem);
                sendMessage(9, bundle);

            }else if(isBUY){
                buyNow(false);

            }else{
                buyNow(true);
            }
        }
    }

    /**
     * Requests the review list for this product and the review integration id.
     * ProductDetailsRelatedCallback gets the result together with an empty error list.
     */
    final void loadProductDetails(String id) {
        ArrayList errorList = new ArrayList<>();
        new ReviewListRequest(product.getProduct_id(), 1, 3, context, id)
                .getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new ProductDetailsRelatedCallback(this, errorList));
    }

    /**
     * Confirmation for the banner's default behaviour. It uses the same summary and hide rules as
     * addToCart, but confirming goes to ProductDetailsDialogListener and skipping the dialog runs
     * processActions. A product without variants does nothing.
     */
    private void confirmAddToCart(int quant) {
        String message = "";
        String translatedMessage = "";
        boolean showDialog = false;
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            Variant activeVariant = variantResolver.findVariant(product,selectedVariantId);
            if (activeVariant != null) {
                ArrayList<ProductOptions> productOptions = product.getOptionList();
                ArrayList<ProductOptions> variantOptions = activeVariant.getOptionList();
                StringBuilder temp = new StringBuilder();
                StringBuilder translatedTemp = new StringBuilder();

                for (int i =0; i<variantOptions.size(); i++) {
                    String value = "" + (Html.fromHtml(variantOptions.get(i).getName()));
                    temp.append("\n" + productOptions.get(i).getName() + " : " + value);
                    if(AppConfig.DebugConfig.multiLanguageEnabled&&AppConfig.clientBasicInfo.getSelectedLanguage()!=null&&!TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())&&!TextUtils.isEmpty(productOptions.get(i).getTranslated_name()))
                    {
                        String value1 = "" + (Html.fromHtml(variantOptions.get(i).getTranslated_name()));
                        translatedTemp.append("\n"+productOptions.get(i).getTranslated_name()+" : "+value1);
                    }

                }
                message = temp.toString();
                translatedMessage = translatedTemp.toString();
            } else {
                message = getString(R.string.default_title_value);
            }
            showDialog = true;
        } else {
            return;
        }
        if(showDialog) {
            if (message.contains(getResources().getString(R.string.default_title_value))) {
                showDialog = false;
            } else if (cartJson != null && !cartJson.isNull("hide")) {
                try {
                    switch (cartJson.getString("hide")) {
                        case "never":
                        default:
                            showDialog = true;
                            break;
                        case "always":
                            showDialog = false;
                            break;
                        case "single_variant":
                            ArrayList<Variant> availableVariants = getAvailableVariants();
                            if ((availableVariants != null) && (availableVariants.size() > 1)) {
                                showDialog = true;
                            } else {
                                showDialog = false;
                            }
                            break;
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        if(showDialog) {
            String name = "";
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            if (!TextUtils.isEmpty(message)) {
                name = !TextUtils.isEmpty(translatedMessage)?translatedMessage:message;
            }

            String alertMsg = "";

            alertMsg += getResources().getString(R.string.add_to_cart_alert_msg)+" "+name;

            if(isLiked){
                alertMsg += "\n"+String.format(getString(R.string.msg_quantity),String.valueOf(quant));
            }

            alertDialog
                    .setMessage(alertMsg)
                    .setPositiveButton(getString(R.string.confirm_first_cap), new ProductDetailsDialogListener(this))
                    .setNegativeButton(getString(R.string.btn_change),new ProductDetailsDismissListener(this));
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {
            processActions();
        }
    }
    /**
     * The inline button's id picks the inline layout as the flip target, and any other view picks
     * the bottom layout. ProductDetailsAnimatorListener is attached to the shared animator.
     */
    private void animateAddButton(View v, Variant variant) {
        if (v.getId() == R.id.btn_add_to_cart) {
            cartAnimator.setTarget(addToCartButtonLayout);
        } else {
            cartAnimator.setTarget(bottomAddToCartLayout);
        }
        cartAnimator.start();
        cartAnimator.addListener(new ProductDetailsAnimatorListener(this));
    }
    /**
     * Tints with DrawableCompat from Lollipop and with a SRC_IN colour filter before it; both
     * colour the drawable's opaque pixels.
     */
    private void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Sends code 59 with the integration type, product id, source screen and the integration
     * itself. handleRelatedProducts handles the reply with the products.
     */
    final void trackLimespotEvent(IntegrationsModel integrationsModel){
        Bundle bundle = new Bundle();
        bundle.putString("TAG","LIMESPOT");
        bundle.putString(getString(R.string.type),integrationsModel.getType());
        bundle.putString("ID", product.getProduct_id());
        bundle.putString(context.getString(R.string.tag_analytics_macro_source_screen),context.getString(R.string.tag_analytics_pdp));
        bundle.putSerializable(context.getResources().getString(R.string.integrations),integrationsModel);
        sendMessage(59, bundle);

    }

    /**
     * List dialog of option values titled with the option name. The adapter keeps optionID in its
     * spanCount field, and its rows' listener reaches it through the adapter.
     */
    final void showOptionsDialog(ArrayList<String> options, String title, int optionID) {
        try {
            optionsDialog = new Dialog(this);
            optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            optionsDialog.setContentView(R.layout.form_item_recyclerview_view);

            RecyclerView listView = (RecyclerView) optionsDialog.findViewById(R.id.option_listview);
            TextView header = (TextView) optionsDialog.findViewById(R.id.title_textView);
            if (!TextUtils.isEmpty(title)) {
                header.setText(title);
            }

            listView.setHasFixedSize(true);
            OptionAdapter optionAdapter = new OptionAdapter(getApplicationContext(), options, optionID);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(optionAdapter);
            optionsDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Concatenates the decimal character code of every char in the string.
    public static String toCharCodes(String s) {
        // Example: "XL" gives 88 and 76, so "8876"; an empty string gives "".
        StringBuilder charCodes = new StringBuilder();

        for(int i = 0; i < s.length(); i++) {
            charCodes.append((int) s.charAt(i));
            char c = s.charAt(i);
        }

        return charCodes.toString();
    }

    /**
     * Styles a button-style option for the given state, select or unselect, from the style object
     * passed as cartJson. It sets colours, corner radius, border, text case and text size. A
     * missing key throws and stops the styling there, leaving the view partly styled.
     */
    private void styleOptionView(JSONObject cartJson, String state, View itemView, String value) {
        int topMargin2px = getResources().getDimensionPixelSize(R.dimen.top_margin_2);
        int topMargin1px = getResources().getDimensionPixelSize(R.dimen.top_margin_1);
        TextView label = (TextView) itemView.findViewById(R.id.product_options_textView);
        RelativeLayout border_layout = (RelativeLayout) itemView.findViewById(R.id.layout_border);
        GradientDrawable mainDrawable = new GradientDrawable();//corner radius
        GradientDrawable outerDrawable = new GradientDrawable();
        GradientDrawable innerdrawable=new GradientDrawable();
        try {
            String font_color,bg_color,border_color,size;
            if (state.equals("select")) {
                font_color = cartJson.getString("font_color_selected");
                bg_color = cartJson.getString("background_color_selected");
                border_color = cartJson.getString("border_color_selected");
                size=cartJson.getString("size");
                label.setBackgroundColor(Color.parseColor("#" + bg_color));
            } else {
                font_color = cartJson.getString("font_color_unselected");
                bg_color = cartJson.getString("background_color_unselected");
                border_color = cartJson.getString("border_color_unselected");
                size=cartJson.getString("size");
                label.setBackgroundColor(Color.parseColor("#" + bg_color));
            }
            label.setTextColor(Color.parseColor("#" + font_color));

            String radius = cartJson.getString("radius");
            if (radius.equalsIgnoreCase("rounded")) {
                mainDrawable.setCornerRadius(topMargin2px);
            }
            mainDrawable.setShape(GradientDrawable.RECTANGLE);

            if (cartJson.has("border")) {
                String border_type = cartJson.getString("border");
                // single strokes the view's background. double paints the border layout and pads
                // it 1, 1, 2, 2 strokes around an inner fill, giving a thicker edge right and
                // bottom. none fills both layers with the background colour.
                if (border_type.equals("single")) {
                    mainDrawable.setStroke(topMargin1px, Color.parseColor("#" + border_color));
                    mainDrawable.setColor(Color.parseColor("#" + bg_color));
                } else if (border_type.equals("double")) {
                    border_layout.setBackgroundColor(Color.parseColor("#" + border_color));
                    border_layout.setPadding(topMargin1px,topMargin1px,topMargin1px*2,topMargin1px*2);
                    outerDrawable.setColor(Color.parseColor("#" + border_color));
                    if (radius.equalsIgnoreCase("rounded")) {
                        outerDrawable.setCornerRadius(topMargin2px);
                        innerdrawable.setCornerRadius(topMargin2px);
                    }
                    innerdrawable.setColor(Color.parseColor("#" + bg_color));
                    label.setBackground(innerdrawable);
                    border_layout.setBackground(outerDrawable);
                } else if (border_type.equals("none")) {
                    if (radius.equalsIgnoreCase("rounded")) {
                        outerDrawable.setCornerRadius(topMargin2px);
                        innerdrawable.setCornerRadius(topMargin2px);
                    }
                    outerDrawable.setColor(Color.parseColor("#" + bg_color));
                    innerdrawable.setColor(Color.parseColor("#" + bg_color));
                    label.setBackground(innerdrawable);
                    border_layout.setBackground(outerDrawable);
                }
            }
            if(!TextUtils.isEmpty(value)){
                label.setText(Html.fromHtml(value));
            }else{
                label.setText(" ");
            }
            if(cartJson.has("text")){
                switch (cartJson.getString("text")){
                    case "lowercase":
                        label.setAllCaps(false);
                        break;
                    case "uppercase":
                        label.setAllCaps(true);
                        break;
                    case "capitalize":
                        label.setText(toTitleCase(label.getText().toString()));
                        break;
                }

            }
            // Size keys map to dimension resources; an unknown key sets size 0.
            if(!TextUtils.isEmpty(size)) {
                    int textSize=0;
                    switch (size) {
                        case "xs":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_5);
                            break;
                        case "sm":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_6);
                            break;
                        case "md":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_7);
                            break;
                        case "lg":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_8);
                            break;
                    }
                    label.setTextSize(textSize);
            }
            // The main drawable goes on the item view, while the double and none borders draw on
            // the inner layers.
            itemView.setBackground(mainDrawable);
        } catch (Exception e) {
        }
    }
    /**
     * Crops a bitmap to a circle. The output is a square of the shorter side, so 300x200 gives
     * 200x200 with radius 100. The circle is drawn first and SRC_IN keeps the bitmap only inside
     * it. The source is drawn at its own size, so a wide image keeps its left part.
     */
    public Bitmap toCircleBitmap(Bitmap bitmap) {

        Bitmap output;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());


        float r = 0;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            r = bitmap.getHeight() / 2;
        } else {
            r = bitmap.getWidth() / 2;
        }

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public class WebAppInterface extends WebAppBridge {
        final ProductDetailsActivity activity = ProductDetailsActivity.this;

        private Context context2;

        public WebAppInterface(Context context) {
            super(context);
            this.context2 = context;
        }

        /*
         * for initialising data
         */
        @JavascriptInterface
        public void getData(String js) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {
            String type = "";

            try {
                JSONObject obj = new JSONObject(js);

                if (!obj.isNull("type")) {
                    type = obj.getString("type");
                }

                // Only init messages are answered, and only for the first bottom integration whose
                // id is quantity_limit.
                if (type.equals("init")) {

                    if (bottomIntegrations != null
                            && bottomIntegrations.size() > 0) {

                        for (int i = 0; i < bottomIntegrations.size(); i++) {

                            IntegrationsModel model = bottomIntegrations.get(i);

                            if (!TextUtils.isEmpty(model.getIntegration_id())
                                    && model.getIntegration_id().equals(
                                    "quantity_limit")) {

                                JSONObject data = ShopManager.getInstance()
                                        .buildCustomerDetails(
                                                getApplicationContext(), (AddressModel) null);
                                JSONObject jsonObject = new JSONObject();
                                JSONObject mProduct = ProductCacheManager.getInstance(
                                        getApplicationContext()).toJson(product);
                                if (selectedVariant != null) {
                                    mProduct.put("selected_variant_id",
                                            selectedVariant.getVariants_Id());
                                }

                                try {
                                    data.put("x-plobal-shop-url", AppConfig.clientBasicInfo.getMyshopify_domain());
                                    data.put("screen", "pdp");
                                    data.put("event", "onload");
                                    data.put("pdp", mProduct);
                                    if (!TextUtils.isEmpty(model.getIntegration_id())) {
                                        data.put("element_id", model.getIntegration_id());
                                    }
                                    jsonObject.put("json_data", data);
                                } catch (Exception e1) {

                                }

                                if (!obj.isNull("callback")) {

                                    // The page's own callback runs in that integration's web view
                                    // with the type and the onload payload as arguments.
                                    String callbackMethod = obj
                                            .getString("callback");
                                    if (model.getDetailsObject() != null
                                            && model.getDetailsObject() instanceof View) {
                                        WebView webView;

                                        webView = (WebView) ((View) model
                                                .getDetailsObject())
                                                .findViewById(R.id.webview_1_webview);
                                        webView.evaluateJavascript(
                                                callbackMethod + "(" + type
                                                        + "," + jsonObject.toString() + ")",
                                                new ProductDetailsValueCallback3(this));

                                    }

                                }

                                // only the first quantity limit integration is answered
                                return;

                            }

                        }

                    }

                }

            } catch (Exception e) {

            }

        }

        /**
         * Shows the camera or file-browser picker; the web view's pending callback is answered
         * after the user's choice.
         */
        @JavascriptInterface
        public void openFileChooser() throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {
            showImagePickerDialog();
        }

        /**
         * Opens url according to type. browser uses a custom tab in the header colour with a
         * back-arrow close icon. in_app opens the container with id 4, showing the URL in a web
         * view feature titled by title. dialog passes it to ProductDetailsUpdateRunnable on the UI
         * thread. An empty url or an unknown type does nothing.
         */
        @JavascriptInterface
        public void openURLNew(String jsonStr) throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {
                JSONObject obj = new JSONObject(jsonStr);
                String type = "";
                String url = "";
                if (obj.has("type")) {
                    type = obj.getString("type");
                }

                if (obj.has("url")) {
                    url = obj.getString("url");
                }

                if (!TextUtils.isEmpty(url)) {
                    switch (type) {
                        case "browser":

                            Uri urlUri = Uri.parse(url);
                            CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
                            customTabsBuilder.setToolbarColor(userSession.getHeaderBgColor());
                            customTabsBuilder.setShowTitle(true);

                            Bitmap backImage = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.back_arrow);
                            customTabsBuilder.setCloseButtonIcon(backImage);

                            customTabsBuilder.enableUrlBarHiding();

                            CustomTabsIntent customTabsIntent = customTabsBuilder.build();

                            customTabsIntent.launchUrl(ProductDetailsActivity.this, urlUri);
                            overridePendingTransition(R.anim.shopify_right_in,
                                    R.anim.shopify_left_out);
                            break;

                        case "in_app":
                            ShopManager shopManager = new ShopManager();
                            JSONObject planDetails = new JSONObject();
                            try {
                                String title = "";

                                if (!obj.isNull("title")) {
                                    title = obj.getString("title");
                                }

                                if (!TextUtils.isEmpty(title))
                                    planDetails.put("feature_name", title);
                                else
                                    planDetails.put("feature_name", "");
                                planDetails.put("container_id", "4");
                                JSONObject base_params = shopManager.getBaseParams(ProductDetailsActivity.this);
                                planDetails.put("app_details", base_params);
                                JSONObject elements = new JSONObject();
                                elements.put("webview_url", url);
                                planDetails.put("elements_json", elements);
                                Intent i = new Intent(ProductDetailsActivity.this, MainActivityContainer.class);
                                i.putExtra("feature_details", planDetails.toString());
                                startActivity(i);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case "dialog":
                            runOnUiThread(new ProductDetailsUpdateRunnable(this, url));
                            break;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets quantity from the JSON quantity string; a non-number throws and leaves quantity
         * unchanged. The field changes on the bridge thread, and the view through
         * ProductQuantityUpdater on the UI thread.
         */
        @JavascriptInterface
        public void setQuantity(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {
            String quant = "";

            try {

                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.has("quantity")) {
                    quant = jsonObject.getString("quantity");

                    if (!TextUtils.isEmpty(quant)) {
                        quantity = Integer.parseInt(quant);
                        runOnUiThread(new ProductQuantityUpdater(this, quant));
                    }
                }

            } catch (Exception e) {

            }

        }

        /**
         * Merges every key of the JSON object into customAttributes. A value that cannot be read
         * is skipped, and an existing key is overwritten.
         */
        @JavascriptInterface
        public void addLineItemProperty(String properties)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {
            try {

                JSONObject jsonObject = new JSONObject(properties);
                Iterator<String> iterator = jsonObject.keys();
                String key;

                while (iterator.hasNext()) {            // add property to cart
                    key = iterator.next();

                    try {

                        String value = jsonObject.getString(key);
                        customAttributes.put(key, value);

                    } catch (Exception e) {

                    }

                }

            } catch (Exception e) {

            }

        }

        /**
         * Removes one line-item property; an emptied map is replaced with a new LinkedHashMap.
         */
        @JavascriptInterface
        public void removeLineItemProperty(String key)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            if (customAttributes.containsKey(key)) {
                customAttributes.remove(key);
                if (customAttributes.size() == 0) {
                    customAttributes = new LinkedHashMap<>();
                }
            }

            // only when a cart button currently shows the go-to-cart label
            if (addToCartText2.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart)) ||
                    addToCartButton.getText().toString().equals
                            (getString(R.string.go_to_cart))) {

                // ResetCartRunnable runs on the UI thread because this method runs on the bridge
                // thread.
                try {
                    runOnUiThread(new ResetCartRunnable(this));
                } catch (Exception e) {
                    e.getMessage();
                }

            }

        }

        /**
         * Same merge as addLineItemProperty, but into orderAttributes, which checkout and login
         * intents carry.
         */
        @JavascriptInterface
        public void addOrderAttributeProperty(String properties)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {
            try {

                JSONObject jsonObject = new JSONObject(properties);
                Iterator<String> iterator = jsonObject.keys();
                String key;

                while (iterator.hasNext()) {            // add property to cart
                    key = iterator.next();

                    try {

                        String value = jsonObject.getString(key);
                        orderAttributes.put(key, value);

                    } catch (Exception e) {

                    }

                }

            } catch (Exception e) {

            }

        }

        /**
         * Removes one order attribute; an emptied map is replaced with a new LinkedHashMap, which
         * the HashMap field accepts.
         */
        @JavascriptInterface
        public void removeOrderAttributeProperty(String key)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            if (orderAttributes.containsKey(key)) {
                orderAttributes.remove(key);
                if (orderAttributes.size() == 0) {
                    orderAttributes = new LinkedHashMap<>();
                }
            }

        }

        /**
         * Stores the behaviour that onAddToCartClicked reads, which can substitute another product
         * and variant. ProductLabelUpdater refreshes the view on the UI thread.
         */
        @JavascriptInterface
        public void setAddToCartBehaviour(String jsonString)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {

                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    addToCartBehaviour = jsonObject;
                    runOnUiThread(new ProductLabelUpdater(this));
                }

            } catch (Exception e) {

            }

        }

        /**
         * Only the first action is checked: a setCheckoutBehaviourWithAddress call with a url is
         * stored in ctaActions. The whole JSON becomes actionData only if the actions array
         * exists, because getJSONArray throws first otherwise.
         */
        @JavascriptInterface
        public void setCustomCTABehaviour(String jsonData)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {

                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray actionArray = jsonObject.getJSONArray("actions");

                if (actionArray != null && actionArray.length() > 0) {
                    JSONObject action = actionArray.getJSONObject(0);
                    String call = action.getString("call");

                    if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                        JSONObject params = action.getJSONObject("params");
                        String url = params.getString("url");

                        if (params != null && !TextUtils.isEmpty(url)) {
                            ctaActions.put(call, params.toString());
                        }

                    }

                }

                actionData = new JSONObject(jsonData);

            } catch (Exception e) {

            }

        }

        /**
         * Parses the JSON here and hands it to ProductInfoUpdater on the UI thread; invalid JSON
         * is ignored.
         */
        @JavascriptInterface
        public void setBuyNowBehaviour(String jsonData)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                runOnUiThread(new ProductInfoUpdater(this, jsonObject));

            } catch (Exception e) {

            }

        }

        /**
         * Parses the CTA JSON and hands it to UpdateDetailsRunnable on the UI thread; invalid JSON
         * is ignored.
         */
        @JavascriptInterface
        public void setCustomCTA(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {

            try {
                JSONObject CTADataObject = new JSONObject(jsonData);
                runOnUiThread(new UpdateDetailsRunnable(this, CTADataObject));

            } catch (Exception e) {

            }

        }

        /**
         * Tracks validity per id: valid removes the id's message, and invalid with a message
         * stores it. Invalid without a message changes nothing. validateCart blocks adding while
         * messages remain.
         */
        @JavascriptInterface
        public void validateData(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {

            try {

                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.has("valid")) {
                    boolean isValid = jsonObject.getBoolean("valid");
                    String id = jsonObject.getString("id");

                    if (isValid) {
                        if (errors.size() > 0) {
                            if (errors.containsKey(id)) {
                                errors.remove(id);
                            }
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            String message = jsonObject.getString("message");
                            errors.put(id, message);
                        }
                    }
                }

            } catch (Exception e) {

            }

        }

        /**
         * Ignores its argument and runs ClearSessionRunnable on the UI thread.
         */
        @JavascriptInterface
        public void resetCTA(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {

            try {
                runOnUiThread(new ClearSessionRunnable(this));

            } catch (Exception e) {

            }

        }

    }

    /**
     * Rows of the options dialog. spanCount holds the option id passed from showOptionsDialog, and
     * each row's listener gets the adapter and the row position.
     */
    class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.SpinnerViewHolder> {
        final ProductDetailsActivity activity = ProductDetailsActivity.this;

        Context context;
        ArrayList<String> items;
        int spanCount = 0;

        public OptionAdapter(Context context, ArrayList<String> items, int spanCount) {
            this.context = context;
            this.items = items;
            this.spanCount = spanCount;
        }

        @Override
        public void onBindViewHolder(SpinnerViewHolder holder, int position) {

            holder.label.setText(items.get(position));

            holder.itemView.setOnClickListener(new SelectOptionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.spinner_row, parent, false);

            SpinnerViewHolder holder = new SpinnerViewHolder(view);

            return holder;
        }

        public class SpinnerViewHolder extends RecyclerView.ViewHolder {

            TextView label;

            SpinnerViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.spinnerText);
            }

        }

    }

    /**
     * Runs each active hooks integration that has an observer for triggerPlace, once per
     * integration, and the hook's request is expected to answer the callback. When none qualifies,
     * the callback is accepted at once with null.
     */
    void dispatchHookIntegrations(String triggerPlace, ObjectCallback objectCallback) {

        boolean didProcess = false;

        if (activeIntegrations.size() > 0) {
            for (int i = 0; i < activeIntegrations.size(); i++) {
                IntegrationsModel model = activeIntegrations.get(i);
                ArrayList<ObserverModel> observerModels = model
                        .getObserverModelArrayList();

                for (int j = 0; j < observerModels.size(); j++) {
                    ObserverModel observerModel = observerModels.get(j);

                    if (!TextUtils.isEmpty(model.getType())
                            && model.getType().equals("hooks")
                            && triggerPlace.equals(observerModel.on)) {
                        runIntegrationHook(model, triggerPlace, objectCallback);
                        didProcess = true;
                        break;
                    }

                }

            }
        }

        if (!didProcess) {
            objectCallback.onAccepted(null);
        }

    }

    /**
     * Posts customer details, screen pdp, the hook's event and the cart JSON of the selected
     * variant to the hook URL. It posts only when the hook's event equals triggerPlace, ignoring
     * case, and its id is POST. IntegrationsSubscriber gets the JSON reply and the callback. If
     * building the cart fails, the rest is still posted.
     */
    private void runIntegrationHook(IntegrationsModel hookModel, String triggerPlace, ObjectCallback objectCallback) {

        try {

            ShopManager store = ShopManager.getInstance();
            JSONObject dataObject = store.buildCustomerDetails(
                    getApplicationContext(), (AddressModel) null);

            try {
                dataObject.put("screen", "pdp");
                dataObject.put("event", hookModel.getEvent());
                JSONObject additionalDataObject = store.buildProductJson(getApplicationContext(), product, selectedVariant, quantity, customAttributes);
                dataObject.put("cart", additionalDataObject);
            } catch (Exception e) {

            }

            if (!TextUtils.isEmpty(hookModel.getEvent())) {

                if (hookModel.getEvent().equalsIgnoreCase(
                        triggerPlace)) {

                    if (hookModel.getId().equals("POST")) {

                        ApiRequest request2 = new ApiRequest(hookModel.getValue(), dataObject, null, "POST");
                        request2.execute().map(JSONObject::new)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new IntegrationsSubscriber(this, hookModel, objectCallback));

                    }

                }

            }

        } catch (Exception e) {

        }

    }

    /**
     * Sends eventName to every web integration observing it by running the observer's action
     * script in that integration's web view. The first placeholder found, in the order variant_id,
     * quantity, cart_data, all_data, action_type, is replaced with data, and any javascript:
     * prefix is removed. For example, onVariant(variant_id) with variant 123 runs onVariant(123).
     */
    void dispatchJsEvent(String eventName, Object customArg, ObjectCallback objectCallback) {
        boolean processed = false;

        if (activeIntegrations.size() > 0) {

            for (int i = 0; i < activeIntegrations.size(); i++) {
                IntegrationsModel mModel = activeIntegrations.get(i);
                ArrayList<ObserverModel> observerModels = mModel.getObserverModelArrayList();

                for (int j = 0; j < observerModels.size(); j++) {
                    ObserverModel observerModel = observerModels.get(j);

                    if (eventName.equals(observerModel.on)) {


                        if (mModel.getDetailsObject() != null
                                && mModel.getDetailsObject() instanceof View) {
                            WebView webView;

                            webView = (WebView) ((View) mModel
                                    .getDetailsObject())
                                    .findViewById(R.id.webview_1_webview);
                            String tempCustomFunction = observerModel.action;

                            // Every occurrence of the placeholder word in the script is replaced,
                            // not only an argument.
                            if (tempCustomFunction.contains("variant_id") && selectedVariant != null) {
                                webView.evaluateJavascript(
                                        tempCustomFunction.replace("variant_id", selectedVariant.getVariants_Id()).
                                                replace("javascript:", ""), new ProductDetailsValueCallback(this));

                            } else if (tempCustomFunction.contains("quantity")) {
                                webView.evaluateJavascript(
                                        tempCustomFunction.replace("quantity", String.valueOf(quantity)).
                                                replace("javascript:", ""), new ProductDetailsValueCallbackAlt(this));

                            } else if (tempCustomFunction.contains("cart_data")) {
                                try {

                                    JSONObject jsObject = new JSONObject();
                                    ArrayList<ShoppingCartItem> cartItems = getCartItems();

                                    if (cartItems != null && cartItems.size() > 0) {
                                        jsObject.put("cart", appSettings.buildCartJson(getApplicationContext(), cartItems, null));
                                    }

                                    webView.evaluateJavascript(
                                            tempCustomFunction.replace("cart_data", jsObject.toString()).
                                                    replace("javascript:", ""), new ProductDetailsValueCallback2(this));

                                } catch (Exception e) {

                                }

                            } else if (tempCustomFunction.contains("all_data")) {
                                try {

                                    JSONObject finalObject = new JSONObject();
                                    JSONObject dataObj = appSettings.
                                            buildCustomerDetails(getApplicationContext(), (AddressModel) null);

                                    JSONObject mProduct = ProductCacheManager.getInstance(getApplicationContext()).toJson(product);
                                    if (selectedVariant != null) {
                                        mProduct.put("selected_variant_id", selectedVariant.getVariants_Id());
                                    }

                                    dataObj.put("x-plobal-shop-url", AppConfig.clientBasicInfo.getMyshopify_domain());
                                    dataObj.put("screen", "pdp");
                                    dataObj.put("event", "onload");
                                    dataObj.put("pdp", mProduct);

                                    ArrayList<ShoppingCartItem> cartItems = getCartItems();

                                    if (cartItems != null && cartItems.size() > 0) {
                                        dataObj.put("cart", appSettings.buildCartJson(getApplicationContext(), cartItems, null));
                                    }

                                    if (!TextUtils.isEmpty(mModel.getIntegration_id())) {
                                        dataObj.put("element_id", mModel.getIntegration_id());
                                    }
                                    finalObject.put("json_data", dataObj);

                                    webView.evaluateJavascript(
                                            tempCustomFunction.replace("all_data", finalObject.toString()).
                                                    replace("javascript:", ""), new ProductDetailsScriptCallback(this));

                                } catch (Exception e) {

                                }

                            } else if (tempCustomFunction.contains("action_type")) {
                                // action_type needs a JSONObject argument.
                                // CheckoutBehaviourCallback then holds objectCallback, and
                                // processed stays true so the caller waits for that answer.
                                // Without such an argument the match counts as unprocessed.
                                if (customArg == null) {
                                    processed = false;
                                    continue;
                                }

                                try {
                                    if (customArg instanceof JSONObject) {
                                        webView.evaluateJavascript(
                                                tempCustomFunction.replace("action_type", customArg.toString()).
                                                        replace("javascript:", ""), new CheckoutBehaviourCallback(this, objectCallback));

                                        processed = true;
                                        continue;

                                    }
                                    processed = false;
                                    continue;
                                } catch (Exception e) {

                                }

                            }

                        }

                        // processed is overwritten by each matching observer, so the last match
                        // decides whether objectCallback is answered here.
                        processed = true;

                    }

                }

            }

        }

        // An event nobody handled lets the caller continue at once with null.
        if (!processed && objectCallback != null) {
            objectCallback.onAccepted(null);
        }

    }
    private ImageView placeholderView = null;

    /**
     * Reports the tap as a cta_click event of type add_to_cart, or go_to_cart when the variant is
     * already added, so an integration can intercept it. ProductAddToCartCallback receives the
     * outcome.
     */
    class AddToCartClickListener implements View.OnClickListener {
        final ProductDetailsActivity activity = ProductDetailsActivity.this;
        @Override
        public void onClick(View v) {
            try {
                JSONObject data = new JSONObject();
                String ctaName = "add_to_cart";
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    Variant variantInfo = variantResolver.findVariant(product, selectedVariantId);
                    if (variantInfo != null && variantInfo.isAddedToCart()) {
                        ctaName = "go_to_cart";
                    }
                }
                data.put("type", ctaName);
                dispatchJsEvent("cta_click", data, new ProductAddToCartCallback(AddToCartClickListener.this));
                CrashLogger.log("PDPg-AddToCartClickListener-onClick-variant-id-"+ selectedVariantId);
            } catch (Exception exception) {
                new ErrorReportTask(ProductDetailsActivity.this, exception, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.this.getClass().getSimpleName()).execute();
            }

        }
    }

    /**
     * Shows a toast for the intended change based on inWishlist and sends the product with code
     * 10. onRequestStatusMessage refreshes the icon from the reply.
     */
    private class WishListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!inWishlist) {
                showToast(getResources().getString(R.string.adding_to_wishlist));
            } else {
                showToast(getResources().getString(R.string.remove_from_wishlist));
            }
            CrashLogger.log("PDPg-WishListClickListener-onClick");
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.add));
            bundle.putParcelable(getString(R.string.wish_list), product);
            sendMessage(10, bundle);
        }
    }

    /**
     * Shares the title, translated when translation is enabled and a translation exists. It adds a
     * deep link built from deep_link_host, deep_link_product_suburl and the product id when deep
     * linking is on, else the product URL. The share is then tracked.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String product_title = product.getTitle();
            if (userSession.isTranslationEnabled() && !TextUtils.isEmpty(product.product_selected_lang_title)) {
                product_title = product.product_selected_lang_title;
            }
            Spanned spannedTitle;
            if (!TextUtils.isEmpty(product_title)) {
                spannedTitle = Html.fromHtml(product_title);
            } else {
                spannedTitle = Html.fromHtml(" ");
            }
            String extraText ="";
            ClientBasicInfo clientInfo = AppConfig.clientBasicInfo;
            if(clientInfo != null && clientInfo.is_deep_linking_enable()) {
                extraText  = String.format(getString(R.string.product_share_message1), getString(R.string.app_name), spannedTitle) + getString(R.string.nextline) + getString(R.string.nextline) + getString(R.string.deep_link_host) + getString(R.string.deep_link_product_suburl)+ product.getProduct_id();
            }
            else {
                extraText  = String.format(getString(R.string.product_share_message1), getString(R.string.app_name), spannedTitle) + getString(R.string.nextline) + getString(R.string.nextline) + product.getProductURL();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
            startActivity(Intent.createChooser(shareIntent, "Sharing " + spannedTitle + " via " + getString(R.string.app_name)));
            cartManager.trackProductShare(ProductDetailsActivity.this, product, getString(R.string.tag_analytics_pdp));
            CrashLogger.log("PDPg-ShareProductClickListener-onClick-id-"+ product.getProduct_id());
        }
    }

    /**
     * Pager pages for product images, direct videos and YouTube videos, each tagged with its
     * position.
     */
    class ImagePagerAdapter extends PagerAdapter {
        final ProductDetailsActivity activity = ProductDetailsActivity.this;
        ArrayList<ImageInfo> images = null;
        Context context;
        LayoutInflater inflater;
        Picasso imageLoader;

        /**
         * Pages come from the selected variant's list in imagesByVariant, else from the product
         * images. If both are empty, one entry with an empty src shows the no-image placeholder.
         * INVISIBLE hides the indicator for a single page but keeps its space.
         */
        public ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = Picasso.with(this.context);
            if (imagesByVariant != null && imagesByVariant.size() > 0) {
                images = imagesByVariant.get(selectedVariantId);
            } else {
                images = product.getImageInfoList();
            }
            if (images == null || images.size() == 0) {
                images = product.getImageInfoList();
            }
            if (images == null || images.size() == 0) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSrc("");
                images = new ArrayList<>();
                images.add(imageInfo);
            }
            if (images.size() == 1) {
                indicatorLayout.setVisibility(View.INVISIBLE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object objectItem) {
            return view == ((View) objectItem);
        }

        /**
         * A video type with a URL gets the video player, youtube with a URL gets the YouTube view,
         * and anything else gets the image layout.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageInfo imageInfo = images.get(position);
            View itemView;
            if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("video") && !TextUtils.isEmpty(imageInfo.getVideoUrl())) {
                itemView = inflater.inflate(R.layout.videoplayer_item, container, false);
                BetterVideoPlayer videoPlayer = itemView.findViewById(R.id.video_player);
                videoPlayer.setSource(Uri.parse(imageInfo.getVideoUrl()));
                videoPlayer.setFullScreenCallback(new VideoFullscreenListener(this, imageInfo, videoPlayer));
            } else if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("youtube") && !TextUtils.isEmpty(imageInfo.getVideoUrl())) {
                itemView = inflater.inflate(R.layout.youtube_item, container, false);
                YouTubePlayerView youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
                // Registering the YouTube view as a lifecycle observer lets it follow the
                // activity's lifecycle.
                getLifecycle().addObserver(youTubePlayerView);
                PlaybackTracker playbackTracker = new PlaybackTracker();
                youTubePlayerView.addYouTubePlayerListener(new MediaPlayerStateListener(this, playbackTracker, position, imageInfo));
                youTubePlayerView.addFullScreenListener(new YoutubeFullscreenListener(this, imageInfo, playbackTracker));
            } else {
                itemView = inflater.inflate(R.layout.pager_item, container, false);
                ImageView imageView = itemView.findViewById(R.id.pager_item_imageView);
                ProgressBar progressBar = itemView.findViewById(R.id.pager_item_progressBar);
                if (imageInfo != null) {
                    if (!TextUtils.isEmpty(imageInfo.getSrc())) {
                        String url = imageInfo.getSrc();
                        imageView.setImageResource(0);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int widthDp = dm.widthPixels;
                        int heightDp = (int) getResources().getDimension(R.dimen.pdp_img_height);
                        // 'radius' is the square root of the product of the
                        // height and width of the imageView.
                        int radius = (int) Math.ceil(Math.sqrt(widthDp * heightDp));
                        // Example: width 1080 px and height 900 px give ceil(sqrt(972000)) = 986,
                        // so Picasso resizes to 986x986 before ImageResizer and centerCrop fit it.
                        RequestCreator req = imageLoader.load(url);
                        req.resize(radius, radius);
                        app.drawables.ImageResizer imageResizer = new app.drawables.ImageResizer(context, widthDp, heightDp);
                        req.transform(imageResizer);
                        req.centerCrop();
                        req.into(imageView, new ProductImageLoadCallback3(this, progressBar, url, widthDp, heightDp, imageView));
                    } else {
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.icon_product_no_image);
                    }
                }
                // The image and the page are tagged with the position; findViewByTag and
                // ProductImageClickListener rely on it.
                imageView.setTag(position);
                imageView.setOnClickListener(new ProductImageClickListener(this, position));
            }
            itemView.setTag(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Renders first, then requests translations; ProductDetailsObserver handles their arrival.
     */
    final void populateProduct(ProductModel model) {
        bindProduct(model);
        loadLanguageDetails();
    }

}
