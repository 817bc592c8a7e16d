package ecommerce388.android.app.checkout2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevia.autoscrollviewpager.view.AutoScrollViewPager;
import com.brimevia.autoscrollviewpager.view.BannerPagerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.activities.SearchProductActivity;
import ecommerce388.android.app.activities.SearchProductNewActivity;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.vision.barcode.BarcodeCaptureActivity;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.drawables.ImageResizer;
import app.product.detail.ProductListLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

/**
 * The dynamic home (home layout 2): a list of rows arranged by the app's configuration
 * (search bar, banners, promos, staggered images, product rows, web views), each row loading its own data.
 */
public class HomeFragment extends BasePreferenceFragment {

    final String logTag = "HomPg2-";
    Context context;
    RecyclerView recyclerView;
    View errorView;
    TextView updatesAvailable;
    private TextView errorDescription;
    private ProgressBar progressBar;
    HomeAdapter homeAdapter;
    ArrayList<LayoutModel> layouts = new ArrayList<>();
    ArrayList<LayoutModel> pendingLayouts;
    boolean newUpdatesAvailable = false;
    boolean tapToRefresh = false;
    int currentSection = 0;
    String featureId;
    ProgressDialog progressDialog;
    CartManager wishListHelper;
    int itemHeight = 0;
    private ShopManager shopManager;
    private AnalyticsTracker analyticsTracker;
    private Picasso imageLoader;
    private BroadcastReceiver sendListReceiver;
    private final Messenger messenger = new Messenger(new MessageHandler());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.log(logTag + "onCreateView");
        context = getActivity();
        Bundle args = getArguments();
        if (args != null && args.containsKey("app_feature_id")) {
            featureId = args.getString("app_feature_id");
        }
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.home_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBar = (ProgressBar) view.findViewById(R.id.home_progressBar);
        errorView = view.findViewById(R.id.error_screen_view);
        errorDescription = (TextView) view.findViewById(R.id.error_screen_description);
        updatesAvailable = (TextView) view.findViewById(R.id.home_new_updates_available);
        updatesAvailable.setOnClickListener(new NewUpdatesClickListener(this));
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        wishListHelper = CartManager.getInstance(activity);
        shopManager = ShopManager.getInstance();
        analyticsTracker = AnalyticsTracker.getInstance(activity);
        imageLoader = Picasso.with(activity);

        JSONObject config = new JSONObject();
        try {
            config.put("send_list", true);
            if (!TextUtils.isEmpty(featureId)) {
                config.put("app_feature_id", featureId);
            }
        } catch (Exception e) {
        }
        view.findViewById(R.id.error_screen_retry_btn).setOnClickListener(new RetryClickListener3(this, config));
        sendListReceiver = new SendListBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(activity).registerReceiver(sendListReceiver, new IntentFilter("init_update_broadcast"));
        if (networkUtils.isNetworkAvailable()) {
            fetchConfig(config);
        } else {
            showError(getString(R.string.check_internet));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(sendListReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAllRows();
    }

    final void fetchConfig(JSONObject config) {
        progressBar.setVisibility(View.VISIBLE);
        new GetConfigHandler(activity, "home_page", config).sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new UpdatesConfigObserver(this));
    }

    final void showError(String message) {
        progressBar.setVisibility(View.GONE);
        errorDescription.setText(message);
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    // Shows the given rows; their data is requested by refreshIfAllLoaded.
    final void populateRecyclerView(ArrayList<LayoutModel> list) {
        progressBar.setVisibility(View.GONE);
        if (list == null || list.size() == 0) {
            showError(getString(R.string.error_msg));
            return;
        }
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        layouts = list;
        currentSection = 0;
        homeAdapter = new HomeAdapter(layouts);
        recyclerView.setAdapter(homeAdapter);
    }

    // Requests the products of the rows from currentSection on (all of them when forced, else those without products).
    final void refreshIfAllLoaded(boolean force) {
        for (int i = currentSection; i < layouts.size(); i++) {
            LayoutModel layout = layouts.get(i);
            if (force || layout.isCache_disabled() || layout.getProductModel() == null || layout.getProductModel().size() == 0) {
                requestRowProducts(layout);
            }
        }
        currentSection = layouts.size();
    }

    // Redraws the rows (cart quantities and wish list marks may have changed meanwhile).
    public void refreshAllRows() {
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    private void requestRowProducts(LayoutModel layout) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("layout_model", layout);
        switch (layout.getType()) {
            case "productcollection":
                sendToHost(55, bundle);
                break;
            case "products":
            case "dynamic_shelf":
                sendToHost(56, bundle);
                break;
            case "limespot":
                bundle.putString("TAG", "LIMESPOT");
                bundle.putString(getString(R.string.type), layout.getExtra_details());
                bundle.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.source_screen_home));
                bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_home));
                sendToHost(59, bundle);
                break;
            default:
                break;
        }
    }

    // When a row's countdown ends its products are loaded again.
    final void loadTimeCollection(LinearLayout container, LayoutModel layout) {
        container.setVisibility(View.GONE);
        requestRowProducts(layout);
    }

    final void openSearch() {
        boolean isBarcodeScannerEnable = preferences.getBoolean(getString(R.string.barcode_scanner), false);
        String layoutId = preferences.getString(getString(R.string.integrations) + getString(R.string.search) + "layout_id", "");
        if (isBarcodeScannerEnable && PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && preferences.getBoolean(getString(R.string.has_camera_permission), true)) {
            Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase("search_v1.1")) {
            startActivity(new Intent(activity, SearchProductNewActivity.class));
        } else {
            startActivity(new Intent(activity, SearchProductActivity.class));
        }
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

    // Opens what a banner, promo or staggered image points at.
    final void openBanner(String type, BannerModel banner, int position) {
        try {
            CrashLogger.log(logTag + "openBanner-" + banner.getBanner_id());
            analyticsTracker.trackBannerClick(activity, type, banner, position);
            String bannerType = banner.getType_of_banner();
            if (TextUtils.isEmpty(bannerType)) {
                return;
            }
            if (bannerType.equalsIgnoreCase(getString(R.string.category)) || bannerType.equalsIgnoreCase(getString(R.string.sub_categories))
                    || bannerType.equalsIgnoreCase(getString(R.string.all_products))) {
                Intent intent = new Intent(activity, ProductActivity.class);
                intent.putExtra("ID", banner.getBanner_id());
                intent.putExtra(getString(R.string.title), banner.getBanner_name());
                intent.putExtra(getString(R.string.categorymodel), banner.getCategoryModel());
                startActivity(intent);
                activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } else if (bannerType.equalsIgnoreCase(getString(R.string.product))) {
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                intent.putExtra("TAG", shopManager.bannerToProduct(banner));
                intent.putExtra("ID", 0);
                startActivity(intent);
            } else if (bannerType.equalsIgnoreCase(getString(R.string.webview))) {
                if (TextUtils.isEmpty(banner.getBanner_url()) || banner.getBanner_url().equalsIgnoreCase("null")) {
                    return;
                }
                JSONObject feature = new JSONObject();
                feature.put("feature_name", TextUtils.isEmpty(banner.getBanner_name()) ? " " : banner.getBanner_name());
                feature.put("container_id", "4");
                feature.put("app_details", shopManager.getBaseParams(activity));
                JSONObject elements = new JSONObject();
                elements.put("webview_url", banner.getBanner_url());
                feature.put("elements_json", elements);
                Intent intent = new Intent(activity, MainActivityContainer.class);
                intent.putExtra("feature_details", feature.toString());
                startActivity(intent);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppConfig.clientBasicInfo.getApp_id(), "", HomeFragment.class.getSimpleName()).execute();
        }
    }

    // Dots under a banner row, the selected one filled.
    final void buildIndicators(LinearLayout indicators, int count, int selected) {
        indicators.removeAllViews();
        int size = (int) getResources().getDimension(R.dimen.top_margin_8);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(activity);
            dot.setImageResource(i == selected ? R.drawable.indicator_selected : R.drawable.indicator_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicators.addView(dot, params);
        }
    }

    final void sendToHost(int what, Bundle data) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendToService(what, data, messenger);
        }
    }

    private void handleRowProducts(Message msg) {
        Bundle data = msg.getData();
        if (!isAdded() || data == null || !data.containsKey("layout_model")) {
            return;
        }
        LayoutModel loaded = data.getParcelable("layout_model");
        for (int i = 0; i < layouts.size(); i++) {
            LayoutModel layout = layouts.get(i);
            if (layout.getPosition() == loaded.getPosition()) {
                layout.setProductModel(loaded.getProductModel());
                layout.setLimit(loaded.getLimit());
                if (homeAdapter != null) {
                    homeAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    private void handleCartResponse(Message msg) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Bundle data = msg.getData();
        if (data == null || !isAdded()) {
            return;
        }
        if (data.containsKey(getString(R.string.add))) {
            showToast(data.getString(getString(R.string.add)));
        }
        if (data.getBoolean("REQUEST_STATUS") && homeAdapter != null) {
            int position = data.getInt("adapter_position", -1);
            for (int i = 0; i < layouts.size(); i++) {
                if (layouts.get(i).getPosition() == position) {
                    homeAdapter.notifyItemChanged(i);
                    return;
                }
            }
            homeAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 55:
                case 59:
                    handleRowProducts(msg);
                    break;
                case 9:
                case 10:
                    handleCartResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void loadImage(ImageView imageView, ProgressBar loadingBar, ImageInfo imageInfo, int width, int height) {
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.getSrc())) {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            return;
        }
        RequestCreator request = imageLoader.load(imageInfo.getSrc());
        request.resize(width, height);
        request.centerCrop();
        if (loadingBar != null) {
            request.into(imageView, new ImageLoadListener(this, loadingBar, imageLoader, imageInfo, width, height, imageView, imageInfo.getSrc()));
        } else {
            request.into(imageView, new ImageViewLoadCallback(this, imageLoader, imageInfo.getSrc(), width, height, imageView));
        }
    }

    /**
     * One row per configured layout.
     */
    public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final HomeFragment homeFragment = HomeFragment.this;
        private final ArrayList<LayoutModel> rows;

        HomeAdapter(ArrayList<LayoutModel> rows) {
            this.rows = rows;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            switch (rows.get(position).getType()) {
                case "HOME_DUMMY_SEARCH_BAR":
                    return 0;
                case "banner":
                    return 1;
                case "promo":
                case "animated_promo":
                case "announcement_promo":
                    return 2;
                case "staggered":
                    return 3;
                case "productcollection":
                case "products":
                case "dynamic_shelf":
                    return 4;
                case "webview":
                    return 5;
                case "limespot":
                    return 8;
                default:
                    return 6;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 0:
                    return new SimpleViewHolder(inflater.inflate(R.layout.home_row_search, parent, false));
                case 1:
                    return new BannerViewHolder(inflater.inflate(R.layout.home_row_banner, parent, false));
                case 2:
                case 3:
                    return new ImagesViewHolder(inflater.inflate(R.layout.home_row_images, parent, false));
                case 4:
                case 8:
                    return new ProductsViewHolder(inflater.inflate(R.layout.home_row_products, parent, false));
                case 5:
                    return new WebViewHolder(inflater.inflate(R.layout.home_row_webview, parent, false));
                default:
                    return new SimpleViewHolder(new View(parent.getContext()));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LayoutModel layout = rows.get(position);
            try {
                if (holder instanceof BannerViewHolder) {
                    bindBanner((BannerViewHolder) holder, layout);
                } else if (holder instanceof ImagesViewHolder) {
                    bindImages((ImagesViewHolder) holder, layout, holder.getItemViewType() == 3);
                } else if (holder instanceof ProductsViewHolder) {
                    bindProducts((ProductsViewHolder) holder, layout);
                } else if (holder instanceof WebViewHolder) {
                    bindWebView((WebViewHolder) holder, layout);
                } else if (holder.getItemViewType() == 0) {
                    holder.itemView.setOnClickListener(new RetryClickListener2(HomeFragment.this));
                }
            } catch (Exception e) {
                new ErrorReportTask(activity, e, AppConfig.clientBasicInfo.getApp_id(), "", HomeAdapter.class.getSimpleName()).execute();
            }
        }

        private void bindBanner(BannerViewHolder holder, LayoutModel layout) {
            if (layout.getList() == null || layout.getList().size() == 0) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            if (holder.boundLayout == layout) {
                return;
            }
            holder.boundLayout = layout;
            int interval = 3000;
            try {
                if (!TextUtils.isEmpty(layout.getTimer())) {
                    interval = Integer.parseInt(layout.getTimer()) * 1000;
                }
            } catch (Exception e) {
            }
            BannerSlideAdapter slideAdapter = new BannerSlideAdapter(this, activity, new BannerPagerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick(int i, BannerModel bannerModel) {
                    openBanner(getString(R.string.tag_type_banner), bannerModel, i);
                }
            });
            holder.pager.setAdapter(slideAdapter, interval);
            slideAdapter.addBanners(layout);
            holder.pager.getViewPager().addOnPageChangeListener(new BannerPageChangeListener(this, holder, layout));
            buildIndicators(holder.indicators, layout.getLimit(), 0);
        }

        private void bindImages(ImagesViewHolder holder, LayoutModel layout, boolean staggered) {
            holder.container.removeAllViews();
            int width = cacheManager.getScreenWidth();
            int height = (int) getResources().getDimension(R.dimen.home_page_item_height);
            ArrayList<BannerModel> banners = new ArrayList<>();
            if (staggered) {
                if (layout.getLayoutModels() != null) {
                    for (LayoutModel part : layout.getLayoutModels()) {
                        if (part.getList() != null) {
                            banners.addAll(part.getList().subList(0, Math.min(part.getLimit(), part.getList().size())));
                        }
                    }
                }
            } else if (layout.getList() != null) {
                banners.addAll(layout.getList().subList(0, Math.min(layout.getLimit(), layout.getList().size())));
            }
            for (int i = 0; i < banners.size(); i++) {
                BannerModel banner = banners.get(i);
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setTag(i);
                holder.container.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                ImageInfo imageInfo = banner.getImageInfo();
                if (staggered) {
                    imageView.setOnClickListener(new BannerClickListener(HomeFragment.this, banner, i));
                    if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                        RequestCreator request = imageLoader.load(imageInfo.getSrc());
                        request.resize(width, height);
                        request.centerCrop();
                        request.into(imageView, new ImageLoadCallback7(HomeFragment.this, imageLoader, imageInfo.getSrc(), width, height, imageView));
                    } else {
                        imageView.setImageResource(R.drawable.icon_product_no_image);
                    }
                } else {
                    if ("announcement_promo".equals(layout.getType())) {
                        imageView.setOnClickListener(new PromoTagClickListener(HomeFragment.this, banner));
                    } else {
                        imageView.setOnClickListener(new PromoClickListener(HomeFragment.this, banner));
                    }
                    loadImage(imageView, null, imageInfo, width, height);
                }
            }
        }

        private void bindProducts(ProductsViewHolder holder, LayoutModel layout) {
            holder.titleView.setText(TextUtils.isEmpty(layout.getName()) ? "" : Html.fromHtml(layout.getName()));
            holder.viewAllView.setOnClickListener(new LayoutItemClickListener(this, layout, holder));
            ArrayList<ProductModel> products = layout.getProductModel();
            if (products == null || products.size() == 0 || layout.getLimit() == 0) {
                holder.productList.setVisibility(View.GONE);
                holder.viewAllView.setVisibility(View.GONE);
            } else {
                holder.productList.setVisibility(View.VISIBLE);
                holder.viewAllView.setVisibility(layout.getCategoryModel() != null ? View.VISIBLE : View.GONE);
                holder.productList.setAdapter(new ProductRowAdapter(layout));
            }
            if (holder.timer != null) {
                holder.timer.cancel();
                holder.timer = null;
            }
            holder.timerLayout.setVisibility(View.GONE);
            try {
                if (!TextUtils.isEmpty(layout.getTimer())) {
                    long remaining = Long.parseLong(layout.getTimer()) * 1000 - System.currentTimeMillis();
                    if (remaining > 0) {
                        holder.timerLayout.setVisibility(View.VISIBLE);
                        holder.timer = new ProductCountdownTimer(HomeFragment.this, remaining, 1000, holder.dayTens, holder.dayOnes,
                                holder.hourTens, holder.hourOnes, holder.minuteTens, holder.minuteOnes, holder.secondTens,
                                holder.secondOnes, holder.timerLayout, layout);
                        holder.timer.start();
                    }
                }
            } catch (Exception e) {
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void bindWebView(WebViewHolder holder, LayoutModel layout) {
            if (holder.boundLayout == layout || TextUtils.isEmpty(layout.getUrl())) {
                return;
            }
            holder.boundLayout = layout;
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.webView.getSettings().setJavaScriptEnabled(true);
            holder.webView.addJavascriptInterface(new HomeJsBridge(), "AndroidBridge");
            holder.webView.setWebViewClient(new WebErrorViewClient(HomeFragment.this, holder.progressBar, holder.webView, holder.errorView));
            if ("GET".equalsIgnoreCase(layout.getExtra_details())) {
                holder.webView.loadUrl(layout.getUrl());
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("app_details", shopManager.getBaseParams(activity));
                } catch (Exception e) {
                }
                new shop.android.api.network.requests.ApiRequest(layout.getUrl(), params, activity, "POST").execute()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new HtmlContentObserver(HomeFragment.this, holder.webView, layout, holder.progressBar));
            }
        }

        class SimpleViewHolder extends RecyclerView.ViewHolder {
            SimpleViewHolder(View view) {
                super(view);
            }
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            final AutoScrollViewPager pager;
            final LinearLayout indicators;
            LayoutModel boundLayout;

            BannerViewHolder(View view) {
                super(view);
                pager = (AutoScrollViewPager) view.findViewById(R.id.home_row_banner_pager);
                indicators = (LinearLayout) view.findViewById(R.id.home_row_banner_indicators);
            }
        }

        class ImagesViewHolder extends RecyclerView.ViewHolder {
            final LinearLayout container;

            ImagesViewHolder(View view) {
                super(view);
                container = (LinearLayout) view.findViewById(R.id.home_row_images_container);
            }
        }

        class ProductsViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView;
            final TextView viewAllView;
            final RecyclerView productList;
            final LinearLayout timerLayout;
            final TextView dayTens, dayOnes, hourTens, hourOnes, minuteTens, minuteOnes, secondTens, secondOnes;
            ProductCountdownTimer timer;

            ProductsViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.home_row_products_title);
                viewAllView = (TextView) view.findViewById(R.id.home_row_products_view_all);
                productList = (RecyclerView) view.findViewById(R.id.home_row_products_recyclerView);
                productList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
                timerLayout = (LinearLayout) view.findViewById(R.id.home_row_timer_layout);
                dayTens = (TextView) view.findViewById(R.id.home_row_timer_day_tens);
                dayOnes = (TextView) view.findViewById(R.id.home_row_timer_day_ones);
                hourTens = (TextView) view.findViewById(R.id.home_row_timer_hour_tens);
                hourOnes = (TextView) view.findViewById(R.id.home_row_timer_hour_ones);
                minuteTens = (TextView) view.findViewById(R.id.home_row_timer_minute_tens);
                minuteOnes = (TextView) view.findViewById(R.id.home_row_timer_minute_ones);
                secondTens = (TextView) view.findViewById(R.id.home_row_timer_second_tens);
                secondOnes = (TextView) view.findViewById(R.id.home_row_timer_second_ones);
            }
        }

        class WebViewHolder extends RecyclerView.ViewHolder {
            final WebView webView;
            final ProgressBar progressBar;
            final View errorView;
            LayoutModel boundLayout;

            WebViewHolder(View view) {
                super(view);
                webView = (WebView) view.findViewById(R.id.home_row_webview);
                progressBar = (ProgressBar) view.findViewById(R.id.home_row_webview_progressBar);
                errorView = view.findViewById(R.id.home_row_webview_error);
            }
        }
    }

    /**
     * Called from the pages of web view rows.
     */
    public class HomeJsBridge {
        final HomeFragment homeFragment = HomeFragment.this;

        // Adds the products with the given comma separated ids to the cart, one of each.
        @JavascriptInterface
        public void addToCart(String productIds) {
            new ProductListLoader(SDKUtility.graphClient(), activity, getString(R.string.source_screen_home), false).loadProducts(productIds)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new AddToCartObserver(this));
        }
    }

    /**
     * The products of a product row, scrolled sideways, each with a quantity control.
     */
    public class ProductRowAdapter extends RecyclerView.Adapter<ProductRowAdapter.ProductViewHolder> {
        final HomeFragment homeFragment = HomeFragment.this;
        final LayoutModel layoutModel;
        final ArrayList<ProductModel> products;

        ProductRowAdapter(LayoutModel layoutModel) {
            this.layoutModel = layoutModel;
            this.products = layoutModel.getProductModel();
        }

        @Override
        public int getItemCount() {
            return products == null ? 0 : Math.min(products.size(), layoutModel.getLimit());
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_product_row_item, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            ProductModel product = products.get(position);
            String title = product.getTitle();
            if (cacheManager.isTranslationEnabled() && !TextUtils.isEmpty(product.product_selected_lang_title)) {
                title = product.product_selected_lang_title;
            }
            holder.titleView.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));
            holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                Variant variant = product.getVariantList().get(0);
                holder.priceView.setText(cacheManager.formatPrice(String.valueOf(variant.getPrice())));
                if (variant.getOriginal_price() > variant.getPrice()) {
                    holder.mrpView.setVisibility(View.VISIBLE);
                    holder.mrpView.setText(cacheManager.formatPrice(String.valueOf(variant.getOriginal_price())));
                } else {
                    holder.mrpView.setVisibility(View.GONE);
                }
            }
            int size = (int) getResources().getDimension(R.dimen.home_page_item_height);
            ImageInfo imageInfo = product.getImageInfo();
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                RequestCreator request = imageLoader.load(imageInfo.getSrc());
                request.resize(size, size);
                request.transform(new ImageResizer(activity, size, size));
                request.centerCrop();
                request.into(holder.imageView, new ProductImageLoadCallback(HomeFragment.this, imageLoader, imageInfo.getSrc(), size, size, holder.imageView));
            } else {
                holder.imageView.setImageResource(R.drawable.icon_product_no_image);
            }
            int quantity = wishListHelper.getCartQuantity(product, 0);
            holder.quantityView.setText(String.valueOf(quantity));
            holder.minusView.setTag(position);
            holder.minusView.setOnClickListener(new RemoveFromCartClickListener(this, holder.quantityView));
            holder.quantityView.setOnClickListener(new QuantityEditClickListener(this, holder.quantityView, position, quantity));
            final int productPosition = position;
            holder.plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!networkUtils.isOnline()) {
                        showToast(getString(R.string.internet_unavailble));
                        return;
                    }
                    new VariantDialog(products.get(productPosition), productPosition).show();
                }
            });
            holder.itemLayout.setOnClickListener(new ProductClickListener(this, product));
            holder.itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MeasuredHeightListener(holder, this));
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            final ProductRowAdapter rowAdapter = ProductRowAdapter.this;
            final View itemLayout;
            final ImageView imageView;
            final TextView titleView, priceView, mrpView, quantityView;
            final ImageView minusView, plusView;

            ProductViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.home_product_item_layout);
                imageView = (ImageView) view.findViewById(R.id.imageview_product);
                titleView = (TextView) view.findViewById(R.id.txt_product_title);
                priceView = (TextView) view.findViewById(R.id.txt_price_discounted);
                mrpView = (TextView) view.findViewById(R.id.txt_price_mrp);
                quantityView = (TextView) view.findViewById(R.id.product_item_addtocart_total_quantity);
                minusView = (ImageView) view.findViewById(R.id.product_item_addtocart_minus);
                plusView = (ImageView) view.findViewById(R.id.product_item_addtocart_plus);
            }
        }

        /**
         * Picks the options of the product; adds the variant they name to the cart.
         */
        class VariantDialog extends Dialog {
            final ProductRowAdapter rowAdapter = ProductRowAdapter.this;
            final ProductModel product;
            final ArrayList<ProductOptions> options;
            final int productPosition;
            final int adapterPosition;
            int quantity = 1;
            int variantIndex = 0;
            Variant variant;
            private final String[] selectedValues;

            VariantDialog(ProductModel product, int productPosition) {
                super(activity);
                this.product = product;
                this.productPosition = productPosition;
                this.adapterPosition = layoutModel.getPosition();
                this.options = product.getOptionList() != null ? product.getOptionList() : new ArrayList<ProductOptions>();
                this.selectedValues = new String[options.size()];
                Arrays.fill(selectedValues, "");
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    variant = product.getVariantList().get(0);
                    ArrayList<ProductOptions> variantOptions = variant.getOptionList();
                    for (int i = 0; variantOptions != null && i < variantOptions.size() && i < selectedValues.length; i++) {
                        selectedValues[i] = variantOptions.get(i).getName();
                    }
                }
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.variants_chooser);
                findViewById(R.id.btn_add_edited_item).setOnClickListener(new VariantAddClickListener3(this));
                findViewById(R.id.btn_cancel_edit_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
                showOptions();
            }

            private void showOptions() {
                LinearLayout container = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
                container.removeAllViews();
                LayoutInflater inflater = getLayoutInflater();
                for (int i = 0; i < options.size(); i++) {
                    ProductOptions option = options.get(i);
                    if (option.getValues() == null || option.getValues().contains(getString(R.string.default_title_value))) {
                        continue;
                    }
                    View optionView = inflater.inflate(R.layout.product_options_container, null);
                    ((TextView) optionView.findViewById(R.id.action_product_details_option_1_TextView))
                            .setText(String.format("%s %s", getString(R.string.select_varient), option.getName()));
                    FlowLayout flowLayout = (FlowLayout) optionView.findViewById(R.id.action_product_details_option_1_FlowLayout);
                    for (final String value : option.getValues()) {
                        View valueView = inflater.inflate(R.layout.product_options_layout, null);
                        TextView valueText = (TextView) valueView.findViewById(R.id.product_options_textView);
                        valueText.setText(Html.fromHtml(value));
                        if (value.equals(selectedValues[i])) {
                            valueView.setBackground(ContextCompat.getDrawable(activity, R.drawable.selected_rectangle_border));
                        }
                        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                        params.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                        final int optionIndex = i;
                        valueView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedValues[optionIndex] = value;
                                showOptions();
                            }
                        });
                        flowLayout.addView(valueView, params);
                    }
                    container.addView(optionView);
                }
            }

            // -1 when the selection names a variant (kept in variant / variantIndex), else the index of the option still to pick.
            final int getSelectedVariantIndex() {
                for (int i = 0; i < selectedValues.length; i++) {
                    if (TextUtils.isEmpty(selectedValues[i])) {
                        return i;
                    }
                }
                ArrayList<Variant> variants = product.getVariantList();
                for (int i = 0; variants != null && i < variants.size(); i++) {
                    ArrayList<ProductOptions> variantOptions = variants.get(i).getOptionList();
                    boolean matches = variantOptions != null && variantOptions.size() == selectedValues.length;
                    for (int j = 0; matches && j < selectedValues.length; j++) {
                        matches = selectedValues[j].equals(variantOptions.get(j).getName());
                    }
                    if (matches) {
                        variantIndex = i;
                        variant = variants.get(i);
                        return -1;
                    }
                }
                return 0;
            }
        }
    }
}
