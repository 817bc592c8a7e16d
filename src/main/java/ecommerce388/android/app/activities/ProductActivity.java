/*
 * Shows a category's or a search's products as a paged grid or list, with sort and filter
 * controls, cart and wish-list actions, and a dialog for choosing a variant. onServiceConnected
 * reads the launching intent and sends requests to the bound service through sendMessage. The
 * service's replies arrive on MessageHandler, which hands each one to a handle method chosen by
 * its message code. The sort reply starts loadProducts, which sets loading and calls
 * requestProductPage to pick one of three fetchers. Each finished page is appended to the shared
 * products list, and pageTag moves on to the next page. The adapter exists only after the first
 * non-empty page, and resetProductList needs it.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.view.MenuItem;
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
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.SortItems;
import privaza.android.baselib.model.Variant;

import app.net.request.CollectionProductFetcher;
import app.net.request.ProductListFetcher;
import app.mapping.AppContextHolder;
import app.checkout.ProductFilterTask;

/**
 * appConfigManager, preferences, userSession, cartManager, toolbar, showToast, setHtmlTitle,
 * setTitle2 and sendToService are used here without being declared here, so they come from the
 * superclass chain.
 */
public class ProductActivity extends BaseActivity {

    /**
     * gridLayoutManager - PAGridLayoutManager
     */
    PAGridLayoutManager gridLayoutManager;
    /**
     * listLayoutManager - PAGridLayoutManager
     */
    PAGridLayoutManager listLayoutManager;

    /**
     * Filter definitions shared with the filter screen. The service's filter-list reply fills
     * them, but only while no filter is applied, and the filter screen's result replaces them.
     * requestProductPage reads the selected values from this list to build its query.
     */
    private ArrayList<FilterModel> filters;
    /**
     * progressDialog - ProgressDialog
     */
    ProgressDialog progressDialog = null;
    /**
     * Screen title. It is set from the intent extra, a product-list reply or a search intent, and
     * it is shown as HTML when it is not empty.
     */
    private String title;
    /**
     * Badge text inside the cart menu's action view. onPrepareOptionsMenu assigns it, and
     * updateCartCount writes the count into it.
     */
    private TextView cartCountView;
    /**
     * messenger - Messenger
     */
    private Messenger messenger;
    /**
     * Category parcel from the launching intent. It supplies the handle, sort order and tags used
     * by requestProductPage and the sort reply, and it is forwarded to the filter screen.
     */
    private CategoryModel category;
    RelativeLayout errorLayout;
    /**
     * Set by the filter-state reply (code 34); updateButtonsVisibility shows the filter button
     * only when it is true.
     */
    private boolean filterActive;
    /**
     * Also set by the filter-state reply; it is passed to both the handle fetcher and the
     * collection fetcher.
     */
    private boolean defaultVariantOnly;
    /**
     * Image sizing settings from AppConfig, or null when none are configured; when it is null the
     * adapter inflates the plain grid and list layouts.
     */
    private ImageConfigModel imageConfig;
    /**
     * Pixel size used for grid image bounds and for Picasso resizing. It is 240 unless the image
     * config gives a positive value.
     */
    private int halfWidthPx;
    boolean refreshPending = false;

    /**
     * Time of the last onResume while the tracking flag is on; onPause subtracts it from the
     * current time to measure time spent on the listing.
     */
    private long resumeTimeMillis = 0L;

    RecyclerView productRecyclerView;
    ProgressBar footerProgressBar;
    TextView footerEndText;
    private View footerView;
    private LinearLayout bottomLayout;
    private RelativeLayout buttonsLayout;
    private ImageView filterIconView;
    private ImageView sortIconView;
    private TextView errorTitleView;
    private TextView errorDescriptionView;
    private Button errorRetryButton;
    private View buttonsDivider;
    ProgressBar progressBar;
    LayoutModel layoutModel;
    private boolean showVideo;
    CompositeDisposable requestTracker;
    public ShopManager shopManager;
    BottomSheetDialog sortSheetDialog;
    CartManager wishListManager;
    private LinearLayout sortLayout = null;
    private LinearLayout filterLayout = null;
    TextView sortTextView = null;
    TextView filterTextView = null;
    SortClickListener sortClickListener = null;
    AlertDialog sortDialog = null;
    FilterClickListener filterClickListener = null;
    /**
     * Index into sortItems of the active sort, or -1 when none is active. It decides the sort
     * button's color and which option is shown as checked.
     */
    int selectedSortIndex = -1;
    /**
     * Every product loaded so far, in page order. The adapter reads this list directly, so each
     * change to it must be followed by a matching notify call.
     */
    ArrayList<ProductModel> products = null;
    ArrayList<SortItems> sortItems = null;
    boolean gridMode = true;
    ProductAdapter adapter = null;
    /**
     * Paging cursor for the next page request. Empty means the listing starts from the first page,
     * and each successful page reply replaces it.
     */
    private String pageTag = "";
    /**
     * True while a page request is in flight. loadProducts sets it, and it is cleared when a page
     * result arrives or when loadProducts finds no network.
     */
    boolean loading = false;
    /**
     * True once a reply says no more pages exist. The end footer is then shown, and an empty page
     * no longer triggers a request for the next one.
     */
    boolean productsEnd = false;
    boolean networkErrorShown = false;
    private String categoryId = "";
    /**
     * Sort key sent with collection and filter requests; the sort reply sets it from the
     * category's sort order.
     */
    String sortOrder = "";
    /**
     * Whether out-of-stock variants and option values may be offered. Its first value comes from
     * Utility and a string resource; each product-list reply overwrites it, with true as the
     * default.
     */
    private boolean showOutOfStock = true;
    private boolean showSubtitle = false;
    /**
     * Adapter position of the product whose wish-list state was toggled most recently; the
     * wish-list reply redraws only that row.
     */
    private int updatedPosition = -1;
    /**
     * True when at least one filter has a selected value. It switches requestProductPage to the
     * filter query, turns the filter button green and changes the empty-state text.
     */
    private boolean filtersApplied = false;
    /**
     * TAG extra from the intent. When it equals the special source tag, products are requested
     * through the layout model instead of the category.
     */
    String sourceTag = "";
    /**
     * Source-page extra sent with analytics and cart bundles; when it is empty, the category
     * analytics label is sent in its place.
     */
    String sourcePage = "";

    /**
     * Handles the filter screen's result, which uses request code 101, the same code
     * FilterClickListener starts it with. A returned list replaces filters and restarts paging
     * from the first page. Without a list, only the applied state is touched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CrashLogger.log("PLPg-onActivityResult-requestCode-" + requestCode);


        if (requestCode == 101) {

            if (data != null) {
                if (data.hasExtra(getString(R.string.list))) {
                    filters = data.getParcelableArrayListExtra(getString(R.string.list));
                    // check if any filter is active
                    if (filters != null && filters.size() > 0) {
                        // Filters count as applied only if some filter has a selected value. For
                        // example, three filters with selected counts 0, 2 and 0 give true, while
                        // an empty or null list gives false.
                        boolean result = false;
                        for (int i = 0; i < filters.size(); i++) {
                            if (filters.get(i).getValues_selected_count() > 0) {
                                result = true;
                                break;
                            }
                        }
                        filtersApplied = result;
                    } else {
                        filtersApplied = false;
                    }

                    // The order matters. resetProductList first disposes what requestTracker
                    // holds, then empties the list and clears pageTag, so that loadProducts then
                    // asks for the first page with the new filters.
                    resetProductList();
                    loadProducts();
                    // Hides the footer and error views left over from the previous listing while
                    // the new first page loads.
                    footerProgressBar.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    footerEndText.setVisibility(View.GONE);
                    updateFilterColor();
                } else {
                    // With no list extra the current filters stay as they are; the applied flag is
                    // cleared only when there are no filters at all.
                    if (filters == null || filters.size() == 0) {
                        filtersApplied = false;
                        updateFilterColor();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation for the screen that is closing.
        overridePendingTransition(R.anim.shopify_left_in,
                R.anim.shopify_right_out);
    }

    /**
     * Builds the views, layout managers and listeners only. No request is sent here; the first
     * requests go out from onServiceConnected once the service is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product);
        CrashLogger.log("PLPg-onCreate");

        products = new ArrayList<>();

        title = getTitle().toString();

        wishListManager = CartManager.getInstance(this);
        requestTracker = new CompositeDisposable();

        // Default image size, overridden below only when a positive value is configured.
        halfWidthPx = 240;

        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
            if (imageConfig.getHalf_width_px() > 0) {
                halfWidthPx = imageConfig.getHalf_width_px();
            }
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated once here and handed to each ProductAdapter, which shows it as
        // the last row.
        footerView = inflater.inflate(R.layout.home_page_footer,
                productRecyclerView, false);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
        footerEndText = (TextView) footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);

        productRecyclerView = (RecyclerView) findViewById(R.id.product_recyclerview);
        // Grid mode uses this two-column manager and list mode uses the one-column manager below;
        // gridMode starts true, which matches the manager set here.
        gridLayoutManager = new PAGridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));

        progressDialog = new ProgressDialog(this);
        // Cannot be cancelled, so the user waits until handleCartResponse dismisses it.
        progressDialog.setCancelable(false);

        listLayoutManager = new PAGridLayoutManager(this, 1);


        productRecyclerView.setLayoutManager(gridLayoutManager);
        productRecyclerView.setHasFixedSize(true);

        final String showOurOfstock = getString(R.string.show_out_of_stock_products_plp);
        // First out-of-stock setting, read through Utility from a string resource; each
        // product-list reply may override it.
        showOutOfStock = Utility.getInstance(getApplicationContext()).showOutOfStockProducts(showOurOfstock);

        productRecyclerView.addOnScrollListener(new ProductScrollListener(this));

        progressBar = (ProgressBar) findViewById(R.id.product_image_progressBar);


        // The handler is created on the main thread in onCreate, so service replies are handled on
        // the thread that may touch views.
        messenger = new Messenger(new MessageHandler());

        sortItems = new ArrayList<SortItems>();

        sortLayout = (LinearLayout) findViewById(R.id.linear_layout_sort);
        filterLayout = (LinearLayout) findViewById(R.id.linear_layout_filter);
        sortTextView = (TextView) findViewById(R.id.textView_sort);
        filterTextView = (TextView) findViewById(R.id.textView_filter);
        filterIconView = (ImageView) findViewById(R.id.imageview_filter_img);
        sortIconView = (ImageView) findViewById(R.id.imageview_sort_img);
        // The same listener is set on both the layout and its text, so tapping either one opens
        // the sort options; the filter listener below is set the same way.
        sortClickListener = new SortClickListener();
        sortLayout.setOnClickListener(sortClickListener);
        sortTextView.setOnClickListener(sortClickListener);

        filterClickListener = new FilterClickListener();
        filterLayout.setOnClickListener(filterClickListener);
        filterTextView.setOnClickListener(filterClickListener);
        shopManager = ShopManager.getInstance();

        errorLayout = (RelativeLayout) findViewById(R.id.error_screen_view);
        errorTitleView = (TextView) findViewById(R.id.error_screen_title);
        errorDescriptionView = (TextView) findViewById(R.id.error_screen_description);
        errorRetryButton = (Button) findViewById(R.id.error_screen_retry_btn);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        buttonsLayout = (RelativeLayout) findViewById(R.id.linear_layout_buttons);
        buttonsDivider = findViewById(R.id.linear_layout_buttons_divider);
        errorRetryButton.setOnClickListener(new ProductRetryClickListener(this));

        // Read once at creation; showVideo then decides whether onBindViewHolder scans product
        // tags for video markers.
        loadVideoPreference();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CrashLogger.log("PLPg-onNewIntent");
        // Only a search action replaces the listing in place; any other new intent is ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            handleSearchIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppConfig.LimespotConfig.enabled) {
            // The elapsed time counts from the last onResume while the tracking flag is on.
            long elapsedTime = System.currentTimeMillis() - resumeTimeMillis;
            // This takes the seconds part of the elapsed time, modulo 60. For example, 7,500 ms
            // gives 7, which is reported, and 65,000 ms gives 5, which is not, because only values
            // above 5 are sent.
            long diffSeconds = (elapsedTime / 1000) % 60;
            if (diffSeconds > 5) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "LIMESPOT");
                bundle.putString(getString(R.string.type), "ACTIVTY_LOG");
                bundle.putString("ID", categoryId);
                bundle.putString("CollectionTimeSpend", String.valueOf(diffSeconds));

                // The source page falls back to the category analytics label when the intent gave
                // none; onServiceConnected and AddToCartClickListener follow the same rule.
                if (TextUtils.isEmpty(sourcePage)) {
                    bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_category));
                } else {
                    bundle.putString("SOURCE PAGE", sourcePage);
                }


                // The source extra is added only when the layout model has that type and non-empty
                // extra details.
                if (layoutModel != null && layoutModel.getType().equals("limespot")
                        && !TextUtils.isEmpty(layoutModel.getExtra_details())) {
                    bundle.putString("SOURCE", String.valueOf(layoutModel.getExtra_details()));
                }
                bundle.putString("ACTIVTY_LOG", "CollectionTimeSpend");
                // Sent with code 59, the product-list code, but the type and log keys mark it as
                // an activity log entry.
                sendMessage(59, bundle);
            }
        }
    }


    /**
     * Redraws the grid/list toggle and the cart badge each time the menu is prepared, and attaches
     * their click listeners again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem gridListItem = menu
                .findItem(R.id.action_product_grid_list_view);

        MenuItem cartIcon = menu.findItem(R.id.action_cart);


        // The icon shows the mode that a tap switches to: the list icon in grid mode and the grid
        // icon in list mode. The title strings match the icons.
        if (gridMode) {

            gridListItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.list_view));
            gridListItem.setTitle("list_view");

        } else {
            gridListItem.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grid_view));
            gridListItem.setTitle("grid_view");
        }
        cartIcon.setVisible(true);
        // The cart item uses a custom action view, so the badge text and the click listener live
        // on that view rather than on the menu item.
        final View menuCartItem = cartIcon.getActionView();

        cartCountView = (TextView) menuCartItem
                .findViewById(R.id.cart_custom_menu_textView);

        // initialize Cart Count
        updateCartCount();
        menuCartItem.setOnClickListener(new CartMenuClickListener(this));
        final Drawable myDrawable = gridListItem.getIcon();

        // DrawableCompat.wrap makes the icon tintable on older platform versions; the tint comes
        // from the session's header icon color.
        Drawable wrapDrawable = DrawableCompat.wrap(myDrawable);
        DrawableCompat.setTint(wrapDrawable, userSession.getHeaderIconColor());
        gridListItem.setIcon(wrapDrawable);
        gridListItem.setOnMenuItemClickListener(new GridListMenuListener(this));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row, so that per-row cart counts and wish-list icons are read again when
        // the screen comes back.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        CrashLogger.log("PLPg-onResume");

        if (AppConfig.LimespotConfig.enabled) {
            // Starts the time measurement that onPause reports, but only while the tracking flag
            // is on.
            resumeTimeMillis = System.currentTimeMillis();
        }


        trackScreenView();
    }

    /**
     * Handles the reply to a wish-list toggle (code 10). On success only the row stored in
     * updatedPosition is redrawn, so its heart icon follows the new state.
     */
    private void handleProductUpdate(Message msg) {
        try {
            Bundle bundle = msg.getData();
            // A missing status key reads as false, so no row is redrawn.
            boolean result = bundle.getBoolean("REQUEST_STATUS");
            if (result) {
                adapter.notifyItemChanged(updatedPosition);
            }
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this, e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Every page request goes through here. It checks connectivity, sets loading, shows the center
     * spinner only for the first page, then calls requestProductPage. When offline, it shows a
     * toast, clears loading and hides both footer views, so a later call is not blocked.
     */
    final void loadProducts() {
        try {
            if (appConfigManager.isNetworkAvailable()) {
                CrashLogger.log("PLPg-callProductList-popular_products_page_number-" + pageTag);

                loading = true;
                // The center spinner appears only while nothing is listed; later pages show their
                // progress in the footer.
                if (products == null || products.size() <= 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                requestProductPage();
            } else {
                showToast(getString(R.string.check_internet));
                loading = false;
                footerProgressBar.setVisibility(View.GONE);
                footerEndText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this, e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Decides whether the sort/filter bar shows. It stays hidden for an empty list, and for a
     * short complete list, meaning fewer than 6 products, all loaded, with no filter applied.
     * Otherwise sort needs sort options and the network, and filter needs filterActive.
     */
    private void updateButtonsVisibility() {
        boolean isVisible = false;
        if (products != null && products.size() > 0) {
            // show the filter and sort if products.size > 0
            if (productsEnd && products.size() < 6 && !filtersApplied) {
                isVisible = false;
            } else {

                // The sort button shows only when the sort reply supplied options and the network
                // is up.
                if (sortItems.size() > 0 && appConfigManager.isNetworkAvailable()) {
                    sortLayout.setVisibility(View.VISIBLE);
                    isVisible = true;
                } else {
                    sortLayout.setVisibility(View.GONE);
                }

                if (filterActive) {
                    buttonsDivider.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                    // The filter button is shown even offline, but it counts toward showing the
                    // bar only while the network is available.
                    if (appConfigManager.isNetworkAvailable()) {
                        isVisible = true;
                    }
                }else {
                    buttonsDivider.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                }
            }

            if (isVisible) {
                buttonsLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                buttonsLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            buttonsLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        // show filters and sort options if there are filters applied to the listing
        if (filtersApplied) {
            buttonsLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stops scrolling, disposes whatever requestTracker holds, empties the list and clears
     * pageTag, so the next request starts at the first page. It calls the adapter directly, so
     * refreshProductList must already have created one.
     */
    final void resetProductList() {
        productRecyclerView.stopScroll();
        requestTracker.clear();
        products.clear();
        pageTag = "";
        adapter.notifyDataSetChanged();
    }

    /**
     * Alert-dialog form of the sort picker, used when the sorting_layout_id preference is
     * version_1. The current selectedSortIndex is pre-checked, and -1 leaves every option
     * unchecked.
     */
    private void showSortDialog() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < sortItems.size(); i++) {
            list.add(sortItems.get(i).getName());
        }
        final CharSequence[] items = list.toArray(new CharSequence[list.size()]);
        AlertDialog.Builder builder;
        // Uses the Material light alert theme from API 21 on, and the default dialog theme below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(getString(R.string.sort));

        // ProductSortDialogClickListener receives the option names in the same order as sortItems,
        // so a checked index maps straight to a sort item.
        builder.setSingleChoiceItems(items, selectedSortIndex,
                new ProductSortDialogClickListener(this, items));

        sortDialog = builder.create();
        // The animation is set after create and before show, so the window exists and the
        // animation applies when the dialog opens.
        sortDialog.getWindow().getAttributes().windowAnimations = R.style.sortDialogAnimation;
        sortDialog.show();
    }

    /**
     * updateCartCount - update products count at shopping cart icon mainly
     * added in ActionBar.
     */
    private void updateCartCount() {
        // The badge shows the number of cart entries, not the sum of their quantities; an empty or
        // null cart leaves it blank.
        ArrayList<ShoppingCartItem> shopCartModels = getCartItems();
        if (null != cartCountView && shopCartModels != null && shopCartModels.size() > 0) {
            cartCountView.setText(String.format(getString(R.string.product_activity_cart_count), shopCartModels.size()));
        } else {
            cartCountView.setText("");
        }
    }


    /**
     * Builds the request for the next page and picks a fetcher. The filter task is used when any
     * filter value is selected, and the handle fetcher when the category has a handle but no id.
     * Otherwise the collection fetcher gets the id, sort order and tags. All three read pageTag,
     * so the caller must set or clear it first.
     */
    private void requestProductPage() {
        String collectionId = categoryId;
        // Local copy of the field; a null sort order is sent as an empty string.
        String sortOrder = this.sortOrder;
        if (sortOrder == null) {
            sortOrder = "";
        }
        String page = pageTag;

        CategoryModel category = this.category;

        // query grows into a boolean expression: values within one filter are joined by OR, and
        // separate filters are joined by AND.
        String query ="";

        if (this.filtersApplied && filters != null){
            for (int i = 0; i < filters.size(); i++) {
                FilterModel f = this.filters.get(i);

                if (f.getValues_selected_count() > 0) {
                    String key = "";
                    // Explicitly selected values are used when there are any; otherwise the filter
                    // falls back to its values that are marked required.
                    if (f.getSelectedValues().size() > 0) {
                        for (int j = 0; j < f.getSelectedValues().size(); j++) {
                            FilterValueModel model = (FilterValueModel) f.getSelectedValues().get(j);

                            // OR is placed only between values, so the first value starts the key
                            // with no leading separator.
                            if(!TextUtils.isEmpty(key)) {
                                key += " OR ";
                            }

                            String v = model.getValue();
                            key += model.getId() + "==" + v;

                        }
                    } else {
                        if (f.getValues() != null) {
                            for (int j = 0; j < f.getValues().size(); j++) {
                                FilterValueModel model = (FilterValueModel) f.getValues().get(j);

                                if (model.isRequired()) {
                                    if(!TextUtils.isEmpty(key)) {
                                        key += " OR ";
                                    }

                                    String v = model.getValue();
                                    key += model.getId() + "==" + v;

                                }
                            }
                        }
                    }

                    // For example, a color filter with values red and blue plus a size filter with
                    // value M give (c==red OR c==blue) AND (s==M), where c and s are the value
                    // ids.
                    if(!TextUtils.isEmpty(query)) {
                        query += " AND ";
                    }

                    query += "("+key+")";
                }
            }
        }

        if (!TextUtils.isEmpty(query)) {
            try {
                // The collection restriction is appended last, using the key name stored in
                // preferences and the category id, for example ... AND (key ==123). Any exception
                // in this branch is caught and ignored, so no request is sent and loading stays
                // true.
                query += " AND ("+preferences.getString(getString(R.string.filters_collection_key), "") +" =="+ category.getCategory_id()+")";
                // ShopManager's base parameters are parsed again into a JSONObject for
                // ProductFilterTask.
                String baseParams = shopManager.getBaseParams(this).toString();
                JSONObject baseQueryJson = new JSONObject(baseParams);

                // The work subscribes on the IO scheduler and its results are observed on the main
                // thread, so the callback can update views.
                new ProductFilterTask(
                                getApplicationContext(),
                                baseQueryJson,
                                getString(R.string.source_screen_plp),
                                page,
                                sortOrder,
                                query).loadProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ProductFilterCallback(this));

            } catch (Exception e) {
            }

        } else {

            // Categories with a handle but an empty id are fetched by handle; this path passes no
            // sort order.
            if (category != null && TextUtils.isEmpty(category.getCategory_id()) && !TextUtils.isEmpty(category.getHandle())) {

                new ProductListFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), getApplicationContext(), getString(R.string.source_screen_plp), defaultVariantOnly).fetchProducts(category.getHandle(), page, new ProductHandleCallback(this));

            } else {
                // Default path. It dereferences category, so it expects the intent to have
                // supplied one.
                new CollectionProductFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), getApplicationContext(), getString(R.string.source_screen_plp), defaultVariantOnly).fetchCollection(collectionId, page, sortOrder, category.getTagsForCategory(), new ProductListCallback(this));
            }
        }


    }



    /**
     * Green when a filter is applied and gray otherwise, the same two colors updateSortColor uses
     * for the sort button.
     */
    private void updateFilterColor() {
        try {
            if (filtersApplied) {
                filterTextView.setTextColor(getResources().getColor(R.color.blackish_green));
                filterIconView.setColorFilter(getResources().getColor(R.color.blackish_green));
            } else {
                filterTextView.setTextColor(getResources().getColor(R.color.gray_icon));
                filterIconView.setColorFilter(getResources().getColor(R.color.gray_icon));
            }
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    final void updateSortColor() {
        try {
            // Green once a sort option is selected, that is, when the index is not -1.
            if (selectedSortIndex != -1) {
                sortTextView.setTextColor(getResources().getColor(R.color.blackish_green));
                sortIconView.setColorFilter(getResources().getColor(R.color.blackish_green));
            } else {
                sortTextView.setTextColor(getResources().getColor(R.color.gray_icon));
                sortIconView.setColorFilter(getResources().getColor(R.color.gray_icon));
            }
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }


    private void loadVideoPreference() {
        // The preference defaults to false, so video markers are ignored unless they are turned
        // on.
        showVideo = preferences.getBoolean(getString(R.string.show_video), false);
    }

    /**
     * Bottom-sheet list of sort option names. Each row gets a SortOptionClickListener with its
     * position, and the row matching selectedSortIndex shows its check image tinted black.
     */
    class CategoryListAdapter
            extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

        final ProductActivity activity = ProductActivity.this;
        ArrayList<String> list;


        public CategoryListAdapter(ArrayList<String> list) {
            this.list = list;
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder,
                                     final int position) {
            // Rows are in sortItems order, so position equals the sort index.
            holder.name.setText(list.get(position));
            // Only the selected row's image is made visible here; every other row keeps the
            // layout's default visibility.
            if (selectedSortIndex != -1) {
                if (selectedSortIndex == position) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setColorFilter(getResources().getColor(R.color.black));
                }
            }

            holder.itemView.setOnClickListener(new SortOptionClickListener(this, position));

        }


        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_text, null);
            CategoryListAdapter.CategoryViewHolder holder = new CategoryListAdapter.CategoryViewHolder(
                    view);
            return holder;

        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView image;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.txtListItem);
                image = (ImageView) itemView.findViewById(R.id.imgview_selected);

            }
        }
    }

    /**
     * Dialog for choosing a variant before a product is added to the cart, built from the
     * product's option list. initBasicInfo preselects a variant and copies its option values into
     * selectedValues. populateOptions draws one row of choices per option, and findVariantIndex
     * maps the chosen values back to a variant index.
     */
    class VariantsDialog extends Dialog {
        final ProductActivity activity = ProductActivity.this;
        /**
         * options - ArrayList<ProductOptions>
         */
        ArrayList<ProductOptions> options;
        /**
         * selectedVariant - Variant
         */
        Variant selectedVariant = null;
        /**
         * tagPosition - int
         */
        int tagPosition = 0;
        /**
         * defaultVariant - Variant
         */
        Variant defaultVariant = null;
        /**
         * optionsContainer - LinearLayout
         */
        LinearLayout optionsContainer;
        /**
         * variantIndex - int
         */
        int variantIndex = 0;
        /**
         * cancelButton - TextView
         */
        private TextView cancelButton;
        /**
         * addButton - TextView
         */
        private TextView addButton;
        /**
         * product - ProductModel
         */
        ProductModel product = null;
        /**
         * quantity - int
         */
        int quantity = 1;
        /**
         * selectedValues - String {}
         */
        String[] selectedValues;
        /**
         * initialized - boolean
         */
        private boolean initialized;
        /**
         * productIndex - int
         */
        int productIndex;
        /**
         * selectedTextColor - int
         */
        private int selectedTextColor;

        /**
         * Instantiates a new variants_chooser.
         *
         * @param product2 the product_details
         * @param position the position
         * @param index    the index
         */
        public VariantsDialog(ProductModel product2, int position,
                              int index) {
            super(ProductActivity.this);
            // AddToCartClickListener passes the same list position for both tagPosition and
            // productIndex.
            tagPosition = position;
            product = product2;
            productIndex = index;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // initBasicInfo must run before populateOptions, so that selectedValues exists and
            // holds the preselected variant. Out-of-stock values are removed before the rows are
            // drawn.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.variants_chooser);
            addButton = (TextView) findViewById(R.id.btn_add_edited_item);
            cancelButton = (TextView) findViewById(R.id.btn_cancel_edit_item);
            // The add and cancel listeners receive this dialog, so they can read its selected
            // variant and quantity.
            addButton.setOnClickListener(new ProductVariantsAddClickListener(this));
            cancelButton.setOnClickListener(new ProductVariantsCancelListener(this));
            optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
            selectedTextColor = getResources().getColor(R.color.border_style_text_color);
            initBasicInfo();
            if (!showOutOfStock) {
                hideOutOfStockOptions();
            }
            populateOptions();

        }

        /**
         * getDependantOptions
         *
         * @return dependant options
         */

        private ArrayList<ProductOptions> getDependantOptions() {
            // When the first option has a value, options 2..n are rebuilt from the variants whose
            // first option equals it, checked in order along the chain, with duplicates removed
            // and stock filtered. Otherwise the options are returned unchanged. For example, Red
            // with variants Red/S, Red/M and Blue/L gives a second option holding S and M.
            try {
                ArrayList<ProductOptions> dependantOptionList = new ArrayList<>();
                if (selectedValues != null && selectedValues.length > 0 && !TextUtils.isEmpty(selectedValues[0])) {
                    if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                        String selectedOption = selectedValues[0];
                        // The first option is kept whole, so every first-option value stays
                        // selectable.
                        dependantOptionList.add(options.get(0));
                        ArrayList<Variant> varinats = product.getVariantList();
                        ArrayList<Variant> matched = new ArrayList<Variant>();
                        for (int i = 0; i < varinats.size(); i++) {
                            Variant v = varinats.get(i);
                            ArrayList<ProductOptions> opts = v.getOptionList();
                            if (opts.size() > 0) {
                                // The first option's value name is compared without regard to
                                // case.
                                if (selectedOption.equalsIgnoreCase(opts.get(0).getName())) {
                                    matched.add(varinats.get(i));
                                }
                            }
                        }
                        // OptionName holds the value chosen for the previous option. It is empty
                        // while the second option is built, so every matched variant qualifies for
                        // it.
                        String OptionName = "";
                        for (int i = 1; i < selectedValues.length; i++) {
                            ProductOptions opt = new ProductOptions();
                            ProductOptions o = options.get(i);

                            ArrayList<String> values = new ArrayList<String>();

                            opt.setName(o.getName());
                            opt.setProduct_id(o.getProduct_id());
                            opt.setPosition(o.getPosition());
                            opt.setOptions_id(o.getOptions_id());
                            opt.setVariant_id(o.getVariant_id());

                            for (int j = 0; j < matched.size(); j++) {
                                Variant va = matched.get(j);
                                ArrayList<ProductOptions> opts = va.getOptionList();
                                // Variants with fewer than i+1 options add nothing to option i.
                                if (opts.size() > i) {
                                    String v = opts.get(i).getName();
                                    String previous = opts.get(i - 1).getName();
                                    boolean matchedPrevious = false;
                                    // A value is kept only if the variant's previous option equals
                                    // the previous choice. For example, with Red then S chosen,
                                    // third-option values come only from Red variants whose size
                                    // is S.
                                    if (TextUtils.isEmpty(OptionName) || OptionName.equalsIgnoreCase(previous)) {
                                        matchedPrevious = true;
                                    }
                                    if (matchedPrevious && !values.contains(v)) {
                                        // Variants without quantity tracking always count. Tracked
                                        // variants count when showOutOfStock is on or their
                                        // quantity is above zero.
                                        boolean stock_check = false;

                                        if (va.isQuantityCheck()) {
                                            if (showOutOfStock) {
                                                stock_check = true;
                                            } else if (va.getQuantity() > 0) {
                                                stock_check = true;
                                            }
                                        } else {
                                            stock_check = true;
                                        }
                                        if (stock_check) {
                                            values.add(v);
                                        }

                                    }
                                }
                            }
                            opt.setValues(values);
                            dependantOptionList.add(opt);
                            // Assigned only after option i's values are built, so that option i+1
                            // is filtered by this choice.
                            OptionName = selectedValues[i];
                        }
                    }
                } else {
                    return options;
                }
                return dependantOptionList;
            } catch (Exception e) {
                new ErrorReportTask(ProductActivity.this,
                        e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", VariantsDialog.class.getSimpleName()).execute();
            }
            // If anything throws, the unfiltered options are returned after the exception goes to
            // ErrorReportTask.
            return options;
        }

        /**
         * findVariantIndex
         */
        final int findVariantIndex() {
            // Joins the selected values in order and compares them, ignoring case, with each
            // variant's joined option names; variantIndex gets the first match or -1. Only when
            // dependent options are on. Returns -1 if all values are set, or the index of the
            // first empty one when no variant matches the partial prefix.
            String optionName = "";
            int mism = -1;
            variantIndex = -1;
            if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                // For example, Red and M give RedM, which matches a variant with options Red and
                // M. Red followed by an empty value compares Red against every full name and
                // returns 1 unless some variant's names join to exactly Red.
                for (int i = 0; i < selectedValues.length; i++) {
                    if (!TextUtils.isEmpty(selectedValues[i])) {
                        optionName += selectedValues[i];
                    } else {
                        mism = i;
                        ArrayList<Variant> variants = this.product.getVariantList();
                        for (int k = 0; k < variants.size(); k++) {
                            Variant vari = variants.get(k);
                            ArrayList<ProductOptions> options = vari.getOptionList();
                            String objectOptionName = "";
                            for (int j = 0; j < options.size(); j++) {
                                ProductOptions opt = options.get(j);
                                objectOptionName += opt.getName();
                            }
                            if (optionName.equalsIgnoreCase(objectOptionName)) {
                                variantIndex = k;
                                mism = -1;
                                break;
                            }
                        }
                        break;
                    }
                }
                // Runs when every value is set, and also after a partial match, repeating the same
                // comparison over all variants.
                if (mism == -1) {
                    ArrayList<Variant> variants = this.product.getVariantList();
                    for (int k = 0; k < variants.size(); k++) {
                        Variant vari = variants.get(k);
                        ArrayList<ProductOptions> options = vari.getOptionList();
                        String objectOptionName = "";
                        for (int j = 0; j < options.size(); j++) {
                            ProductOptions opt = options.get(j);
                            objectOptionName += opt.getName();
                        }
                        if (optionName.equalsIgnoreCase(objectOptionName)) {
                            variantIndex = k;
                            break;
                        }

                    }
                }
            }
            return mism;
        }

        /**
         * hideOutOfStockOptions
         */
        private void hideOutOfStockOptions() {
            CrashLogger.log("PLPg-hideOutOfStockProducts");
            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                // Only the first option is filtered. The reduced list is written back into the
                // product's own option object.
                ProductOptions p = product.getOptionList().get(0);
                ArrayList<String> values = p.getValues();
                ArrayList<String> outOfStockValues = new ArrayList<String>();

                for (int i = 0; i < values.size(); i++) {
                    String s = values.get(i);
                    ArrayList<Variant> varinats = product.getVariantList();
                    ArrayList<Variant> matched = new ArrayList<Variant>();
                    for (int j = 0; j < varinats.size(); j++) {
                        Variant v = varinats.get(j);
                        ArrayList<ProductOptions> opts = v.getOptionList();
                        if (opts.size() > 0) {
                            if (s.equalsIgnoreCase(opts.get(0).getName())) {
                                boolean stockCheck = false;
                                if (v.isQuantityCheck()) {
                                    if (v.getQuantity() > 0) {
                                        stockCheck = true;
                                    }
                                } else {
                                    stockCheck = true;
                                }
                                if (stockCheck) {
                                    matched.add(varinats.get(j));
                                }

                            }
                        }
                    }
                    // outOfStockValues collects the values that stay, meaning those with at least
                    // one variant that is untracked or has quantity above zero. For example, Red
                    // and Blue, where every Blue variant is tracked with quantity 0, leave only
                    // Red.
                    if (matched.size() > 0) {
                        outOfStockValues.add(values.get(i));
                    }
                }
                p.setValues(outOfStockValues);
            }

        }

        /**
         * init basic info
         */
        private void initBasicInfo() {
            CrashLogger.log("PLPg-initBasicInfo");
            options = product.getOptionList();
            if (options != null) {
                // One empty slot per option. A null option list leaves selectedValues null.
                selectedValues = new String[options.size()];
                Arrays.fill(selectedValues, "");
            }
            // Lets the first populateOptions keep the preselection instead of calling
            // findVariantIndex inside its branches.
            initialized = true;
            if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                // variantIndex starts at 0, so this branch runs whenever the product has variants.
                // It preselects variant 0, or, with showOutOfStock off, the first variant that is
                // untracked or has positive quantity. If none qualifies, it stays at 0.
                variantIndex = 0;
                if (!showOutOfStock) {
                    for (int i = 0; i < product.getVariantList().size(); i++) {
                        Variant variant = product.getVariantList().get(i);
                        if (variant.isQuantityCheck()) {
                            if (variant.getQuantity() > 0) {
                                variantIndex = i;
                                break;
                            } else {
                                continue;
                            }
                        } else {
                            variantIndex = i;
                            break;
                        }
                    }
                }
                selectedVariant = product.getVariantList().get(variantIndex);
                applySelectedVariant();
            }
        }

        /**
         * applySelectedVariant
         */
        private void applySelectedVariant() {
            try {
                if (selectedVariant != null) {
                    // Copies the selected variant's option value names into selectedValues by
                    // position; any variant options beyond the product's option count are ignored.
                    ArrayList<ProductOptions> options = selectedVariant.getOptionList();
                    for (int i = 0; i < options.size(); i++) {
                        String value = options.get(i).getName();
                        if (selectedValues.length > i) {
                            selectedValues[i] = value;
                        }
                    }
                }
            } catch (Exception e) {
                new ErrorReportTask(ProductActivity.this,
                        e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", VariantsDialog.class.getSimpleName()).execute();
            }
        }

        /**
         * updatePrices
         */
        private void updatePrices() {
            // Resolves selectedVariant from variantIndex, or sets it to null when the index is -1
            // or out of range.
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
         * populateOptions
         */
        final void populateOptions() {

            // Draws one labeled row of value chips per option into optionsContainer and highlights
            // the value stored in selectedValues for that option. Each chip gets an
            // OptionClickListener with the option index and carries its value as its tag.
            CrashLogger.log("PLPg-populateProductInfo");
            String selectStr = getString(R.string.select_varient) + " ";
            ArrayList<ProductOptions> items = null;

            // With dependent options on, the rows come from getDependantOptions, so later options
            // list only values that fit the earlier choices.
            if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                items = getDependantOptions();
            } else {
                items = options;
            }

            // A single option whose values include the default title value means the product has
            // no real options. No rows are drawn, but the variant is still resolved.
            boolean cotainsOptions = true;
            if (items != null && items.size() == 1) {
                ProductOptions pro = items.get(0);
                if (pro.getValues().contains(getString(R.string.default_title_value))) {
                    cotainsOptions = false;
                }
            }
            if (cotainsOptions && items != null && items.size() > 0) {
                LayoutInflater inflater = getLayoutInflater();
                // k counts every option, including those with no values, so it stays aligned with
                // the indexes of selectedValues.
                int k = 0;
                for (int i = 0; i < items.size(); i++) {
                    ProductOptions o = items.get(i);
                    if (o.getValues().size() > 0) {
                        View v = inflater.inflate(R.layout.product_options_container, null);
                        FlowLayout layout = (FlowLayout) v.findViewById(R.id.action_product_details_option_1_FlowLayout);
                        ArrayList<String> values = o.getValues();
                        TextView opNameView = (TextView) v.findViewById(R.id.action_product_details_option_1_TextView);
                        opNameView.setText(String.format("%s%s", selectStr, o.getName()));
                        String selected = selectedValues[k];
                        for (int j = 0; j < values.size(); j++) {
                            View option = inflater.inflate(R.layout.product_options_layout, null);
                            TextView textView = (TextView) option.findViewById(R.id.product_options_textView);
                            String str = values.get(j);
                            // The chip matching the stored selection gets the selected border and
                            // text color.
                            if (str.equals(selected)) {
                                option.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
                                textView.setTextColor(selectedTextColor);
                            }
                            // Values are rendered as HTML; an empty value shows a single space.
                            if (!TextUtils.isEmpty(str)) {
                                textView.setText(Html.fromHtml(str));
                            } else {
                                textView.setText(" ");
                            }
                            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Both the right and top margins use the same dimension, spacing the
                            // chips as they wrap in the FlowLayout.
                            params.rightMargin = (int) getResources().getDimension(
                                    R.dimen.top_margin_10);

                            params.topMargin = (int) getResources().getDimension(
                                    R.dimen.top_margin_10);
                            option.setLayoutParams(params);

                            // The raw value string is the chip's tag, and k tells the listener
                            // which option it belongs to.
                            option.setTag(str);
                            option.setOnClickListener(new OptionClickListener(this, k));
                            layout.addView(option);
                        }
                        optionsContainer.addView(v);

                    }
                    k++;
                }
                // The first pass after initBasicInfo keeps the preselected variant; later passes
                // recompute it from the chosen values.
                if (!initialized) {
                    findVariantIndex();
                }
                // Cleared so that every later call recomputes the index.
                initialized = false;
                updatePrices();
            } else {
                if (!cotainsOptions) {
                    if (!initialized) {
                        findVariantIndex();
                    }
                    initialized = false;
                    updatePrices();
                }
            }
            // findVariantIndex runs once more on every path, after updatePrices has already read
            // variantIndex.
            findVariantIndex();
        }

    }

    /**
     * Routes service replies by their what code to the handle methods; codes with no case go to
     * the default Handler.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // cart add / update / delete
                case 9:
                    handleCartResponse(msg);
                    break;
                // wish list update
                case 10:
                    handleProductUpdate(msg);
                    break;
                // available sort types
                case 12:
                    handleSortResponse(msg);
                    break;
                // product list
                case 59:
                    handleProductList(msg);
                    break;
                // filter list
                case 33:
                    handleFilterResponse(msg);
                    break;
                // filter enabled state
                case 34:
                    handleFilterState(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Sends a screen-view analytics event through the session, carrying the product-listing
     * feature name, the screens action and the platform macro.
     */
    private void trackScreenView() {
        try {
            JSONObject props = new JSONObject();
            String featureName = getString(R.string.tag_analytics_productlisting);
            props.put(getString(R.string.tag_analytics_feature_name), featureName);
            props.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(getString(R.string.tag_analytics_macro_platform),
                    getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(map, props);
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, AppConfig.clientBasicInfo.getApp_id(), "", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Track the selected sort option of the product listing.
     *
     * @param value the selected sort option
     */
    final void trackSortSelection(String value) {
        // The macro map carries the send-nothing flag, both platform macros and the chosen sort
        // option.
        try {
            JSONObject props = new JSONObject();
            props.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_productlisting));
            props.put(getString(R.string.tag_analytics_action), getString(R.string.action_product_sort));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));
            map.put(getString(R.string.tag_analytics_macro_platform),
                    getString(R.string.tag_analytics_macro_value_platform));
            map.put(getString(R.string.tag_analytics_macro_ecom_platform),
                    getString(R.string.tag_analytics_macro_value_ecom_platform));
            map.put(getString(R.string.tag_analytics_macro_sorting_option),
                    value);
            userSession.trackAnalytics(map, props);
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles a product page delivered by message (code 59). Success appends the page, updates
     * pageTag and productsEnd, and may change the title. An empty page either ends the listing or
     * asks for the next page. Failure shows the error in the footer if products exist, otherwise
     * in the error view.
     */
    private void handleProductList(Message msg) {
        progressBar.setVisibility(View.GONE);
        productRecyclerView.setVisibility(View.VISIBLE);
        try {
            Bundle bundle = msg.getData();
            String message;
            boolean result = bundle.getBoolean("REQUEST_STATUS");

            // Each reply can switch the out-of-stock display, and a missing key means true.
            showOutOfStock = bundle.getBoolean(getString(R.string.json_key_show_out_of_stock_products), true);
            loading = false;
            footerProgressBar.setVisibility(View.GONE);
            if (result) {
                ArrayList<ProductModel> _products;
                _products = bundle
                        .getParcelableArrayList(getResources()
                                .getString(R.string.product_list));

                productsEnd = bundle.getBoolean("products_end");
                // The next cursor; a reply without a TAG key sets it to null.
                pageTag = bundle.getString("TAG");
                if (bundle.containsKey(getString(R.string.title))) {
                    title = bundle.getString(getString(R.string.title));

                    if (!TextUtils.isEmpty(title)) {
                        setHtmlTitle(Html.fromHtml(title));
                    }
                }

                // The new page is appended to the existing list and the adapter is redrawn or
                // created.
                if (_products != null && _products.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    this.products.addAll(_products);
                    refreshProductList(false);

                    if (productsEnd) {
                        footerEndText.setVisibility(View.VISIBLE);
                        footerEndText
                                .setText(getString(R.string.product_list_end));
                    }
                } else if (this.products != null && this.products.size() >= 1) {
                    if (productsEnd) {
                        footerEndText.setVisibility(View.VISIBLE);
                        footerEndText
                                .setText(getString(R.string.product_list_end));
                    } else {
                        loadProducts();
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {

                    // Nothing listed and no more pages: show the no-products text for either the
                    // filters or the category.
                    if (productsEnd) {
                        // Show no products available
                        showEmptyState(filtersApplied ? getString(R.string.no_prod_for_filter) : getString(R.string.no_prod_for_category));

                        errorRetryButton.setVisibility(View.GONE);
                        buttonsLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);

                    } else {
                        loadProducts();
                        footerProgressBar.setVisibility(View.GONE);
                    }
                }

            } else {
                // A failure reply without a message key changes nothing apart from the footer
                // spinner hidden above.
                if (bundle.containsKey(getString(R.string.message))) {
                    message = bundle.getString(getString(R.string.message));
                    // if products list is not empty show error message at the
                    // bottom of the product list, else show it in the error view
                    if (this.products != null && this.products.size() >= 1) {
                        footerProgressBar.setVisibility(View.GONE);
                        footerEndText.setVisibility(View.VISIBLE);
                        footerEndText.setText(R.string.popular_product_end_error);

                    } else {
                        // With filters applied, showErrorState leaves the sort/filter bar as it
                        // is; showEmptyState hides it.
                        if (filtersApplied) {
                            showErrorState(message);
                        } else {
                            showEmptyState(message);
                        }
                        errorRetryButton.setVisibility(View.GONE);
                    }
                }
            }

            if (bundle.containsKey(getString(R.string.filter))) {
                // if there are any filters active update the filter color as active
                if (bundle.getBoolean(getString(R.string.filter))) {
                    filterTextView.setTextColor(getResources().getColor(R.color.blackish_green));
                    filterIconView.setColorFilter(getResources().getColor(R.color.blackish_green));
                } else {
                    filterTextView.setTextColor(getResources().getColor(R.color.gray_icon));
                    filterIconView.setColorFilter(getResources().getColor(R.color.gray_icon));
                }

            }

        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
        // Placed outside the try, so the bar is updated even when handling throws.
        updateButtonsVisibility();
    }

    /**
     * Handles the sort reply (code 12). It stores the sort options, sets sortOrder from the
     * category's sort order via getSortLabel, preselects the option whose sort_by equals it, then
     * starts the first page load. On the category path, this is what triggers loading.
     */
    private void handleSortResponse(Message msg) {
        try {

            Bundle bundle = msg.getData();

            boolean result = bundle.getBoolean("REQUEST_STATUS");

            if (result) {
                sortItems = (ArrayList<SortItems>) bundle
                        .getSerializable(getResources().getString(
                                R.string.avail_soting_type_list));
                // getSortLabel turns a key such as price-asc into a label string;
                // selectedSortIndex is set only if some option's sort_by equals that string
                // exactly.
                sortOrder = getSortLabel(category
                        .getSortOrder());

                if (!TextUtils.isEmpty(sortOrder)) {
                    for (int i = 0; i < sortItems.size(); i++) {
                        SortItems sort = sortItems.get(i);
                        if (!TextUtils.isEmpty(sort.getSort_by())) {
                            if (sortOrder.equals(sort.getSort_by())) {
                                selectedSortIndex = i;
                                break;
                            }
                        }
                    }
                }

                // Loads only if no request is running and the network is up. Otherwise the spinner
                // is hidden and the no-internet text is shown.
                if (!loading && appConfigManager.isNetworkAvailable()) {
                    loadProducts();
                    loading = true;
                } else {
                    progressBar.setVisibility(View.GONE);
                    showEmptyState(getString(R.string.check_internet));
                }

                updateSortColor();
            } else {
                // A failed reply hides the sort button and starts no page load.
                sortLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Maps a sort key to a label string by substring, in a fixed order: price-desc, price-asc,
     * title descending, title ascending, created-desc, any other created, manual, best-selling.
     * The order matters; for example, created-desc must be tested before created. Empty or
     * unmatched keys return the category's raw sort order.
     */
    private String getSortLabel(String sortOrder) {
        CrashLogger.log("PLPg-getSortOrder-sortOrder-" + sortOrder);
        if (!TextUtils.isEmpty(sortOrder)) {
            if (sortOrder.contains("price-desc")) {
                return getString(R.string.price_desc);
            } else if (sortOrder.contains("price-asc")) {
                return getString(R.string.price_asc);
            } else if (sortOrder.contains("alpha-desc") || sortOrder.contains("title-descending")) {
                return getString(R.string.title_desc);
            } else if (sortOrder.contains("alpha-asc") || sortOrder.contains("title-ascending")) {
                return getString(R.string.title_asc);
            } else if (sortOrder.contains("created-desc")) {
                return getString(R.string.created_desc);
            } else if (sortOrder.contains("created")) {
                return getString(R.string.created_asc);
            } else if (sortOrder.contains("manual")) {
                return getString(R.string.manual_asc);
            } else if (sortOrder.contains("best-selling")) {
                return getString(R.string.best_selling_desc);
            }
        }
        return category.getSortOrder();
    }

    /**
     * Handles the cart reply (code 9). It dismisses the wait dialog, then, for the add, update or
     * delete tag, refreshes the badge and redraws the row at product_position on success. Only the
     * add tag shows the reply's text as a toast.
     */
    private void handleCartResponse(Message msg) {
        try {
            if (null != progressDialog || progressDialog.isShowing())
                progressDialog.dismiss();
            boolean result;
            String text;
            Bundle bundle = msg.getData();
            result = bundle.getBoolean("REQUEST_STATUS");
            // A reply without a TAG only dismisses the dialog.
            if (bundle.containsKey("TAG")) {
                String TAG = bundle.getString("TAG");

                // Tags are compared, ignoring case, with localized string resources.
                if (TAG.equalsIgnoreCase(getString(R.string.add))) {
                    if (result) {
                        updateCartCount();

                        adapter.notifyItemChanged(bundle.getInt("product_position"));
                    }

                    if (bundle.containsKey(getString(R.string.add))) {
                        text = bundle.getString(getString(R.string.add));
                        showToast(text);
                    }

                    if (bundle.containsKey("REQUEST_STATUS")) {
                        bundle.getBoolean("REQUEST_STATUS");
                    }


                } else if (TAG.equalsIgnoreCase(getString(R.string.tag_update))) {
                    if (result) {
                        updateCartCount();
                        adapter.notifyItemChanged(bundle.getInt("product_position"));
                    }

                } else if (TAG.equalsIgnoreCase(getString(R.string.delete))) {
                    if (result) {
                        updateCartCount();
                        adapter.notifyItemChanged(bundle.getInt("product_position"));

                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }

    }

    /**
     * Shows products carried by a search intent instead of fetching them. An empty or missing list
     * closes the screen with the reverse animation.
     */
    private void handleSearchIntent(Intent intent) {
        try {
            if (intent.hasExtra(getString(R.string.title))) {
                title = intent.getStringExtra(getString(R.string.title));
            }
            setTitle2(title);
            // Replaces the products list object itself; refreshProductList then creates the
            // adapter if there is none.
            products = (ArrayList) intent.getExtras().getParcelableArrayList(
                    getResources().getString(R.string.product_list));
            if (products != null && products.size() > 0) {
                refreshProductList(false);

                if (products.size() > 0) {
                    if (showSubtitle)
                        toolbar.setSubtitle(products.size()
                                + " items");

                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
                overridePendingTransition(R.anim.shopify_left_in,
                        R.anim.shopify_right_out);
            }

        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles the filter-list reply (code 33). It stores the available filters only while none is
     * applied, so a reply cannot overwrite the user's selections. An empty list hides the filter
     * button.
     */
    private void handleFilterResponse(Message msg) {
        try {
            CrashLogger.log("PLPg-_handleFilterResponse");
            Bundle bundle = msg.getData();
            String TAG = bundle.getString("TAG");

            // Only replies tagged with the list string are handled; other tags are ignored.
            if (TAG.equalsIgnoreCase(getString(R.string.list))) {
                if (!filtersApplied) {
                    this.filters = bundle.getParcelableArrayList(getString(R.string.list));
                    if (filters != null && filters.size() == 0) {
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows only the description line. Unlike showEmptyState it leaves the sort/filter bar as it
     * is, and an empty message keeps the previous text.
     */
    final void showErrorState(String errorMessage) {
        errorLayout.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.GONE);
        errorDescriptionView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(errorMessage)) {
            errorDescriptionView.setText(errorMessage);
        }

    }

    /**
     * Handles the filter-state reply (code 34), which sets filterActive and defaultVariantOnly; a
     * failed reply leaves both unchanged.
     */
    private void handleFilterState(Message msg) {
        try {
            Bundle bundle = msg.getData();

            boolean result = bundle.getBoolean("REQUEST_STATUS");
            if (result) {
                filterActive = bundle.getBoolean(getString(R.string.filter));

                defaultVariantOnly = bundle.getBoolean("show_default_variant_only");
            }


        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Starts the screen once the service is bound. A search intent is shown directly. Otherwise
     * the intent extras set the id, category, title and source, and either a layout-model product
     * request or the filter-state and sort requests are sent.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            handleSearchIntent(intent);
        } else {
            categoryId = intent.getStringExtra("ID");
            if (intent.hasExtra(getString(R.string.categorymodel))) {
                category = intent.getParcelableExtra(getString(R.string.categorymodel));
            }
            if (intent.hasExtra(getString(R.string.title))) {
                title = intent.getStringExtra(getString(R.string.title));
            }

            if (intent.hasExtra("SOURCE PAGE")) {
                sourcePage = intent.getStringExtra("SOURCE PAGE");
            }


            // The title is rendered as HTML; an empty or missing title clears it.
            if (!TextUtils.isEmpty(title)) {
                setHtmlTitle(Html.fromHtml(title));
            } else {
                setTitle("");
            }

            if (intent.hasExtra("TAG")) {
                sourceTag = intent.getStringExtra("TAG");
            }
            // The center spinner stays until the first product or error reply hides it.
            progressBar.setVisibility(View.VISIBLE);
            // For the special source tag, products are requested by the layout model's id and type
            // with code 59, which skips the sort and filter replies.
            if (sourceTag.equals("LIMESPOT")) {
                layoutModel = intent.getParcelableExtra("LIMESPOT");

                Bundle bundle = new Bundle();
                bundle.putString("TAG", "LIMESPOT");
                if (!TextUtils.isEmpty(layoutModel.getExtra_details())) {
                    bundle.putString(getString(R.string.type), layoutModel.getExtra_details());
                }
                bundle.putString("ID", layoutModel.getId());

                bundle.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.source_screen_plp));

                sendMessage(59, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", getString(R.string.product));
                // The filter-state request is sent before the sort request. The sort reply is the
                // one that loads the first page.
                sendMessage(34, bundle);

                sendMessage(12, new Bundle());
            }


            // A second code-59 message logs the collection view when the tracking flag is on, with
            // the same source-page fallback as onPause.
            if (AppConfig.LimespotConfig.enabled) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "LIMESPOT");

                bundle.putString(getString(R.string.type), "ACTIVTY_LOG");

                bundle.putString("ID", categoryId);

                if (TextUtils.isEmpty(sourcePage)) {
                    bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_category));
                } else {
                    bundle.putString("SOURCE PAGE", sourcePage);
                }


                if (layoutModel != null && layoutModel.getType().equals("limespot")
                        && !TextUtils.isEmpty(layoutModel.getExtra_details())) {
                    bundle.putString("SOURCE", String.valueOf(layoutModel.getExtra_details()));
                }
                bundle.putString("ACTIVTY_LOG", "CollectionView");

                sendMessage(59, bundle);
            }
        }
    }

    /**
     * With products present, it redraws the existing adapter. When there is no adapter or
     * forceRefresh is set, it creates a new adapter with the shared footer and attaches it. An
     * empty list hides the recycler.
     */
    final void refreshProductList(boolean forceRefresh) {
        CrashLogger.log("PLPg-invalidateProductList");

        if (products != null && products.size() > 0) {

            if (adapter != null && !forceRefresh) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new ProductAdapter(footerView, ProductActivity.this);
                productRecyclerView.setAdapter(adapter);
            }
            productRecyclerView.setVisibility(View.VISIBLE);
            // The subtitle count is shown only when showSubtitle is true, and it starts false.
            if (showSubtitle)
                toolbar.setSubtitle(products.size() + " items");
        } else {

            productRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Like showErrorState, but it also hides the sort/filter bar; an empty message keeps the
     * previous text.
     */
    private void showEmptyState(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.GONE);
        errorDescriptionView.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {

            errorDescriptionView.setText(message);
        }
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        // Every request passes messenger as the reply target, so replies reach MessageHandler.
        sendToService(what, bundle, messenger);
    }

    /**
     * Loads the image resized and center-cropped to a square of halfWidthPx, with ImageResizer
     * applied and a callback that receives the spinner. With the default of 240, every image is
     * requested at 240 by 240 in both modes.
     */
    private void loadProductImage(Picasso imageLoader, ImageView imageView, ProgressBar imageProgressBar,
                                  ImageInfo imageInfo, boolean isGrid) {
        if (imageInfo != null) {
            int size = this.halfWidthPx;
            RequestCreator request = imageLoader.load(imageInfo.getSrc());
            request.resize(size, size);
            request.transform(new app.drawables.ImageResizer(this, size, size));
            request.centerCrop();
            request.into(imageView, new ProductImageLoadCallback(this, imageProgressBar, imageLoader, imageInfo, size, size,
                    imageView, isGrid));
        } else {
            // With no image info, a placeholder is shown instead, on a gray background only in
            // list mode, and the spinner is hidden.
            if (!isGrid) {
                imageView.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
            }
            imageView.setImageResource(R.drawable.icon_product_no_image);
            imageProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a loaded product page; on failure the message argument carries the error text,
     * on success it carries the page title.
     */
    final void onProductsLoaded(boolean success, String titleOrMessage, ArrayList<ProductModel> productList,
                                  boolean isEnd, String nextPageTag) {
        // Makes the same decisions as handleProductList, with two differences. A result with no
        // products uses showErrorState and then hides the bar explicitly. The filter button color
        // follows filtersApplied rather than a reply flag.
        progressBar.setVisibility(View.GONE);
        productRecyclerView.setVisibility(View.VISIBLE);
        try {
            loading = false;
            footerProgressBar.setVisibility(View.GONE);
            if (success) {
                productsEnd = isEnd;
                // nextPageTag becomes the cursor for the next call to loadProducts.
                pageTag = nextPageTag;
                if (!TextUtils.isEmpty(titleOrMessage)) {
                    setHtmlTitle(Html.fromHtml(titleOrMessage));
                }
                if (productList != null && productList.size() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    products.addAll(productList);
                    refreshProductList(false);
                    if (productsEnd) {
                        footerEndText.setVisibility(View.VISIBLE);
                        footerEndText.setText(getString(R.string.product_list_end));
                    }
                } else if (products != null && products.size() >= 1) {
                    if (productsEnd) {
                        footerEndText.setVisibility(View.VISIBLE);
                        footerEndText.setText(getString(R.string.product_list_end));
                    } else {
                        // An empty page when more pages remain: the next one is fetched right away
                        // with the footer spinner visible.
                        loadProducts();
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }
                } else if (productsEnd) {
                    showErrorState(filtersApplied ? getString(R.string.no_prod_for_filter)
                            : getString(R.string.no_prod_for_category));
                    errorRetryButton.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    loadProducts();
                    footerProgressBar.setVisibility(View.GONE);
                }
            } else if (products != null && products.size() >= 1) {
                footerProgressBar.setVisibility(View.GONE);
                footerEndText.setVisibility(View.VISIBLE);
                footerEndText.setText(R.string.popular_product_end_error);
            } else {
                // With nothing listed, the failure text goes to the error view; the retry button
                // stays hidden either way.
                if (filtersApplied) {
                    showErrorState(titleOrMessage);
                } else {
                    showEmptyState(titleOrMessage);
                }
                errorRetryButton.setVisibility(View.GONE);
            }
            if (filtersApplied) {
                filterTextView.setTextColor(getResources().getColor(R.color.blackish_green));
                filterIconView.setColorFilter(getResources().getColor(R.color.blackish_green));
            } else {
                filterTextView.setTextColor(getResources().getColor(R.color.gray_icon));
                filterIconView.setColorFilter(getResources().getColor(R.color.gray_icon));
            }
        } catch (Exception e) {
            new ErrorReportTask(ProductActivity.this,
                    e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductActivity.class.getSimpleName()).execute();
        }
        // Runs after the try, so the bar is recomputed even if handling throws.
        updateButtonsVisibility();
    }

    /**
     * Adapter over the activity's products list plus one trailing footer row; view type 1 is a
     * product and 2 is the footer. The row layout follows gridMode and the image config when a
     * holder is created, so a mode switch needs new holders.
     */
    public class ProductAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ProductActivity activity = ProductActivity.this;
        /**
         * context - Context
         */
        final Context context;
        /**
         * viewType - int
         */
        private final int viewType = 1;
        /**
         * footerLayoutView - View
         */
        private final View footerLayoutView;
        /**
         * imageLoader - image loader
         */
        private Picasso imageLoader;
        private String actionsJson;
        private Bitmap likeBitmap = null;
        private Bitmap likeHoverBitmap = null;
        private AddToCartClickListener addToCartListener= null;
        private WishListClickListener wishListListener= null;
        private ShareClickListener shareListener= null;

        /**
         * Instantiates a new product adapter.
         *
         * @param view    the view
         * @param context the context
         */
        public ProductAdapter(View view, Context context) {
            this.context = context;
            this.footerLayoutView = view;
            imageLoader = Picasso.with(context);

            // The heart bitmaps are decoded once per adapter and reused for every row.
            likeBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.like_icon);

            likeHoverBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.like_icon_hover);
            wishListListener = new WishListClickListener();
            // The shared add-to-cart listener is built with true, so it takes the option check
            // before adding; the plus button below uses its own instance built with false.
            addToCartListener = new AddToCartClickListener(true);
            shareListener = new ShareClickListener();
            // Action configuration JSON from preferences. Each bind parses it again, and an empty
            // value leaves rows without actions.
            actionsJson = preferences.getString(getString(R.string.product_actions_plp), "");
        }

        @Override
        public int getItemCount() {
            // For example, 10 products give 11 items, the last one being the footer; an empty list
            // still has 1 item, the footer.
            if (products != null && products.size() > 0) {
                return products.size() + 1;
            }
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {

            // Only product holders are bound here; the footer keeps its own views.
            if (holder.getItemViewType() == 1 && holder instanceof ProductViewHolder) {

                final ProductViewHolder holderItem = (ProductViewHolder) holder;
                final ProductModel product = products.get(position);
                Logger.log("Product list size..", String.valueOf(products.size()));
                if (holderItem.addToCartButton != null) {
                    holderItem.addToCartButton.setVisibility(View.GONE);
                }

                // Out-of-stock products are dimmed to half opacity with the label shown. For
                // in-stock products the label is INVISIBLE in grid mode, keeping its space, and
                // GONE in list mode.
                if (product.isOutOfStock()) {
                    holderItem.imageView.setAlpha(0.5f);
                    holderItem.outOfStockView.setVisibility(View.VISIBLE);
                } else {
                    holderItem.imageView.setAlpha(1.0f);
                    if (gridMode) {
                        holderItem.outOfStockView.setVisibility(View.INVISIBLE);
                    } else {
                        holderItem.outOfStockView.setVisibility(View.GONE);
                    }

                }

                if (!TextUtils.isEmpty(product.getTitle())) {
                    holderItem.titleView.setText(Html.fromHtml(product
                            .getTitle()));
                } else {
                    holderItem.titleView.setText("");


                }
                holderItem.wishIconView.bringToFront();


                boolean isVideo = false;
                // Tags are separated by commas. A tag counts as a video marker when it splits on |
                // into exactly four parts and the first part is video or youtube, as in
                // video|a|b|c.
                if (showVideo && !TextUtils.isEmpty(product.getTags())) {
                    String tags[] = product.getTags().split(",");
                    for (int j = 0; j < tags.length; j++) {
                        String tag = tags[j];
                        if (tag.contains("|")) {
                            String components[] = tag.split("\\|");
                            if (components.length == 4) {
                                try {
                                    String type = components[0];
                                    if (type.equals("video") || type.equals("youtube")) {
                                        isVideo = true;
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                if (isVideo) {
                    holderItem.videoIconView.setVisibility(View.VISIBLE);
                } else {
                    holderItem.videoIconView.setVisibility(View.GONE);
                }

                userSession.setTranslatedTitle(product, holderItem.titleView);

                // The image request uses gridMode only to choose the placeholder background.
                loadProductImage(imageLoader, holderItem.imageView, holderItem.imageProgressBar, product.getImageInfo(), gridMode);
                // generate added actions based on configuration

                try {
                    // The actions row is rebuilt on every bind, because holders are recycled
                    // between products.
                    holderItem.actionsLayout.removeAllViews();
                    if (!TextUtils.isEmpty(actionsJson)) {
                        // Each JSON entry has a type and a layout_id. Layout 1 adds an icon action
                        // for favorite, share or add to cart; any other layout clears the row and
                        // replaces it with a quantity stepper.
                        JSONArray arr = new JSONArray(actionsJson);

                        LayoutInflater inflater = getLayoutInflater();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String type = obj.getString("type");
                            boolean canAdd = true;
                            String layoutType = obj.getString("layout_id");
                            if (layoutType.equals("1")){
                                View view = inflater.inflate(R.layout.product_action_item, null);
                                ImageView iv = (ImageView) view.findViewById(R.id.product_action_item_imgView);
                                if (type.equals(getString(R.string.product_action_fav))) {

                                    // A filled heart when the product is in the wish list and an
                                    // outline otherwise; the fav drawable is used when a bitmap
                                    // failed to decode.
                                    if (wishListManager.getWishListIndex(product) != -1) {

                                        if (likeHoverBitmap != null) {
                                            iv.setImageBitmap(likeHoverBitmap);
                                        } else {

                                            iv.setImageResource(R.drawable.fav);
                                        }
                                    } else {
                                        if (likeBitmap != null) {
                                            iv.setImageBitmap(likeBitmap);
                                        } else {

                                            iv.setImageResource(R.drawable.fav);
                                        }
                                    }
                                    view.setOnClickListener(wishListListener);
                                } else if (type.equals(getString(R.string.product_action_share))) {
                                    iv.setImageResource(R.drawable.share);
                                    view.setOnClickListener(shareListener);
                                } else if (type.equals(getString(R.string.product_action_addtocart))) {
                                    iv.setImageResource(R.drawable.add_to_cart_icon_listing);
                                    view.setOnClickListener(addToCartListener);
                                } else {
                                    canAdd = false;
                                }
                                // The divider is hidden on the view for the last JSON entry, even
                                // if that entry has an unknown type and is never added.
                                if((arr.length() - 1) == i){
                                    TextView sep = (TextView) view.findViewById(R.id.product_action_item_divider);
                                    sep.setVisibility(View.GONE);
                                }
                                // The tag holds the adapter position, which the share, wish-list
                                // and add-to-cart listeners read back.
                                view.setTag(position);

                                if (canAdd) {
                                    holderItem.actionsLayout.addView(view);
                                }
                            }else {
                                // A stepper entry removes the icons that earlier entries added and
                                // sets the row's direction to left-to-right.
                                holderItem.actionsLayout.removeAllViews();
                                holderItem.actionsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                                // The product's current quantity in the cart seeds the count
                                // label.
                                int count = wishListManager.getCartQuantity(product, 0);
                                View v = inflater.inflate(R.layout.product_action_grid_addtocart_layout_2, null);
                                if (!gridMode) {
                                    // List mode inflates its own stepper layout, replacing the
                                    // grid one inflated just above.
                                    v = inflater.inflate(R.layout.product_action_addtocart_layout_2, null);
                                }
                                ImageView plus = (ImageView) v.findViewById(R.id.product_item_addtocart_plus);
                                ImageView minus = (ImageView) v.findViewById(R.id.product_item_addtocart_minus);

                                TextView qtyView = (TextView) v.findViewById(R.id.product_item_addtocart_total_quantity);
                                plus.setTag(position);
                                minus.setTag(position);

                                plus.setColorFilter(ContextCompat.getColor(ProductActivity.this, R.color.green));
                                minus.setColorFilter(ContextCompat.getColor(ProductActivity.this, R.color.green));

                                qtyView.setText(String.valueOf(count));
                                // The plus button uses AddToCartClickListener built with false,
                                // which always takes the direct add path and never opens the
                                // variant dialog.
                                plus.setOnClickListener(new AddToCartClickListener(false));
                                holderItem.actionsLayout.setOnClickListener(new ProductActionsClickListener(this));
                                // The quantity label and minus button receive the label view, so
                                // their listeners can update the shown count.
                                qtyView.setOnClickListener(new ProductQtyClickListener(this, qtyView, position, count));
                                minus.setOnClickListener(new ProductRemoveFromCartListener(this, qtyView));
                                holderItem.actionsLayout.addView(v);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The original price is always drawn struck through, whether it is shown or not.
                holderItem.mrpView.setPaintFlags(holderItem.mrpView.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);

                try {
                    // Prices come from the first variant. A positive total discount shows the
                    // percent, and also the struck original price when that price is positive.
                    // Otherwise the original price is hidden and the percent is INVISIBLE.
                    if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                        Variant variant = product.getVariantList().get(0);
                        float price = variant.getPrice();
                        holderItem.discountedPriceView.setText(userSession.formatPrice(String.valueOf(price)));
                        float totalDisc = variant.getTotal_discount();
                        if (totalDisc > 0) {
                            String discountPercentStr = userSession.formatDiscount(String.valueOf(totalDisc));
                            holderItem.discountPercentView.setVisibility(View.VISIBLE);
                            holderItem.discountPercentView.setText(String
                                    .format(
                                            getString(R.string.msg_percentage_off),
                                            discountPercentStr));
                            float orignalPrice = variant.getOriginal_price();
                            if (orignalPrice > 0) {
                                holderItem.mrpView
                                        .setVisibility(View.VISIBLE);
                                holderItem.mrpView.setText(userSession.formatPrice(String.valueOf(orignalPrice)));
                            } else {

                                holderItem.mrpView.setVisibility(View.GONE);
                            }
                        } else {
                            holderItem.mrpView.setVisibility(View.GONE);
                            holderItem.discountPercentView.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    new ErrorReportTask(ProductActivity.this, e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ProductAdapter.class.getSimpleName()).execute();
                }

                holderItem.itemView.setOnClickListener(new ProductGridClickListener(this, product));
                // The holder records its position and is stored as the item view's tag.
                holderItem.boundPosition = position;
                holderItem.itemView.setTag(holderItem);

            }

        }

        /**
         * Creates the footer holder or a grid / list product holder sized by the image configuration.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 1:
                    int boundWidth = -1, boundHeight = -1;
                    if (gridMode) {
                        if (imageConfig != null) {
                            switch (imageConfig.getImage_view_type()) {
                                case "square":
                                    // For example, a square grid with halfWidthPx 240 and an
                                    // item_margin of 8 px gives 240 by 240 − 20, that is 220. A
                                    // vertical grid gives 360 − 20, that is 340.
                                    boundWidth = halfWidthPx;
                                    boundHeight = halfWidthPx - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);

                                    view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.product_grid_item_1, null);
                                    break;
                                case "vertical":
                                    boundWidth = halfWidthPx;
                                    boundHeight = (int) ((halfWidthPx * 1.5)) - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);

                                    view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.product_grid_item_1, null);
                                    break;
                                // Any other image type uses the plain layout and leaves both
                                // bounds at -1, so the holder keeps the layout's own image size.
                                default:
                                    view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.product_grid_item, null);
                                    break;
                            }
                        } else {
                            view = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.product_grid_item, null);
                        }
                        ProductViewHolder holderItem = new ProductViewHolder(view, boundWidth, boundHeight);
                        return holderItem;

                    } else {

                        if (imageConfig != null) {
                            switch (imageConfig.getImage_view_type()) {
                                case "square":
                                    // List images use the product_listitem_width dimension. A
                                    // vertical type makes the height 1.5 times the width, so 100
                                    // px wide gives 150 high.
                                    boundWidth = (int) getResources().getDimension(R.dimen.product_listitem_width);

                                    boundHeight = boundWidth;

                                    view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.product_list_item_1, null);
                                    break;
                                case "vertical":
                                    boundWidth = (int) getResources().getDimension(R.dimen.product_listitem_width);

                                    boundHeight = (int) (boundWidth * 1.5);
                                    view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.product_list_item_1, null);
                                    break;
                                default:
                                    view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.product_list_item, null);
                                    break;
                            }
                        } else {
                            view = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.product_list_item, null);

                        }
                        ProductViewHolder holderItem = new ProductViewHolder(view, boundWidth, boundHeight);
                        return holderItem;
                    }
                case 2:
                    // Every footer holder wraps the same footer view passed into the constructor.
                    return new FooterViewHolder(footerLayoutView);
                default:
                    return null;
            }

        }

        /**
         * isFooterPosition - boolean returns position of the footer item
         *
         * @param position - int position
         * @return footerPosition - boolean
         */
        public boolean isFooterPosition(int position) {
            // The footer sits at index products.size(), or at 0 when the list is empty; with 10
            // products, only position 10 is the footer.
            boolean footerPosition = true;
            if (products != null && products.size() > 0) {
                if (position != products.size())
                    footerPosition = false;
            } else {
                if (position != 0)
                    footerPosition = false;
            }
            return footerPosition;
        }

        final String getVariantId(ProductModel model) {
            // Returns the first variant's id, or the string 0 when the product has no variants.
            if (model.getVariantList() != null && model.getVariantList().size() > 0) {
                return model.getVariantList().get(0).getVariants_Id();
            }
            return "0";
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }

        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            /**
             * imageProgressBar - ProgressBar
             */
            ProgressBar imageProgressBar;
            /**
             * imageView - ImageView
             */
            ImageView imageView;
            /**
             * titleView - TextView
             */
            TextView titleView;
            /**
             * addToCartButton - Button
             */
            Button addToCartButton;
            /**
             * wishIconView - ImageView
             */
            ImageView wishIconView;
            /**
             * shareIconView - ImageView
             */
            ImageView shareIconView;
            /**
             * outOfStockView - TextView
             */
            TextView outOfStockView;

            LinearLayout actionsLayout;

            /**
             * price and discount views - TextView
             */
            TextView mrpView,discountPercentView,discountedPriceView;
            ImageView videoIconView;
            View itemView;
            /**
             * boundPosition - int
             */
            int boundPosition;


            /**
             * Instantiates a new grid view holder.
             *
             * @param view the view
             */
            public ProductViewHolder(View view, int width, int height) {
                super(view);
                this.itemView = view;
                // View ids differ between the grid and list layouts, so lookups follow gridMode at
                // creation. Only list rows have an add-to-cart button; in grid mode it stays null.
                if (gridMode) {

                    titleView = (TextView) view.findViewById(R.id.txt_product_title);
                    imageView = (ImageView) view.findViewById(R.id.imageview_product);
                    wishIconView = (ImageView) view.findViewById(R.id.imageview_wish_icon);
                } else {
                    titleView = (TextView) view.findViewById(R.id.txtView_product_name);
                    imageView = (ImageView) view.findViewById(R.id.imgView_product_image);
                    wishIconView = (ImageView) view.findViewById(R.id.imgView_remove_product);
                    addToCartButton = (Button) view.findViewById(R.id.btn_add_to_cart);
                }

                // A width of -1 means keep the XML size; any other value forces the image view to
                // the computed bounds.
                if (width != -1) {
                    imageView.getLayoutParams().width = width;
                    imageView.getLayoutParams().height = height;
                }
                imageProgressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);

                outOfStockView = (TextView) view.findViewById(R.id.out_of_stock);
                actionsLayout = (LinearLayout) view.findViewById(R.id.product_action_linearLayout);
                shareIconView = (ImageView) view.findViewById(R.id.imageview_share_icon);
                videoIconView = (ImageView) view.findViewById(R.id.imageView_video_play);
                discountedPriceView = (TextView) view.findViewById(R.id.txt_price_discounted);
                mrpView = (TextView) view.findViewById(R.id.txt_price_mrp);
                discountPercentView = (TextView) view.findViewById(R.id.txt_discount_percent);
            }
        }

        /**
         * Shares the product title, translated when translation is on and a translated title
         * exists, through a chooser. The message carries a deep link built from the product id, or
         * else the product URL. A share event is then recorded.
         */
        private class ShareClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {

                try {
                    // The tag is the adapter position set during binding.
                    final int productPosition = (Integer) view.getTag();

                    final ProductModel product = products.get(productPosition);
                    CrashLogger.log("PLPg-product_action_LinearLayout-ShareProductClickListener-id-" + product.getProduct_id());
                    Spanned text;
                    String shareText = product.getTitle();
                    if (userSession.isTranslationEnabled()) {
                        if (!TextUtils.isEmpty(product.product_selected_lang_title)) {
                            shareText = product.product_selected_lang_title;
                        }
                    }
                    if (!TextUtils.isEmpty(shareText)) {

                        // Html.fromHtml turns tags and entities into text; String.format then
                        // inserts it as a plain string.
                        text = Html.fromHtml(shareText);
                    } else {
                        text = Html.fromHtml(" ");
                    }
                    String shareMessage = "";

                    // Deep-link sharing is chosen only when the client info exists and deep
                    // linking is enabled.
                    if (AppConfig.clientBasicInfo != null && AppConfig.clientBasicInfo.is_deep_linking_enable()) {
                        shareMessage = String.format(getString(R.string.product_share_message1),
                                getString(R.string.app_name), text)
                                + getString(R.string.nextline)
                                + getString(R.string.nextline)
                                + getString(R.string.deep_link_host)
                                + getString(R.string.deep_link_product_suburl)
                                + product.getProduct_id();
                    } else {
                        shareMessage = String.format(getString(R.string.product_share_message1),
                                getString(R.string.app_name), text)
                                + getString(R.string.nextline)
                                + getString(R.string.nextline)
                                + product.getProductURL();
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Sharing " + text + " via "
                            + getString(R.string.app_name)));

                    cartManager.trackProductShare(ProductActivity.this, product, getString(R.string.tag_analytics_productlisting));

                } catch (Exception e) {
                    new ErrorReportTask(ProductActivity.this,
                            e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", ShareClickListener.class.getSimpleName()).execute();
                }

            }

        }

        /**
         * Stores the row in updatedPosition before sending the toggle with code 10, so
         * handleProductUpdate can redraw it. The same add tag is sent whether the product is being
         * added or removed; only the toast differs.
         */
        class WishListClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                updatedPosition = (Integer) view.getTag();
                ProductModel product = products.get(updatedPosition);
                CrashLogger.log("PLPg-product_action_LinearLayout-WishListClickListener-id-" + product.getProduct_id());

                int index = wishListManager.getWishListIndex(product);
                // if product is in the list remove it from the wish list
                if (index != -1) {

                    showToast(getResources().getString(R.string.remove_from_wishlist));
                } else {
                    // else add it to the wish list

                    showToast(getResources().getString(R.string.adding_to_wishlist));
                }
                Bundle bundle = new Bundle();
                bundle.putString("TAG", getString(R.string.add));

                bundle.putParcelable(getString(R.string.wish_list), product);

                bundle.putString(getString(R.string.tag_analytics_feature_name),
                        getString(R.string.tag_analytics_productlisting));

                sendMessage(10, bundle);
            }
        }
    }

    /**
     * Adds the first variant directly when the product's only option is the default title value,
     * or when the listener was built with false. Otherwise it opens VariantsDialog for a product
     * that has options.
     */
    private class AddToCartClickListener implements View.OnClickListener {
        boolean isDefaultTitle;

        public AddToCartClickListener(boolean isDefaultTitle) {
            this.isDefaultTitle = isDefaultTitle;
        }

        @Override
        public void onClick(View view) {

            // The tag is the adapter position; a view without a tag does nothing.
            Integer positionInteger = (Integer) view.getTag();

            if (positionInteger != null) {
                final int position = positionInteger;


                if (appConfigManager.isNetworkAvailable()) {


                    if (ProductActivity.this.products != null && ProductActivity.this.products.size() > 0) {
                        ProductModel product = ProductActivity.this.products.get(position);

                        CrashLogger.log("PLPg-product_action_LinearLayout-AddToCartClickListener-id-" + product.getProduct_id());

                        // selectedOption lists name : value pairs for the first variant, each
                        // after a newline, for example Size : M. For a product with no real
                        // options it contains the default title value.
                        String selectedOption = "";
                        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                            Variant variant = product.getVariantList().get(0);
                            ArrayList<ProductOptions> options = product.getOptionList();
                            ArrayList<ProductOptions> variantOption = variant.getOptionList();

                            if (variantOption != null && options != null) {
                                if (variantOption.size() > 0 && options.size() > 0) {
                                    for (int i = 0; i < variantOption.size(); i++) {
                                        selectedOption += ("\n" + options.get(i).getName() + " : " + variantOption.get(i).getName());
                                    }
                                }
                            }
                        }

                        if (!isDefaultTitle) {
                            selectedOption = getResources().getString(
                                    R.string.default_title_value);
                        }

                        if (selectedOption.contains(getResources().getString(
                                R.string.default_title_value))) {

                            // The wait dialog stays up until the cart reply (code 9) dismisses it.
                            progressDialog.setMessage(getResources().getString(R.string.please_wait));

                            progressDialog.show();
                            ShoppingCartItem shoppingCartModel = new ShoppingCartItem();


                            shoppingCartModel.setProduct(product);
                            shoppingCartModel.setQuantity(1);
                            // Always variant 0. The request carries the position, so the reply can
                            // redraw this row.
                            shoppingCartModel.setVariantIndex(0);
                            shoppingCartModel.setVariant_id(product.getVariantList().get(0).getVariants_Id()
                            );


                            Bundle bundle = new Bundle();
                            bundle.putString("TAG", getString(R.string.add));

                            bundle.putString(getString(R.string.tag_analytics_feature_name),
                                    getString(R.string.tag_analytics_productlisting));

                            bundle.putParcelable(getString(R.string.cart_item),
                                    shoppingCartModel);

                            // Uses the same source-page fallback and source extra as the analytics
                            // messages.
                            if (TextUtils.isEmpty(sourcePage)) {
                                bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_category));
                            } else {
                                bundle.putString("SOURCE PAGE", sourcePage);
                            }


                            if (layoutModel != null && layoutModel.getType().equals("limespot")
                                    && !TextUtils.isEmpty(layoutModel.getExtra_details())) {
                                bundle.putString("SOURCE", String.valueOf(layoutModel.getExtra_details()));
                            }

                            bundle.putInt("product_position", position);

                            sendMessage(9,
                                    bundle);
                        } else {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            if (product.getOptionList() != null && product.getOptionList().size() > 0) {
                                // Both position arguments are the same list position.
                                VariantsDialog variantChooserDilaog = new VariantsDialog(product, position, position);
                                variantChooserDilaog.show();

                            }
                        }
                    }

                } else {
                    showToast(getResources().getString(R.string.internet_unavailble));
                }

            }
        }
    }

    /**
     * Opens FilterActivity2 with the current filters, or an empty list if there are none yet, and
     * the category. It uses request code 101, which onActivityResult handles.
     */
    @SuppressLint("HandlerLeak")
    private class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            CrashLogger.log("PLPg-FilterOnClickListener-onClick");
            try {
                if (filters == null) {
                    filters = new ArrayList<>();
                }
                try {
                    Intent intent = new Intent(view.getContext(), FilterActivity2.class);
                    intent.putExtra(getString(R.string.list), filters);
                    intent.putExtra(getString(R.string.categorymodel), category);
                    startActivityForResult(intent, 101);
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } catch (Exception e) {
                    new ErrorReportTask(ProductActivity.this,
                            e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", getClass().getSimpleName()).execute();
                }
            } catch (Exception e) {
                new ErrorReportTask(ProductActivity.this,
                        e, "YOUR_APP_ID", "YOUR_CONFIG_KEY", FilterClickListener.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Sort options open only once sort items and products exist. The version_1 preference selects
     * the alert dialog; any other value shows a bottom sheet that lists the sort names through
     * CategoryListAdapter.
     */
    class SortClickListener implements View.OnClickListener {

        private SortClickListener() {
        }

        @Override
        public void onClick(View view) {
            CrashLogger.log("PLPg-SortOnClickListener-onClick");
            if (sortItems.size() > 0 && products != null && products.size() > 0) {
                String sortingLayoutId = preferences.getString("sorting_layout_id", "");
                // "version_1" uses the alert dialog, otherwise a bottom sheet list is shown
                if (!TextUtils.isEmpty(sortingLayoutId) && sortingLayoutId.equalsIgnoreCase("version_1")) {
                    showSortDialog();
                } else {
                    sortSheetDialog = new BottomSheetDialog(ProductActivity.this);
                    // Set before the sheet is shown, so the animation applies when it opens.
                    sortSheetDialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
                    View sheetView = getLayoutInflater().inflate(R.layout.item_recyclerview_view, null);
                    RecyclerView optionListView = (RecyclerView) sheetView.findViewById(R.id.option_listview);
                    sortSheetDialog.setContentView(sheetView);
                    sortSheetDialog.setOnShowListener(new SortSheetShowListener(this));
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < sortItems.size(); i++) {
                        names.add(sortItems.get(i).getName());
                    }
                    optionListView.setLayoutManager(new LinearLayoutManager(ProductActivity.this, LinearLayoutManager.VERTICAL, false));
                    optionListView.setHasFixedSize(true);
                    // Names are added in sortItems order, so each row's position is its sort
                    // index.
                    optionListView.setAdapter(new CategoryListAdapter(names));
                    sortSheetDialog.show();
                }
            }
        }
    }

}
