package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.vision.barcode.BarcodeCaptureActivity;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.checkout2.CategoryFragment;
import ecommerce388.android.app.checkout2.CategoryPageFragment;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.network.config.InstantSearchPlusHandler;
import app.network.config.ProductListRepository;
import app.checkout2.ConfigLoader;
import app.drawables.ImageResizer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

/**
 * Implements ShopListener, but only sendMessage does any work; the other callbacks are empty
 * bodies.
 */
public class SearchProductActivity extends BaseActivity implements ShopListener {
    EditText searchEditText;
    ImageView closeIconView, searchIconView;
    private ImageView backArrowView;
    PAGridLayoutManager layoutManager;
    RecyclerView recyclerView;
    ProductAdapter adapter;
    /**
     * Accumulates every page of results for the current keyword; the adapter indexes this list
     * directly, so its size decides the grid's item count and the footer position.
     */
    ArrayList<ProductModel> products;
    CartManager wishListHelper;
    ProgressBar progressBar, loadingProgress;
    TextView titleView2, endText;
    FrameLayout categoryContainer;
    protected SharedPreferences preferences2;
    /**
     * Both start false except showOutOfStockProducts, which starts true. onCreate then overwrites
     * it from a setting, and each successful product response overwrites it again with the value
     * the response carries (true when the key is missing).
     */
    private boolean showVideo, showOutOfStockProducts = true;
    ProgressDialog progressDialog = null;
    /**
     * clickedPosition is -1 until a wishlist action records the tapped row, so
     * refreshItemAfterRequest knows which cell to redraw. imageHalfWidth is the pixel width used
     * to size grid images, taken from the image config when that value is positive.
     */
    private int clickedPosition = -1, imageHalfWidth;
    /**
     * Wraps a MessageHandler and is passed to sendToService as the reply address, which is how
     * service replies come back into this activity's handleMessage.
     */
    private Messenger messenger13;
    Handler handler = null;
    Runnable searchRunnable = null;
    private LogoutReceiver categoryReceiver;
    /**
     * searching is true while a request is in flight for the current text; productsEnd mirrors the
     * last response's "products_end" flag and decides whether the list shows its end text or asks
     * for another page.
     */
    boolean requestPending = false, productsEnd = false, searching = false;
    /**
     * Paging tag returned by the last response ("TAG"); performSearch sends it back with the
     * keyword so the next request continues from where the previous page stopped.
     */
    String searchTag = "";
    /**
     * listEnabled gates onBindViewHolder, so product rows are bound only while it is true.
     * graphSearchEnabled is passed to ConfigLoader when no search integration is configured.
     */
    boolean listEnabled = true, graphSearchEnabled;
    String TAG = "SrhPg-";
    /**
     * Inflated once in onCreate and handed to ProductAdapter, which reuses this same view as the
     * single footer row holding the loading spinner and the end-of-list text.
     */
    private View footerView;
    private ImageConfigModel imageConfig;
    /**
     * When set, its type string picks the integration-specific search path in performSearch; when
     * null, the config loader path is used.
     */
    IntegrationsModel integrations;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-in and right-out slide pair after the default back handling, so closing
        // the screen animates in the opposite direction to opening it.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_search_product);
        CrashLogger.log(TAG + "onCreate");
        categoryContainer = (FrameLayout) findViewById(R.id.load_category_fragment);
        categoryReceiver = new LogoutReceiver();
        preferences2 = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        products = new ArrayList<>();
        // Default half-width in pixels, kept whenever there is no image config or its half width
        // is zero or negative.
        imageHalfWidth = 240;

        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
            if (imageConfig.getHalf_width_px() > 0) {
                imageHalfWidth = imageConfig.getHalf_width_px();
            }
        }

        // Reads a search-specific out-of-stock setting; later product responses may replace this
        // value.
        showOutOfStockProducts = Utility.getInstance(getApplicationContext()).showOutOfStockProducts(getString(R.string.show_out_of_stock_products_search));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        titleView2 = (TextView) findViewById(R.id.search_top_title_TextView);
        wishListHelper = CartManager.getInstance(this);
        messenger13 = new Messenger(new MessageHandler());
        backArrowView = (ImageView) findViewById(R.id.search_product_backarrow_imageview);
        backArrowView.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));

        searchRunnable = new SearchProductRefreshRunnable(this);
        // The permission banner appears only when the barcode scanner preference is on and camera
        // permission was explicitly recorded as missing; the default of true means an unset key
        // keeps the banner hidden.
        if (preferences2.getBoolean(getString(R.string.barcode_scanner), false)
                && !preferences2.getBoolean(getString(R.string.has_camera_permission), true)) {
            RelativeLayout el = (RelativeLayout) findViewById(R.id.search_enable_permission_relativeLayout);
            el.setVisibility(View.VISIBLE);
            TextView view = (TextView) findViewById(R.id.search_enable_permission_clickhere_TextView);
            view.setOnClickListener(new CameraPermissionClickListener2(this));


        }

        backArrowView.setOnClickListener(new SearchCloseClickListener(this));
        searchIconView = (ImageView) findViewById(R.id.search_product_searchicon_imageview);
        searchIconView.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        closeIconView = (ImageView) findViewById(R.id.search_product_closeicon_imageview);
        closeIconView.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        closeIconView.setOnClickListener(new SearchClearClickListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        searchEditText = (EditText) findViewById(R.id.search_product_search_edittext);
        // Created on the UI thread, so it posts to the main looper.
        handler = new Handler();
        searchEditText.setOnClickListener(new SearchClickListener(this));
        // Typing, editor actions and taps on the field are handled by separate listener objects
        // that receive this activity.
        searchEditText.addTextChangedListener(new SearchProductTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchProductEditorActionListener(this));
        footerView = inflater.inflate(R.layout.home_page_footer, recyclerView, false);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
        endText = (TextView) footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);

        recyclerView = (RecyclerView) findViewById(R.id.search_product_productlist_listview);
        // Two columns per row; the span lookup object supplies the span size of each position.
        layoutManager = new PAGridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        progressBar = (ProgressBar) findViewById(R.id.search_product_progressbar);
        // The scroll listener receives this activity, which holds the paging state (searching,
        // productsEnd, searchTag) used to continue loading.
        recyclerView.addOnScrollListener(new SearchScrollListener(this));
        // Must run before any cells are bound, because onBindViewHolder reads showVideo to decide
        // whether to look for video tags.
        loadVideoSetting();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen; the event still goes to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is in the foreground and is never registered twice.
        unregisterReceiver(categoryReceiver);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only request code 2 is handled here; any other code is logged and passed to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // Permission counts as granted only when the result array is non-empty and its
                // first entry is PERMISSION_GRANTED; an empty array, which can occur when the
                // request is interrupted, takes the denied branch.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, BarcodeCaptureActivity.class);
                    intent.putExtra("AutoFocus", true);
                    intent.putExtra("UseFlash", false);
                    // Records the grant so the banner condition checked in onCreate stays false
                    // next time.
                    putPreferenceBoolean(getString(R.string.has_camera_permission), true);
                    // The search screen finishes before the scanner starts, so leaving the scanner
                    // returns to whatever activity lies below search rather than to search.
                    finish();
                    startActivity(intent);
                } else {
                    // Guards the index so an empty result array logs "(empty)" instead of
                    // throwing.
                    Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                            " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

                    PermissionDialogClickListener listener =
                            new PermissionDialogClickListener(this);
                    AlertDialog.Builder builder = new
                            AlertDialog.Builder(this);
                    // The dialog cannot be dismissed by back or outside taps; the positive
                    // button's listener decides what follows the denial.
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.app_name))
                            .setMessage(R.string.no_camera_permission)
                            .setPositiveButton("Ok", listener)
                            .show();
                }
                break;
            }
            default: {
                Log.d(TAG, "Got unexpected permission result: " + requestCode);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every visible cell, so wishlist icons and cart quantities reflect any changes
        // made on other screens while this one was paused.
        if (adapter != null) adapter.notifyDataSetChanged();
        sendSearchScreenAnalytics();
        // Listens for the "category_broadcast" action only between onResume and onPause.
        registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"));
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles replies with what 10, the code the wishlist listener sends. On success it redraws
     * only the row stored in clickedPosition; if no row was recorded (-1) or no adapter exists
     * yet, nothing changes.
     */
    private void refreshItemAfterRequest(Message msg) {
        try {
            Bundle message_obj = msg.getData();
            boolean status = message_obj.getBoolean("REQUEST_STATUS");

            if (status == true) {
                if (adapter != null && clickedPosition != -1) {
                    adapter.notifyItemChanged(clickedPosition);
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Dispatches one search request for the current text and paging tag. An integration type that
     * matches neither case falls through the switch and sends no request at all.
     */
    private void performSearch() {
        String keyword = searchEditText.getText().toString();
        String tag = searchTag;
        if (integrations != null) {
            switch (integrations.getType()) {
                case "searchanise":
                    // With RxJava the position of subscribeOn does not matter, so the fetch runs
                    // on the IO scheduler while observeOn delivers the result on the main thread.
                    new ProductListRepository(this, integrations, keyword, tag, getString(R.string.source_screen_search)).fetchProducts()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new SearchProductConfigObserver(SearchProductActivity.this, keyword));
                    break;
                case "instantsearchplus":
                    new InstantSearchPlusHandler(this, integrations, keyword, tag, showOutOfStockProducts, false).fetchSearchResults()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new SearchProductFallbackObserver(SearchProductActivity.this, keyword));
                    break;
            }

        } else {
            // Fallback path when no integration is configured: the config loader's single result
            // is converted to an Observable. The keyword is passed twice to the subscriber.
            new ConfigLoader(SDKUtility.graphClient(), getApplicationContext(), graphSearchEnabled).loadConfig(keyword, tag)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchProductSubscriber(SearchProductActivity.this, keyword, keyword));

        }
    }

    /**
     * Starts a search only when online and the field is not empty. The full-screen spinner shows
     * only when no products are listed yet; otherwise the footer spinner stands for the next page.
     * searching is set after the request is dispatched, which is safe because results are observed
     * on the main thread and cannot arrive before this method returns.
     */
    final void searchIfOnline() {
        try {
            if (appConfigManager.isOnline()) {
                if (searchEditText.getText().toString().length() != 0) {
                    if (products != null && products.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }


                    CrashLogger.log(TAG + getResources().getString(R.string.keywords) + "-" + searchEditText.getText().toString());

                    performSearch();
                    searching = true;
                }
            } else {
                showToast(getString(R.string.check_internet));
                searching = false;
                loadingProgress.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);
                if (searchEditText.getText().toString().length() == 0)
                    titleView2.setText(getString(R.string.select_from_category));
                else
                    titleView2.setText(getString(R.string.check_internet));
                progressBar.setVisibility(View.GONE);


            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Requests the search screen's configuration with an empty JSON body; the result is handled on
     * the main thread by ConfigCallback. Called from onServiceConnected.
     */
    private void fetchConfig() {
        new GetConfigHandler(this, getString(R.string.search), new JSONObject()).sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ConfigCallback(SearchProductActivity.this));
    }

    private void loadVideoSetting() {
        // Defaults to false, so video icons stay hidden unless the preference was stored as true.
        showVideo = preferences2.getBoolean(getString(R.string.show_video), false);
    }

    /**
     * Sends a screen-view analytics event for the search feature; called on every onResume, so
     * returning to the screen counts as another view.
     */
    private void sendSearchScreenAnalytics() {
        try {

            JSONObject params = new JSONObject();
            String feature = getString(R.string.tag_analytics_search);
            params.put(getString(R.string.tag_analytics_feature_name), feature);
            params.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macro_map = new HashMap<>();
            macro_map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(macro_map, params);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", SearchProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Loads either the category page fragment or the plain category fragment into the category
     * container. The layout id starts from a fixed default and is replaced by the "layout_id" of
     * the menu feature named by app_feature_id, or of feature "25" when that lookup yields
     * nothing. Any exception while reading the config keeps the default id.
     */
    final void showCategoryFragment(String app_feature_id) {
        String id = "28";
        try {
            JSONObject json_data = null;
            if (!TextUtils.isEmpty(app_feature_id)) {
                try {
                    String app_feature_config = userSession.findMenuFeature(app_feature_id);
                    if (!TextUtils.isEmpty(app_feature_id))
                        json_data = new JSONObject(app_feature_config);
                } catch (Exception e) {
                }

            }
            // If findFeature also returns null, the isNull call throws, the outer catch swallows
            // it, and the default id is used.
            if (json_data == null) json_data = userSession.findFeature("25");
            if (!json_data.isNull("layout_id")) {
                id = json_data.getString("layout_id");
            }
        } catch (Exception e) {
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Only the two category layout ids from resources select CategoryPageFragment, which alone
        // receives app_feature_id as an argument; every other id gets a CategoryFragment with no
        // arguments.
        if (id.equals(getString(R.string.layout_id_category_2)) || id.equals(getString(R.string.layout_id_category_3))) {
            CategoryPageFragment page = new CategoryPageFragment();
            if (!TextUtils.isEmpty(app_feature_id)) {
                Bundle args = new Bundle();
                args.putString("app_feature_id", app_feature_id);
                page.setArguments(args);
            }
            // add rather than replace, so each call stacks another fragment in the same container.
            fragmentTransaction.add(R.id.load_category_fragment, page, "");

        } else {
            CategoryFragment cl = new CategoryFragment();
            fragmentTransaction.add(R.id.load_category_fragment, cl, "");
        }

        fragmentTransaction.commit();
    }

    /**
     * Handles product replies with what 7. A reply is applied only if its keyword equals the
     * current field text, ignoring case. For example, if the user types "shoe" and then "shoes", a
     * late reply for "shoe" is dropped; only the footer spinner is hidden and, on success,
     * productsEnd and searchTag are still updated from it.
     */
    private void handleProductResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            showOutOfStockProducts = bundle.getBoolean(getString(R.string.json_key_show_out_of_stock_products), true);
            String entered_keywords = "";
            if (bundle.containsKey(getString(R.string.keywords))) {
                entered_keywords = bundle.getString(getString(R.string.keywords));
            }
            loadingProgress.setVisibility(View.GONE);

            if (status == true) {
                productsEnd = bundle.getBoolean("products_end");
                // Read before the keyword check, so even a dropped reply moves the paging tag.
                searchTag = bundle.getString("TAG");
                ArrayList<ProductModel> productsList = bundle.getParcelableArrayList(getResources().getString(R.string.product_list));
                if (entered_keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
                    loadingProgress.setVisibility(View.GONE);
                    searching = false;
                    progressBar.setVisibility(View.GONE);

                    // A non-empty page is appended to products, the title shows the keyword, and
                    // the end text appears if the server reports no more pages.
                    if (productsList != null && productsList.size() > 0) {
                        // show products section
                        searchTag = bundle.getString("TAG");
                        try {

                            if (!TextUtils.isEmpty(searchTag)) {
                                sendKeywordAnalytics(searchEditText.getText().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        titleView2.setText(String.format("%s \"%s\"", getString(R.string.search_result), entered_keywords.trim()));
                        products.addAll(productsList);
                        if (productsEnd) {
                            recyclerView.setVisibility(View.VISIBLE);
                            endText.setVisibility(View.VISIBLE);
                            endText.setText(getString(R.string.product_list_end));
                        }
                        showProducts(products, listEnabled);
                    } else if (products.size() < 1) {
                        if (productsEnd) {
                            recyclerView.setVisibility(View.GONE);
                            endText.setVisibility(View.GONE);
                            titleView2.setText(getString(R.string.no_search_result) + " \"" + entered_keywords + "\"");
                            titleView2.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            endText.setVisibility(View.GONE);
                            searchIfOnline();
                        }
                        sendKeywordAnalytics(searchEditText.getText().toString());
                    } else {
                        if (productsEnd) {
                            recyclerView.setVisibility(View.VISIBLE);
                            endText.setVisibility(View.VISIBLE);
                            endText.setText(getString(R.string.product_list_end));
                            showProducts(products, listEnabled);
                        } else {
                            loadingProgress.setVisibility(View.VISIBLE);
                            searchIfOnline();
                        }
                    }

                }

            } else {
                // Failed request for the current text: spinners stop and the footer shows an
                // error. The title says "select from category" when the category container is
                // visible, or "no result" when nothing has been listed; otherwise it keeps the
                // previous title.
                if (entered_keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    endText.setVisibility(View.VISIBLE);
                    endText.setText(getString(R.string.popular_product_end_error));
                    searching = false;
                    if (categoryContainer.getVisibility() == View.VISIBLE)
                        titleView2.setText(getString(R.string.select_from_category));
                    else if (products.size() == 0)
                        titleView2.setText(String.format("%s \"%s\"", getString(R.string.no_search_result), searchEditText.getText().toString().trim()));
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.class.getSimpleName()).execute();
        }

    }

    /**
     * Handles cart replies with what 9, sent by AddToCartClickListener. It first dismisses the
     * progress dialog that listener showed, then, for the add, update or delete tags, redraws the
     * row named by "product_position" when the request succeeded.
     */
    private void handleCartResponse(Message msg) {

        try {

            if (progressDialog != null || progressDialog.isShowing())
                progressDialog.dismiss();
            Bundle message_data = msg.getData();
            boolean status = message_data.getBoolean("REQUEST_STATUS");
            if (message_data.containsKey("TAG")) {
                String tag = message_data.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.add))) {
                    if (status == true) {
                        adapter.notifyItemChanged(message_data.getInt("product_position"));
                    }
                    // A reply may carry a user message under the add key, which is shown as a
                    // toast whether or not the request succeeded.
                    if (message_data.containsKey(getString(R.string.add))) {
                        String message = message_data.getString(getString(R.string.add));
                        showToast(message);

                    }
                    if (message_data.containsKey("REQUEST_STATUS")) {
                        boolean request_status = message_data.getBoolean("REQUEST_STATUS");

                    }


                } else if (tag.equalsIgnoreCase(getString(R.string.tag_update))) {
                    if (status == true) {
                        adapter.notifyItemChanged(message_data.getInt("product_position"));
                    }
                } else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
                    if (status == true) {
                        adapter.notifyItemChanged(message_data.getInt("product_position"));
                    }

                }

            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void logEvent(String s, Bundle bundle) {

    }

    @Override
    public void setUserProperty(String s, String s1) {

    }

    @Override
    public void setSessionValue(String key, String s1) {

    }

    @Override
    public void sendMessage(int what, Bundle data) {
        // Every outgoing request carries messenger13, so replies arrive at MessageHandler on the
        // main thread.
        sendToService(what, data, messenger13);
    }

    @Override
    public void flush() {

    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The search config is requested as soon as the service connection is established.
        fetchConfig();
    }

    /**
     * Binds the products list into grid cells plus one footer row. The adapter holds no copy of
     * the data; it reads the activity's products field on each call, so callers must notify it
     * after changing that list.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final SearchProductActivity activity = SearchProductActivity.this;
        /**
         * View type 1 is a product cell and view type 2 the footer; getItemViewType returns these
         * literals.
         */
        private final int productViewType = 1;
        /**
         * The JSON array of cell actions is read once, when the adapter is built, so a later
         * change to that preference shows up only in a new adapter.
         */
        private String actionsJson;
        final Context context;
        private Picasso imageLoader;
        private final View footerView;
        /**
         * Decoded once and shared by every cell's wishlist icon; the icon falls back to a drawable
         * if decoding returned null.
         */
        private Bitmap likeBitmap = null, likeHoverBitmap = null;
        /**
         * One instance of each listener serves every cell; the row position comes from the tapped
         * view's tag.
         */
        private WishListClickListener wishListListener = null;
        private AddToCartClickListener addToCartListener = null;
        private ShareClickListener shareListener = null;

        public ProductAdapter(View footerView, Context context) {
            this.context = context;
            this.footerView = footerView;
            imageLoader = Picasso.with(context);
            likeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon);
            likeHoverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.like_icon_hover);
            wishListListener = new WishListClickListener();
            addToCartListener = new AddToCartClickListener(true);
            shareListener = new ShareClickListener();
            actionsJson = preferences2.getString(getString(R.string.product_actions_search), "");
        }

        /**
         * Always one more than the number of products, for the footer. For example 10 products
         * give 11 items with the footer at position 10, and an empty or null list gives 1 item,
         * the footer alone.
         */
        @Override
        public int getItemCount() {
            if (products == null || products.size() <= 0)
                return 1;
            return products.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) return 2;
            return 1;
        }

        /**
         * Only product rows are bound, and only while listEnabled is true; the footer view is
         * already filled in and needs no binding.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == productViewType && listEnabled) {
                ProductViewHolder holder1 = (ProductViewHolder) holder;
                final ProductModel product = products.get(position);

                // Out-of-stock products keep their cell but get a half-transparent image and a
                // visible label; in-stock cells reset both because recycled holders keep the
                // previous row's state.
                if (product.isOutOfStock()) {
                    holder1.imageView.setAlpha(0.5f);
                    holder1.outOfStockView.setVisibility(View.VISIBLE);
                } else {
                    holder1.imageView.setAlpha(1.0f);
                    holder1.outOfStockView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(product.getTitle()))
                    holder1.titleView.setText(Html.fromHtml(product.getTitle()));
                else
                    holder1.titleView.setText("");
                // Runs after the plain title is set, so a translated title, if available, replaces
                // it.
                userSession.setTranslatedTitle(product, holder1.titleView);
                holder1.wishIcon.bringToFront();

                // a tag of the form "type|key|thumbnail|id" marks a product with a video
                boolean video_data_exists = false;
                // Tags are split on commas and then on "|"; only a tag with exactly four fields
                // counts, and its first field must equal "video" or "youtube" exactly. The comma
                // split keeps surrounding spaces, so " video|a|b|c" does not match. The search
                // stops at the first match.
                if (showVideo && !TextUtils.isEmpty(product.getTags())) {
                    String _tags[] = product.getTags().split(",");
                    for (String tag : _tags) {
                        if (!tag.contains("|")) continue;
                        String _tag_fields[] = tag.split("\\|");
                        if (_tag_fields.length == 4) {
                            try {
                                String type = _tag_fields[0];
                                if (type.equals("video") || type.equals("youtube")) {
                                    video_data_exists = true;
                                    break;
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                }
                if (video_data_exists) {
                    holder1.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder1.videoIcon.setVisibility(View.GONE);
                }

                // Starts an asynchronous image load; a null ImageInfo shows the no-image
                // placeholder instead.
                loadProductImage(imageLoader, holder1.imageView, holder1.progressBar, product.getImageInfo());


                try {
                    // Recycled holders still contain the previous row's action views, so the
                    // layout is emptied before rebuilding.
                    holder1.actionsLayout.removeAllViews();
                    if (!TextUtils.isEmpty(actionsJson)) {
                        JSONArray all_actions = new JSONArray(actionsJson);
                        LayoutInflater inflater = getLayoutInflater();
                        // Each entry needs "type" and "layout_id". Entries with layout_id "1" add
                        // one icon action (wishlist, share or add-to-cart); entries with unknown
                        // types inflate a view that is not added.
                        for (int i = 0; i < all_actions.length(); i++) {
                            JSONObject action = all_actions.getJSONObject(i);
                            View view;
                            String type = action.getString("type");
                            String layout_id = action.getString("layout_id");
                            boolean should_add = false;
                            if (layout_id.equals("1")) {
                                view = inflater.inflate(R.layout.product_action_item, null);
                                ImageView action_image = (ImageView) view.findViewById(R.id.product_action_item_imgView);
                                if (type.equals(getString(R.string.product_action_fav))) {
                                    // The heart is shown in its hover state when the product is
                                    // already in the wishlist, so the icon reflects membership at
                                    // bind time.
                                    int position1 = wishListHelper.findWishListIndex(product);
                                    Bitmap image = position1 != wishListHelper.NOT_FOUND ? likeHoverBitmap : likeBitmap;
                                    should_add = true;
                                    if (image != null)
                                        action_image.setImageBitmap(image);
                                    else
                                        action_image.setImageResource(R.drawable.fav);

                                    view.setOnClickListener(wishListListener);

                                } else if (type.equals(getString(R.string.product_action_share))) {
                                    should_add = true;
                                    action_image.setImageResource(R.drawable.share);
                                    view.setOnClickListener(shareListener);
                                } else if (type.equals(getString(R.string.product_action_addtocart))) {
                                    action_image.setImageResource(R.drawable.add_to_cart_icon_listing);
                                    should_add = true;
                                    view.setOnClickListener(addToCartListener);
                                }
                                // Hides the divider on the view for the last array entry; if that
                                // entry has an unknown type, its view is not added and the last
                                // visible action keeps its divider.
                                if ((all_actions.length() - 1) == i) {
                                    TextView divider = (TextView) view.findViewById(R.id.product_action_item_divider);
                                    divider.setVisibility(View.GONE);
                                }
                                // Shared listeners read this tag to find the product, so it must
                                // hold the adapter position of this bind.
                                view.setTag(position);
                                if (should_add) holder1.actionsLayout.addView(view);
                            } else {
                                // Any other layout_id replaces everything added so far with a
                                // plus/minus quantity stepper showing the current cart quantity, 0
                                // if the product is not in the cart.
                                holder1.actionsLayout.removeAllViews();
                                holder1.actionsLayout.setLayoutDirection(LinearLayout.HORIZONTAL);
                                final int quantity = wishListHelper.findCartQuantity(product, 0);

                                view = inflater.inflate(R.layout.product_action_grid_addtocart_layout_2, null);
                                ImageView plus_img = (ImageView) view.findViewById(R.id.product_item_addtocart_plus);
                                ImageView minus_img = (ImageView) view.findViewById(R.id.product_item_addtocart_minus);
                                final TextView total_quantity = (TextView) view.findViewById(R.id.product_item_addtocart_total_quantity);
                                plus_img.setTag(position);
                                minus_img.setTag(position);
                                plus_img.setColorFilter(ContextCompat.getColor(SearchProductActivity.this, R.color.green));
                                minus_img.setColorFilter(ContextCompat.getColor(SearchProductActivity.this, R.color.green));
                                total_quantity.setText(String.valueOf(quantity));
                                // The plus button uses a listener built with matchOptions false,
                                // which always takes the direct add-to-cart path without checking
                                // variant options.
                                plus_img.setOnClickListener(new AddToCartClickListener(false));
                                holder1.actionsLayout.setOnClickListener(new SearchEmptyClickListener(this));
                                total_quantity.setOnClickListener(new SearchQtyClickListener(this, total_quantity, position, quantity));
                                minus_img.setOnClickListener(new CartRemoveClickListener(this, total_quantity));
                                holder1.actionsLayout.addView(view);
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // Strike-through is applied on every bind; OR-ing the flag keeps the TextView's
                // other paint flags.
                holder1.mrpView.setPaintFlags(holder1.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                try {

                    // Price, discount and original price all come from the first variant only;
                    // with no variants the price views keep what the recycled holder last showed.
                    if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                        Variant variant = product.getVariantList().get(0);
                        float price = variant.getPrice();
                        holder1.priceView.setText(userSession.formatPrice(String.valueOf(price)));

                        float total_discount = variant.getTotal_discount();
                        // The discount badge and struck-out price appear only for a positive
                        // discount, and the original price only when it is also positive. The
                        // badge uses INVISIBLE rather than GONE so cell height stays the same with
                        // or without it.
                        if (total_discount > 0) {
                            String discount_percentage = userSession.formatDiscount(String.valueOf(total_discount));
                            holder1.discountView.setVisibility(View.VISIBLE);
                            holder1.discountView.setText(String.format(getString(R.string.msg_percentage_off), discount_percentage));
                            final float original_price = variant.getOriginal_price();
                            if (original_price > 0) {
                                // show original price
                                holder1.mrpView.setVisibility(View.VISIBLE);
                                holder1.mrpView.setText(userSession.formatPrice(String.valueOf(original_price)));
                            } else {
                                holder1.mrpView.setVisibility(View.GONE);
                            }
                        } else {
                            holder1.mrpView.setVisibility(View.GONE);
                            holder1.discountView.setVisibility(View.INVISIBLE);

                        }


                    }

                } catch (Exception ex) {
                    new ErrorReportTask(SearchProductActivity.this, ex, "YOUR_APP_ID", "YOUR_APP_TOKEN", ProductAdapter.class.getSimpleName()).execute();

                }


                holder1.itemView.setOnClickListener(new SearchProductClickListener(this, product));
                // The holder keeps the bound position and is stored as the item view's tag, so the
                // item click listener and other code can find the row from the view.
                holder1.position = position;
                holder1.itemView.setTag(holder1);


            }
        }

        /**
         * For product cells the image size depends on the image config. Square: width is
         * imageHalfWidth and height is that minus 2.5 item margins; with 240 px and an 8 px
         * margin, height is 240 - 20 = 220. Vertical uses a 1.5 ratio: 360 - 20 = 340. Any other
         * style, or no config, keeps width -1, which leaves the layout's own image size.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = null;
            switch (viewType) {
                case 1:
                    int height = -1, width = -1;
                    if (imageConfig != null) {
                        switch (imageConfig.getImage_view_type()) {
                            case "square": {
                                width = imageHalfWidth;
                                height = width - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item_1, null);
                                break;
                            }
                            case "vertical": {

                                width = imageHalfWidth;
                                double form_factor = 1.5; // (row height / column width) for vertical style

                                height = (int) (imageHalfWidth * form_factor) - (int) (getResources().getDimension(R.dimen.item_margin) * 2.5);
                                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item_1, null);

                                break;
                            }
                            default: {
                                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                            }

                        }
                    } else {
                        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);

                    }
                    return new ProductViewHolder(itemView, width, height);
                case 2:
                    return new FooterViewHolder(footerView);

            }
            // Unknown view types return null; only types 1 and 2 come from getItemViewType.
            return null;

        }

        /**
         * The footer sits right after the last product, at index products.size(), or at index 0
         * when the list is empty or null.
         */
        public boolean isFooterPosition(int position) {
            if (products != null && products.size() > 0) {
                return position == products.size() ? true : false;

            } else {
                return position == 0 ? true : false;
            }
        }

        /**
         * Records the tapped row in clickedPosition and sends a what 10 request tagged "add"
         * carrying the product. The toast wording is chosen before the request from current
         * wishlist membership; the reply is handled by refreshItemAfterRequest, which redraws that
         * row.
         */
        class WishListClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                try {
                    clickedPosition = (int) view.getTag();
                    ProductModel product = products.get(clickedPosition);

                    CrashLogger.log(TAG + "product_action_LinearLayout-WishListClickListener-id-" + product.getProduct_id());
                    int position =
                            wishListHelper.findWishListIndex(product);

                    if (position != wishListHelper.NOT_FOUND)
                        showToast(getResources().getString(R.string.remove_from_wishlist));

                    else
                        showToast(getResources().getString(R.string.adding_to_wishlist));

                    Bundle message_data = new Bundle();
                    message_data.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_search));
                    message_data.putString("TAG", getString(R.string.add));
                    message_data.putParcelable(getString(R.string.wish_list), product);

                    sendMessage(10, message_data);

                } catch (Exception e) {
                    new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", WishListClickListener.class.getSimpleName()).execute();
                }
            }
        }


        /**
         * Builds a plain-text share message from the product title, preferring the translated
         * title when translation is on and one exists; an empty title becomes a single space so
         * Html.fromHtml gets text.
         */
        private class ShareClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {

                try {
                    int position = (int) v.getTag();
                    ProductModel product = products.get(position);
                    CrashLogger.log(TAG + "product_action_LinearLayout-ShareProductClickListener-id-" + product.getProduct_id());
                    String title = product.getTitle();

                    if (userSession.isTranslationEnabled()
                            && !TextUtils.isEmpty(product.product_selected_lang_title))
                        title = product.product_selected_lang_title;

                    Spanned message_title;
                    if (!TextUtils.isEmpty(title))
                        message_title = Html.fromHtml(title);
                    else
                        message_title = Html.fromHtml(" ");

                    String link;

                    // With deep linking enabled the message ends in the deep-link host, the
                    // product sub-path and the product id; otherwise it ends in the product URL.
                    // Both follow the formatted message and four newline strings.
                    if (AppConfig.clientBasicInfo != null && AppConfig.clientBasicInfo.is_deep_linking_enable()) {
                        link = String.format(getString(R.string.product_share_message1), getString(R.string.app_name),
                                message_title) + getString(R.string.nextline) +
                                getString(R.string.nextline) + getString(R.string.nextline) + getString(R.string.nextline)
                                + getString(R.string.deep_link_host) + getString(R.string.deep_link_product_suburl) + product.getProduct_id();
                    } else {
                        link = String.format(getString(R.string.product_share_message1), getString(R.string.app_name),
                                message_title) + getString(R.string.nextline) +
                                getString(R.string.nextline) + getString(R.string.nextline) + getString(R.string.nextline) + product.getProductURL();

                    }

                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, link);
                    startActivity(Intent.createChooser(share, "Sharing " + message_title + " via " + SearchProductActivity.this.getString(R.string.app_name)));
                    // The share is tracked as soon as the chooser is started, regardless of which
                    // app or whether the user completes it.
                    cartManager.trackProductShare(SearchProductActivity.this, product, getString(R.string.tag_analytics_search));

                } catch (Exception e) {
                    new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", ShareClickListener.class.getSimpleName()).execute();
                }
            }
        }


        /**
         * Adds a product to the cart directly or opens the variant chooser. With matchOptions
         * true, a summary of the first variant's option values is built and the direct add happens
         * only if it contains the default title value; with false the default title is used as the
         * summary, so the direct add always happens.
         */
        private class AddToCartClickListener implements View.OnClickListener {
            boolean matchOptionsSummary;

            public AddToCartClickListener(boolean matchOptions) {
                this.matchOptionsSummary = matchOptions;
            }

            @Override
            public void onClick(View view) {

                // A view without a position tag is ignored; offline taps only show a toast.
                Integer position = (Integer) view.getTag();
                if (position != null) {
                    if (appConfigManager.isOnline()) {
                        if (products != null && products.size() > 0) {
                            ProductModel product = products.get(position);
                            CrashLogger.log(TAG + "product_action_LinearLayout-AddToCartClickListener-id-" + product.getProduct_id());

                            String summary = "";

                            if (product.getVariantList() != null && product.getVariantList().size() > 0) {

                                Variant variant = product.getVariantList().get(0);

                                ArrayList<ProductOptions> options = product.getOptionList();
                                ArrayList<ProductOptions> selected_options = variant.getOptionList();
                                if (selected_options != null && options != null && selected_options.size() > 0 && options.size() > 0) {
                                    // Pairs each product option name with the first variant's
                                    // value at the same index. For options Size and Color and a
                                    // variant with S and Red, the summary is "\nSize : S\nColor :
                                    // Red".
                                    for (int i = 0; i < selected_options.size(); i++) {
                                        summary += "\n" + options.get(i).getName() + " : " + selected_options.get(i).getName();
                                    }
                                }
                            }


                            String summaryTobeMatched = "";
                            if (!matchOptionsSummary)
                                summaryTobeMatched = getResources().getString(R.string.default_title_value);
                            else
                                summaryTobeMatched = summary;

                            if (summaryTobeMatched.contains(getResources().getString(R.string.default_title_value))) {
                                // The progress dialog stays up until handleCartResponse receives
                                // the what 9 reply.
                                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                                progressDialog.show();
                                // Always adds quantity 1 of the first variant; product_position
                                // goes with the request so the reply can redraw the right row.
                                ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                                shoppingCartItem.setProduct(product);
                                shoppingCartItem.setQuantity(1);
                                shoppingCartItem.setVariantIndex(0);
                                shoppingCartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                                Bundle data = new Bundle();
                                data.putString("TAG", getString(R.string.add));
                                data.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_search));
                                data.putParcelable(getString(R.string.cart_item), shoppingCartItem);
                                data.putInt("product_position", position);
                                sendMessage(9, data);
                            } else {
                                // open dialog and show varient options summary
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                                if (product.getOptionList() != null && product.getOptionList().size() > 0) {

                                    // The dialog opens only if the product has options; otherwise
                                    // the tap does nothing further. The row position is passed as
                                    // both the position and the tag.
                                    new VariantsChooserDialog(product, position, position).show();
                                }
                            }

                        }

                    } else
                        showToast(getResources().getString(R.string.internet_unavailble));
                }
            }
        }

        /**
         * Caches the cell's views once; when a width is given, the image's layout params are
         * resized to the width and height computed in onCreateViewHolder.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            TextView titleView, outOfStockView, priceView, mrpView, discountView;
            ImageView imageView, wishIcon, videoIcon, shareIcon;
            ProgressBar progressBar;
            int position;
            View itemView;

            LinearLayout actionsLayout;

            public ProductViewHolder(View view, int page_image_width, int height) {
                super(view);


                itemView = view;
                progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
                titleView = (TextView) view.findViewById(R.id.txt_product_title);
                imageView = (ImageView) view.findViewById(R.id.imageview_product);
                wishIcon = (ImageView) view.findViewById(R.id.imageview_wish_icon);
                outOfStockView = (TextView) view.findViewById(R.id.out_of_stock);
                actionsLayout = (LinearLayout) view.findViewById(R.id.product_action_linearLayout);
                shareIcon = (ImageView) view.findViewById(R.id.imageview_share_icon);
                videoIcon = (ImageView) view.findViewById(R.id.imageView_video_play);
                priceView = (TextView) view.findViewById(R.id.txt_price_discounted);
                mrpView = (TextView) view.findViewById(R.id.txt_price_mrp);
                discountView = (TextView) view.findViewById(R.id.txt_discount_percent);

                // A width of -1 keeps the sizes defined in the layout.
                if (page_image_width != -1) {
                    imageView.getLayoutParams().width = page_image_width;
                    imageView.getLayoutParams().height = height;
                }
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {

            /**
             * Wraps the shared footer view; there is only one such view, so at most one footer is
             * bound at a time.
             */
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

    }


    /**
     * Lets the user pick a value for each product option. selectedValues holds one chosen value
     * per option (empty string for none), and variantIndex points at the variant matching those
     * choices, or -1.
     */
    class VariantsChooserDialog extends Dialog {
        final SearchProductActivity activity = SearchProductActivity.this;

        LinearLayout optionsContainer;
        private boolean initialized;
        private int selectedColor;
        /**
         * quantity starts at 1; variantIndex starts at 0, which lets initBasicInfo pass its range
         * check and pick a starting variant.
         */
        int position = 0, tag, variantIndex = 0, quantity = 1;
        private TextView addButton, cancelButton;
        String[] selectedValues;
        ArrayList<ProductOptions> options;
        Variant initialVariant = null, currentVariant = null;
        ProductModel product = null;

        public VariantsChooserDialog(ProductModel product, int position, int tag) {
            super(SearchProductActivity.this);
            this.position = position;
            this.product = product;
            this.tag = tag;
        }

        /**
         * The order of steps matters: initBasicInfo must fill selectedValues before
         * renderOptionButtons reads it to highlight buttons, and out-of-stock values are removed
         * from the first option before any button is drawn.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.variants_chooser);

            addButton = (TextView) this.findViewById(R.id.btn_add_edited_item);
            cancelButton = (TextView) this.findViewById(R.id.btn_cancel_edit_item);
            addButton.setOnClickListener(new VariantsAddClickListener(this));
            cancelButton.setOnClickListener(new SearchVariantsCancelListener(this));

            optionsContainer = (LinearLayout) this.findViewById(R.id.activity_product_options_LinearLayout);


            selectedColor = getResources().getColor(R.color.border_style_text_color);
            initBasicInfo();

            if (!showOutOfStockProducts) {
                hideOutOfStockOptions();
            }

            renderOptionButtons();


        }

        /**
         * Builds the option lists for dependent options. The first option is kept whole; only
         * variants whose first value equals the chosen first value are considered; for each later
         * option, the distinct values at that index are collected, skipping variants whose
         * previous value differs from the previous choice, and skipping out-of-stock variants when
         * they are hidden. With variants (S,Red), (S,Blue), (M,Red) and S chosen, the second
         * option offers Red and Blue.
         */
        private ArrayList<ProductOptions> getSelectedOptions() {

            try {
                ArrayList<ProductOptions> filtered_options = new ArrayList<>();

                // With no selections the unfiltered options are returned; when the first selection
                // is empty the method also falls through to returning the unfiltered options.
                if (selectedValues == null || selectedValues.length <= 0)
                    return options;

                String selectedOptionValue[] = selectedValues;
                if (selectedOptionValue.length > 0 && !TextUtils.isEmpty(selectedOptionValue[0])) {

                    if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                        // get first value and match it in every variant
                        // add all options that came in option_values which contain any variant with the selected first option value
                        String first_val = selectedOptionValue[0];

                        ProductOptions temp = options.get(0);
                        filtered_options.add(temp);


                        ArrayList<Variant> variants = product.getVariantList();
                        ArrayList<Variant> selected_options = new ArrayList<>();
                        for (int i = 0; i < variants.size(); i++) {

                            // This local list is the variant's own option values and shadows the
                            // dialog's options field inside the loop.
                            ArrayList<ProductOptions> options = variants.get(i).getOptionList();
                            if (options.size() > 0 &&
                                    first_val.equalsIgnoreCase(options.get(0).getName())) {
                                selected_options.add(variants.get(i));
                            }
                        }


                        String previous_option_name = "";
                        for (int i = 1; i < selectedOptionValue.length; i++) {


                            ProductOptions option = new ProductOptions();
                            ProductOptions options_base = options.get(i);
                            ArrayList<String> values = new ArrayList<>();
                            option.setName(options_base.getName());
                            option.setProduct_id(options_base.getProduct_id());
                            option.setPosition(options_base.getPosition());
                            option.setOptions_id(options_base.getOptions_id());
                            option.setVariant_id(options_base.getVariant_id());

                            for (int varient_index = 0; varient_index < selected_options.size(); varient_index++) {
                                Variant var = selected_options.get(varient_index);
                                ArrayList<ProductOptions> options_i = var.getOptionList();
                                if (options_i.size() > i) {
                                    String option_val = options_i.get(i).getName();
                                    String Previous_val = options_i.get(i - 1).getName();
                                    // For the second option previous_option_name is still empty,
                                    // so no previous-value check applies; from the third option
                                    // on, a variant must match the choice made for the option
                                    // before.
                                    if (!TextUtils.isEmpty(previous_option_name) && !previous_option_name.equalsIgnoreCase(Previous_val)) {
                                        continue;
                                    }
                                    boolean contains_val_already = values.contains(option_val);
                                    if (contains_val_already) {
                                        continue;
                                    }

                                    boolean is_add = true;
                                    if (var.isQuantityCheck() && !showOutOfStockProducts && var.getQuantity() < 1) {
                                        is_add = false;
                                    }

                                    if (is_add) {
                                        values.add(option_val);
                                    }
                                }


                            }
                            option.setValues(values);
                            filtered_options.add(option);
                            previous_option_name = selectedOptionValue[i];
                        }

                    }
                    return filtered_options;
                }
            } catch (Exception e) {
                new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", VariantsChooserDialog.class.getSimpleName()).execute();

            }

            return options;
        }


        /**
         * With dependent options enabled, joins the selected values in order and looks for the
         * first variant whose option values, joined the same way, are equal ignoring case; that
         * variant's index becomes variantIndex. The values are joined with no separator, so the
         * match is on the joined text alone. If a selection is empty at index i, only the prefix
         * gathered so far is matched, and i is returned when no variant matches it. Otherwise it
         * returns -1; without dependent options variantIndex is left at -1.
         */
        final int findMatchingVariantIndex() {

            variantIndex = -1;
            // search for tha variant that contains the selected options
            if (AppConfig.clientBasicInfo.is_dependant_product_options()) {
                String combined_options = "";
                for (int i = 0; i < selectedValues.length; i++) {


                    if (TextUtils.isEmpty(selectedValues[i])) {
                        ArrayList<Variant> variantList = product.getVariantList();


                        for (int x = 0; x < variantList.size(); x++) {

                            ArrayList<ProductOptions> selected_options = variantList.get(x).getOptionList();

                            String combined_select = "";
                            for (int j = 0; j < selected_options.size(); j++) {
                                combined_select += selected_options.get(j).getName();
                            }

                            if (combined_options.equalsIgnoreCase(combined_select)) {
                                variantIndex = x;
                                return -1;
                            }
                        }

                        return i;
                    }
                    combined_options += selectedValues[i];


                }
                ArrayList<Variant> variantList = product.getVariantList();

                for (int x = 0; x < variantList.size(); x++) {

                    ArrayList<ProductOptions> selected_options = variantList.get(x).getOptionList();

                    String combined_select = "";
                    for (int j = 0; j < selected_options.size(); j++) {
                        combined_select += selected_options.get(j).getName();
                    }

                    if (combined_options.equalsIgnoreCase(combined_select)) {
                        variantIndex = x;
                        break;
                    }
                }

                return -1;
            }

            return -1;

        }

        /**
         * Keeps a first-option value only if at least one variant starts with that value (ignoring
         * case) and is in stock, meaning it has no quantity check or a quantity of 1 or more. For
         * values S and M, where M's only variant is checked with quantity 0, the list becomes [S].
         */
        private void hideOutOfStockOptions() {
            CrashLogger.log(TAG + "hideOutOfStockProducts");
            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                ProductOptions productOptions = product.getOptionList().get(0);
                ArrayList<String> options1 = productOptions.getValues();
                ArrayList<String> filtered_options1 = new ArrayList<>();
                for (int x = 0; x < options1.size(); x++) {
                    String value = options1.get(x);
                    ArrayList<Variant> variants = product.getVariantList();
                    ArrayList<Variant> select_options = new ArrayList<>();
                    for (int i = 0; i < variants.size(); i++) {
                        Variant variant_b = variants.get(i);
                        ArrayList<ProductOptions> options = variant_b.getOptionList();
                        if (options.size() > 0) {
                            if (value.equalsIgnoreCase(options.get(0).getName())) {
                                boolean is_add = true;
                                if (variant_b.isQuantityCheck() && variant_b.getQuantity() < 1) {
                                    is_add = false;
                                }
                                if (is_add) select_options.add(variants.get(i));
                            }
                        }

                    }
                    if (select_options.size() > 0)
                        filtered_options1.add(options1.get(x));

                }
                productOptions.setValues(filtered_options1);


            }
        }

        /**
         * Sizes selectedValues to the option count, filled with empty strings, then picks the
         * starting variant: index 0, or, when out-of-stock products are hidden, the first variant
         * that is unchecked or has stock. If every variant is out of stock, index 0 is kept.
         * applyVariantSelection then copies that variant's values into selectedValues.
         */
        private void initBasicInfo() {
            CrashLogger.log(TAG + "initBasicInfo");
            options = product.getOptionList();
            if (options != null) {
                selectedValues = new String[options.size()];
                Arrays.fill(selectedValues, "");
            }
            // Marks the first render, so renderOptionButtons keeps the variant chosen here instead
            // of matching again before its final step.
            initialized = true;
            if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                variantIndex = 0;
                if (!showOutOfStockProducts) {
                    // get the first
                    for (int i = 0; i < product.getVariantList().size(); i++) {
                        Variant variant_b = product.getVariantList().get(i);
                        if (variant_b.isQuantityCheck()) {
                            if (variant_b.getQuantity() < 1)
                                continue;
                            else {
                                variantIndex = i;
                                break;
                            }
                        } else {
                            variantIndex = i;
                            break;
                        }


                    }

                }
                currentVariant = product.getVariantList().get(variantIndex);
                applyVariantSelection();
            }

        }

        /**
         * Copies each of the current variant's option values into selectedValues by index,
         * ignoring extra values beyond the product's option count.
         */
        private void applyVariantSelection() {
            try {
                if (currentVariant != null) {

                    ArrayList<ProductOptions> options = currentVariant.getOptionList();

                    for (int i = 0; i < options.size(); i++) {

                        String name = options.get(i).getName();
                        if (selectedValues.length > i)
                            selectedValues[i] = name;
                    }

                }
            } catch (Exception e) {
                new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", VariantsChooserDialog.class.getSimpleName()).execute();

            }
        }


        /**
         * Resolves currentVariant from variantIndex, or clears it when the index is -1 or out of
         * range.
         */
        private void updateVariantPrices() {

            if (variantIndex != -1 && product.getVariantList() != null && product.getVariantList().size() > variantIndex) {
                currentVariant = product.getVariantList().get(variantIndex);
            } else
                currentVariant = null;


            if (currentVariant != null) {
                float original_price = currentVariant.getOriginal_price();
                float price = currentVariant.getPrice();
            }


        }


        /**
         * Draws one labelled row of value buttons per option that has values. A product whose only
         * option contains the default title value gets no buttons. Dependent options are filtered
         * through getSelectedOptions first.
         */
        final void renderOptionButtons() {
            String base_option_name = getString(R.string.select_varient) + " ";

            ArrayList<ProductOptions> options_for_render;
            boolean show_buttons = true;
            if (AppConfig.clientBasicInfo.is_dependant_product_options())
                options_for_render = getSelectedOptions();
            else
                options_for_render = options;

            if (options_for_render != null && options_for_render.size() == 1 &&
                    options_for_render.get(0).getValues().contains(getString(R.string.default_title_value))) {
                show_buttons = false;
            }
            if (show_buttons && options_for_render != null && options_for_render.size() > 0) {
                LayoutInflater inflater = getLayoutInflater();
                for (int i = 0; i < options_for_render.size(); i++) {
                    ProductOptions option = options_for_render.get(i);
                    if (option.getValues().size() > 0) {

                        View view = inflater.inflate(R.layout.product_options_container, null);
                        final FlowLayout optionButtonsContainer = (FlowLayout) view.findViewById(R.id.action_product_details_option_1_FlowLayout);
                        ArrayList<String> optionValues = option.getValues();
                        final TextView optionsLabel = (TextView) view.findViewById(R.id.action_product_details_option_1_TextView);
                        optionsLabel.setText(String.format("%s%s", base_option_name, option.getName()));

                        // The option's index in the rendered list is used to read selectedValues,
                        // so the rendered list must have the same order and length as the
                        // product's options.
                        String selectedValue = selectedValues[i];
                        for (int j = 0; j < optionValues.size(); j++) {

                            View btnView = inflater.inflate(R.layout.product_options_layout, null);
                            final TextView textView = (TextView) btnView.findViewById(R.id.product_options_textView);
                            String title = optionValues.get(j);


                            // Highlights the button whose text equals the selection exactly, so
                            // the comparison here is case-sensitive, unlike variant matching.
                            if (title.equals(selectedValue)) {
                                btnView.setBackground(getResources().getDrawable(R.drawable.selected_rectangle_border));
                                textView.setTextColor(selectedColor);
                            }

                            if (!TextUtils.isEmpty(title))
                                textView.setText(Html.fromHtml(title));
                            else
                                textView.setText(" ");

                            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                            btnView.setLayoutParams(layoutParams);
                            // Each button's tag is its value text, and its click listener gets the
                            // option index, so a tap can write that value into selectedValues[i].
                            btnView.setTag(title);
                            btnView.setOnClickListener(new SearchTagClickListener(this, i));
                            optionButtonsContainer.addView(btnView);
                        }


                        optionsContainer.addView(view);
                    }
                }
                // On the first render initialized is true and the variant from initBasicInfo is
                // kept; the flag is then cleared so later renders recompute the match.
                if (!initialized)
                    findMatchingVariantIndex();
                initialized = false;
                updateVariantPrices();

            } else {
                if (!show_buttons) {

                    if (!initialized)
                        findMatchingVariantIndex();
                    initialized = false;
                    updateVariantPrices();

                }


            }
            // Runs after every render, so with dependent options variantIndex is finally
            // recomputed from selectedValues.
            findMatchingVariantIndex();

        }
    }


    /**
     * Handles replies with what 4. If the cart has not been loaded and the reply's status is
     * false, it sends a what 39 request with no data while online, showing the spinner, or shows a
     * no-internet title when offline.
     */
    private void handleConnectionResponse(Message msg) {
        progressBar.setVisibility(View.GONE);
        try {
            Bundle bundle = msg.getData();
            boolean toEnableList = bundle.getBoolean("REQUEST_STATUS");
            if (!wishListHelper.isCartLoaded() && !toEnableList) {
                if (appConfigManager.isOnline()) {

                    progressBar.setVisibility(View.VISIBLE);
                    sendMessage(39, null);
                } else
                    titleView2.setText(getString(R.string.internet_unavailble));
            }
        } catch (Exception e) {
            new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.class.getSimpleName()).execute();

        }
    }


    /**
     * Creates and attaches the adapter on the first page of results, which reads the activity's
     * products field; later calls only notify it. The category container becomes INVISIBLE, which
     * the error handlers check when choosing a title.
     */
    private void showProducts(ArrayList<ProductModel> products, boolean toEnableList) {
        if (adapter == null) {
            adapter = new ProductAdapter(footerView, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.VISIBLE);
        categoryContainer.setVisibility(View.INVISIBLE);
    }


    /**
     * Loads the image at the home item height in both directions, resized and transformed to that
     * square, with a callback that receives the progress bar and the same size. Without image info
     * the placeholder is shown and the spinner hidden at once.
     */
    private void loadProductImage(Picasso imageLoader, ImageView imageView, ProgressBar progressBar, ImageInfo imageInfo) {
        if (imageInfo != null) {
            int size = (int) getResources().getDimension(R.dimen.home_page_item_height);

            final RequestCreator request = imageLoader.load(imageInfo.getSrc());
            request.resize(size, size);
            request.transform(new ImageResizer(this, size, size));
            request.fetch();
            request.into(imageView, new SearchProductImageCallback(this, progressBar, imageLoader, imageInfo, size, size, imageView));
        } else {

            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Handles a search result delivered as a ConfigModel: object2 holds the status JSON and
     * object1 the product list. It follows the same rules as handleProductResponse, including the
     * keyword check and paging. A missing object2 leaves an empty JSON object, so reading
     * "REQUEST_STATUS" throws and the error is reported.
     */
    final void handleConfig(ConfigModel msg) {
        try {
            JSONObject message_obj = new JSONObject();
            if (msg.object2 != null) message_obj = (JSONObject) msg.object2;
            boolean status = message_obj.getBoolean("REQUEST_STATUS");
            // A missing keyword stays empty and matches only while the field is also empty.
            String keyword = "";
            if (message_obj.has(getString(R.string.keywords))) {
                keyword = message_obj.getString(getString(R.string.keywords));
            }
            loadingProgress.setVisibility(View.GONE);
            if (status) {
                productsEnd = message_obj.getBoolean("products_end");
                searchTag = message_obj.getString("TAG");
                ArrayList<ProductModel> productsList = null;
                if (msg.object1 != null) {
                    productsList = (ArrayList<ProductModel>) msg.object1;
                }
                if (keyword.equalsIgnoreCase(searchEditText.getText().toString())) {
                    loadingProgress.setVisibility(View.GONE);
                    searching = false;
                    progressBar.setVisibility(View.GONE);

                    if (productsList != null && productsList.size() > 0) {
                        // show products section
                        searchTag = message_obj.getString("TAG");
                        try {

                            if (!TextUtils.isEmpty(searchTag)) {
                                sendKeywordAnalytics(searchEditText.getText().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        titleView2.setText(String.format("%s \"%s\"", getString(R.string.search_result), keyword.trim()));
                        products.addAll(productsList);
                        if (productsEnd) {
                            recyclerView.setVisibility(View.VISIBLE);
                            endText.setVisibility(View.VISIBLE);
                            endText.setText(getString(R.string.product_list_end));
                        }
                        showProducts(products, listEnabled);
                    } else if (products.size() < 1) {
                        if (productsEnd) {
                            recyclerView.setVisibility(View.GONE);
                            endText.setVisibility(View.GONE);
                            titleView2.setText(getString(R.string.no_search_result) + " \"" + keyword + "\"");
                            titleView2.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            endText.setVisibility(View.GONE);
                            searchIfOnline();
                        }
                        sendKeywordAnalytics(searchEditText.getText().toString());
                    } else {
                        if (productsEnd) {
                            recyclerView.setVisibility(View.VISIBLE);
                            endText.setVisibility(View.VISIBLE);
                            endText.setText(getString(R.string.product_list_end));
                            showProducts(products, listEnabled);
                        } else {
                            loadingProgress.setVisibility(View.VISIBLE);
                            searchIfOnline();
                        }
                    }

                }

            } else {
                // Failures go to showKeywordError, which applies the same UI reset used for failed
                // product responses.
                showKeywordError(message_obj);
            }

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends a keyword search analytics event with the keyword, platform and e-commerce platform
     * macros; called when results arrive for the current text.
     */
    private void sendKeywordAnalytics(String keyword) {
        try {
            HashMap<String, Object> macro_table = new HashMap<String, Object>();
            macro_table.put(getString(R.string.tag_analytics_macro_keyword), keyword);
            JSONObject params = new JSONObject();
            String feature = getString(R.string.tag_analytics_search);
            params.put(getString(R.string.tag_analytics_feature_name), feature);
            params.put(getString(R.string.tag_analytics_action), getString(R.string.action_search_product));
            macro_table.put(getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));
            macro_table.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            macro_table.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));
            userSession.trackAnalytics(macro_table, params);
            FacebookSdk.isInitialized();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Applies the failure UI only when the reply's keyword matches the field, ignoring case. A
     * reply without a keyword throws JSONException, which is printed, and the screen is left
     * unchanged.
     */
    final void showKeywordError(JSONObject message_obj) {
        try {
            if (message_obj.getString(getString(R.string.keywords)).equalsIgnoreCase(searchEditText.getText().toString())) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                endText.setVisibility(View.VISIBLE);
                endText.setText(getString(R.string.popular_product_end_error));
                searching = false;
                if (categoryContainer.getVisibility() == View.VISIBLE)
                    titleView2.setText(getString(R.string.select_from_category));
                else if (products.size() == 0)
                    titleView2.setText(String.format("%s \"%s\"", getString(R.string.no_search_result), searchEditText.getText().toString().trim()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created in onCreate on the UI thread, so every reply runs on the main thread and may touch
     * views directly. Codes 4, 9, 10 and 7 go to their handlers; other codes go to Handler's
     * default handling.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    try {
                        handleConnectionResponse(msg);
                    } catch (Exception e) {
                        new ErrorReportTask(SearchProductActivity.this, e, "YOUR_APP_ID", "YOUR_APP_TOKEN", SearchProductActivity.this.getClass().getSimpleName()).execute();
                    }
                    break;
                case 9:
                    handleCartResponse(msg);
                    break;
                case 10:
                    refreshItemAfterRequest(msg);
                    break;
                case 7:
                    handleProductResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }


        }
    }
}
