/*
 * Singleton that loads stored client configuration JSON into the global AppConfig, routes Message
 * objects to request helpers, picks the fragment for a feature, opens category targets, and builds
 * JSON payloads for customer, cart and single-product requests. initPlatform and
 * applyClientSettings both read one shared-preference string and use its "app" object.
 * initPlatform sets the platform, and handleMessage (for codes other than 54 and 1) and
 * isEcomDataAvailable only go further once that platform is non-empty, so initPlatform must run
 * first. Shared state lives in AppConfig.clientBasicInfo, AppConfig.menuFeatures and
 * AppConfig.couponCode. Most failures are passed to ErrorReportTask instead of being thrown.
 */
package ecommerce388.android.app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import ecommerce.privaza.shopify.common.DynamicLayoutUtility;
import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.checkout2.ProfileFragment2;
import ecommerce388.android.app.checkout2.FavoritesFragment;
import ecommerce388.android.app.checkout2.HomeFragment;
import ecommerce388.android.app.checkout2.MorePageFragment;
import ecommerce388.android.app.checkout2.CategoryFragment;
import ecommerce388.android.app.checkout2.ProfileFragment;
import ecommerce388.android.app.checkout2.CategoryPageFragment;
import ecommerce388.android.app.checkout2.CartFragment;
import ecommerce388.android.app.checkout2.HomeFragment2;
import ecommerce388.android.app.checkout2.ProductListFragment;
import ecommerce388.android.app.payment.web.WebViewFragmentFactory;
import ecommerce388.android.app.services.FreeTrialRequestCallback;
import ecommerce388.android.app.services.InitCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.LogoModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.ThemeModel;
import privaza.android.baselib.model.Variant;

import app.mapping.ProductCacheManager;

public class ShopManager {

    /**
     * Created lazily by getInstance; openCategory also reads this static field directly.
     */
    private static ShopManager instance;

    /**
     * Builds the object on the first call and returns that same object on every later call.
     */
    public static ShopManager getInstance() {
        if (instance == null)
            instance = new ShopManager();

        return instance;
    }

    /**
     * Reads the stored client JSON. When "app" has a "dependency_json" entry, its "ecomm" object
     * supplies the required platform and the optional shop_url (optString gives "" if it is
     * missing). That ecomm object is then persisted through saveEcommerceData. If "app" itself is
     * missing, getJSONObject throws and the catch reports it.
     */
    public void initPlatform(Context context) {
        SharedPreferences messagePreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to "" when nothing is stored, and the isEmpty check then skips all parsing.
        String clientDetails = messagePreferences.getString(context.getResources().getString(R.string.review_client_details), "");

        try {
            if (!TextUtils.isEmpty(clientDetails)) {
                JSONObject clientObject = new JSONObject(clientDetails).getJSONObject("app");
                if (clientObject.has("dependency_json")) {
                    JSONObject dependencyObj = clientObject.getJSONObject("dependency_json");
                    JSONObject ecomDetails = dependencyObj.getJSONObject("ecomm");
                    String platform = ecomDetails.getString("platform");
                    // Runs only after every required lookup above has succeeded. A missing "ecomm"
                    // or "platform" therefore throws first and leaves the platform untouched.
                    AppConfig.clientBasicInfo.setPlatform(platform);
                    AppConfig.clientBasicInfo.setMyshopify_domain(ecomDetails.optString("shop_url"));
                    saveEcommerceData(context, ecomDetails);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Prints and reports the error, then returns normally, so startup continues without a
            // platform.
            new ErrorReportTask(context,e,getAppId(),getApiKey(),"").execute();
        }
    }

    /**
     * Overlays values from the stored "app" object onto AppConfig.clientBasicInfo. Each opt call
     * falls back to the current value, so a missing key keeps the old setting instead of clearing
     * it. For example, an app object holding only a "name" changes the name and leaves app_id,
     * email and the flags as they were.
     */
    public void applyClientSettings(Context context) {
        SharedPreferences messagePreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String clientDetails = messagePreferences.getString(context.getResources().getString(R.string.review_client_details), "");

        try {
            // isNull is true for both an absent key and a JSON null. Either way parsing is skipped
            // rather than throwing. The string is parsed a second time on the next line.
            if (!TextUtils.isEmpty(clientDetails) && !new JSONObject(clientDetails).isNull("app")) {
                JSONObject clientObject = new JSONObject(clientDetails).getJSONObject("app");
                ClientBasicInfo info = AppConfig.clientBasicInfo;
                info.setApp_id(clientObject.optString("app_id", info.getApp_id()));
                info.setClient_id(clientObject.optString("client_id", info.getClient_id()));
                info.setApp_key(clientObject.optString("app_key", info.getApp_key()));
                info.setName(clientObject.optString("name", info.getName()));
                info.setEmail(clientObject.optString("email", info.getEmail()));
                info.setStart_feature(clientObject.optString("start_feature", info.getStart_feature()));
                info.setMenu_type(clientObject.optString("menu_type", info.getMenu_type()));
                info.setSplash_path(clientObject.optString("splash_path", info.getSplash_path()));
                info.setLogo_path(clientObject.optString("logo_path", info.getLogo_path()));
                info.setIntercom_user_id(clientObject.optString("intercom_user_id", info.getIntercom_user_id()));
                info.setGa_trackingId(clientObject.optString("ga_trackingId", info.getGa_trackingId()));
                info.setAndroid_pay_key(clientObject.optString("android_pay_key", info.getAndroid_pay_key()));
                info.setIs_deep_linking_enable(clientObject.optBoolean("is_deep_linking_enable", info.is_deep_linking_enable()));
                info.setIs_myaccount_webview(clientObject.optBoolean("is_myaccount_webview", info.is_myaccount_webview()));
                info.setIs_dependant_product_options(clientObject.optBoolean("is_dependant_product_options", info.is_dependant_product_options()));
                // Set only when the key is present and non-null; otherwise the existing
                // customer_account stays.
                if (!clientObject.isNull("customer_account")) {
                    info.setCustomer_account(clientObject.getString("customer_account"));
                }

                // Unlike the scalar fields, the menu list is always replaced. When "features" is
                // absent, AppConfig.menuFeatures becomes an empty list.
                ArrayList<LayoutModel> features = new ArrayList<>();
                JSONArray featureArray = clientObject.optJSONArray("features");
                if (featureArray != null) {
                    for (int i = 0; i < featureArray.length(); i++) {
                        JSONObject feature = featureArray.getJSONObject(i);
                        LayoutModel layoutModel = new LayoutModel();
                        layoutModel.setId(feature.optString("feature_id"));
                        layoutModel.setName(feature.optString("feature_name"));
                        layoutModel.setLayout_id(feature.optString("layout_id"));
                        // Position is the array index, so the third feature in the JSON gets
                        // position 2.
                        layoutModel.setPosition(i);
                        features.add(layoutModel);
                    }
                }
                AppConfig.menuFeatures = features;

                JSONObject themeObject = clientObject.optJSONObject("theme_json");
                // Header and menu themes are each replaced only when their key exists; a missing
                // key keeps the current theme model.
                if (themeObject != null) {
                    if (themeObject.has("header")) {
                        info.setHeaderThemeModel(parseTheme(themeObject.getJSONObject("header")));
                    }
                    if (themeObject.has("menu")) {
                        info.setMenuThemeModel(parseTheme(themeObject.getJSONObject("menu")));
                    }
                }
            }
        } catch (Exception e) {
            // An exception part-way through leaves every field set before it in place; only the
            // remaining fields are skipped.
            new ErrorReportTask(context, e, getAppId(), getApiKey(), "").execute();
        }
    }

    /**
     * Builds a ThemeModel from one theme object. Missing strings become "", show_text defaults to
     * true, drawer and hide_tabbar default to false, and submenu_levels defaults to 0. A LogoModel
     * is attached only when a "logo" object exists, and its position defaults to "left".
     */
    private ThemeModel parseTheme(JSONObject themeObject) {
        ThemeModel themeModel = new ThemeModel();
        themeModel.setBg_color(themeObject.optString("bg_color"));
        themeModel.setText_color(themeObject.optString("text_color"));
        themeModel.setIcon_color(themeObject.optString("icon_color"));
        themeModel.setSecondary_bg_color(themeObject.optString("secondary_bg_color"));
        themeModel.setSecondary_text_color(themeObject.optString("secondary_text_color"));
        themeModel.setLayout_type(themeObject.optString("layout_type"));
        themeModel.setShowText(themeObject.optBoolean("show_text", true));
        themeModel.setDrawer(themeObject.optBoolean("drawer", false));
        themeModel.setHide_tabbar(themeObject.optBoolean("hide_tabbar", false));
        themeModel.setSubmenu_levels(themeObject.optInt("submenu_levels", 0));
        JSONObject logoObject = themeObject.optJSONObject("logo");
        if (logoObject != null) {
            LogoModel logoModel = new LogoModel();
            logoModel.setLogo_path(logoObject.optString("logo_path"));
            logoModel.setPosition(logoObject.optString("position", "left"));
            logoModel.setType(logoObject.optString("type"));
            logoModel.setShow(logoObject.optBoolean("show", false));
            themeModel.setLogoModel(logoModel);
        }
        return themeModel;
    }

    /**
     * Hands storage to Utility and reports any error without rethrowing, so initPlatform carries
     * on.
     */
    public void saveEcommerceData(Context context, JSONObject ecomDetails){
        try {
            Utility.getInstance(context).storeEcomm(ecomDetails);
        }catch (Exception e){
            new ErrorReportTask(context,e,getAppId(),getApiKey(),"").execute();
        }
    }

    /**
     * Forwards the message code, the replyTo messenger, the context and the data bundle to
     * FreeTrialRequestCallback. When the bundle is null, nothing is sent.
     */
    private void dispatchService(Context context, Message msg) {
        Bundle dataBundle = msg.getData();
        if (dataBundle != null) {
            new FreeTrialRequestCallback(msg.what, msg.replyTo, context, dataBundle).sendFreeTrialRequest();
        }
    }


    /**
     * Returns false until a platform has been set, since Utility is asked only after that; any
     * exception also yields false.
     */
    public boolean isEcomDataAvailable(Context context){
        boolean isEcomDataAvail = false;
        try {
            String platform = AppConfig.clientBasicInfo.getPlatform();
            if (!TextUtils.isEmpty(platform))
                isEcomDataAvail = Utility.getInstance(context).isEcomDataAvial();
        }catch (Exception e){
            new ErrorReportTask(context,e,getAppId(),getApiKey(),"").execute();
        }
        return isEcomDataAvail;
    }

    /**
     * Common identity fields for requests. If a put fails, whatever was added before it is still
     * returned.
     */
    public JSONObject getBaseParams(Context context){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", getAppId());
            jsonObject.put("api_key", getApiKey());
            jsonObject.put("app_name", context.getResources().getString(R.string.app_name));
        }catch (Exception e){
            new ErrorReportTask(context,e,getAppId(),getApiKey(),"").execute();
        }
        return jsonObject;
    }

    /**
     * Expects the bundle to carry the JSON text under "app_details". The "ID" value is passed to
     * InitCallback only when that key exists. Unparseable details are reported, and no request is
     * sent.
     */
    private void handleFeatureMessage(Context context, Message msg) {
        Bundle dataBundle = msg.getData();
        if (dataBundle != null) {
            String featureDetails = dataBundle.getString("app_details");
            try {
                JSONObject jo = new JSONObject(featureDetails);
                if (dataBundle.containsKey("ID"))
                    new InitCallback(msg.replyTo, context, jo, dataBundle.getString("ID")).sendInitRequest();
                else
                    new InitCallback(msg.replyTo, context, jo).sendInitRequest();
            }catch (Exception e){
                new ErrorReportTask(context,e,getAppId(),getApiKey(),"").execute();
            }
        }
    }

    /**
     * Routes by msg.what. Code 54 goes to dispatchService and then falls through to return false.
     * Code 1 goes to handleFeatureMessage and returns true, even if that handler caught an error
     * internally. Any other code is passed to RequestHandler only when a platform is known, and
     * its result is returned; otherwise the method returns false. Exceptions are reported, and the
     * result is false.
     */
    public boolean handleMessage(Context context, Message msg) {
        try {
            if (msg.what == 54) {
                dispatchService(context, msg);
            } else if (msg.what == 1) {
                handleFeatureMessage(context, msg);
                return true;
            } else {
                String platform = AppConfig.clientBasicInfo.getPlatform();
                if (!TextUtils.isEmpty(platform))
                    return RequestHandler.getInstance(context).sendRequest(msg);
            }
        } catch (Exception e){
            new ErrorReportTask(context,e,getAppId(),getApiKey(),"").execute();
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes the application context, so the handlers never hold on to an Activity. The boolean
     * result is discarded.
     */
    public void sendMessage(Context context, Message msg) {
        handleMessage(context.getApplicationContext(), msg);
    }


    /**
     * Chooses a fragment by comparing val's feature_id with string resources; layout_id then picks
     * the variant. Missing feature_id or layout_id makes getString throw, which is reported, and
     * the method returns null. An unmatched feature id also gives null.
     */
    public Fragment getFragmentForFeature(final Context context, JSONObject val) {
        try {
            String app_feature_id = val.getString("feature_id");
            String layout_id = val.getString("layout_id");
            if (app_feature_id.equals(context.getResources().getString(R.string.config_shop_image_gallery))) {
                return new ProductListFragment();
            } else if (app_feature_id.equals(context.getResources().getString(R.string.config_webview))) {
                return new WebViewFragmentFactory().createFragment(layout_id);
            } else if (app_feature_id.equals(context.getResources().getString(R.string.config_shop_home))) {
                // Case-insensitive match. A home feature whose layout equals layout_id_home_2 gets
                // HomeFragment, and any other layout gets HomeFragment2.
                if(layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_home_2))){
                    return new HomeFragment();
                }
                else{
                    return new HomeFragment2();
                }
            } else if (app_feature_id.equals(context.getResources().getString(R.string.config_shop_cart))) {
                if(layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_cart_2))){
                    return new CartFragment();
                }
                else {
                    return new CartFragment();
                }
            } else if (app_feature_id.equals(context.getResources().getString(R.string.config_shop_categories))) {
                // Either of the two category layout ids selects CategoryPageFragment; every other
                // layout falls back to CategoryFragment.
                if(layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_category_2))||
                        layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_category_3))){
                    return new CategoryPageFragment();
                }
                else {
                    return new CategoryFragment();
                }
            } else if (app_feature_id.equals(context.getResources().getString(R.string.config_shop_profile)) ||
                    (app_feature_id.equals(context.getResources().getString(R.string.layout_id_profile_2)))) {
                // The profile branch is also entered when the feature id equals the
                // layout_id_profile_2 string. If the native-profile preference is false (the
                // default), or the stored account setting is empty or equals the disabled string,
                // the result is FavoritesFragment. Otherwise the tag_my_account_show preference
                // (default true) chooses a profile fragment over FavoritesFragment.
                boolean isNativeProfile = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getBoolean(
                        context.getString(R.string.tag_isNativeMyProfile), false);
                if(isNativeProfile) {
                    String myAccountSettings = Utility.getInstance(context).getCustomerAccountSettings();
                    if (!TextUtils.isEmpty(myAccountSettings)) {
                        if (myAccountSettings.equalsIgnoreCase(context.getString(R.string.disabled)))
                            return new FavoritesFragment();
                        else {
                            boolean isMyAccountStatus = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(
                                    context.getString(R.string.tag_my_account_show), true);
                            if (isMyAccountStatus) {

                                // ProfileFragment2 is chosen only for the layout_id_profile_2
                                // layout; every other layout gets ProfileFragment.
                                if (layout_id.equalsIgnoreCase(context.getString(R.string.layout_id_profile_2))) {
                                    return new ProfileFragment2();
                                }
                                else {
                                    return new ProfileFragment();
                                }
                            }
                            else{
                                return new FavoritesFragment();
                            }
                        }
                    }
                    else
                        return new FavoritesFragment();
                }
                else{
                    return new FavoritesFragment();
                }
            } else if (app_feature_id.equals(context.getResources().getString(R.string.config_shop_more))) {
                return new MorePageFragment();
            }
        }catch (Exception e){
            new ErrorReportTask(context,e,getAppId(),getApiKey(),"").execute();
        }
        return null;
    }

    /**
     * Makes a ProductModel carrying only the banner's id and name as product id and title.
     */
    public ProductModel bannerToProduct(BannerModel banner){
        ProductModel productModel = new ProductModel();
        productModel.setProduct_id(banner.getBanner_id());
        productModel.setTitle(banner.getBanner_name());
        return  productModel;
    }

    /**
     * Copies the category id and name into a ProductModel and flags it as not having all details.
     */
    public ProductModel categoryToProduct(CategoryModel category){
        ProductModel productModel = new ProductModel();
        productModel.setProduct_id(category.getCategory_id());
        productModel.setIsAllDetailsAvailable(false);
        productModel.setTitle(category.getCategory_name());
        return  productModel;
    }

    /**
     * Opens a category in one of several ways. A category with subcategories goes to
     * MainActivityContainer. Otherwise categoryType is compared, ignoring case, with the category,
     * product and webview resource strings and the literal "sub_category". A type that matches
     * none of these opens nothing. The transition call after the try casts context to Activity, so
     * the caller must pass an Activity.
     */
    public void openCategory(final Context context, CategoryModel model, CategoryConfigModel configModel,
                             String layoutId, String categoryPath, String appFeatureId) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
        String categoryType = model.getCategoryType();
        try {
            // Checked first, so a category with children opens the container whatever its type.
            if (model.getSubCategorieLayoutModels() != null && model.getSubCategorieLayoutModels().size() > 0) {
                JSONObject categoryObj = new JSONObject();
                categoryObj.put("feature_name", model.getCategory_name());
                categoryObj.put("container_id", "CONTAINER_CATEGORY");

                if (!TextUtils.isEmpty(layoutId)) {
                    categoryObj.put("layout_id", layoutId);
                }

                // A non-empty path marks the target as not a subcategory and includes the path.
                // For example, categoryPath "men/shirts" gives isSubcategory false with path
                // "men/shirts"; an empty path gives isSubcategory true and no path.
                if (!TextUtils.isEmpty(categoryPath)) {
                    categoryObj.put("isSubcategory", false);
                    categoryObj.put("path", categoryPath);
                } else {
                    categoryObj.put("isSubcategory", true);
                }

                if (!TextUtils.isEmpty(appFeatureId)) {
                    categoryObj.put("app_feature_id", appFeatureId);
                }

                Intent intent = new Intent(context.getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", categoryObj.toString());
                Bundle categoryTag = new Bundle();
                categoryTag.putParcelableArrayList(context.getString(R.string.list), model.getSubCategorieLayoutModels());
                // The category's own configuration JSON, when present, is merged through
                // DynamicLayoutUtility with the configModel passed in. Otherwise configModel is
                // used unchanged.
                if (!TextUtils.isEmpty(model.getConfigurationJsonObject())) {
                    JSONObject jsonObject = new JSONObject(model.getConfigurationJsonObject());
                    CategoryConfigModel model1 = DynamicLayoutUtility.getInstance().getCategoryThemeConfig(jsonObject, configModel);
                    categoryTag.putParcelable(context.getString(R.string.config), model1);
                } else {
                    categoryTag.putParcelable(context.getString(R.string.config), configModel);
                }
                intent.putExtra("TAG", categoryTag);
                context.startActivity(intent);
                analyticsTracker.trackCategoryClick(context, model, null);
            } else if (categoryType.equalsIgnoreCase(context.getString(R.string.category))) {
                Intent intent = new Intent(context, ProductActivity.class);
                intent.putExtra("ID", model.getCategory_id());
                intent.putExtra(context.getString(R.string.title), model.getCategory_name());
                intent.putExtra(context.getString(R.string.categorymodel), model);
                context.startActivity(intent);
                analyticsTracker.trackCategoryClick(context, model, null);
            } else if (categoryType.equalsIgnoreCase(context.getString(R.string.product))) {
                try {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    // The ProductModel comes from categoryToProduct, so only its id and title are
                    // filled; "ID" is sent as 0.
                    intent.putExtra("TAG", instance.categoryToProduct(model));
                    intent.putExtra("ID", 0);
                    context.startActivity(intent);
                    analyticsTracker.trackCategoryClick(context, model, null);
                } catch (Exception e) {
                    new ErrorReportTask(context, e, getAppId(), getApiKey(), this.getClass().getSimpleName()).execute();
                }
            } else if (categoryType.equalsIgnoreCase(context.getString(R.string.webview))) {
                try {
                    String url = model.getTags();
                    // The screen and click are tracked before the URL check, so an empty tags
                    // value still logs both but opens nothing.
                    analyticsTracker.trackScreen(context, context.getString(R.string.tag_analytics_webview));
                    analyticsTracker.trackCategoryClick(context, model, null);

                    if (!TextUtils.isEmpty(url)) {
                        AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
                        // The URL gets the browsing parameters from AppHelper before it is parsed
                        // into a Uri.
                        url = appHelper.appendBrowsingParam(url);

                        Uri uri = Uri.parse(url);
                        // Custom tab with header colour, title and a back-arrow close icon
                        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                        intentBuilder.setToolbarColor(appHelper.getHeaderBgColor());
                        intentBuilder.setShowTitle(true);

                        // The back_arrow drawable is decoded and used as the close button of the
                        // custom tab.
                        Bitmap backArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_arrow);
                        intentBuilder.setCloseButtonIcon(backArrow);
                        intentBuilder.enableUrlBarHiding();
                        CustomTabsIntent customTabsIntent = intentBuilder.build();
                        customTabsIntent.launchUrl((Activity) context, uri);
                    }

                } catch (Exception e) {
                    new ErrorReportTask(context, e, getAppId(), getApiKey(), this.getClass().getSimpleName()).execute();
                }
            } else if (categoryType.equalsIgnoreCase("sub_category")) {
                JSONObject categoryObj = new JSONObject();
                categoryObj.put("feature_name", model.getCategory_name());
                categoryObj.put("container_id", "CONTAINER_CATEGORY");

                if (!TextUtils.isEmpty(layoutId)) {
                    categoryObj.put("layout_id", layoutId);
                }

                if (!TextUtils.isEmpty(categoryPath)) {
                    categoryObj.put("isSubcategory", false);
                    categoryObj.put("path", categoryPath);
                } else {
                    categoryObj.put("isSubcategory", true);
                }

                if (!TextUtils.isEmpty(appFeatureId)) {
                    categoryObj.put("app_feature_id", appFeatureId);
                }

                Intent intent = new Intent(context.getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", categoryObj.toString());
                Bundle categoryTag = new Bundle();
                categoryTag.putParcelableArrayList(context.getString(R.string.list), model.getSubCategorieLayoutModels());
                if (!TextUtils.isEmpty(model.getConfigurationJsonObject())) {
                    JSONObject jsonObject = new JSONObject(model.getConfigurationJsonObject());
                    CategoryConfigModel model1 = DynamicLayoutUtility.getInstance().getCategoryThemeConfig(jsonObject, configModel);
                    categoryTag.putParcelable(context.getString(R.string.config), model1);
                } else {
                    categoryTag.putParcelable(context.getString(R.string.config), configModel);
                }
                intent.putExtra("TAG", categoryTag);
                context.startActivity(intent);
                analyticsTracker.trackCategoryClick(context, model, null);
            }
        } catch (Exception e) {
            // Reports the failure; the transition animation below still runs.
            new ErrorReportTask(context, e, getAppId(), getApiKey(), ShopManager.class.getSimpleName()).execute();
        }
        ((Activity) context).overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

    /**
     * Returns the path segment that follows the first case-insensitive match of segment. The loop
     * stops one short of the end, so a match in the last segment yields "". For a path
     * /collections/shoes, asking for "collections" returns "shoes", and asking for "shoes" returns
     * "".
     */
    public String extractPathValue(String url, String segment) {
        List<String> segments = Uri.parse(url).getPathSegments();
        for (int i = 0; i < segments.size() - 1; i++) {
            if (segments.get(i).equalsIgnoreCase(segment)) {
                return segments.get(i + 1);
            }
        }
        return "";
    }

    /**
     * Returns the decoded query parameter, or "" when the key is absent, so callers never get
     * null.
     */
    public String extractQueryValue(String url, String key) {
        String value = Uri.parse(url).getQueryParameter(key);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Delegates with a null email, so a guest gets no email in customer_details.
     */
    public JSONObject buildCustomerDetails(Context context, AddressModel defaultAddress)
    {
        return  buildCustomerDetailsWithEmail(context, defaultAddress, null);
    }

    /**
     * A logged-in customer with an SDK customer object supplies id, names, email and tags;
     * otherwise only a non-empty email argument is added. Then shipping_address is added when an
     * address is given, plus currency, the stored shop details and the selected language. Any
     * exception ends the build, and the partly filled object is still returned.
     */
    public  JSONObject buildCustomerDetailsWithEmail(Context context, AddressModel defaultAddress, String email)
    {
        JSONObject customerDetails = new JSONObject();
        try {
            Utility utility = Utility.getInstance(context);
            JSONObject customerObject = new JSONObject();
            if(utility.IsUserLoggedIn()&&SDKUtility.getCustomer()!=null) {
                customerObject.put("id", SDKUtility.getCustomer().id);
                customerObject.put("first_name", SDKUtility.getCustomer().firstName);
                customerObject.put("last_name", SDKUtility.getCustomer().lastName);
                customerObject.put("email", SDKUtility.getCustomer().email);
                // Tags are copied one by one into a JSONArray, because put needs JSON types.
                List<String> tags = SDKUtility.getCustomer().tags;
                JSONArray tagsArray = new JSONArray();
                for(int i=0; i<tags.size();i++){
                    tagsArray.put(tags.get(i));
                }
                customerObject.put("tags", tagsArray);
            }
            else{
                if(!TextUtils.isEmpty(email))
                customerObject.put("email", email);
            }
            if(defaultAddress!=null){
                JSONObject shippingObj = new JSONObject();
                shippingObj.put("first_name",defaultAddress.getFirst_name());
                shippingObj.put("last_name",defaultAddress.getLast_name());
                shippingObj.put("email",defaultAddress.getEmail());
                shippingObj.put("company",defaultAddress.getCompany());
                shippingObj.put("phone",defaultAddress.getMobile());
                shippingObj.put("address1",defaultAddress.getAddress1());
                shippingObj.put("address2",defaultAddress.getAddress2());
                shippingObj.put("province",defaultAddress.getState());
                shippingObj.put("city",defaultAddress.getCity());
                shippingObj.put("zip",defaultAddress.getPincode());
                shippingObj.put("country",defaultAddress.getCountry());
                customerObject.put("shipping_address", shippingObj);
            }
            customerDetails.put("customer_details",customerObject);
            JSONObject currencyObject = new JSONObject();
            // A selected currency supplies code, format, rate and decimal. Otherwise only the
            // store currency code and its original format are sent.
            if(AppConfig.clientBasicInfo.getSelectedCurrency()!=null) {
                currencyObject.put("code", AppConfig.clientBasicInfo.getSelectedCurrency().getCurrency_code());
                currencyObject.put("format", AppConfig.clientBasicInfo.getSelectedCurrency().getCurrency_format());
                currencyObject.put("rate", AppConfig.clientBasicInfo.getSelectedCurrency().getRate());
                currencyObject.put("decimal", AppConfig.clientBasicInfo.getSelectedCurrency().getDecimal());
            }
            else{
                currencyObject.put("code", AppConfig.clientBasicInfo.getCurrency());
                currencyObject.put("format",  AppConfig.clientBasicInfo.getStore_currency_original_format());
            }

            customerDetails.put("currency",currencyObject);

            // Stored "SHOP_RESPONSE" text; only its "shop" object goes out, as additional_details.
            String clientAdditionalDetails = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("SHOP_RESPONSE", "");
            if(!TextUtils.isEmpty(clientAdditionalDetails)){
                // Inner try: a malformed stored response drops only additional_details, and the
                // language step still runs.
                try{
                    JSONObject jObject = new JSONObject(clientAdditionalDetails);
                    customerDetails.put("additional_details",jObject.getJSONObject("shop"));

                }catch (Exception e){
                    new ErrorReportTask(context,e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
                }
            }

            if(AppConfig.clientBasicInfo.getSelectedLanguage()!=null){
                JSONObject languages = new JSONObject();
                languages.put("code", AppConfig.clientBasicInfo.getSelectedLanguage().getCountry_code());
                languages.put("name", AppConfig.clientBasicInfo.getSelectedLanguage().getName());
                customerDetails.put("languages", languages);
            }

        } catch (Exception e) {
        }

        return customerDetails;
    }

    /**
     * Each cart line is the cached product's JSON plus the selected variant, the line id, the
     * quantity and any custom properties. item_count is the number of lines, not the total
     * quantity: lines with quantities 3 and 1 give item_count 2. The discount code comes from
     * AppConfig.couponCode when it is non-empty. On an exception, the object built so far is
     * returned.
     */
    public JSONObject buildCartJson(Context context, ArrayList<ShoppingCartItem> items, ArrayList<IntegrationsModel> enabledIntegrationList){
        JSONObject cartJson = new JSONObject();
        JSONArray cartArray = new JSONArray();
        try {
            ProductCacheManager productCacheManager = ProductCacheManager.getInstance(context.getApplicationContext());
            for(int i=0; i<items.size(); i++){
                JSONObject cartItem = null;
                ShoppingCartItem item  = items.get(i);
                cartItem = productCacheManager.toJson(item.getProduct());
                cartItem.put("selected_variant_id", item.getVariant_id());
                cartItem.put("line_item_id", item.getLine_item_unique_id());
                cartItem.put("quantity", item.getQuantity());
                if(item.getCustomAttributes()!=null && item.getCustomAttributes().size()>0){
                    JSONObject properties = new JSONObject();
                    for (Map.Entry<String, String> attribute : item.getCustomAttributes().entrySet()) {
                        properties.put(attribute.getKey(), attribute.getValue());
                    }
                    cartItem.put("properties", properties);
                }
                cartArray.put(cartItem);
            }
            cartJson.put("items", cartArray);
            if(!TextUtils.isEmpty(AppConfig.couponCode)){
                cartJson.put("discount_code", AppConfig.couponCode);
            }
            cartJson.put("item_count", items.size());

            if(enabledIntegrationList!=null&&enabledIntegrationList.size()>0){
                JSONArray attributeArray = new JSONArray();
                for(int i =0; i<enabledIntegrationList.size(); i++) {
                    IntegrationsModel entry = enabledIntegrationList.get(i);
                    // A checkbox entry with a non-empty value other than DO_NOT_TRACK, or a
                    // non-empty local_delivery entry, becomes a note attribute of id and value. A
                    // note entry sets "note", and a later note entry overwrites an earlier one.
                    // Other types are ignored.
                    switch (entry.getType()) {
                        case "checkbox":
                            if(!TextUtils.isEmpty(entry.getValue())&&!entry.getValue().equals("DO_NOT_TRACK")){
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name",entry.getId());
                                tagObject.put("value",entry.getValue() );
                                attributeArray.put(tagObject);
                            }
                            break;
                        case "note":
                            cartJson.put("note", entry.getValue());
                            break;
                        case "local_delivery":
                            if(!TextUtils.isEmpty(entry.getValue())) {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("name", entry.getId());
                                tagObject.put("value", entry.getValue());
                                attributeArray.put(tagObject);
                            }
                            break;
                        default:
                    }
                }
                // note_attributes is added only when at least one entry qualified.
                if(attributeArray.length()>0) {
                    cartJson.put("note_attributes", attributeArray);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
        return cartJson;
    }

    /**
     * Builds a one-line payload shaped like buildCartJson's, using the given product, variant,
     * quantity and properties. item_count is always 1: quantity 4 gives quantity 4 and item_count
     * 1. There is no discount or integration data. On an exception, the partial object is
     * returned.
     */
    public JSONObject buildProductJson(Context context, ProductModel productModel, Variant selectedVariant,
                                       int quantity, LinkedHashMap<String, String> properties){
        JSONObject productJson = new JSONObject();
        JSONArray cartArray = new JSONArray();
        try {
            ProductCacheManager productCacheManager = ProductCacheManager.getInstance(context.getApplicationContext());
            JSONObject cartItem = null;
            cartItem = productCacheManager.toJson(productModel);
            cartItem.put("selected_variant_id", selectedVariant.getVariants_Id());
            cartItem.put("quantity", quantity);
            if(properties!=null && properties.size()>0){
                JSONObject propertiesObj = new JSONObject();
                for (Map.Entry<String, String> property : properties.entrySet()) {
                    propertiesObj.put(property.getKey(), property.getValue());
                }
                cartItem.put("properties", propertiesObj);
            }
            cartArray.put(cartItem);
            productJson.put("items", cartArray);

            productJson.put("item_count", 1);
        } catch (Exception e) {
            e.getMessage();
        }
        return productJson;
    }

    /**
     * Fixed string sent as api_key by getBaseParams and passed to the error reports here, apart
     * from the shop-response report.
     */
    public String getApiKey(){
        return "YOUR_API_KEY";
    }

    /**
     * Fixed string used as app_id in getBaseParams and in most error reports here.
     */
    public String getAppId(){
        return "YOUR_APP_ID";
    }

}
