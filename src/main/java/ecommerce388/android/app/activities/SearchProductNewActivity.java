package ecommerce388.android.app.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.checkout2.CategoryFragment;
import ecommerce388.android.app.checkout2.CategoryPageFragment;
import ecommerce388.android.app.vision.barcode.BarcodeCaptureActivity;

import app.checkout2.ConfigLoader;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.drawables.ImageResizer;
import app.network.config.InstantSearchPlusHandler;
import app.network.config.LabelSearchLoader;
import app.network.config.SearchRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * Search v1.1 (search layout "search_v1.1"): keyword and category suggestions while typing,
 * then the matching products; the categories of the shop when nothing is typed.
 */
public class SearchProductNewActivity extends BaseActivity {

    String TAG = "SrhNewPg-";
    EditText searchEditText;
    ImageView closeIcon, searchIcon;
    TextView titleText, keywordTitleText, categoryTitleText, productsEndText;
    ProgressBar loadingBar, loadingIndicator;
    RecyclerView keywordRecycler, categoryRecycler, productListView;
    View noRecentSearchLayout;
    FrameLayout categoryContainer;
    ProductAdapter productAdapter;
    SuggestionAdapter keywordAdapter, categoryAdapter;
    ArrayList<ProductModel> productList = new ArrayList<>();
    CompositeDisposable pagingHelper;
    Handler handler;
    Runnable searchRunnable;
    String searchTag = "";
    IntegrationsModel integrationsModel;
    boolean searchEnabled;
    int headerCount = 1; // the adapter's row past the products (the paging footer)
    boolean productsEnd = false, isLoading = false, isUpdating = false;
    private View footerView;
    private boolean showOutOfStockProducts = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product_new);
        CrashLogger.log(TAG + "onCreate");
        pagingHelper = new CompositeDisposable();
        handler = new Handler();
        searchRunnable = new SearchRefreshTask(this);
        showOutOfStockProducts = Utility.getInstance(getApplicationContext()).showOutOfStockProducts(getString(R.string.show_out_of_stock_products_search));

        ImageView backIcon = (ImageView) findViewById(R.id.search_new_backarrow_imageview);
        backIcon.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        backIcon.setOnClickListener(new SearchCloseClickListener2(this));
        searchIcon = (ImageView) findViewById(R.id.search_new_searchicon_imageview);
        searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        closeIcon = (ImageView) findViewById(R.id.search_new_closeicon_imageview);
        closeIcon.setColorFilter(ContextCompat.getColor(this, R.color.button_search_back));
        closeIcon.setOnClickListener(new SearchResetClickListener(this));
        searchEditText = (EditText) findViewById(R.id.search_new_search_edittext);
        searchEditText.setOnClickListener(new SearchCursorClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener2(this));

        titleText = (TextView) findViewById(R.id.search_new_title_textView);
        loadingBar = (ProgressBar) findViewById(R.id.search_new_progressbar);
        noRecentSearchLayout = findViewById(R.id.search_new_suggestions_layout);
        keywordTitleText = (TextView) findViewById(R.id.search_new_keywords_title_textView);
        keywordRecycler = (RecyclerView) findViewById(R.id.search_new_keywords_recyclerView);
        keywordRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoryTitleText = (TextView) findViewById(R.id.search_new_categories_title_textView);
        categoryRecycler = (RecyclerView) findViewById(R.id.search_new_categories_recyclerView);
        categoryRecycler.setLayoutManager(new PALinearLayoutManager(this));
        categoryContainer = (FrameLayout) findViewById(R.id.search_new_category_container);

        productListView = (RecyclerView) findViewById(R.id.search_new_productlist_recyclerView);
        productListView.setLayoutManager(new PALinearLayoutManager(this));
        footerView = getLayoutInflater().inflate(R.layout.home_page_footer, productListView, false);
        loadingIndicator = (ProgressBar) footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
        productsEndText = (TextView) footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        productListView.addOnScrollListener(new SearchScrollListener2(this));

        if (preferences.getBoolean(getString(R.string.barcode_scanner), false)
                && !preferences.getBoolean(getString(R.string.has_camera_permission), true)) {
            RelativeLayout permissionLayout = (RelativeLayout) findViewById(R.id.search_new_enable_permission_relativeLayout);
            permissionLayout.setVisibility(View.VISIBLE);
            TextView clickHere = (TextView) findViewById(R.id.search_new_enable_permission_clickhere_TextView);
            clickHere.setOnClickListener(new CameraPermissionListener(this));
        }
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        new GetConfigHandler(this, getString(R.string.search), new JSONObject()).sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SearchConfigObserver2(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(searchRunnable);
        pagingHelper.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                putPreferenceBoolean(getString(R.string.has_camera_permission), true);
                Intent intent = new Intent(this, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", false);
                finish();
                startActivity(intent);
            } else {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(R.string.no_camera_permission)
                        .setPositiveButton("Ok", new CameraPermissionDialogListener(this))
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Stops the pending and running searches (the next one starts from the current state).
    final void clearPageCache() {
        handler.removeCallbacks(searchRunnable);
        pagingHelper.clear();
    }

    // Searches the typed keyword: the first page when searchTag is empty, else the next page.
    final void triggerSearch() {
        String keyword = searchEditText.getText().toString();
        if (TextUtils.isEmpty(keyword.trim())) {
            loadingBar.setVisibility(View.GONE);
            return;
        }
        if (!appConfigManager.isOnline()) {
            isLoading = false;
            loadingBar.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
            titleText.setText(getString(R.string.check_internet));
            return;
        }
        CrashLogger.log(TAG + getString(R.string.keywords) + "-" + keyword);
        isLoading = true;
        String query = searchTag;
        if (integrationsModel != null && "searchanise".equals(integrationsModel.getType())) {
            new SearchRepository(this, integrationsModel, keyword, TextUtils.isEmpty(query) ? "0" : query, getString(R.string.source_screen_search)).fetchSearch()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SearchConfigObserver(this, query, keyword));
        } else if (integrationsModel != null && "instantsearchplus".equals(integrationsModel.getType())) {
            if (TextUtils.isEmpty(query)) {
                new LabelSearchLoader(this, suggestionUrl(integrationsModel), keyword, "1", false).fetch()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SearchCartObserver(this, new JSONArray(), keyword));
                new InstantSearchPlusHandler(this, integrationsModel, keyword, query, showOutOfStockProducts, true).fetchSearchResults()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SearchCartObserverB(this, query, keyword));
            } else {
                new InstantSearchPlusHandler(this, integrationsModel, keyword, query, showOutOfStockProducts, false).fetchSearchResults()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SearchProductObserver(this, keyword));
            }
        } else {
            new ConfigLoader(SDKUtility.graphClient(), getApplicationContext(), searchEnabled).loadConfig(keyword, query)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SearchResultObserver(this, keyword, query));
        }
    }

    private String suggestionUrl(IntegrationsModel integration) {
        try {
            if (integration.getDetailsObject() != null) {
                JSONObject details = (JSONObject) integration.getDetailsObject();
                if (!details.isNull("url")) {
                    return details.getString("url");
                }
            }
        } catch (Exception e) {
        }
        return integration.getUrl();
    }

    // Shows the found products (the adapter is made again after the keyword has changed).
    final void showProductList() {
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(productList);
            productListView.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
        productListView.setVisibility(View.VISIBLE);
        categoryContainer.setVisibility(View.INVISIBLE);
    }

    final void handleSearchResponse(ConfigModel configModel) {
        try {
            JSONObject details = configModel.object2 instanceof JSONObject ? (JSONObject) configModel.object2 : new JSONObject();
            String keyword = details.optString(getString(R.string.keywords));
            if (!keyword.equalsIgnoreCase(searchEditText.getText().toString())) {
                return;
            }
            isLoading = false;
            loadingBar.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
            if (!details.optBoolean("REQUEST_STATUS")) {
                showNoResult(details);
                return;
            }
            productsEnd = details.optBoolean("products_end", true);
            searchTag = details.optString("TAG");
            if (configModel.object1 != null) {
                productList.addAll((List<ProductModel>) configModel.object1);
            }
            if (productList.size() > 0) {
                titleText.setText(String.format("%s \"%s\"", getString(R.string.search_result), keyword.trim()));
                showProductList();
                if (productsEnd) {
                    productsEndText.setVisibility(View.VISIBLE);
                    productsEndText.setText(getString(R.string.product_list_end));
                }
            } else if (productsEnd) {
                showNoResult(details);
            } else {
                triggerSearch();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", SearchProductNewActivity.class.getSimpleName()).execute();
        }
    }

    final void showNoResult(JSONObject result) {
        String keyword = result.optString(getString(R.string.keywords));
        if (!keyword.equalsIgnoreCase(searchEditText.getText().toString())) {
            return;
        }
        isLoading = false;
        loadingBar.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        if (productList.size() == 0) {
            productListView.setVisibility(View.GONE);
            titleText.setText(String.format("%s \"%s\"", getString(R.string.no_search_result), keyword.trim()));
        } else {
            productsEndText.setVisibility(View.VISIBLE);
            productsEndText.setText(getString(R.string.popular_product_end_error));
        }
    }

    // Keyword suggestions of the typed text (ConfigModel.object4).
    final void showKeywords(ConfigModel configModel) {
        List<String> keywords = (List<String>) configModel.object4;
        if (keywords != null && keywords.size() > 0) {
            keywordAdapter = new SuggestionAdapter(new ArrayList<>(keywords), null);
            keywordRecycler.setAdapter(keywordAdapter);
            keywordTitleText.setVisibility(View.VISIBLE);
            keywordRecycler.setVisibility(View.VISIBLE);
        } else {
            keywordTitleText.setVisibility(View.GONE);
            keywordRecycler.setVisibility(View.GONE);
        }
    }

    // Category suggestions of the typed text (ConfigModel.object3).
    final void showCategories(ConfigModel configModel) {
        List<CategoryModel> categories = (List<CategoryModel>) configModel.object3;
        if (categories != null && categories.size() > 0) {
            categoryAdapter = new SuggestionAdapter(null, new ArrayList<>(categories));
            categoryRecycler.setAdapter(categoryAdapter);
            categoryTitleText.setVisibility(View.VISIBLE);
            categoryRecycler.setVisibility(View.VISIBLE);
        } else {
            categoryTitleText.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
        }
    }

    // The shop's categories, shown while nothing is typed.
    final void showCategoryFragment(String appFeatureId) {
        String id = "28";
        try {
            JSONObject config = null;
            if (!TextUtils.isEmpty(appFeatureId)) {
                String featureConfig = userSession.findMenuFeature(appFeatureId);
                if (!TextUtils.isEmpty(featureConfig)) {
                    config = new JSONObject(featureConfig);
                }
            }
            if (config == null) {
                config = userSession.findFeature("25");
            }
            if (config != null && !config.isNull("layout_id")) {
                id = config.getString("layout_id");
            }
        } catch (Exception e) {
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (id.equals(getString(R.string.layout_id_category_2)) || id.equals(getString(R.string.layout_id_category_3))) {
            CategoryPageFragment page = new CategoryPageFragment();
            if (!TextUtils.isEmpty(appFeatureId)) {
                Bundle args = new Bundle();
                args.putString("app_feature_id", appFeatureId);
                page.setArguments(args);
            }
            transaction.add(R.id.search_new_category_container, page, "");
        } else {
            transaction.add(R.id.search_new_category_container, new CategoryFragment(), "");
        }
        transaction.commit();
        if (searchEditText.getText().length() == 0) {
            titleText.setText(getString(R.string.select_from_category));
            categoryContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadProductImage(Picasso imageLoader, ImageView imageView, ProgressBar progressBar, ImageInfo imageInfo) {
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
            int size = (int) getResources().getDimension(R.dimen.home_page_item_height);
            RequestCreator request = imageLoader.load(imageInfo.getSrc());
            request.resize(size, size);
            request.transform(new ImageResizer(this, size, size));
            request.centerCrop();
            request.into(imageView, new ProductImageLoadCallback2(this, progressBar, imageLoader, imageInfo, size, size, imageView));
        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The found products, one a row, and the paging footer after them.
     */
    public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final SearchProductNewActivity activity = SearchProductNewActivity.this;
        final android.content.Context context = SearchProductNewActivity.this;
        private final ArrayList<ProductModel> products;
        private final Picasso imageLoader;

        ProductAdapter(ArrayList<ProductModel> products) {
            this.products = products;
            this.imageLoader = Picasso.with(context);
        }

        @Override
        public int getItemCount() {
            return products.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < products.size() ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new FooterViewHolder(footerView);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_product_list_item, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof ProductViewHolder)) {
                return;
            }
            ProductViewHolder productHolder = (ProductViewHolder) holder;
            ProductModel product = products.get(position);
            String title = product.getTitle();
            if (userSession.isTranslationEnabled() && !TextUtils.isEmpty(product.product_selected_lang_title)) {
                title = product.product_selected_lang_title;
            }
            productHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));
            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                Variant variant = product.getVariantList().get(0);
                productHolder.priceView.setText(userSession.formatPrice(String.valueOf(variant.getPrice())));
            } else {
                productHolder.priceView.setText("");
            }
            productHolder.progressBar.setVisibility(View.VISIBLE);
            loadProductImage(imageLoader, productHolder.imageView, productHolder.progressBar, product.getImageInfo());
            productHolder.itemView.setOnClickListener(new ProductItemClickListener(this, product));
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ProgressBar progressBar;
            final TextView titleView;
            final TextView priceView;

            ProductViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview_product);
                progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
                titleView = (TextView) view.findViewById(R.id.txt_product_title);
                priceView = (TextView) view.findViewById(R.id.txt_price_discounted);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            FooterViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Keyword suggestions (strings) or category suggestions, one a row.
     */
    public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
        final SearchProductNewActivity activity = SearchProductNewActivity.this;
        private final ArrayList<String> keywords;
        private final ArrayList<CategoryModel> categories;

        SuggestionAdapter(ArrayList<String> keywords, ArrayList<CategoryModel> categories) {
            this.keywords = keywords;
            this.categories = categories;
        }

        @Override
        public int getItemCount() {
            return keywords != null ? keywords.size() : categories.size();
        }

        @Override
        public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggestion_item, parent, false);
            return new SuggestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SuggestionViewHolder holder, int position) {
            if (keywords != null) {
                String keyword = keywords.get(position);
                holder.labelView.setText(keyword);
                holder.itemView.setOnClickListener(new SearchKeywordClickListener(this, keyword));
            } else {
                CategoryModel category = categories.get(position);
                holder.labelView.setText(Html.fromHtml(category.getCategory_name()));
                holder.itemView.setOnClickListener(new SearchCategoryClickListener(this, category));
            }
        }

        class SuggestionViewHolder extends RecyclerView.ViewHolder {
            final TextView labelView;

            SuggestionViewHolder(View view) {
                super(view);
                labelView = (TextView) view.findViewById(R.id.search_suggestion_textView);
            }
        }
    }
}
