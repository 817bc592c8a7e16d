package ecommerce388.android.app.activities;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce388.android.app.R;
import ecommerce388.android.app.helper.AppSettings;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.checkout.ProductDescriptionLoader;
import app.checkout.api.ApiRequest;
import app.mapping.ProductCacheManager;
import app.product.detail.ProductLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.json.JSONObject;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

/**
 * Activity for displaying product details with images, description, variants, quantity,
 * cart operations, and Buy Now functionality.
 */
public class ProductDetailsActivity extends BaseActivity {

    private ProgressBar progressBar;
    private AppSettings appSettings;
    private RelativeLayout descriptionLayout;
    RelativeLayout loadingLayout;
    private ImageView addToCartIcon;
    private ImageView addToCartBackground;
    private ImageView arrowIcon;
    private ImageView bottomArrowIcon;
    private WebView descriptionWebView;
    private String displayedVariantId;

    /** Inflater for creating integration views */
    private LayoutInflater layoutInflater;

    ArrayList<IntegrationsModel> cartIntegrations;
    boolean isLiked;
    LinearLayout bottomShareLayout;
    ConstraintLayout mainLayout;
    RatingBar ratingBar;
    TextView reviewCountView;
    RecyclerView relatedProductsList;
    RelativeLayout seeMoreLayout;
    ProgressBar loadingBar;
    LinkedHashMap<String, String> customAttributes;
    LinearLayout bottomContainer;
    private LinearLayout belowOptionsContainer;
    ArrayList<IntegrationsModel> activeIntegrations;
    private LinearLayout belowImagesContainer;
    ArrayList<String> imageUrls;
    View overlayView;

    /** Extra data for product details */
    JSONObject extraData;

    TextView addToCartButton;
    private TextView addToCartText2;

    private ImagePagerAdapter imagePagerAdapter;

    Context context = null;

    /** Index of the selected variant */
    int selectedVariantIndex = 0;

    /** Target variant to show after product fetch */
    String selectedVariantId = "";

    ProductModel product = null;

    /** Selected product variant */
    Variant selectedVariant = null;

    private ImageView shareIcon = null;

    /** Quantity to add to cart */
    int quantity = 1;

    private boolean dataLoaded = false;
    private boolean showOutOfStock = true;

    String source = "";
    String sourcePage = "";

    private class FileChooserChromeClient extends WebChromeClient {

        public FileChooserChromeClient() {}

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
            fileUploadCallback = filePathCallback;
            return true;
        }
    }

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


    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 31:
                    handleAddToCart(msg);
                    break;
                case 9:
                    handleCartValidation(msg);
                    break;
                case 10:
                    handleCheckoutResult(msg);
                    break;
                case 50:
                    loadDescription(msg);
                    break;
                case 16:
                    handleCheckoutResponse(msg);
                    break;
                case 43:
                    handleRelatedProducts(msg);
                    break;
                case 59:
                    onRequestStatusMessage(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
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

            fetchAnalyticsConfig();

        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    ProductDetailsActivity.class.getSimpleName()).execute();
        }
    }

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
                            htmlContent = htmlContent.replace("\\\"", "\"").replace("\\n", "");
                            String html = htmlContent + "<style>table, td , tr, img, iframe, video, body, form, label, div, th, canvas, article, section {width:95%!important; height:auto!important;}</style>";
                            descriptionWebView.loadData(html, "text/html; charset=UTF-8", null);
                            descriptionLayout.setVisibility(View.VISIBLE);
                        } else descriptionLayout.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(htmlContent) && !htmlContent.equalsIgnoreCase("null")) {
                            htmlContent = htmlContent.replace("\\\"", "\"").replace("\\n", "");
                            descriptionWebView.loadData(htmlContent, "text/html; charset=UTF-8", null);
                            descriptionLayout.setVisibility(View.VISIBLE);
                        } else descriptionLayout.setVisibility(View.GONE);
                    }
                }
            } else descriptionLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            descriptionLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a cart item for the selected variant and sends a buy-now request.
     * @param needBuyNow Value sent as "is_added_to_cart"
     */
    private void buyNow(boolean needBuyNow) {
        try {
            // Show loading overlay
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundColor(0x00000000);

            // Create shopping cart item with product details
            ShoppingCartItem cartItem = new ShoppingCartItem();
            cartItem.setProduct(product);
            cartItem.setQuantity(quantity);
            cartItem.setVariantIndex(selectedVariantIndex);
            cartItem.setVariant_id(selectedVariant.getVariants_Id());

            // Add custom attributes if available
            if (customAttributes.size() > 0) {
                cartItem.setCustomAttributes(customAttributes);
            }

            // Prepare message bundle
            Bundle bundle = new Bundle();
            bundle.putString("TAG", getString(R.string.tag_buy_now));
            bundle.putParcelable(getString(R.string.tag_buy_now_model), cartItem);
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
    private void openPage(String action) {
        dispatchJsEvent(action, null, null);
    }

    /**
     * Inflates and attaches the views of the configured product page integrations
     * (Upsell, Cross-sell, Reviews, Related Products, web views, hooks, etc.).
     */
    public void setupToolbar() {
        try {

            // Load and add each integration to the view based on type
            for (int i = 0; i < cartIntegrations.size(); i++) {
                IntegrationsModel integration = cartIntegrations.get(i);
                String recomendationType = integration.getType();
                View mainView = null;

                // Convert string type to integer code
                int typeCode = -1;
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
                    case 0: // "Upsell"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        trackProductView(integration);
                        break;
                    case 1: // "CrossSell"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        trackProductView(integration);
                        break;
                    case 2: // "BoughtTogether"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        trackProductView(integration);
                        break;
                    case 3: // "Related"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        trackProductView(integration);
                        break;
                    case 4: // "RecentViews"
                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());
                        trackProductView(integration);
                        break;
                    case 5: // "quantity_selector"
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

                        textWriteReview.setOnClickListener(new ReviewWriteClickListener(this, integration));
                        textSeeMore.setOnClickListener(new ReviewSeeMoreClickListener(this, integration));

                        loadProductDetails(integration.getId());
                        break;
                    case 7: // "shopify_recommendation"

                        mainView = layoutInflater.inflate(R.layout.horizontal_scroll_products_view, null);
                        ((TextView) mainView.findViewById(R.id.horizontal_scroll_products_textView)).setText(integration.getLabel());


                        new ProductLoader(
                                SDKUtility.graphClient(),
                                context,
                                getString(R.string.tag_analytics_pdp),
                                false
                        ).loadProduct(product.getProduct_id())
                                .fetch()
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
                            ArrayList<ObserverModel> observerModelArrayList = integration.getObserverModelArrayList();
                            if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
                                activeIntegrations.add(integration);
                            }
                            productWebView1.loadUrl(main_url);
                        } else {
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

                            new ApiRequest(main_url, json_data_object).execute()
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
                            }
                        }
                        if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
                            activeIntegrations.add(integration);
                        }
                        runIntegrationHook(integration, "onload", null);
                        break;
                }

                // Add the view to the container matching its position
                if (mainView != null) {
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

    private void onProductLoaded(boolean loadingSuccess, ProductModel loadedProduct) {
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

                displayedVariantId = selectedVariantId;
                initBasicInfo();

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
}
