package ecommerce388.android.app.activities;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.analytics.WebAppBridge;
import app.callback.ObjectCallback;
import app.core.AppConfig;
import feature.android.base.checkout.network.ApiRequest2;
import app.mapping.ProductCacheManager;

public class ProductDetailsActivity extends BaseActivity {

    Context context = null;
    ProductModel product = null;
    private ShopManager appSettings;
    int quantity = 1;
    TextView addToCartButton;
    JSONObject addToCartBehaviour;
    Variant selectedVariant = null;
    ValueCallback<Uri[]> fileUploadCallback;

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 9: {
                    loadDescription(msg);
                    break;
                }

                case 10: {
                    handleCartValidation(msg);
                    break;
                }

                case 16: {
                    handleAddToCart(msg);
                    break;
                }

                case 31: {
                    handleCheckoutResult(msg);
                    break;
                }
                case 43: {
                    onRequestStatusMessage(msg);
                    break;
                }

                case 50: {
                    handleCheckoutResponse(msg);
                    break;
                }

                case 59: {
                    handleRelatedProducts(msg);
                    break;
                }

                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }

    public class WebAppInterface extends WebAppBridge {

        private Context context2;

        public WebAppInterface(Context context) {
            super(context);
            this.context2 = context;
        }

        /*
         * for initialising data
         */
        @JavascriptInterface
        public void getData(String js) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {
            String type = "";

            try {
                JSONObject obj = new JSONObject(js);

                if (!obj.isNull("type")) {
                    type = obj.getString("type");
                }

                if (type.equals("init")) {

                    if (bottomIntegrations != null
                            && bottomIntegrations.size() > 0) {

                        for (int i = 0; i < bottomIntegrations.size(); i++) {

                            IntegrationsModel model = bottomIntegrations.get(i);

                            if (!TextUtils.isEmpty(model.getIntegration_id())
                                    && model.getIntegration_id().equals(
                                    "quantity_limit")) {

                                JSONObject data = ShopManager.getInstance()
                                        .buildCustomerDetails(
                                                getApplicationContext(), (AddressModel) null);
                                JSONObject jsonObject = new JSONObject();
                                JSONObject mProduct = ProductCacheManager.getInstance(
                                        getApplicationContext()).toJson(product);
                                if (selectedVariant != null) {
                                    mProduct.put("selected_variant_id",
                                            selectedVariant.getVariants_Id());
                                }

                                try {
                                    data.put("x-plobal-shop-url", AppConfig.clientBasicInfo.getMyshopify_domain());
                                    data.put("screen", "pdp");
                                    data.put("event", "onload");
                                    data.put("pdp", mProduct);
                                    if (!TextUtils.isEmpty(model.getIntegration_id())) {
                                        data.put("element_id", model.getIntegration_id());
                                    }
                                    jsonObject.put("json_data", data);
                                } catch (Exception e1) {

                                }

                                if (!obj.isNull("callback")) {

                                    String callbackMethod = obj
                                            .getString("callback");
                                    if (model.getDetailsObject() != null
                                            && model.getDetailsObject() instanceof View) {
                                        WebView webView;

                                        webView = (WebView) ((View) model
                                                .getDetailsObject())
                                                .findViewById(R.id.webview_1_webview);
                                        webView.evaluateJavascript(
                                                callbackMethod + "(" + type
                                                        + "," + jsonObject.toString() + ")",
                                                new ProductDetailsValueCallback3(this));

                                    }

                                }

                                // only the first quantity limit integration is answered
                                return;

                            }

                        }

                    }

                }

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void openFileChooser() throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {
            showImagePickerDialog();
        }

        @JavascriptInterface
        public void openURLNew(String jsonStr) throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {
                JSONObject obj = new JSONObject(jsonStr);
                String type = "";
                String url = "";
                if (obj.has("type")) {
                    type = obj.getString("type");
                }

                if (obj.has("url")) {
                    url = obj.getString("url");
                }

                if (!TextUtils.isEmpty(url)) {
                    switch (type) {
                        case "browser":

                            Uri urlUri = Uri.parse(url);
                            CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
                            customTabsBuilder.setToolbarColor(userSession.getToolbarColor());
                            customTabsBuilder.setShowTitle(true);

                            Bitmap backImage = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.back_arrow);
                            customTabsBuilder.setCloseButtonIcon(backImage);

                            customTabsBuilder.enableUrlBarHiding();

                            CustomTabsIntent customTabsIntent = customTabsBuilder.build();

                            customTabsIntent.launchUrl(ProductDetailsActivity.this, urlUri);
                            overridePendingTransition(R.anim.shopify_right_in,
                                    R.anim.shopify_left_out);
                            break;

                        case "in_app":
                            ShopManager shopManager = new ShopManager();
                            JSONObject planDetails = new JSONObject();
                            try {
                                String title = "";

                                if (!obj.isNull("title")) {
                                    title = obj.getString("title");
                                }

                                if (!TextUtils.isEmpty(title))
                                    planDetails.put("feature_name", title);
                                else
                                    planDetails.put("feature_name", "");
                                planDetails.put("container_id", "4");
                                JSONObject base_params = shopManager.getBaseParams(ProductDetailsActivity.this);
                                planDetails.put("app_details", base_params);
                                JSONObject elements = new JSONObject();
                                elements.put("webview_url", url);
                                planDetails.put("elements_json", elements);
                                Intent i = new Intent(ProductDetailsActivity.this, MainActivityContainer.class);
                                i.putExtra("feature_details", planDetails.toString());
                                startActivity(i);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case "dialog":
                            runOnUiThread(new ProductDetailsUpdateRunnable(this, url));
                            break;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setQuantity(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {
            String quant = "";

            try {

                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.has("quantity")) {
                    quant = jsonObject.getString("quantity");

                    if (!TextUtils.isEmpty(quant)) {
                        quantity = Integer.parseInt(quant);
                        runOnUiThread(new ProductQuantityUpdater(this, quant));
                    }
                }

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void addLineItemProperty(String properties)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {
            try {

                JSONObject jsonObject = new JSONObject(properties);
                Iterator<String> iterator = jsonObject.keys();
                String key;

                while (iterator.hasNext()) {            // add property to cart
                    key = iterator.next();

                    try {

                        String value = jsonObject.getString(key);
                        customAttributes.put(key, value);

                    } catch (Exception e) {

                    }

                }

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void removeLineItemProperty(String key)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            if (customAttributes.containsKey(key)) {
                customAttributes.remove(key);
                if (customAttributes.size() == 0) {
                    customAttributes = new LinkedHashMap<>();
                }
            }

            // only when a cart button currently shows the go-to-cart label
            if (addToCartText2.getText().toString().equalsIgnoreCase(getString(R.string.go_to_cart)) ||
                    addToCartButton.getText().toString().equals
                            (getString(R.string.go_to_cart))) {

                try {
                    runOnUiThread(new ResetCartRunnable(this));
                } catch (Exception e) {
                    e.getMessage();
                }

            }

        }

        @JavascriptInterface
        public void addOrderAttributeProperty(String properties)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {
            try {

                JSONObject jsonObject = new JSONObject(properties);
                Iterator<String> iterator = jsonObject.keys();
                String key;

                while (iterator.hasNext()) {            // add property to cart
                    key = iterator.next();

                    try {

                        String value = jsonObject.getString(key);
                        orderAttributes.put(key, value);

                    } catch (Exception e) {

                    }

                }

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void removeOrderAttributeProperty(String key)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            if (orderAttributes.containsKey(key)) {
                orderAttributes.remove(key);
                if (orderAttributes.size() == 0) {
                    orderAttributes = new LinkedHashMap<>();
                }
            }

        }

        @JavascriptInterface
        public void setAddToCartBehaviour(String jsonString)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {

                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    addToCartBehaviour = jsonObject;
                    runOnUiThread(new ProductLabelUpdater(this));
                }

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void setCustomCTABehaviour(String jsonData)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {

                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray actionArray = jsonObject.getJSONArray("actions");

                if (actionArray != null && actionArray.length() > 0) {
                    JSONObject action = actionArray.getJSONObject(0);
                    String call = action.getString("call");

                    if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                        JSONObject params = action.getJSONObject("params");
                        String url = params.getString("url");

                        if (params != null && !TextUtils.isEmpty(url)) {
                            ctaActions.put(call, params.toString());
                        }

                    }

                }

                actionData = new JSONObject(jsonData);

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void setBuyNowBehaviour(String jsonData)
                throws NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                runOnUiThread(new ProductInfoUpdater(this, jsonObject));

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void setCustomCTA(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {

            try {
                JSONObject CTADataObject = new JSONObject(jsonData);
                runOnUiThread(new UpdateDetailsRunnable(this, CTADataObject));

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void validateData(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {

            try {

                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.has("valid")) {
                    boolean isValid = jsonObject.getBoolean("valid");
                    String id = jsonObject.getString("id");

                    if (isValid) {
                        if (errors.size() > 0) {
                            if (errors.containsKey(id)) {
                                errors.remove(id);
                            }
                        }
                    } else {
                        if (jsonObject.has("message")) {
                            String message = jsonObject.getString("message");
                            errors.put(id, message);
                        }
                    }
                }

            } catch (Exception e) {

            }

        }

        @JavascriptInterface
        public void resetCTA(String jsonData) throws NoSuchFieldException,
                IllegalArgumentException, IllegalAccessException {

            try {
                runOnUiThread(new ClearSessionRunnable(this));

            } catch (Exception e) {

            }

        }

    }

    private TextView addToCartText2;
    private Bitmap decodedBitmap = null;
    private ImageView imageView = null;
    HashMap<String, String> ctaActions;
    ArrayList<IntegrationsModel> activeIntegrations, bottomIntegrations;
    LinkedHashMap<String, String> customAttributes;
    private HashMap<String, String> orderAttributes;
    private LinearLayout containerLayout;
    private HashMap<String, String> errors;
    private JSONObject actionData;

    private class FileChooserChromeClient extends WebChromeClient {
        public FileChooserChromeClient() {}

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

    class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.SpinnerViewHolder> {

        Context context;
        ArrayList<String> items;
        int spanCount = 0;

        public OptionAdapter(Context context, ArrayList<String> items, int spanCount) {
            this.context = context;
            this.items = items;
            this.spanCount = spanCount;
        }

        @Override
        public void onBindViewHolder(SpinnerViewHolder holder, int position) {

            holder.label.setText(items.get(position));

            holder.itemView.setOnClickListener(new SelectOptionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.spinner_row, parent, false);

            SpinnerViewHolder holder = new SpinnerViewHolder(view);

            return holder;
        }

        public class SpinnerViewHolder extends RecyclerView.ViewHolder {

            TextView label;

            SpinnerViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.spinnerText);
            }

        }

    }

    private void dispatchHookIntegrations(String triggerPlace, ObjectCallback objectCallback) {

        boolean didProcess = false;

        if (activeIntegrations.size() > 0) {
            for (int i = 0; i < activeIntegrations.size(); i++) {
                IntegrationsModel model = activeIntegrations.get(i);
                ArrayList<ObserverModel> observerModels = model
                        .getObserverModelArrayList();

                for (int j = 0; j < observerModels.size(); j++) {
                    ObserverModel observerModel = observerModels.get(j);

                    if (!TextUtils.isEmpty(model.getType())
                            && model.getType().equals("hooks")
                            && triggerPlace.equals(observerModel.on)) {
                        runIntegrationHook(model, triggerPlace, objectCallback);
                        didProcess = true;
                        break;
                    }

                }

            }
        }

        if (!didProcess) {
            objectCallback.onAccepted(null);
        }

    }

    private void runIntegrationHook(IntegrationsModel hookModel, String triggerPlace, ObjectCallback objectCallback) {

        try {

            ShopManager store = ShopManager.getInstance();
            JSONObject dataObject = store.buildCustomerDetails(
                    getApplicationContext(), (AddressModel) null);

            try {
                dataObject.put("screen", "pdp");
                dataObject.put("event", hookModel.getEvent());
                JSONObject additionalDataObject = store.buildProductJson(getApplicationContext(), product, selectedVariant, quantity, customAttributes);
                dataObject.put("cart", additionalDataObject);
            } catch (Exception e) {

            }

            if (!TextUtils.isEmpty(hookModel.getEvent())) {

                if (hookModel.getEvent().equalsIgnoreCase(
                        triggerPlace)) {

                    if (hookModel.getId().equals("POST")) {

                        ApiRequest2 request2 = new ApiRequest2(hookModel.getValue(), dataObject);
                        request2.execute()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new IntegrationsSubscriber(this, hookModel, objectCallback));

                    }

                }

            }

        } catch (Exception e) {

        }

    }

    private void dispatchJsEvent(String eventName, Object customArg, ObjectCallback objectCallback) {
        boolean processed = false;

        if (activeIntegrations.size() > 0) {

            for (int i = 0; i < activeIntegrations.size(); i++) {
                IntegrationsModel mModel = activeIntegrations.get(i);
                ArrayList<ObserverModel> observerModels = mModel.getObserverModelArrayList();

                for (int j = 0; j < observerModels.size(); j++) {
                    ObserverModel observerModel = observerModels.get(j);

                    if (eventName.equals(observerModel.on)) {


                        if (mModel.getDetailsObject() != null
                                && mModel.getDetailsObject() instanceof View) {
                            WebView webView;

                            webView = (WebView) ((View) mModel
                                    .getDetailsObject())
                                    .findViewById(R.id.webview_1_webview);
                            String tempCustomFunction = observerModel.action;

                            if (tempCustomFunction.contains("variant_id") && selectedVariant != null) {
                                webView.evaluateJavascript(
                                        tempCustomFunction.replace("variant_id", selectedVariant.getVariants_Id()).
                                                replace("javascript:", ""), new ProductDetailsValueCallback(this));

                            } else if (tempCustomFunction.contains("quantity")) {
                                webView.evaluateJavascript(
                                        tempCustomFunction.replace("quantity", String.valueOf(quantity)).
                                                replace("javascript:", ""), new ProductDetailsValueCallbackAlt(this));

                            } else if (tempCustomFunction.contains("cart_data")) {
                                try {

                                    JSONObject jsObject = new JSONObject();
                                    ArrayList<ShoppingCartItem> cartItems = getCartItems();

                                    if (cartItems != null && cartItems.size() > 0) {
                                        jsObject.put("cart", appSettings.buildCartJson(getApplicationContext(), cartItems, null));
                                    }

                                    webView.evaluateJavascript(
                                            tempCustomFunction.replace("cart_data", jsObject.toString()).
                                                    replace("javascript:", ""), new ProductDetailsValueCallback2(this));

                                } catch (Exception e) {

                                }

                            } else if (tempCustomFunction.contains("all_data")) {
                                try {

                                    JSONObject finalObject = new JSONObject();
                                    JSONObject dataObj = appSettings.
                                            buildCustomerDetails(getApplicationContext(), (AddressModel) null);

                                    JSONObject mProduct = ProductCacheManager.getInstance(getApplicationContext()).toJson(product);
                                    if (selectedVariant != null) {
                                        mProduct.put("selected_variant_id", selectedVariant.getVariants_Id());
                                    }

                                    dataObj.put("x-plobal-shop-url", AppConfig.clientBasicInfo.getMyshopify_domain());
                                    dataObj.put("screen", "pdp");
                                    dataObj.put("event", "onload");
                                    dataObj.put("pdp", mProduct);

                                    ArrayList<ShoppingCartItem> cartItems = getCartItems();

                                    if (cartItems != null && cartItems.size() > 0) {
                                        dataObj.put("cart", appSettings.buildCartJson(getApplicationContext(), cartItems, null));
                                    }

                                    if (!TextUtils.isEmpty(mModel.getIntegration_id())) {
                                        dataObj.put("element_id", mModel.getIntegration_id());
                                    }
                                    finalObject.put("json_data", dataObj);

                                    webView.evaluateJavascript(
                                            tempCustomFunction.replace("all_data", finalObject.toString()).
                                                    replace("javascript:", ""), new ProductDetailsScriptCallback(this));

                                } catch (Exception e) {

                                }

                            } else if (tempCustomFunction.contains("action_type")) {
                                if (customArg == null) {
                                    processed = false;
                                    continue;
                                }

                                try {
                                    if (customArg instanceof JSONObject) {
                                        webView.evaluateJavascript(
                                                tempCustomFunction.replace("action_type", customArg.toString()).
                                                        replace("javascript:", ""), new CheckoutBehaviourCallback(this, objectCallback));

                                        processed = true;
                                        continue;

                                    }
                                    processed = false;
                                    continue;
                                } catch (Exception e) {

                                }

                            }

                        }

                        processed = true;

                    }

                }

            }

        }

        if (!processed && objectCallback != null) {
            objectCallback.onAccepted(null);
        }

    }

}
