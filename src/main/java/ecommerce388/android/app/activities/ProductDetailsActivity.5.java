package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.chahinem.pageindicator.PageIndicator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.VariantFinder;
import app.base.core.network.request.LanguageFetchTask;
import app.net.request.ProductByIdFetcher;
import app.net.request.ProductFetcher;
import app.mapping.AppContextHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONObject;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductDetailsActivity extends BaseActivity {

    private boolean hasLoaded;// tells if the activity is loaded atleast once

    RelativeLayout bannerLayout;
    private ImageView bannerIcon;

    private RelativeLayout buyNowLayout;
    RelativeLayout bottomBuyNowLayout;

    private TextView addToCartText2;
    RelativeLayout bottomAddToCartLayout;
    private RelativeLayout addToCartButtonLayout;
    private LinearLayout bottomLayout;
    private LinearLayout containerLayout;

    private ImageView bottomArrowIcon;
    private ImageView arrowIcon;

    private ViewPager imagePager;
    PageIndicator pageIndicator;
    private ImagePagerAdapter imagePagerAdapter;
    private Messenger messenger12;

    private ImageView bannerIcon2;
    private ImageView addToCartIcon;
    TextView addToCartTextLine1;
    private HashMap<String, String> errors;

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 31:
                    handleCartValidation(msg);
                    break;
                case 9:
                    handleAddToCart(msg);
                    break;
                case 50:
                    loadDescription(msg);
                    break;
                case 16:
                    handleCheckoutResult(msg);
                    break;
                case 43:
                    handleCheckoutResponse(msg);
                    break;
                case 10:
                    onRequestStatusMessage(msg);
                    break;
                case 59:
                    handleRelatedProducts(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    // for storing selected option
    String[] optionNames;
    // java array list instance for holding all the options
    ArrayList<ProductOptions> productOptions;
    // selected variant position
    int selectedVariantIndex = 0;
    String selectedVariantId = "";
    // holds the product to be displayed
    ProductModel product = null;
    // finds the selected variant of a product
    private VariantFinder variantResolver;
    Variant selectedVariant = null;

    private WishListClickListener wishClickListener = null;

    private AddToCartClickListener addToCartListener = null;

    private ShareClickListener cartClickListener = null;
    // wish list
    private ImageView wishIcon = null;

    private ImageView shareIcon = null;

    // bottom layout
    private ImageView bottomWishlistIcon;
    // to make out of stock products visible in product details page
    private boolean showOutOfStock = true;

    View.OnClickListener buyNowListener = new BuyNowClickListener(this);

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

    final void fetchAnalyticsConfig() {

        GetConfigHandler getConfigHandler = new GetConfigHandler(this.getApplicationContext(), getString(R.string.tag_analytics_pdp), new JSONObject());
        getConfigHandler.sendRequest().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ProductConfigObserver(this));

    }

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

    Context context = null;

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
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
            return this.productOptions;
        }
    }

    final int findVariantIndex() {
        ArrayList<Variant> variants;
        selectedVariantIndex = -1;
        selectedVariantId = "";
        String selectedOption = "";
        int i;
        for (i = 0; i < optionNames.length; i++) {
            if (TextUtils.isEmpty(optionNames[i])) {
                break;
            }
            selectedOption += optionNames[i];
        }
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

    private void hideOutOfStockProducts() {
        CrashLogger.log("PDPg-hideOutOfStockProducts");
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            try {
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
                    if (filteredVariant.size() > 0) {
                        valuesWithQuantity.add(values.get(i));
                    }

                }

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

                p_option1.setValues(valuesWithQuantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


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
            selectedVariant = variantResolver.find(product,
                    selectedVariantId);
            initSelectedOptions();
        }


    }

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
            addToCartTextLine1 = (TextView) findViewById(R.id.btn_bottom_add_to_cart);
            bottomAddToCartLayout = (RelativeLayout) findViewById(R.id.rl_bottom_add_to_cart);

            addToCartButtonLayout = (RelativeLayout) findViewById(R.id.rl_add_to_cart);
            bannerIcon2 = (ImageView) findViewById(R.id.iv_bottom_add_to_cart_icon);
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
            updateVariantState(false);

            /*
             * Share button
             */
            ImageView shareIcon = (ImageView) findViewById(R.id.pdp_share_like_share_iv);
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

            boolean requestSuccess = requestBundel.getBoolean("REQUEST_STATUS");
            if (requestSuccess) {
                updateFavoriteIcon();
            }

        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductDetailsActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }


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


}
