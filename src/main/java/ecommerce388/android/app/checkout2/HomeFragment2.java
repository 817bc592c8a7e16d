/*
 * Builds and drives a two-column home screen: a header with a swiping banner pager, a column of
 * collection images and a message line, then a product grid, then a footer that shows loading,
 * end-of-list or error text. Products and both banner lists sit in static fields, so they outlive
 * the view; they are first filled from JSON saved in preferences and then checked against fresh
 * replies. When a reply differs from the saved copy, the new JSON is stored and the new-updates
 * text view is shown instead of changing what is on screen. Requests go out by number through the
 * hosting BaseActivity together with a Messenger, and MessageHandler routes each reply code to a
 * handle…Response method. Static CartManager flags carry the loading, end-of-list and update state
 * between those calls, and callProductList pages by sending the current list size as the offset
 * once a page tag is known.
 */
package ecommerce388.android.app.checkout2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.viewpagerindicator.CirclePageIndicator;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.SearchProductActivity;
import ecommerce388.android.app.activities.SearchProductNewActivity;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.vision.barcode.BarcodeCaptureActivity;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.drawables.ImageResizer;

import app.parser.ProductModelParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

/**
 * Leans on members inherited from BasePreferenceFragment (activity, preferences, cacheManager,
 * networkUtils, saveString, getString2 and the like). The host activity must be both a
 * ShopListener and a BaseActivity, because onCreateView and sendRequest cast it to those types and
 * a ClassCastException follows otherwise.
 */
public class HomeFragment2 extends BasePreferenceFragment {

    private static final String SHOPIFY_CLIENT_ID = "YOUR_APP_ID";
    private static final String SHOPIFY_KEY = "YOUR_APP_KEY";

    /**
     * Shared by every instance of the fragment and read directly by ProductAdapter, where adapter
     * position p maps to products.get(p - 1). Only displayProducts appends to it, and only
     * displayCachedResponse clears it.
     */
    public static ArrayList<ProductModel> products;
    /**
     * Page cursor taken from the TAG of the last product reply. While it is empty, callProductList
     * asks for offset 0 instead of loading the next page.
     */
    public static String productPageTag = "";
    /**
     * Backs the collection image column. displayCachedResponse may replace this list object
     * outright, so other code should read the field each time and not keep its own reference.
     */
    public static ArrayList<BannerModel> customBanners;
    /**
     * Backs the banner pager through BannerPagerAdapter.getCount and instantiateItem.
     * updateSmartBanners(false) empties it and also wipes the stored copies.
     */
    public static ArrayList<BannerModel> smartBanners;
    /**
     * productsLoaded turns true on the first non-empty network page. productsCached turns true
     * once that page has been saved and compared. Both are static, so the save-and-compare step in
     * handleProductListResponse runs once while the class stays loaded, not once per view.
     */
    public static boolean productsLoaded = false, productsCached = false;
    private TextView headerMessage;
    private RecyclerView productList;
    GridLayoutManager gridLayoutManager;
    ProductAdapter productAdapter;
    TextView footerText;
    ProgressBar footerProgress;
    private RelativeLayout searchContainer;
    private Button retryButton;
    View errorView;
    TextView errorDescription;
    private View footerDivider;
    private ShopListener shopListener;
    private Utility utility;
    private ImageConfigModel imageConfig;
    /**
     * Pixel width for product images in the "square" and "vertical" grid layouts. It starts at 240
     * in onCreateView and is replaced by the configured half width when that value is positive.
     */
    private int halfWidthPx;
    private ViewPager bannerPager;
    private CirclePageIndicator pageIndicator;
    private BannerPagerAdapter bannerAdapter;
    private LinearLayout collectionContainer;
    private ProgressBar loadingBar;
    ShopManager session;
    ProductModelParser productParser;
    CartManager productCache;
    TextView newUpdatesText;
    private AnalyticsTracker analyticsTracker;
    RelativeLayout popularContainer;
    /**
     * Zero-based product index of the last wishlist tap. It stays -1 until a tap happens, and
     * handleProductItemChanged refreshes adapter row clickedPosition + 1 when the code-10 reply
     * arrives.
     */
    private int clickedPosition = -1;
    boolean requestPending = false;
    /**
     * True while the grid shows products parsed from stored JSON. While it is set, callProductList
     * asks for offset 0, so the first network page can be compared with the cache instead of being
     * appended after it.
     */
    private boolean showingCache = false;
    /**
     * Set after the code-2 request goes out and cleared when a code-3 reply reaches
     * handleCustomCollectionResponse. While it is set, sendRequest drops further code-2 requests,
     * and showErrorScreenIfRequired does not count an empty custom banner list as missing content.
     */
    private boolean collectionsRequested = false;
    ProgressDialog progressDialog = null;
    /**
     * Filled from Utility at the end of onCreateView. When false, the variant dialog drops option
     * values whose variants track stock and have a quantity below 1.
     */
    private boolean showOutOfStock = true;
    View.OnClickListener updatesClickListener = new NewUpdatesClickListener3(this);
    private final View.OnClickListener collectionClickListener = new BannerClickListener3(this);
    private Gson gson = new Gson();
    /**
     * Wraps MessageHandler and is passed along with every request, so replies come back to
     * handleMessage on the looper of the thread that built the fragment.
     */
    private final Messenger messenger = new Messenger(new MessageHandler());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.log("HomPg-onCreateView");
        getArguments();

        //---> Preparing view
        View view = inflater.inflate(R.layout.home_screen_page, null);

        // The static lists are created only when null, so a view rebuilt later reuses whatever
        // products and banners an earlier instance left behind.
        if (products == null) {
            products = new ArrayList<>();
        }

        if (customBanners == null)
            customBanners = new ArrayList<>();

        if (smartBanners == null) {
            smartBanners = new ArrayList<>();
        }

        newUpdatesText = (TextView) view.findViewById(R.id.home_new_updates_available);
        newUpdatesText.setOnClickListener(updatesClickListener);
        analyticsTracker = AnalyticsTracker.getInstance(activity);
        // The footer is inflated here but added by ProductAdapter as its last row. Its progress
        // bar, text and divider are kept in fields so the footer-state methods can switch them on
        // and off from any point.
        View footerView = inflater.inflate(R.layout.home_page_footer, productList, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
        footerText = (TextView) footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        footerDivider = (View) footerView.findViewById(R.id.no_more_product_divider);
        // Cannot be cancelled by the user. AddToCartListener shows it before a code-9 request, and
        // handleCartResponse dismisses it when the reply arrives.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // The activity's flush is called after every successful cart add, update or delete in
        // handleCartResponse.
        shopListener = (ShopListener) activity;

        productList = (RecyclerView) view.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // Two columns. The span size lookup set further down decides how wide each row is.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        productList.setLayoutManager(gridLayoutManager);
        productList.setHasFixedSize(true);

        productParser = new ProductModelParser(activity);
        halfWidthPx = 240;
        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
            if (imageConfig.getHalf_width_px() > 0)
                halfWidthPx = imageConfig.getHalf_width_px();
        }


        // The search bar is shown only for this configured menu type. It is tinted with the header
        // colour and brought to the front so it sits above the grid.
        if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("7")) {
            searchContainer = (RelativeLayout) view.findViewById(R.id.home_screen_collections_popular_product_searchView_relativeLayout);
            searchContainer.setVisibility(View.VISIBLE);
            searchContainer.setBackgroundColor(cacheManager.getHeaderBgColor());
            searchContainer.bringToFront();
            ImageView barcodeImageView = (ImageView) view.findViewById(R.id.home_screen_collections_popular_product_searchView_imageView);


            // With the barcode scanner preference on, the icon changes to the barcode image.
            // openSearch reads the same preference to choose between the scanner and text search.
            if (preferences.getBoolean(getString(R.string.barcode_scanner), false)) {
                barcodeImageView.setImageResource(R.drawable.barcode_search);
            }

            barcodeImageView.setColorFilter(getResources().getColor(R.color.button_search_back));
            searchContainer.setOnClickListener(new ActionClickListener(this));
        }

        productList.addOnScrollListener(new ProductScrollListener(this));
        View headerView = inflater.inflate(R.layout.home_page_header, productList, false);

        // The header and footer views are handed to the adapter as its first and last rows.
        // Passing true makes ProductViewHolder look up its child views when it binds.
        productAdapter = new ProductAdapter(headerView, footerView, activity, true);
        productList.setAdapter(productAdapter);
        headerMessage = (TextView) headerView.findViewById(R.id.home_screen_collections_popular_product_textview);
        bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
        // The pager, indicator and collection column start hidden. updateSmartBanners and
        // updateCustomBanners reveal them once banners exist.
        bannerPager.setVisibility(View.GONE);
        collectionContainer = (LinearLayout) headerView.findViewById(R.id.home_screen_collections_LinearLayout);
        collectionContainer.setVisibility(View.GONE);
        popularContainer = (RelativeLayout) headerView.findViewById(R.id.home_screen_popularproducts_view);
        bannerAdapter = new BannerPagerAdapter(getActivity());
        session = ShopManager.getInstance();

        productCache = CartManager.getInstance(activity);


        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.GONE);

        gridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));
        pageIndicator.setSnap(true);
        pageIndicator.setFillColor(cacheManager.getHeaderBgColor());
        pageIndicator.setRadius(getResources().getDimension(R.dimen.top_margin_4));
        loadingBar = (ProgressBar) view.findViewById(R.id.home_screen_progressBar);
        errorView = (View) view.findViewById(R.id.error_HomeScreen);
        retryButton = (Button) view.findViewById(R.id.error_screen_retry_btn);
        errorDescription = (TextView) view.findViewById(R.id.error_screen_description);

        // Codes 11 and 38 are sent on every view creation with no bundle. MessageHandler has no
        // case for them, so any reply with those codes falls to the default handling.
        sendRequest(11, null);
        sendRequest(38, null);
        retryButton.setOnClickListener(new RetryClickListener7(this));

        // When the static list already holds products from an earlier view, code 29 is sent with
        // the stored featured flag. handleConfigResponse uses the reply to refresh the header
        // message line.
        if (HomeFragment2.products != null && HomeFragment2.products.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(getString(R.string.get_featured_title), getBoolean2(getString(R.string.home_product_cached_list_is_featured), false));
            sendRequest(29, bundle);
        }


        // If an earlier reply has already flagged updates, the view shows the label and renders
        // the in-memory lists as they are, without reading the cache or the network. Because of
        // the early return, utility stays null and showOutOfStock keeps its default true on this
        // path.
        if (isNewUpdatesAvailable()) { //--> New updates is available
            newUpdatesText.setVisibility(View.VISIBLE);
            updateSmartBanners(true); //-->update banners
            updateCustomBanners(true);
            productAdapter.notifyDataSetChanged();
            productList.setVisibility(View.VISIBLE); //-->show on last
            return view;
        } else {
            //---> Displaying cached json if available
            displayCachedResponse();

            //---> Displaying states
            displayCurrentState();

            //---> Comparing with latest
            if (networkUtils.isNetworkAvailable()) {
                // Code 2 is sent before collectionsRequested is set; otherwise sendRequest would
                // drop this first request. The flag then blocks repeats until a code-3 reply
                // clears it. callProductList runs last, so its own guards decide whether a product
                // page is requested.
                sendRequest(2, null);
                collectionsRequested = true;
                callProductList();
            }
        }

        utility = Utility.getInstance(activity);
        // Read only on the normal path, so the variant dialog's out-of-stock filtering follows the
        // home-screen setting.
        showOutOfStock = utility.showOutOfStockProducts(getString(R.string.show_out_of_stock_products_home));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        CrashLogger.log("HomPg-onResume");
        // mCurrentPage is read from the indicator, so the pager returns to the page that was
        // showing before the pause.
        bannerPager.setCurrentItem(pageIndicator.mCurrentPage);
        // A non-null adapter means onCreateView has finished. The full redraw picks up wishlist
        // and cart state that may have changed while the fragment was in the background.
        if (productAdapter != null) { //-->Indicates all initialization is done

            //-->Redraw
            productAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    //----------------------------------- Methods

    private void displayCurrentState() {
        Logger.log("HomPg-", "displayCurrentState");

        CrashLogger.log("HomPg-displayTextOnFooter");
        // When the list has ended, the error screen is shown only if nothing at all is available
        // to display. While a load is running, the spinner appears only if the screen would
        // otherwise be empty.
        if (CartManager.productsEnd) { // Indicates product list is end
            showErrorScreenIfRequired();
        } else if (CartManager.productsLoading) { //-->Showing progress if cached data is empty
            showProgressBarIfEmpty();
        }


        Logger.log("HomPg-", "displayAppropriateTextOnFooter");
        // Footer messages are left alone while a request is running, so they do not flash over the
        // loading state.
        if (!CartManager.productsLoading) //-->No need to show messages if some thing is loading in background
            displayAppropriateTextOnFooter();

        if (products != null && products.size() > 0) { //-->Product list have some item
            productAdapter.notifyDataSetChanged();
            productList.setVisibility(View.VISIBLE);
        }

        // Both calls pass true, but updateSmartBanners and updateCustomBanners treat an empty list
        // as hide. That path also clears the stored banner JSON and the cached banners.
        updateCustomBanners(true);
        updateSmartBanners(true);
    }

    private void hideProgressBarIfLoaded() {

        // The full-screen spinner goes away as soon as any one of the three content sources has
        // items.
        if ((smartBanners != null && smartBanners.size() > 0) || (customBanners != null && customBanners.size() > 0) || (products != null && products.size() > 0)) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void hideTextInFooter() {
        CrashLogger.log("HomPg-hideTextInFooter");
        footerText.setVisibility(View.GONE);
        footerDivider.setVisibility(View.GONE);
    }

    private boolean isNewUpdatesAvailable() {
        CrashLogger.log("HomPg-isNewUpdatesAvailable");
        // Any one of these CartManager flags is enough to make onCreateView take the new-updates
        // path and callProductList stop requesting pages.
        return (CartManager.productsUpdated || CartManager.featuredUpdated || CartManager.smartBannersUpdated || CartManager.customBannersUpdated);
    }

    final void openSearch() {
        // The search layout id is read from a key built by joining the integrations string, the
        // search string and "layout_id".
        boolean isBarcodeScannerEnable = preferences.getBoolean(getString(R.string.barcode_scanner), false);
        String layoutId = preferences.getString(getString(R.string.integrations) + getString(R.string.search) + "layout_id", "");


        // The stored camera-permission flag is synced with the real permission only when the flag
        // already exists and disagrees with it. A flag that was never stored reads as true, so the
        // scanner opens on first use.
        if (isBarcodeScannerEnable) {
            int rc = PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (preferences.contains(getString(R.string.has_camera_permission))) {
                if (!preferences.getBoolean(getString(R.string.has_camera_permission), true) && rc == PackageManager.PERMISSION_GRANTED) {
                    saveBoolean(getString(R.string.has_camera_permission), true);
                } else if (preferences.getBoolean(getString(R.string.has_camera_permission), true) && rc == PackageManager.PERMISSION_DENIED) {
                    saveBoolean(getString(R.string.has_camera_permission), false);
                }
            }
            if (preferences.getBoolean(getString(R.string.has_camera_permission), true)) {
                Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", false);
                startActivity(intent);
            } else {
                // The "search_v1.1" layout selects SearchProductNewActivity; any other or empty
                // value selects SearchProductActivity. The slide transition is applied only on the
                // text-search paths.
                if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase("search_v1.1")) {
                    startActivity(new Intent(activity, SearchProductNewActivity.class));
                } else {
                    startActivity(new Intent(activity, SearchProductActivity.class));
                }
                activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        } else {
            if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase("search_v1.1")) {
                startActivity(new Intent(activity, SearchProductNewActivity.class));
            } else {
                startActivity(new Intent(activity, SearchProductActivity.class));
            }
            activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    }

    /**
     * The adapter is set again on each call, so the pager rebuilds its pages from the current
     * smartBanners. The indicator is bound after that so it counts the new pages.
     */
    private void showBannerPager() {
        productList.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setViewPager(bannerPager);
    }

    final void showErrorScreenIfRequired() {
        CrashLogger.log("HomPg-showErrorScreenIfRequired");
        // Content counts as missing only when all three lists are empty. While a collections
        // request is pending, custom banners do not count as empty: for example, no banners, no
        // products and collectionsRequested true keep the list visible and the error view hidden.
        if ((smartBanners == null || smartBanners.size() == 0) && (customBanners == null || (customBanners.size() == 0 && !collectionsRequested)) && (products == null || products.size() == 0)) {

            // Offline gets the check-internet text. Otherwise the generic error is shown and the
            // "is_first_launch" preference is written, which the banner handlers read back with
            // the same value as its default.
            if (!networkUtils.isNetworkAvailable())
                errorDescription.setText(getString(R.string.check_internet));
            else {
                errorDescription.setText(getString(R.string.error_msg));
                saveString("is_first_launch", "is_first_launch");
            }

            errorView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            productList.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        }
    }


    final void showProgressBarIfEmpty() {
        // Same emptiness test as showErrorScreenIfRequired, but without the collectionsRequested
        // exception, so the spinner shows whenever nothing is on screen.
        if ((smartBanners == null || smartBanners.size() == 0) && (customBanners == null || customBanners.size() == 0) && (products == null || products.size() == 0)) { //-->if there is no banner and no product item
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    private void sendScreenAnalytics() {
        try {
            // Builds the screen-view event as a feature name plus a screens action, with the
            // platform as the only macro. Any exception is reported and not thrown again.
            JSONObject jsonObject = new JSONObject();
            String featureName = getString(R.string.tag_analytics_home);

            jsonObject.put(getString(R.string.tag_analytics_feature_name), featureName);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macrosList = new HashMap<>();
            macrosList.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            cacheManager.trackAnalytics(macrosList, jsonObject);
        } catch (final Exception ex) {
            new ErrorReportTask(getActivity(), ex, AppConfig.clientBasicInfo.getApp_id(), "", HomeFragment2.class.getSimpleName()).execute();
        }
    }

    final void callProductList() {
        try {
            CrashLogger.log("HomPg-callProductList");
            // Offline, no request is made, and the error screen is shown only if nothing else is
            // on screen.
            if (!networkUtils.isNetworkAvailable()) {
                showErrorScreenIfRequired();
                return;
            }

            // Nothing is sent while a page is loading, after the list has ended, or while product
            // updates wait for the user. In the last case the footer says new updates are
            // available instead of showing the spinner.
            if (CartManager.productsLoading || CartManager.featuredUpdated || CartManager.productsUpdated || CartManager.productsEnd) { //--> Indicates some thing is loading in background

                if (CartManager.productsUpdated || CartManager.featuredUpdated) {
                    footerText.setText(getString(R.string.msg_new_updates_available));
                    footerProgress.setVisibility(View.GONE);
                    footerText.setVisibility(View.VISIBLE);
                }

                return;
            }

            // Set before sending, so later calls from scrolling or from response handlers are
            // ignored until handleProductListResponse clears the flag.
            CartManager.productsLoading = true;

            Bundle bundle = new Bundle();
            bundle.putString("TAG", productPageTag);
            // SIZE is the offset. It is 0 for a first load, while cached products are showing, or
            // with no page tag; otherwise it is the list size. For example, 20 products with a
            // known tag send SIZE 20 to load the next page.
            if (products != null && products.size() > 0) {
                footerProgress.setVisibility(View.VISIBLE);

                if (showingCache) { //-->Not load more
                    bundle.putInt("SIZE", 0);
                } else {
                    if (TextUtils.isEmpty(productPageTag)) { //-->Not load more
                        bundle.putInt("SIZE", 0);
                    } else { //--> Loading more
                        bundle.putInt("SIZE", products.size());
                    }
                }
            } else {
                bundle.putInt("SIZE", 0);
            }

            // The current list goes along under the list key whenever it is non-empty, whatever
            // SIZE was chosen.
            if (HomeFragment2.products != null && HomeFragment2.products.size() > 0) {
                bundle.putSerializable(getString(R.string.list), HomeFragment2.products);
            }

            Logger.log("HomPg-", "Get Products : " + productPageTag);
            sendRequest(18, bundle);

            // Clears any end or error text for the duration of the request and raises the full
            // spinner only if the screen is empty.
            hideTextInFooter();
            showProgressBarIfEmpty();
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, getClass().getSimpleName()).execute();
        }
    }

    private void displayAppropriateTextOnFooter() { //-->Displays the appropriate message in footer according to the situation
        CrashLogger.log("HomPg-displayAppropriateTextOnFooter");
        // With products showing: at the end, the footer text and divider appear with whatever text
        // they last had; online and not at the end, the footer is blank; offline, the end-error
        // text appears.
        if (products != null && products.size() > 0) { //-->Product list have some item
            if (CartManager.productsEnd) { //-->product list is End
                footerText.setVisibility(View.VISIBLE);
                footerDivider.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
            } else {
                if (networkUtils.isNetworkAvailable()) {
                    footerText.setVisibility(View.GONE);
                    footerDivider.setVisibility(View.GONE);
                } else {
                    footerText.setText(getString(R.string.popular_product_end_error));
                    footerText.setVisibility(View.VISIBLE);
                    footerDivider.setVisibility(View.VISIBLE);
                }
            }

        } else { //-->Product list is Empty

            // With no products, the end state shows the footer and offline shows the no-internet
            // text. Online and not at the end leaves the footer as it is.
            if (CartManager.productsEnd) { //-->product list is End
                footerText.setVisibility(View.VISIBLE);
                footerDivider.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
            } else if (!networkUtils.isNetworkAvailable()) { //-->No internet
                footerText.setText(getString(R.string.internet_unavailble));
                footerText.setVisibility(View.VISIBLE);
                footerDivider.setVisibility(View.VISIBLE);
            }

        }
    }

    private void displayCachedResponse() {
        CrashLogger.log("HomPg-displayCachedResponse");

        Logger.log("HomPg-", "displayCachedResponse");


        // Filled only when the in-memory list is empty, for example on a fresh process. A view
        // rebuilt while the static list still holds products skips the stored JSON.
        if (products.size() == 0) {
            String productJson = getString2(getString(R.string.home_product_cached_list_json), "");

            // Parsing the json and converting jsonarray to list
            if (!TextUtils.isEmpty(productJson)) {
                // productsCached is reset so the first network page is saved and compared again.
                // showingCache makes that page request offset 0, and productsEnd is cleared
                // because the cached copy says nothing about the end.
                products.clear();
                productsCached = false;
                showingCache = true;
                ArrayList<ProductModel> cachedList = productParser.parseProducts(productJson, getString(R.string.source_screen_home));
                CartManager.productsEnd = false;
                // Empty status and tag leave productPageTag unchanged. The parsed items are
                // appended to the just-cleared list, and a code-29 request follows when the list
                // is non-empty.
                displayProducts(true, cachedList, "", "");
            }
        }

        if (smartBanners.size() == 0) {
            String bannerJson = getString2(getString(R.string.smart_banner_response), "");

            // Stored JSON wins over productCache. Cached banners go through filterValidBanners so
            // entries without an image source are dropped.
            if (!TextUtils.isEmpty(bannerJson)) {
                //-->Creating list
                smartBanners = productParser.parseBanners(bannerJson);
            } else {
                //-->From cache
                smartBanners = filterValidBanners(productCache.getSmartBanners());
            }

            if (smartBanners.size() > 0) { //-->Refresh if Some items is available in json
                updateSmartBanners(true);
            }
        }

        if (customBanners.size() == 0) {
            String bannerJson = getString2(getString(R.string.custom_banner_response), "");

            // Only the stored-JSON path redraws the collection column here. The productCache path
            // relies on the later displayCurrentState call to draw it.
            if (!TextUtils.isEmpty(bannerJson)) {
                //-->Creating list
                customBanners = productParser.parseBanners(bannerJson);
                updateCustomBanners(true);
            } else {
                //-->From cache
                customBanners = filterValidBanners(productCache.getCustomBanners());
            }
        }
    }


    /**
     * Public entry point for screen-view analytics, so callers outside the fragment can trigger
     * the event.
     */
    public void trackScreenView() {
        sendScreenAnalytics();
    }

    //------------------------------------- Inner Class

    //---> Class to handle pager scrolling
    public class BannerPagerAdapter extends PagerAdapter {
        final HomeFragment2 fragment = HomeFragment2.this;
        Context context;
        LayoutInflater inflater;
        Picasso imageLoader;

        /**
         * Picasso and the inflater are taken once from the given context and reused for every
         * page.
         */
        public BannerPagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = Picasso.with(context);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds one banner page per position in smartBanners. The image is requested at
            // screen width by the home item height, prefetched and then loaded into the view, with
            // ImageLoadCallback6 given the progress bar and size. isAdded guards the getResources
            // calls once the fragment is detached.
            View itemView = inflater.inflate(R.layout.home_pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.pager_item_imageView);
            final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pager_item_progressBar);

            ImageInfo imageInfo = smartBanners.get(position).getImageInfo();
            if (imageInfo != null && isAdded()) {
                if (!TextUtils.isEmpty(imageInfo.getSrc())) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = (int) getResources().getDimension(R.dimen.home_page_item_height);
                    RequestCreator imageRequest = imageLoader.load(imageInfo.getSrc());
                    imageRequest.resize(width, height);
                    imageRequest.fetch();
                    imageRequest.into(imageView, new ImageLoadCallback6(this, progressBar, imageInfo, width, imageView));
                } else {
                    // A banner with an empty source shows the no-image drawable instead of making
                    // a request.
                    imageView.setImageResource(R.drawable.icon_product_no_image);
                }
            }

            // The page index stored as the tag is how BannerClickListener4 can find the tapped
            // banner in smartBanners.
            imageView.setTag(position);
            imageView.setOnClickListener(new BannerClickListener4(this));
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed from the container; nothing is kept for reuse.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the live static list, so changing smartBanners needs the adapter to be set
            // again, which showBannerPager does.
            return smartBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }
    }

    //------->Handler Class
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each reply's what field picks its handler: 2 smart collections, 3 custom
            // collections, 9 cart, 18 product page, 10 wishlist change, 29 header config. Any
            // other code goes to the base Handler.
            switch (msg.what) {
                case 2:
                    handleSmartCollectionResponse(msg);
                    break;

                case 3:
                    handleCustomCollectionResponse(msg);
                    break;

                case 9:
                    handleCartResponse(msg);//--> Got the response
                    break;

                case 18:
                    handleProductListResponse(msg);
                    break;
                case 10:
                    handleProductItemChanged(msg);
                    break;
                case 29:
                    handleConfigResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Lays the grid out as one header row at position 0, one row per product, then one footer row.
     * The header and footer reuse the single views given to the constructor.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final HomeFragment2 fragment = HomeFragment2.this;

        private final int productViewType = 1;
        final Context context;
        private final View headerView;
        private final View footerView;
        private final int footerViewType = 1;
        private Picasso imageLoader;
        private Bitmap likeIcon = null;
        private Bitmap likeIconHover = null;
        private String actionsJson;
        private AddToCartListener addToCartListener = null;
        private WishListListener wishListListener = null;
        private ShareListener shareListener = null;
        private boolean showHeader = true;

        /**
         * Throws if the header is missing. Both like icons are decoded once, and a single
         * wishlist, add-to-cart and share listener is shared by every row, which tells products
         * apart by view tag. The actions JSON is read once, so a change to that preference needs a
         * new adapter.
         */
        public ProductAdapter(View headerView, View footerView, Context context, boolean show) {
            this.context = context;
            if (headerView == null) {
                throw new IllegalArgumentException("header may not be null");
            }

            this.headerView = headerView;
            this.footerView = footerView;
            showHeader = show;
            imageLoader = Picasso.with(context);
            likeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
            likeIconHover = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);
            wishListListener = new WishListListener();
            addToCartListener = new AddToCartListener(true);
            shareListener = new ShareListener();

            actionsJson = preferences.getString(getString(R.string.product_actions_home), "");
        }

        @Override
        public int getItemCount() {
            // Always the product count plus header and footer. For example, 3 products give 5
            // rows, and an empty list still gives 2 so the header and footer stay visible.
            return (products != null && products.size() > 0) ? (products.size() + 1 + 1) : 2;
        }


        @Override
        public int getItemViewType(int position) {
            // View types: 0 header, 2 footer, 1 any product row between them.
            int ret;
            if (isHeaderPosition(position)) {
                ret = 0;
            } else if (isFooterPosition(position)) {
                ret = 2;
            } else {
                ret = 1;
            }
            return ret;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int pos) {
            // Header and footer rows need no binding because their views are filled by the
            // fragment's own methods.
            switch (vh.getItemViewType()) {
                case 0:
                    //-->Header
                    break;
                case 1:

                    // Subtracts the header row. For example, adapter position 3 binds
                    // products.get(2), and that zero-based index is also what the action views
                    // store as their tag.
                    int position = pos - 1;
                    ProductViewHolder producItemrHolder = (ProductViewHolder) vh;

                    ProductModel itemModel = products.get(position);

                    // Out-of-stock items are dimmed to half opacity and show the out-of-stock
                    // label. The else branch resets both, because holders are recycled between
                    // rows.
                    if (itemModel.isOutOfStock()) {
                        producItemrHolder.imageView.setAlpha(0.5f);
                        producItemrHolder.outOfStockView.setVisibility(View.VISIBLE);
                    } else {
                        producItemrHolder.imageView.setAlpha(1f);
                        producItemrHolder.outOfStockView.setVisibility(View.GONE);
                    }

                    //-->Title
                    if (!TextUtils.isEmpty(itemModel.getTitle())) {
                        // Titles can hold HTML markup, so they go through Html.fromHtml. An empty
                        // title clears text left over from a recycled row.
                        producItemrHolder.titleView.setText(Html.fromHtml(itemModel.getTitle()));
                    } else {
                        producItemrHolder.titleView.setText("");
                    }

                    //-->Product Image
                    producItemrHolder.wishIcon.bringToFront();
                    loadProductImage(imageLoader, producItemrHolder.imageView, producItemrHolder.progressBar, itemModel.getImageInfo());

                    //-->Product Actions
                    try {
                        // Recycled holders still hold the previous row's action views, so they are
                        // cleared before rebuilding.
                        producItemrHolder.actionsContainer.removeAllViews();

                        if (!TextUtils.isEmpty(actionsJson)) {

                            // The actions preference is a JSON array of objects, each with a
                            // "type" and a "layout_id". Any parse error is caught below and only
                            // printed, which leaves the row without actions.
                            JSONArray jsonArray = new JSONArray(actionsJson);
                            LayoutInflater inflater = getLayoutInflater();
                            JSONObject actionJsonObject;
                            boolean isActionAdded;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                actionJsonObject = jsonArray.getJSONObject(i);
                                isActionAdded = false;
                                String actionType = actionJsonObject.getString("type");
                                String action_layout_id = actionJsonObject.getString("layout_id");
                                // Layout "1" adds an icon action for favourite, share or add to
                                // cart; any other type string builds a view that is never added.
                                // The favourite icon uses the hover bitmap when the product is
                                // already in the wishlist, and falls back to the fav drawable if
                                // decoding gave null.
                                if (action_layout_id.equals("1")) {

                                    View itemView = inflater.inflate(R.layout.product_action_item, null);
                                    ImageView actionIcon = (ImageView) itemView.findViewById(R.id.product_action_item_imgView);

                                    if (actionType.equals(getString(R.string.product_action_fav))) {
                                        isActionAdded = true;
                                        int wishListItemIdx = productCache.findWishListIndex(itemModel);
                                        Bitmap iconBitmap = wishListItemIdx != -1 ? likeIconHover : likeIcon;
                                        if (iconBitmap != null) {
                                            actionIcon.setImageBitmap(iconBitmap);
                                        } else {
                                            actionIcon.setImageResource(R.drawable.fav);
                                        }

                                        itemView.setOnClickListener(wishListListener);
                                    } else if (actionType.equals(getString(R.string.product_action_share))) {
                                        isActionAdded = true;
                                        actionIcon.setImageResource(R.drawable.share);
                                        itemView.setOnClickListener(shareListener);
                                    } else if (actionType.equals(getString(R.string.product_action_addtocart))) {
                                        isActionAdded = true;
                                        actionIcon.setImageResource(R.drawable.add_to_cart_icon_listing);
                                        itemView.setOnClickListener(addToCartListener);
                                    }

                                    // The last array entry hides its divider, so no separator
                                    // trails the final action.
                                    if ((jsonArray.length() - 1) == i) {
                                        TextView separator = (TextView) itemView.findViewById(R.id.product_action_item_divider);
                                        separator.setVisibility(View.GONE);
                                    }

                                    // The zero-based product index is stored as the tag;
                                    // WishListListener, ShareListener and AddToCartListener read
                                    // it back.
                                    itemView.setTag(position);
                                    if (isActionAdded)
                                        producItemrHolder.actionsContainer.addView(itemView);
                                } else {

                                    // Any other layout id clears the container first, so the row
                                    // ends with only this quantity stepper, even if icon actions
                                    // were added earlier in the loop.
                                    producItemrHolder.actionsContainer.removeAllViews();
                                    // The stepper shows the product's current cart quantity
                                    // between green plus and minus buttons, both tagged with the
                                    // product index.
                                    final int quantity = productCache.getCartQuantity(itemModel, 0);

                                    View itemView = inflater.inflate(R.layout.product_action_grid_addtocart_layout_2, null);
                                    ImageView cartPlus = (ImageView) itemView.findViewById(R.id.product_item_addtocart_plus);
                                    ImageView cartMinus = (ImageView) itemView.findViewById(R.id.product_item_addtocart_minus);

                                    final TextView quantityText = (TextView) itemView.findViewById(R.id.product_item_addtocart_total_quantity);


                                    cartPlus.setTag(position);
                                    cartMinus.setTag(position);

                                    cartPlus.setColorFilter(ContextCompat.getColor(activity, R.color.green));
                                    cartMinus.setColorFilter(ContextCompat.getColor(activity, R.color.green));

                                    quantityText.setText(String.valueOf(quantity));
                                    // The plus button uses an AddToCartListener built with false,
                                    // which skips variant choice and adds the first variant
                                    // straight away.
                                    cartPlus.setOnClickListener(new AddToCartListener(false));
                                    producItemrHolder.actionsContainer.setOnClickListener(new EmptyClickListener(this));
                                    cartMinus.setOnClickListener(new CartQuantityClickListener(this, quantityText));

                                    producItemrHolder.actionsContainer.addView(itemView);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //-->Product Pricing
                    producItemrHolder.mrpView.setPaintFlags(producItemrHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        if (itemModel.getVariantList() != null && itemModel.getVariantList().size() > 0) {

                            // Prices come from the first variant only. The original price shows
                            // only when positive, and the discounted price is always written
                            // through cacheManager.formatPrice.
                            Variant variant = itemModel.getVariantList().get(0);
                            float originalPrice = variant.getOriginal_price();
                            float discounted = variant.getPrice();

                            if (originalPrice > 0) {
                                producItemrHolder.mrpView.setVisibility(View.VISIBLE);
                                producItemrHolder.mrpView.setText(cacheManager.formatPrice(String.valueOf(originalPrice)));
                            } else
                                producItemrHolder.mrpView.setVisibility(View.GONE);


                            producItemrHolder.discountedPriceView.setText(cacheManager.formatPrice(String.valueOf(discounted)));

                            float discount = variant.getTotal_discount();

                            // A positive total discount shows a formatted "percent off" line.
                            // Otherwise the MRP is hidden too, and the discount view turns
                            // INVISIBLE rather than GONE so it keeps its space in the layout.
                            if (discount > 0) {
                                String value = cacheManager.formatDiscount(String.valueOf(discount));
                                producItemrHolder.discountView.setVisibility(View.VISIBLE);
                                producItemrHolder.discountView.setText(String.format(getString(R.string.msg_percentage_off), value));
                            } else {
                                producItemrHolder.mrpView.setVisibility(View.GONE);
                                producItemrHolder.discountView.setVisibility(View.INVISIBLE);
                            }


                        }
                    } catch (final Exception ex) {
                        new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, ProductAdapter.class.getSimpleName()).execute();
                    }

                    // The row click gets a listener bound to this exact model. The holder stores
                    // its product index and is set as the row's tag.
                    producItemrHolder.itemView.setOnClickListener(new ProductItemClickListener2(this, itemModel));
                    producItemrHolder.position = position;
                    producItemrHolder.itemView.setTag(producItemrHolder);

                    break;
                case 2:
                    //-->footer
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header and footer holders wrap the fixed views given to the constructor; only
            // product rows are inflated here.
            RecyclerView.ViewHolder vh = null;

            View view;
            int height = -1;
            int width = -1;

            switch (viewType) {
                case 0:
                    vh = new HeaderViewHolder(headerView);
                    break;
                case 1:
                    // "square" uses halfWidthPx by halfWidthPx minus 2.5 item margins; "vertical"
                    // uses 1.5 times halfWidthPx minus the same margin. For example, 240 with an
                    // 8px margin gives 240x220 or 240x340. Any other type, or no image config,
                    // uses the plain grid item at its layout size.
                    if (imageConfig != null) { //-->If product image config is available
                        switch (imageConfig.getImage_view_type()) {
                            case "square":
                                width = halfWidthPx;
                                height = width - ((int) (getResources().getDimension(R.dimen.item_margin) * 2.5));
                                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item_1, null);
                                break;

                            case "vertical":
                                width = halfWidthPx;
                                height = ((int) (halfWidthPx * 1.5)) - ((int) (getResources().getDimension(R.dimen.item_margin) * 2.5));
                                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item_1, null);
                                break;
                            default:
                                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                        }

                    } else {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                    }

                    // Width and height stay -1 unless a configured type set them, and
                    // ProductViewHolder leaves the image size alone in that case.
                    vh = new ProductViewHolder(view, width, height);
                    break;
                case 2:
                    vh = new FooterViewHolder(footerView);
                    break;
            }

            return vh;
        }

        public boolean isHeaderPosition(int position) {

            // Position 0 is always the header, whatever the list holds.
            return position == 0;
        }

        public boolean isFooterPosition(int position) {

            // The footer sits right after the last product, at products.size() + 1. With no
            // products it moves up to position 1, just below the header.
            return (products != null && products.size() > 0) ? (position == (1 + products.size())) : (position == 1);
        }

        /**
         * Wraps the single header view passed to the adapter, which holds the banner pager,
         * collection column and message line.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            public HeaderViewHolder(View headerView) {
                super(headerView);
            }
        }

        /**
         * Wraps the single footer view whose progress bar, text and divider the fragment toggles.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View footerView) {
                super(footerView);
            }
        }


        /**
         * Holds the child views of one product cell. itemView is kept separately so bind code can
         * set the row's tag and click listener.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            ImageView imageView;
            ImageView shareIcon;
            ImageView wishIcon;
            TextView mrpView;
            TextView discountedPriceView;
            TextView outOfStockView, discountView;
            LinearLayout actionsContainer;
            ProgressBar progressBar;
            View itemView;
            int position;

            public ProductViewHolder(View view, int productImageWidth, int productImageHeight) {
                super(view);
                this.itemView = view;

                // Views are looked up only when the adapter was built with show true, as the
                // fragment does. Otherwise the fields stay null.
                if (showHeader) {
                    this.progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
                    this.titleView = (TextView) view.findViewById(R.id.txt_product_title);
                    this.imageView = (ImageView) view.findViewById(R.id.imageview_product);
                    this.wishIcon = (ImageView) view.findViewById(R.id.imageview_wish_icon);
                    this.outOfStockView = (TextView) view.findViewById(R.id.out_of_stock);
                    actionsContainer = (LinearLayout) view.findViewById(R.id.product_action_linearLayout);

                    this.shareIcon = (ImageView) view.findViewById(R.id.imageview_share_icon);

                    this.discountedPriceView = (TextView) view.findViewById(R.id.txt_price_discounted);
                    this.mrpView = (TextView) view.findViewById(R.id.txt_price_mrp);
                    this.discountView = (TextView) view.findViewById(R.id.txt_discount_percent);

                    // A width of -1 means the layout's own size is kept. Any other value sets both
                    // the width and the height of the image view.
                    if (productImageWidth != -1) {
                        this.imageView.getLayoutParams().width = productImageWidth;
                        this.imageView.getLayoutParams().height = productImageHeight;
                    }
                }
            }
        }


        //----> Click Listeners
        class WishListListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The tag is the zero-based product index set during binding. It is saved in
                // clickedPosition so the code-10 reply can refresh the right row.
                clickedPosition = (int) v.getTag();

                ProductModel product = products.get(clickedPosition);
                CrashLogger.log("HomPg-product_action_LinearLayout-WishListClickListener-id-" + product.getProduct_id());

                int wishListItemIdx = productCache.findWishListIndex(product);

                // The toast reflects wishlist membership before the request: remove wording when
                // the product is already listed, adding wording when it is not.
                if (wishListItemIdx != -1) { //-->Product was a part of wishlist
                    showToast(getResources().getString(R.string.remove_from_wishlist));
                } else {
                    showToast(getResources().getString(R.string.adding_to_wishlist));
                }

                Bundle bundle = new Bundle();
                bundle.putString("TAG", getString(R.string.add));
                bundle.putParcelable(getString(R.string.wish_list), product);
                bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_home));

                // Sends code 10 with the product under the wishlist key and the home feature name.
                // MessageHandler routes the reply to handleProductItemChanged.
                sendRequest(10, bundle);
            }
        }

        private class AddToCartListener implements View.OnClickListener {

            /**
             * True for the icon action, which checks whether the product needs a variant choice.
             * False for the stepper's plus button, which always adds the first variant.
             */
            boolean useSelection = false;

            public AddToCartListener(boolean useSelected) {
                useSelection = useSelected;
            }

            @Override
            public void onClick(View v) {
                // Reads the product index from the tag. A missing tag ignores the tap, and offline
                // only shows a toast.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    if (networkUtils.isNetworkAvailable()) {
                        if (products != null && products.size() > 0) {
                            ProductModel product = products.get(position);
                            CrashLogger.log("HomPg-product_action_LinearLayout-AddToCartClickListener-id-" + product.getProduct_id());
                            String selection = "";
                            Variant selectedVariant;
                            // Pairs each option name with the first variant's value at the same
                            // index. For example, options Size and Color with variant values M and
                            // Red give "\nSize : M\nColor : Red".
                            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                                selectedVariant = product.getVariantList().get(0);

                                ArrayList<ProductOptions> options = product.getOptionList();
                                ArrayList<ProductOptions> variantOptions = selectedVariant.getOptionList();

                                if (variantOptions != null && options != null && variantOptions.size() > 0 && options.size() > 0) {
                                    for (int i = 0; i < variantOptions.size(); i++) {
                                        selection += "\n" + options.get(i).getName() + " : " + variantOptions.get(i).getName();
                                    }
                                }
                            }

                            // Without selection, the text is forced to the default title value, so
                            // the direct-add branch below is always taken.
                            if (!useSelection)
                                selection = getResources().getString(R.string.default_title_value);

                            // Text containing the default title value means the product has no
                            // real choice. One unit of the first variant is added at once with
                            // code 9, and handleCartResponse later dismisses the dialog.
                            if (selection.contains(getResources().getString(R.string.default_title_value))) {

                                //-->Show progressbar dialog
                                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                                progressDialog.show();

                                ShoppingCartItem item = new ShoppingCartItem();
                                item.setProduct(product);
                                item.setQuantity(1);
                                item.setVariantIndex(0);
                                item.setVariant_id(product.getVariantList().get(0).getVariants_Id());

                                Bundle bundle = new Bundle();
                                bundle.putString("TAG", getString(R.string.add));
                                bundle.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_home));
                                bundle.putParcelable(getString(R.string.cart_item), item);
                                // The header row shifts the adapter index by one. For example,
                                // product 4 becomes position 5, which handleCartResponse passes to
                                // notifyItemChanged.
                                bundle.putInt("product_position", position + 1);
                                sendRequest(9, bundle);
                            } else {

                                // Products with a real choice open VariantChooserDialog instead of
                                // adding, but only when the product has options.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                if (product.getOptionList() != null && product.getOptionList().size() > 0)
                                    new VariantChooserDialog(product, position, position + 1).show();
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        }

        private class ShareListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                try {
                    // Any failure, including a missing tag or a bad index, is reported and the
                    // share is dropped.
                    int position = (Integer) v.getTag();
                    ProductModel product = products.get(position);
                    CrashLogger.log("HomPg-product_action_LinearLayout-ShareProductClickListener-id-" + product.getProduct_id());

                    String title = product.getTitle();

                    // When translation is enabled and a translated title exists, it replaces the
                    // original in the message.
                    if (cacheManager.isTranslationEnabled() && !TextUtils.isEmpty(product.product_selected_lang_title))
                        title = product.product_selected_lang_title;

                    // The title is rendered from HTML; an empty title becomes a single space so
                    // the formatted message still has a name.
                    Spanned name = null;
                    if (!TextUtils.isEmpty(title))
                        name = Html.fromHtml(title);
                    else
                        name = Html.fromHtml(" ");

                    String productMessage;

                    //creating name to share
                    if (AppConfig.clientBasicInfo != null && AppConfig.clientBasicInfo.is_deep_linking_enable()) {
                        // With deep linking enabled, the link is the app's deep-link host plus the
                        // product sub-URL plus the product id. Otherwise the product's web URL is
                        // used. Two line breaks separate the link from the formatted message.
                        productMessage = String.format(getString(R.string.product_share_message1), getString(R.string.app_name), name) + getString(R.string.nextline) + getString(R.string.nextline) + getString(R.string.deep_link_host) + getString(R.string.deep_link_product_suburl) + product.getProduct_id();
                    } else {
                        productMessage = String.format(getString(R.string.product_share_message1), getString(R.string.app_name), name) + getString(R.string.nextline) + getString(R.string.nextline) + product.getProductURL();
                    }

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, productMessage);
                    // Plain-text ACTION_SEND wrapped in a chooser, with the product share recorded
                    // for analytics afterwards.
                    startActivity(Intent.createChooser(intent, "Sharing " + name + " via " + getString(R.string.app_name)));

                    analyticsTracker.trackProductShare(activity, product, getString(R.string.tag_analytics_home));
                } catch (final Exception ex) {
                    new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, ShareListener.class.getSimpleName()).execute();
                }
            }
        }

        /**
         * Lets the shopper pick one value per product option. selectedValues holds the current
         * pick for each option, and variantIndex points at the variant those picks match.
         */
        class VariantChooserDialog extends Dialog {
            final ProductAdapter adapter = ProductAdapter.this;
            private TextView addButton, cancelButton;
            LinearLayout optionsContainer;
            ArrayList<ProductOptions> options;
            /**
             * Runs parallel to options, one slot per option, with "" meaning not yet chosen. It is
             * filled in initBasicInfo and applySelectedVariant and read by populateProductInfo and
             * findVariantIndex.
             */
            String[] selectedValues;
            int preselectedIndex = 0;
            Variant selectedVariant = null;
            /**
             * Starts at 0 so initBasicInfo's guard lets a default variant be chosen. Later, -1
             * means the current picks match no variant.
             */
            int variantIndex = 0;
            private int selectedColor;
            /**
             * Set by initBasicInfo so the first populateProductInfo does not run findVariantIndex
             * inside its branches; populateProductInfo then clears it.
             */
            private boolean initialized;
            Variant currentVariant = null;
            ProductModel product = null;
            int quantity = 1;
            int productPosition;

            /**
             * pos is the adapter position (product index plus one) and is kept in productPosition;
             * the plain product index goes into preselectedIndex.
             */
            public VariantChooserDialog(ProductModel product, int selectedIndex, int pos) {
                super(activity);
                preselectedIndex = selectedIndex;
                this.product = product;
                productPosition = pos;
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                // Order matters: initBasicInfo creates selectedValues and may prefill it from a
                // default variant, out-of-stock values are filtered before any buttons exist, and
                // only then are the option rows drawn.
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.variants_chooser);

                addButton = (TextView) findViewById(R.id.btn_add_edited_item);
                cancelButton = (TextView) findViewById(R.id.btn_cancel_edit_item);

                addButton.setOnClickListener(new VariantAddClickListener4(this));
                cancelButton.setOnClickListener(new CancelClickListener3(this));
                optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);

                selectedColor = getResources().getColor(R.color.border_style_text_color);
                initBasicInfo();

                if (!showOutOfStock) {
                    hideOutOfStockOptions();
                }
                populateProductInfo();
            }

            /**
             * Returns the index of the first unchosen option, or -1. With dependent options, picks
             * are joined in order until the first empty slot, compared case-insensitively with
             * each variant's joined option names, and a match sets variantIndex. For example,
             * picks M, Red give "MRed", which matches a variant whose options are M and Red. With
             * dependent options off, variantIndex stays -1.
             */
            final int findVariantIndex() {
                variantIndex = -1;
                String selection = "";
                if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                    for (int j = 0; j < selectedValues.length; j++) {
                        if (TextUtils.isEmpty(selectedValues[j])) {
                            final ArrayList<Variant> variantList = product.getVariantList();
                            for (int i = 0; i < variantList.size(); i++) {
                                Variant r = variantList.get(i);
                                String variantSelections = "";
                                ArrayList<ProductOptions> variantProductOptions = r.getOptionList();
                                for (int m = 0; m < variantProductOptions.size(); m++) {
                                    variantSelections += variantProductOptions.get(m).getName();
                                }

                                if (selection.equalsIgnoreCase(variantSelections)) {
                                    variantIndex = i;
                                    return -1;
                                }
                            }
                            // No variant matches the partial picks, so the empty slot's index is
                            // returned and variantIndex stays -1.
                            return j;
                        } else {
                            selection += selectedValues[j];
                        }
                    }


                    // Every slot is filled, so the full joined selection is matched against all
                    // variants. variantIndex stays -1 if none match.
                    final ArrayList<Variant> variantList = product.getVariantList();


                    for (int i = 0; i < variantList.size(); i++) {
                        Variant r = variantList.get(i);
                        String variantSelections = "";
                        ArrayList<ProductOptions> variantProductOptions = r.getOptionList();
                        for (int m = 0; m < variantProductOptions.size(); m++) {
                            variantSelections += variantProductOptions.get(m).getName();
                        }

                        if (selection.equalsIgnoreCase(variantSelections)) {
                            variantIndex = i;
                            break;
                        }
                    }

                    return -1;
                } else {
                    return -1;
                }
            }

            /**
             * Keeps the first option whole and narrows each later option to values found in
             * variants whose first value equals the first pick. Those values must also follow the
             * previous pick and, when out-of-stock is hidden, be in stock. For example, variants
             * S/Red, M/Blue and M/Green with first pick M leave Color as Blue and Green.
             */
            private ArrayList<ProductOptions> getAvailableOptions() {
                try {
                    ArrayList<ProductOptions> availableoptions = new ArrayList<>();

                    // With nothing picked in the first slot, the full original option list is
                    // returned unchanged.
                    if (selectedValues != null && selectedValues.length > 0 && !TextUtils.isEmpty(selectedValues[0])) {


                        //ensuring the product have variants
                        if (product.getVariantList() != null && product.getVariantList().size() > 0) {


                            final String selectedOption = selectedValues[0];

                            //1. essential action is to add the first option itself
                            availableoptions.add(options.get(0));

                            //1.1.1 step 1 -- Get all variants
                            final ArrayList<Variant> variantList = (ArrayList<Variant>) product.getVariantList();

                            ArrayList<Variant> usableVariants = new ArrayList<>();


                            //1.1.2 step - pick eligible varaints from above
                            for (int i = 0; i < variantList.size(); i++) {
                                ArrayList<ProductOptions> varantOptions = variantList.get(i).getOptionList();
                                if (varantOptions.size() > 0) {
                                    if (selectedOption.equalsIgnoreCase(varantOptions.get(0).getName())) {
                                        usableVariants.add(variantList.get(i));
                                    }
                                }
                            }

                            //1.2 rest options
                            String previousSelection = "";
                            for (int selectionIndex = 1; selectionIndex < selectedValues.length; selectionIndex++) {

                                // Later options are built as new ProductOptions carrying the
                                // original metadata and only the narrowed values, so the product's
                                // own option objects keep their full value lists.
                                ProductOptions copiedOption = new ProductOptions();

                                ProductOptions aProductOption = options.get(selectionIndex);
                                ArrayList<String> uniqueSubValues = new ArrayList();


                                copiedOption.setName(aProductOption.getName());
                                copiedOption.setProduct_id(aProductOption.getProduct_id());
                                copiedOption.setPosition(aProductOption.getPosition());
                                copiedOption.setOptions_id(aProductOption.getOptions_id());
                                copiedOption.setVariant_id(aProductOption.getVariant_id());


                                //--> step 2 loop the eligible variant options to find sub options
                                for (int i2 = 0; i2 < usableVariants.size(); i2++) {

                                    Variant aVariant = usableVariants.get(i2);

                                    ArrayList<ProductOptions> arrVariantOptions = aVariant.getOptionList();

                                    if (arrVariantOptions.size() > selectionIndex) {
                                        String subOption = arrVariantOptions.get(selectionIndex).getName();
                                        String criteria = arrVariantOptions.get(selectionIndex - 1).getName();
                                        boolean satisfiesCriteria = false;

                                        // At the second option previousSelection is still "", so
                                        // every variant that passed the first-value test counts.
                                        // After that, the earlier option's value must equal the
                                        // pick made for it.
                                        if (TextUtils.isEmpty(previousSelection) || previousSelection.equalsIgnoreCase(criteria)) {
                                            satisfiesCriteria = true;
                                        }
                                        boolean isUseable;
                                        if (!showOutOfStock && aVariant.isQuantityCheck() && aVariant.getQuantity() < 1)
                                            isUseable = false;
                                        else
                                            isUseable = true;

                                        if (satisfiesCriteria) {
                                            if (!uniqueSubValues.contains(subOption)) {

                                                if (isUseable)
                                                    uniqueSubValues.add(subOption);
                                            }
                                        }

                                    }
                                }

                                copiedOption.setValues(uniqueSubValues);
                                availableoptions.add(copiedOption);
                                // The current slot's pick becomes the criterion for the next
                                // option.
                                previousSelection = selectedValues[selectionIndex];
                            }


                        }
                    } else { //no selection, just show the entire original list
                        return options;
                    }

                    return availableoptions;
                } catch (final Exception ex) {
                    // On any error the full option list is returned, so the dialog still shows
                    // every choice.
                    new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, VariantChooserDialog.class.getSimpleName()).execute();
                }
                return options;
            }

            private void hideOutOfStockOptions() {
                CrashLogger.log("HomPg-hideOutOfStockProducts");

                // A value of the first option stays only if at least one variant starting with it
                // is usable. Variants without stock tracking count as usable, and tracked ones
                // need a quantity of 1 or more. For example, if both Size M variants have quantity
                // 0, M is dropped. The filtered list is set back on the first option.
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    ProductOptions primaryOption = product.getOptionList().get(0);
                    ArrayList<String> primaryOptionValues = primaryOption.getValues();
                    ArrayList<String> displablePrimaryOptions = new ArrayList<>();
                    ArrayList<Variant> usableVariants;
                    for (int i = 0; i < primaryOptionValues.size(); i++) {
                        String ipvalue = primaryOptionValues.get(i);
                        final ArrayList<Variant> variantList = product.getVariantList();
                        usableVariants = new ArrayList<>();

                        //1.1.2 step - pick eligible varaints from above

                        for (int f = 0; f < variantList.size(); f++) {
                            Variant aVariant = variantList.get(f);
                            ArrayList<ProductOptions> varantOptions = aVariant.getOptionList();
                            if (varantOptions.size() > 0) {
                                if (ipvalue.equalsIgnoreCase(varantOptions.get(0).getName())) {
                                    boolean isUseable;
                                    if (aVariant.isQuantityCheck() && aVariant.getQuantity() < 1)
                                        isUseable = false;
                                    else
                                        isUseable = true;

                                    if (isUseable)
                                        usableVariants.add(variantList.get(f));
                                }
                            }
                        }

                        if (usableVariants.size() > 0) {
                            displablePrimaryOptions.add(primaryOptionValues.get(i));
                        }
                    }
                    primaryOption.setValues(displablePrimaryOptions);
                }
            }


            /**
             * Sizes selectedValues to the option count, all "", then picks a default variant.
             */
            private void initBasicInfo() {
                CrashLogger.log("HomPg-initBasicInfo");

                options = product.getOptionList();
                if (options != null) {
                    selectedValues = new String[options.size()];
                    Arrays.fill(selectedValues, "");
                }

                initialized = true;

                // variantIndex is still 0 at this point, so the guard only needs the product to
                // have variants. The first variant is taken, or the first usable one when
                // out-of-stock is hidden. If none is usable, index 0 stays.
                if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                    ArrayList<Variant> variantList = product.getVariantList();
                    variantIndex = 0;

                    if (!showOutOfStock) {
                        for (int i = 0; i < variantList.size(); i++) {
                            Variant variant = variantList.get(i);
                            boolean isUseable;

                            if (variant.isQuantityCheck()) {
                                if (variant.getQuantity() < 1) {
                                    isUseable = false;
                                } else {
                                    isUseable = true;
                                }
                            } else
                                isUseable = true;

                            if (isUseable) {
                                variantIndex = i;
                                break;
                            }
                        }
                    }

                    currentVariant = product.getVariantList().get(variantIndex);
                    // Copies the chosen variant's option values into selectedValues so its buttons
                    // show as selected.
                    applySelectedVariant();
                }

            }

            private void applySelectedVariant() {
                try {
                    if (currentVariant != null) { //-->If variant available
                        ArrayList<ProductOptions> variantOptions = currentVariant.getOptionList();

                        //-->Default
                        for (int optionIndex = 0; optionIndex < variantOptions.size(); optionIndex++) {
                            //-->Setting selected values
                            String selectedValue = variantOptions.get(optionIndex).getName();
                            // Only as many slots as selectedValues has are written. For example, a
                            // variant with options M and Red writes "M" and "Red" into slots 0 and
                            // 1.
                            if (selectedValues.length > optionIndex) {
                                selectedValues[optionIndex] = selectedValue;
                            }
                        }
                    }

                } catch (final Exception ex) {
                    new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, VariantChooserDialog.class.getSimpleName()).execute();
                }
            }

            private void refreshSelectedVariant() {

                // A valid index loads the matching variant; -1 or an index out of range leaves
                // currentVariant null.
                if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex)
                    currentVariant = product.getVariantList().get(variantIndex);
                else
                    currentVariant = null;

                if (currentVariant != null) {
                    currentVariant.getOriginal_price();
                    currentVariant.getPrice();
                }
            }

            final void populateProductInfo() {
                CrashLogger.log("HomPg-populateProductInfo");

                String selectionCaption = getString(R.string.select_varient) + " ";

                ArrayList<ProductOptions> displayableOptions;

                // With dependent options, values are narrowed by getAvailableOptions; otherwise
                // every value of every option is shown.
                if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                    displayableOptions = getAvailableOptions();
                } else {
                    displayableOptions = options;
                }

                boolean shoudShowOptions = true;
                // A single option whose values include the default title value means there is
                // nothing to choose, so no rows are drawn.
                if (displayableOptions != null && displayableOptions.size() == 1) {
                    ProductOptions productOption = displayableOptions.get(0);
                    if (productOption.getValues().contains(getString(R.string.default_title_value))) {
                        shoudShowOptions = false;
                    }
                }

                if (shoudShowOptions && (displayableOptions != null && displayableOptions.size() > 0)) { //-->Some product option is available

                    LayoutInflater inflater = getLayoutInflater();
                    for (int i = 0; i < displayableOptions.size(); i++) { //-->Looping the product options
                        ProductOptions option = displayableOptions.get(i);
                        // Options left with no values after filtering get no row. The row index i
                        // still lines up with selectedValues because both lists keep option order.
                        if (option.getValues().size() > 0) {
                            View itemView = inflater.inflate(R.layout.product_options_container, null);
                            ViewGroup flowLayout = (FlowLayout) itemView.findViewById(R.id.action_product_details_option_1_FlowLayout);
                            ArrayList<String> values = option.getValues();

                            TextView actionLabelTextView = (TextView) itemView.findViewById(R.id.action_product_details_option_1_TextView);
                            actionLabelTextView.setText(String.format("%s%s", selectionCaption, option.getName()));
                            String currentSelection = selectedValues[i];

                            for (int j = 0; j < values.size(); j++) { //looping the options values
                                View itemOptionView = inflater.inflate(R.layout.product_options_layout, null);
                                TextView optionTextView = (TextView) itemOptionView.findViewById(R.id.product_options_textView);
                                String name = values.get(j);
                                // The value equal to this option's current pick gets the selected
                                // border and text colour.
                                if (name.equals(currentSelection)) {
                                    itemOptionView.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
                                    optionTextView.setTextColor(selectedColor);
                                }

                                if (!TextUtils.isEmpty(name)) {
                                    optionTextView.setText(Html.fromHtml(name));
                                } else {
                                    optionTextView.setText(" ");
                                }

                                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                                params.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                                itemOptionView.setLayoutParams(params);
                                // The value text is stored as the tag, and
                                // SelectOptionClickListener gets the option index, so together
                                // they identify the tap.
                                itemOptionView.setTag(name);

                                itemOptionView.setOnClickListener(new SelectOptionClickListener(this, i));

                                flowLayout.addView(itemOptionView);
                            }

                            optionsContainer.addView(itemView);
                        }
                    }

                    // Skipped on the first draw because initBasicInfo has already chosen a
                    // variant. On later draws the picks are matched again before
                    // refreshSelectedVariant reads variantIndex.
                    if (!initialized) {
                        findVariantIndex();
                    }

                    initialized = false;
                    refreshSelectedVariant();

                } else if (!shoudShowOptions) { //-->Only one cart option

                    if (!initialized) {
                        findVariantIndex();
                    }

                    initialized = false;
                    refreshSelectedVariant();
                }

                // Runs on every draw after currentVariant has been refreshed, so variantIndex
                // reflects the current picks for the next refresh. With dependent options off, it
                // resets variantIndex to -1.
                findVariantIndex();
            }
        }

    }

    /**
     * Turns a smart-banner reply into either a redraw or an update notice. Replies that arrive
     * while the fragment is detached or offline change nothing after the spinner check.
     */
    void handleSmartCollectionResponse(Message msg) {
        hideProgressBarIfLoaded();
        Logger.log("HomPg-", "_handleSmartCollectionResponse");
        Bundle bundle = msg.getData();
        boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
        try {
            //-->If it should be shown
            boolean show = true;

            // A reply without a SHOW entry is shown. An explicit false hides the pager and clears
            // the stored banners through updateSmartBanners.
            if (bundle.containsKey("SHOW")) {
                show = bundle.getBoolean("SHOW");
            }

            if (isAdded() && networkUtils.isNetworkAvailable()) {


                if (requestStatus) {

                    // The banners themselves are read from productCache, not from the message,
                    // after dropping any without an image source.
                    ArrayList<BannerModel> banners = filterValidBanners(productCache.getSmartBanners());

                    String formerBannersJson = getString2(getString(R.string.smart_banner_response), "");
                    String currentBannersJson = "";
                    if (banners.size() > 0) {
                        currentBannersJson = gson.toJson(banners);
                        // The new JSON is saved before the comparison, so a change is reported
                        // only once. The next reply compares against what was just saved.
                        saveString(getString(R.string.smart_banner_response), currentBannersJson);

                        if (!TextUtils.isEmpty(formerBannersJson)) {
                            // Changed content flags the update, shows the notice and returns,
                            // leaving the pager on the old banners. Identical content refreshes
                            // the in-memory list from the cache.
                            if (!formerBannersJson.equals(currentBannersJson)) {
                                CartManager.smartBannersUpdated = true;
                                newUpdatesText.setVisibility(View.VISIBLE);
                                Logger.log("HomPg-", "Smart collections new updates available");
                                return;
                            } else {
                                CartManager.smartBannersUpdated = false;
                                smartBanners.clear();
                                smartBanners.addAll(banners);
                                Logger.log("HomPg-", "Smart collections received are same");
                            }
                        } else {
                            // With nothing stored before, the banners are taken as a first receipt
                            // and copied into the list.
                            String defaultFlag = getString2("is_first_launch", "is_first_launch");
                            if (!defaultFlag.equals("is_first_launch") && !TextUtils.isEmpty(formerBannersJson)) {
                                CartManager.smartBannersUpdated = true;
                                newUpdatesText.setVisibility(View.VISIBLE);
                                Logger.log("HomPg-", "Smart collections new updates available");
                                return;
                            }
                            Logger.log("HomPg-", "Smart collections received first time");
                            smartBanners.clear();
                            smartBanners.addAll(banners);
                        }

                    } else {
                        Logger.log("HomPg-", "Smart collections list size 0");
                        // An empty reply after banners were stored removes the stored JSON and
                        // flags an update instead of hiding the pager at once.
                        if (!TextUtils.isEmpty(formerBannersJson)) {
                            Logger.log("HomPg-", "Smart collections all hided");
                            saveString(getString(R.string.smart_banner_response), "");
                            CartManager.smartBannersUpdated = true;
                            newUpdatesText.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                } else {

                    // A failed request while banners are on screen is also treated as all banners
                    // hidden, so the user gets the notice.
                    if (smartBanners.size() > 0) {
                        Logger.log("HomPg-", "Smart collections all hided");
                        saveString(getString(R.string.smart_banner_response), "");
                        CartManager.smartBannersUpdated = true;
                        newUpdatesText.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                // Reached when the list was refreshed or nothing changed; show false here empties
                // and clears everything.
                updateSmartBanners(show); //-->show the response
                hideProgressBarIfLoaded();
            }

        } catch (final Exception ex) {
            new ErrorReportTask(getActivity(), ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, HomeFragment2.class.getSimpleName()).execute();
        }
    }

    final void updateSmartBanners(boolean show) {
        // Asking to show an empty list becomes a hide, which both hides the pager and indicator
        // and clears the in-memory list, productCache and stored JSON.
        if (show) {
            if (smartBanners.size() > 0) {
                showBannerPager();
            } else {
                show = false;
            }
        }

        if (!show) {
            pageIndicator.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            smartBanners.clear();
            productCache.saveSmartBanners(smartBanners);
            saveString(getString(R.string.smart_banner_response), "");
        }
    }

    /**
     * Keeps only banners whose image source is non-empty and is not the text "null" in any letter
     * case. For example, sources "a.jpg", "" and "NULL" leave one banner.
     */
    private ArrayList<BannerModel> filterValidBanners(ArrayList<BannerModel> banners) {
        ArrayList<BannerModel> filteredList = new ArrayList();

        for (int i = 0; i < banners.size(); i++) {
            BannerModel model = banners.get(i);
            ImageInfo info = model.getImageInfo();
            if (info != null) {
                String src = info.getSrc();
                if (!TextUtils.isEmpty(src) && !src.equalsIgnoreCase("null")) {
                    filteredList.add(model);
                }
            }
        }

        return filteredList;
    }

    private void handleCustomCollectionResponse(Message msg) {
        try {
            hideProgressBarIfLoaded();
            // The flag is cleared before anything else, so a later code-2 request is allowed even
            // if this reply is ignored.
            collectionsRequested = false;

            Logger.log("HomPg-", "_handleCustomCollectionResponse");
            if (isAdded() && networkUtils.isNetworkAvailable()) {


                //--->Checking response
                Bundle bundle = msg.getData();
                boolean isReuestSucess = bundle.getBoolean("REQUEST_STATUS");
                boolean shouldonButton;
                // A reply without a SHOW entry shows the collections.
                if (bundle.containsKey("SHOW"))
                    shouldonButton = bundle.getBoolean("SHOW");
                else
                    shouldonButton = true;

                if (isReuestSucess) {
                    ArrayList<BannerModel> banners = filterValidBanners(productCache.getCustomBanners());
                    String formerBannersJson = getString2(getString(R.string.custom_banner_response), "");
                    String currentBannersJson = "";
                    if (banners.size() > 0) {
                        currentBannersJson = gson.toJson(banners);
                        saveString(getString(R.string.custom_banner_response), currentBannersJson);
                        if (!TextUtils.isEmpty(formerBannersJson)) {
                            if (!formerBannersJson.equals(currentBannersJson)) {
                                CartManager.customBannersUpdated = true;
                                newUpdatesText.setVisibility(View.VISIBLE);

                                Logger.log("HomPg-", "Custom collections new updates available");
                                return;
                            } else {
                                CartManager.customBannersUpdated = false;
                                customBanners.clear();
                                customBanners.addAll(banners);
                                Logger.log("HomPg-", "Custom collections received are same");
                            }
                        } else {
                            // Unlike the smart-banner handler, this first-receipt test does not
                            // also look at the former JSON. A stored flag that differs from its
                            // default makes even a first receipt a flagged update.
                            String defaultFlag = getString2("is_first_launch", "is_first_launch");
                            if (!defaultFlag.equals("is_first_launch")) {
                                CartManager.customBannersUpdated = true;
                                newUpdatesText.setVisibility(View.VISIBLE);
                                Logger.log("HomPg-", "Custom collections new updates available");
                                return;
                            }
                            Logger.log("HomPg-", "Custom collections received first time");
                            customBanners.clear();
                            customBanners.addAll(banners);
                        }

                    } else {
                        Logger.log("HomPg-", "Custom collections list size 0");
                        // An empty reply after collections were stored clears the stored JSON and
                        // flags an update.
                        if (!TextUtils.isEmpty(formerBannersJson)) {
                            Logger.log("HomPg-", "Custom collections all hided");
                            saveString(getString(R.string.custom_banner_response), "");
                            CartManager.customBannersUpdated = true;
                            newUpdatesText.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                } else {

                    // A failed request while collections are on screen flags an update the same
                    // way.
                    if (customBanners.size() > 0) {
                        Logger.log("HomPg-", "Custom collections all hided");
                        saveString(getString(R.string.custom_banner_response), "");
                        CartManager.customBannersUpdated = true;
                        newUpdatesText.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                updateCustomBanners(shouldonButton); //-->Update UI
                hideProgressBarIfLoaded();
            }

        } catch (Exception ex) {
            new ErrorReportTask(getActivity(), ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, HomeFragment2.class.getSimpleName()).execute();
        }

    }

    final void updateCustomBanners(boolean show) {
        // Asking to show an empty list becomes a hide, which removes the column's views and clears
        // the list, productCache and stored JSON.
        if (show) {
            if (customBanners.size() > 0) {
                showCollectionImages(customBanners);
            } else {
                show = false;
            }
        }

        if (!show) {
            collectionContainer.setVisibility(View.GONE);
            collectionContainer.removeAllViews();
            customBanners.clear();
            productCache.saveCustomBanners(customBanners);
            saveString(getString(R.string.custom_banner_response), "");
        }
    }

    private void handleCartResponse(Message msg) {
        try {
            if (progressDialog != null || progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Bundle bundle = msg.getData();
            boolean isSucess;
            // The success flag is read once here; the add branch reads it again if the key is
            // present.
            isSucess = bundle.getBoolean("REQUEST_STATUS");

            if (bundle.containsKey("TAG")) { //-->Checking action

                String action = bundle.getString("TAG"); //-->add or update

                // For add, update and delete, success flushes the ShopListener and redraws the row
                // at product_position. Bundle.getInt returns 0 when that key is missing, which
                // would redraw the header row.
                if (action.equalsIgnoreCase(getString(R.string.add))) {
                    if (isSucess) {
                        shopListener.flush();
                        productAdapter.notifyItemChanged(bundle.getInt("product_position"));
                    }

                    // Any message sent back under the add key is shown as a toast, whether or not
                    // the add succeeded.
                    if (bundle.containsKey(getString(R.string.add)))
                        showToast(bundle.getString(getString(R.string.add)));

                    if (bundle.containsKey("REQUEST_STATUS"))
                        isSucess = bundle.getBoolean("REQUEST_STATUS");
                } else if (action.equalsIgnoreCase(getString(R.string.tag_update))) {
                    if (isSucess) {
                        shopListener.flush();
                        productAdapter.notifyItemChanged(bundle.getInt("product_position"));
                    }

                } else if (action.equalsIgnoreCase(getString(R.string.delete))) {
                    if (isSucess) {
                        shopListener.flush();
                        productAdapter.notifyItemChanged(bundle.getInt("product_position"));
                    }
                }
            }


        } catch (final Exception ex) {
            new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, HomeFragment2.class.getSimpleName()).execute();
        }
    }

    private void showCollectionImages(ArrayList<BannerModel> list) {

        final int[] COLORS = {
                getResources().getColor(R.color.home_green_color),
                getResources().getColor(R.color.home_blue_color),
                getResources().getColor(R.color.home_red_color),
                getResources().getColor(R.color.home_yellow_color)
        };

        // Rebuilds the column from scratch and makes the product list visible, because the column
        // lives in the list's header.
        if (list != null && list.size() > 0) {
            collectionContainer.setVisibility(View.VISIBLE);
            productList.setVisibility(View.VISIBLE);
            collectionContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int width = getResources().getDisplayMetrics().widthPixels;
            Picasso imageLoader = Picasso.with(getContext());
            int height = (int) getResources().getDimension(R.dimen.home_page_item_height);

            for (int i = 0; i < list.size(); i++) {
                ImageInfo imageInfo = list.get(i).getImageInfo();
                if (imageInfo != null) {
                    String src = imageInfo.getSrc();
                    // The colour index cycles through the four home colours by banner position.
                    int colorIdx = i % COLORS.length;
                    // Banners with an empty source get no row. The tag stays the banner's index in
                    // the list, so for example the third banner keeps tag 2 even if the second was
                    // skipped.
                    if (!TextUtils.isEmpty(src)) {
                        View collectionView = inflater.inflate(R.layout.home_page_collection_image_layout, null);

                        ImageView collectionImageView = (ImageView) collectionView.findViewById(R.id.popular_offer_1);
                        RelativeLayout collectionImageViewLayout = (RelativeLayout) collectionView.findViewById(R.id.home_page_collection_image_layout);
                        // Every row gets the same fixed height as the pager, and each image is
                        // requested at screen width by that height.
                        collectionImageViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.home_page_item_height)));

                        collectionView.setTag(i);
                        RequestCreator imageRequest = imageLoader.load(src);
                        imageRequest.resize(width, height);
                        imageRequest.fetch();
                        imageRequest.into(collectionImageView, new CollectionImageCallback(this, imageLoader, src, width, collectionImageView));
                        collectionView.setOnClickListener(collectionClickListener);
                        collectionContainer.addView(collectionView);
                    }
                }
            }

        } else {
            collectionContainer.setVisibility(View.GONE);
        }
    }

    private void handleConfigResponse(Message msg) {
        try {
            // Only a successful reply while attached is used. The reply's config string is parsed
            // as JSON and its message field is read; a missing field throws and is reported.
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean isRequestSuccess = bundle.getBoolean("REQUEST_STATUS");
                if (isRequestSuccess) {
                    String response = bundle.getString(getString(R.string.config));
                    JSONObject resposneJSON = new JSONObject(response);
                    String message = resposneJSON.getString(getString(R.string.message));
                    // An empty message hides the whole popular-products header; otherwise the
                    // header shows the message text.
                    if (TextUtils.isEmpty(message)) {
                        popularContainer.setVisibility(View.GONE);
                    } else {
                        popularContainer.setVisibility(View.VISIBLE);
                        headerMessage.setText(message);
                    }
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(getActivity(), ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, HomeFragment2.class.getSimpleName()).execute();
        }
    }

    private void loadProductImage(Picasso imageLoader, ImageView imageView, ProgressBar progressBar, ImageInfo info) {
        if (info != null) {
            // Both width and height come from the home item height, so every product image is
            // requested as a square and passed through ImageResizer at that size.
            int height = (int) (activity.getResources().getDimension(R.dimen.home_page_item_height));
            int width = (int) (activity.getResources().getDimension(R.dimen.home_page_item_height));
            RequestCreator imageRequest = imageLoader.load(info.getSrc());
            imageRequest.resize(width, height);
            imageRequest.transform(new ImageResizer(activity, width, height));
            imageRequest.fetch();
            imageRequest.into(imageView, new ProductImageCallback(this, progressBar, imageLoader, info, width, height, imageView));
        } else { //-->Having no image link
            // With no image info, the placeholder is shown and the progress bar hidden, since no
            // load will finish it.
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the footer text from a string resource id together with its divider.
     */
    final void setFooterText(int id) {
        footerText.setText(id);
        footerText.setVisibility(View.VISIBLE);
        footerDivider.setVisibility(View.VISIBLE);
    }

    private void handleProductItemChanged(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");

            if (isSuccess) {
                if (productAdapter != null) {
                    // Position 0 is always the header, so this branch always runs and redraws
                    // adapter row clickedPosition + 1. For example, a tap on product 3 redraws row
                    // 4.
                    if (productAdapter.getItemViewType(0) == 0) {
                        productAdapter.notifyItemChanged(clickedPosition + 1);
                    } else {
                        productAdapter.isHeaderPosition(clickedPosition);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, HomeFragment2.class.getSimpleName()).execute();
        }
    }

    private void handleProductListResponse(Message msg) {

        try {
            // Cleared first so the callProductList calls made below are not blocked by the loading
            // guard.
            CartManager.productsLoading = false; //-->Requesting completed

            Bundle bundle = msg.getData();
            boolean isSuccess, isFeatured;
            ArrayList<ProductModel> newProducts = null;
            String status = "";
            isSuccess = bundle.getBoolean("REQUEST_STATUS");
            Logger.log("HomPg-", "_handleProductListResponse Page/Product_ID : " + productPageTag + "\n Status :" + isSuccess);
            if (isSuccess) { //---> Request Success
                newProducts = bundle.getParcelableArrayList(getString(R.string.product_list));

                if (newProducts != null) {
                    Logger.log("HomPg-", "List Size : " + newProducts.size());
                } else {
                    Logger.log("HomPg-", "List Not Received");
                }

                if (bundle.containsKey("is_featured_product")) {
                    isFeatured = bundle.getBoolean("is_featured_product");
                } else {
                    isFeatured = false;
                }

                Logger.log("HomPg-", "Is featured products : " + isFeatured);

                // The end flag is taken from every successful reply and decides later whether more
                // pages are requested.
                CartManager.productsEnd = bundle.getBoolean("products_end");
                Logger.log("HomPg-", "is_products_ends : " + CartManager.productsEnd);
                String actionTag = bundle.getString("TAG");
                // The first non-empty network page ends cache mode, so from then on
                // callProductList pages by list size.
                if (!productsLoaded && newProducts != null && newProducts.size() > 0) {
                    showingCache = false;
                    productsLoaded = true;
                }
                // Runs once, for the first page after products were loaded. The page is saved as
                // the new cache, and the featured flag is stored after its old value has been
                // read.
                if ((productsLoaded && !productsCached)) {
                    Logger.log("HomPg-", "Storing product json");

                    productsCached = true;
                    String formerProductJson = "";
                    formerProductJson = getString2(getString(R.string.home_product_cached_list_json), "");
                    String currentProductJson = gson.toJson(newProducts);
                    saveString(getString(R.string.home_product_cached_list_json), currentProductJson);
                    boolean was_featured = getBoolean2(getString(R.string.home_product_cached_list_is_featured), false);
                    saveBoolean(getString(R.string.home_product_cached_list_is_featured), isFeatured);

                    if (!TextUtils.isEmpty(formerProductJson)) {
                        // Only the page tag is taken from this reply. The products are not added
                        // because the cached copy is already on screen.
                        productPageTag = bundle.getString("TAG");
                        // Identical JSON means the cache was current, so the next page is
                        // requested. productPageTag is now set and showingCache is false, so that
                        // request's offset is the list size.
                        if (formerProductJson.equalsIgnoreCase(currentProductJson)) {
                            CartManager.productsUpdated = false;
                            callProductList();
                            Logger.log("HomPg-", "Already added calling next page");
                        } else {
                            // Different JSON flags a product update, and also a featured update
                            // when the featured flag changed. The notice is shown and the screen
                            // keeps the cached list.
                            CartManager.featuredUpdated = (was_featured != isFeatured);
                            CartManager.productsUpdated = true;
                            newUpdatesText.setVisibility(View.VISIBLE);
                            Logger.log("HomPg-", "Some thing is changed in json");
                        }
                        return;
                    } else {
                        Logger.log("HomPg-", "This is first time");
                    }
                }


                // Reaching the end before any page was saved means the server returned nothing. A
                // stored cache is wiped and flagged as an update; otherwise the error screen is
                // checked.
                if (!productsCached && CartManager.productsEnd) {

                    String formerProductJson = getString2(getString(R.string.home_product_cached_list_json), "");
                    if (!TextUtils.isEmpty(formerProductJson)) {
                        saveString(getString(R.string.home_product_cached_list_json), "");
                        CartManager.productsUpdated = true;
                        newUpdatesText.setVisibility(View.VISIBLE);
                        Logger.log("HomPg-", "Some thing is changed in json");
                        return;
                    }
                    showErrorScreenIfRequired();
                }

                // The status string goes to displayProducts, where "no_api_call" hides the footer
                // error text.
                status = (bundle.containsKey(getString(R.string.status))) ? bundle.getString(getString(R.string.status)) : "";
                displayProducts(isSuccess, newProducts, status, actionTag);
            } else {
                showErrorScreenIfRequired();
            }

            hideProgressBarIfLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a page, retries, or shows end or error footers depending on the reply and what is
     * already listed. Nothing happens while the fragment is detached.
     */
    final void displayProducts(boolean isSuccess, ArrayList<ProductModel> newProducts, String status, String actionTag) {
        try {
            Logger.log("HomPg-", "Displaying products");
            if (isAdded()) {
                if (isSuccess) { //---> Request Success

                    // A non-empty tag becomes the cursor for the next page; the cache path passes
                    // "" so the cursor is kept.
                    if (!TextUtils.isEmpty(actionTag)) {
                        HomeFragment2.productPageTag = actionTag;
                    }

                    // New items are appended after existing ones, and code 29 is sent again so the
                    // header message matches the stored featured flag.
                    if (newProducts != null && newProducts.size() > 0) {
                        footerProgress.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(getString(R.string.get_featured_title), getBoolean2(getString(R.string.home_product_cached_list_is_featured), false));
                        sendRequest(29, bundle);
                        products.addAll(newProducts);
                        productAdapter.notifyDataSetChanged();
                        productList.setVisibility(View.VISIBLE);
                        headerMessage.setVisibility(View.VISIBLE);
                    } else if (products == null || products.size() == 0) { //-->Response list empty
                        productAdapter.notifyDataSetChanged();

                        // An empty reply on an empty list hides the popular header when the list
                        // has ended. Otherwise it keeps the header visible and requests again.
                        if (CartManager.productsEnd) {
                            footerText.setVisibility(View.GONE);
                            popularContainer.setVisibility(View.GONE);
                            headerMessage.setVisibility(View.GONE);
                        } else {
                            productList.setVisibility(View.VISIBLE);
                            popularContainer.setVisibility(View.VISIBLE);
                            headerMessage.setVisibility(View.VISIBLE);
                            callProductList();
                        }
                    } else { //-->Response list empty, earlier products are shown
                        if (products != null && products.size() > 0) { //-->Product list have some item
                            // An empty reply after earlier pages shows the list-end text at the
                            // end, or else requests the next page.
                            if (CartManager.productsEnd) { //-->product list is End
                                footerText.setVisibility(View.VISIBLE);
                                footerDivider.setVisibility(View.VISIBLE);
                                footerText.setText(getString(R.string.product_list_end));
                                footerProgress.setVisibility(View.GONE);
                            } else {
                                callProductList();
                            }

                        }
                    }
                } else { //-->Failed

                    // A failed page with products already listed keeps them and shows the error
                    // text in the footer.
                    if (products != null && products.size() > 0) { //-->Product list have some item
                        footerProgress.setVisibility(View.GONE);
                        footerText.setText(getString(R.string.popular_product_end_error));
                        footerText.setVisibility(View.VISIBLE);

                    } else {
                        //-->If there is no product item
                        popularContainer.setVisibility(View.GONE);
                        headerMessage.setVisibility(View.GONE);
                        footerDivider.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        // With nothing listed, the error text is shown unless the status says no
                        // request was made.
                        if (!status.equalsIgnoreCase("no_api_call")) { //-->Api is called
                            footerText.setText(getString(R.string.popular_product_end_error));
                            footerText.setVisibility(View.VISIBLE);
                        } else {
                            footerText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            new ErrorReportTask(activity, ex, SHOPIFY_CLIENT_ID, SHOPIFY_KEY, HomeFragment2.class.getSimpleName()).execute();
        }
    }

    public void sendRequest(int action, Bundle bundle) {
        // Repeated code-2 requests are dropped while one is pending. Any request is dropped
        // silently when the fragment is not attached to an activity.
        if ((action == 2) && collectionsRequested) {
            return;
        }

        if (getActivity() != null)
            ((BaseActivity) getActivity()).sendToService(action, bundle, messenger);
    }
}
