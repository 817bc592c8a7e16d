package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.ProductGridAdapter;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import java.util.ArrayList;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.VariantFinder;
import org.json.JSONObject;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import app.mapping.ProductCacheManager;

public class ProductDetailsActivity extends BaseActivity {

    Context context = null;

    String selectedVariantId = ""; // manage selected variant

    ProductModel product = null;
    Variant selectedVariant = null;
    private VariantFinder variantResolver;
    private ImageView headerIcon = null;
    private ShopManager appSettings;
    private String cartValidState = "";
    private LayoutInflater layoutInflater;
    private ImageView addToCartIcon;
    private ImageView addToCartBackground;
    private RelativeLayout addToCartButtonLayout;
    private ImageView bannerIcon;
    private ImageView bottomArrowIcon;
    private ImageView arrowIcon;
    private TextView addToCartText2;
    String addToCartText = "";
    boolean hasCartButton = true;
    boolean hasBuyButton = true;
    private RelativeLayout buyNowLayout;
    private LinearLayout belowImagesContainer;
    private LinearLayout belowOptionsContainer;
    private ViewPager imagePager;
    ArrayList<String> imageUrls;
    ArrayList<IntegrationsModel> bottomIntegrations;
    ArrayList<IntegrationsModel> activeIntegrations;
    RelativeLayout loadingLayout;
    JSONObject bannerJson;
    private TextView bannerTitle;
    RelativeLayout bannerLayout;
    RelativeLayout bottomAddToCartLayout;
    RelativeLayout bottomBuyNowLayout;
    TextView addToCartButton;
    LinearLayout bottomContainer;
    LinearLayout bottomShareLayout;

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

    private void updateVariantState(boolean fromAddToCartCallback) {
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
                                if (bundle.containsKey("is_added_to_cart"))
                                    isAddToCart = bundle.getBoolean("is_added_to_cart");
                                if (isAddToCart) {
                                    selectedVariant.setAddedToCart(true);
                                }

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
            updateCartCount();

        } catch (Exception e) {
            new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName()).execute();
        }

    }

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

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 9:
                    handleAddToCart(msg);
                    break;
                case 10:
                    onRequestStatusMessage(msg);
                    break;
                case 16:
                    handleCheckoutResult(msg);
                    break;
                case 31:
                    handleCartValidation(msg);
                    break;
                case 43:
                    handleCheckoutResponse(msg);
                    break;
                case 50:
                    loadDescription(msg);
                    break;
                case 59:
                    handleRelatedProducts(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    public void addIntegrationViews() {

        try {
            int i = 0;
            while (i < bottomIntegrations.size()) {

                IntegrationsModel integrationsModel = bottomIntegrations.get(i);
                String tag = null;
                int position = -1;

                tag = integrationsModel.getType();

                int code = tag.hashCode();
                position = code == 1224424441 && tag.equals("webview") ? 0 : 1;
                View introView = null;
                switch (position) {
                    case 0: {
                        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.bottom_progressbar_layout);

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
                        String cache = (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) ? preferences.getString("pdp_webviews" + integrationsModel.getIntegration_id() + setversionofintegration, "") : "";
                        if (TextUtils.isEmpty(cache)) {
                            webView.loadUrl(integrationsModel.getValue());
                        } else {
                            webView.loadDataWithBaseURL(integrationsModel.getValue(), cache, "text/html; charset=UTF-8", null, null);
                        }
                        ArrayList observerModelArrayList = integrationsModel.getObserverModelArrayList();

                        JSONObject details_Json_Obj = new JSONObject();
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
            if (!hasCartButton && !hasBuyButton) {
                bottomShareLayout.setVisibility(View.GONE);
            } else {
                bottomShareLayout.setVisibility(View.VISIBLE);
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


}
