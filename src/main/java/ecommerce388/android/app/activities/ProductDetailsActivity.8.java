package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.renravan.feed.UserAuthenticator;
import app.network.ConnectivityChecker;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductDetailsActivity extends BaseActivity {
    Context context =null;

    //variable to store product object
    ProductModel product=null;

    //Layouts from XML
    LinearLayout bottomContainer;
    private LinearLayout belowOptionsContainer;
    private LinearLayout belowImagesContainer;
    TextView addToCartButton;
    private TextView addToCartText2;
    private Messenger messenger12;

    //Selected Variant
    Variant selectedVariant=null;
    int quantity=1;
    private ImageView imageView=null;

    private boolean showOutOfStock=true;
    private boolean hasLoaded;
    HashMap<String, String> ctaActions;

    String source = "";
    String sourcePage = "";
    private ProgressBar progressBar;
    ArrayList<IntegrationsModel> cartIntegrations;
    ArrayList<IntegrationsModel> bottomIntegrations;
    LinearLayout bottomShareLayout;
    List<IntegrationsModel>integrations=new ArrayList<>();
    private HashMap<String, String> orderAttributes;
    RelativeLayout loadingLayout;
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler{
        @Override
        public void handleMessage(Message message) {
            switch(message.what){
                case 9:
                    handleAddToCart(message);
                    break;
                case 10:
                    loadDescription(message);
                    break;
                case 16:
                    handleCheckoutResult(message);
                    break;
                case 31:
                    handleRelatedProducts(message);
                    break;
                case 43:
                    handleCheckoutResponse(message);
                    break;
                case 50:
                    handleCartValidation(message);
                    break;
                case 59:
                    handleTrack(message);
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }
    private void processIntegration(IntegrationsModel integration) {
        boolean isNoToken = false;
        if(AppConfig.LimespotConfig.enabled) {
            long curTime = System.currentTimeMillis();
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

    private void showWebViewDialog(String url) {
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
        view.addJavascriptInterface(new ProductDetailsActivity.WebAppBridge(this), "AndroidBridge");

        dialog.show();
    }

    private void showRatingDialog(final String productId){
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
            AnalyticsHelper.trackEvent(map, object);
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
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(text);
        while (matcher.find()) {
            matcher.appendReplacement(buffer, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(buffer).toString();
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendToMessenger(what, bundle, messenger12);
    }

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
        AnalyticsHelper.logEvent(action,properties);
    }


    private void updateCartButton(Variant currentVariant) {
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
            if (!id.equalsIgnoreCase(getString(R.string.get_view_type))){
                return;
            }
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

    private void bindProduct(ProductModel model) {
        if (!showOutOfStock) {
            removeOutOfStockVariants();
        }
        setupMediaSlider();
        updateProductInfo();
        setupOptionViews();
        trackProductView(model);
        bottomContainer.removeAllViews();
        belowImagesContainer.removeAllViews();
        belowOptionsContainer.removeAllViews();
        ArrayList<IntegrationsModel> list = bottomIntegrations;
        if (list != null && list.size() > 0) {
            loadBottomIntegrations();
        }
        ArrayList<IntegrationsModel> list1 = cartIntegrations;
        if (list1 != null && list1.size() > 0) {
            bottomContainer.setVisibility(View.VISIBLE);
            loadCartIntegrations();
        }
    }


}
