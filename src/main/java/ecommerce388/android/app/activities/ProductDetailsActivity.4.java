package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import com.chahinem.pageindicator.PageIndicator;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.VariantFinder;
import app.parser.ProductModelParser;
import shop.api.core.request.cart.ApiRequest2;
import shop.api.core.request.data.ApiRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

public class ProductDetailsActivity extends BaseActivity {
    private ViewPager imagePager;
    PageIndicator pageIndicator;
    private ImageView leftImageView;
    private ImageView bottomWishlistIcon;
    private LinearLayout bottomLayout;
    private Bitmap decodedBitmap = null;
    private ImageView wishIcon = null;
    int quantity = 1;
    JSONObject bannerJson;
    private boolean inWishlist = false;
    RelativeLayout loadingLayout;
    ArrayList<IntegrationsModel> activeIntegrations;
    ArrayList<ProductOptions> productOptions;
    CartManager dataManager;
    LinkedHashMap<String, String> customAttributes;
    private VariantFinder variantResolver;
    private ImageView wishIconSecondary = null;
    private Bitmap bitmap = null;

    private String displayedVariantId;
    String source = "";
    String sourcePage = "";

    // Dispatches service replies to their handlers by message code.
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message inputMessage) {
            int messagecode = inputMessage.what;

            switch (messagecode) {
                case 9:
                    handleCartValidation(inputMessage);
                    break;
                case 10:
                    handleAddToCart(inputMessage);
                    break;
                case 16:
                    onRequestStatusMessage(inputMessage);
                    break;
                case 31:
                    handleCheckoutResponse(inputMessage);
                    break;
                case 43:
                    handleBuyNowResponse(inputMessage);
                    break;
                case 50:
                    handleCheckoutResult(inputMessage);
                    break;
                case 59:
                    handleRelatedProducts(inputMessage);
                    break;
                default:
                    super.handleMessage(inputMessage);
                    break;
            }
        }
    }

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
    private JSONObject actionData;
    private Dialog dialog;
    JSONObject extraData;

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
                                        JSONObject json_data = shopManager.buildCustomerDetails(getApplicationContext(), null);
                                        try {
                                            JSONObject cart;
                                            json_data.put("screen", "pdp");
                                            cart = shopManager.buildProductJson(getApplicationContext(), product, selectedVariant, quantity, customAttributes);
                                            json_data.put("cart", cart);
                                        } catch (Exception e) {
                                        }
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                                        new ApiRequest2(params.getString("url"), json_data).send().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new ProductBuyNowObserver(ProductDetailsActivity.this));
                                    } else {
                                        JSONObject data = params.getJSONObject("data");
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                                        new ApiRequest(params.getString("url"), data).send().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new ProductBuyNowSubscriber(ProductDetailsActivity.this));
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

    private void logScrollPosition() {
        float scroll_pos = getSelectedPrice();
        String value = scroll_pos + "";
        AnalyticsHelper.trackValue(value);
    }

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

    private void trackScreenView() {
        try {
            JSONObject propsObject = new JSONObject();
            String name = getString(R.string.tag_analytics_pdp);

            propsObject.put(getString(R.string.tag_analytics_feature_name), name);
            propsObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macroPropsObject = new HashMap<>();
            macroPropsObject.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            AnalyticsHelper.trackEvent(macroPropsObject, propsObject);
        } catch (Exception e) {
            new ErrorReportTask(ProductDetailsActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductDetailsActivity.class.getSimpleName()).execute(new String[0]);
        }
    }

    private void onAddToCartClicked() {
        try {
            Bundle args;
            if (validateCart()) {
                int index = findVariantIndex();
                if (index == -1) {
                    String variant_id = "";
                    if (addToCartBehaviour != null) {
                        if (!addToCartBehaviour.isNull("product")) {
                            JSONObject product1 = addToCartBehaviour.getJSONObject("product");
                            if (!product1.isNull("selected_variant")) {
                                variant_id = product1.getString("selected_variant");
                            }
                        }
                    }
                    if (TextUtils.isEmpty(variant_id)) {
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
                        args.putBoolean("is_added_to_cart", false);
                        sendMessage(9, args);
                    }
                } else {
                    String optionName = "Product";
                    if (productOptions.size() > index) {
                        optionName = productOptions.get(index).getName();
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.please_select) + optionName, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + 20);
                    toast.show();
                }
            }
            CrashLogger.log("PDPg-AddToCartClickListener-onClick-variant-id-" + selectedVariantId);
        } catch (Exception e) {
            new ErrorReportTask(ProductDetailsActivity.this, e, "YOUR_APP_ID", "YOUR_API_KEY", ProductDetailsActivity.class.getSimpleName()).execute(new String[0]);
        }
    }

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
                                                        call = call.replace("all_data", jsonObject.toString()).replace("javascript:", "");
                                                        if (integration.getDetailsObject() instanceof View) {
                                                            WebView targetWebview = ((View) integration.getDetailsObject()).findViewById(R.id.webview_1_webview);
                                                            targetWebview.evaluateJavascript(call, new JavascriptResultCallback(ProductDetailsActivity.this));
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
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
            openPage("variant_change");
        }
    }

    private void showAccountErrorDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductDetailsActivity.this);
        alertDialog.setMessage(getResources().getString(R.string.customer_account_detail_fail))
                .setPositiveButton(R.string.tryagain, new ProductDetailsOkListener(ProductDetailsActivity.this))
                .setNegativeButton(getString(R.string.btn_close), new DialogDismissListener(ProductDetailsActivity.this));
        final AlertDialog alert = alertDialog.create();
        alert.setCancelable(false);
        alert.show();
    }

    private void updateCartCount() {
        ArrayList<ShoppingCartItem> list = getCartItems();
        if (cartCountView == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            cartCountView.setText(String.valueOf(list.size()));
        }
    }

    Context context = null;
    int selectedOptionIndex = 0;
    int selectedVariantIndex = 0;
    int currentImageIndex = 0;
    String selectedVariantId = "";
    ProductModel product = null;
    Variant selectedVariant = null;
    ArrayList<IntegrationsModel> cartIntegrations;
    private TextView cartCountView;
    private boolean hasLoaded;
    boolean hasMediaTags = false;
}
