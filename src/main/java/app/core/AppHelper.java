package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ecommerce388.android.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.LanguageModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ThemeModel;
import privaza.android.baselib.model.UserBasicInfo;
import privaza.android.baselib.model.Variant;

public class AppHelper {

    private static final String TAG = AppHelper.class.getSimpleName();

    private static final String MAC_ID = "mac_id";
    private static final String REG_ID = "reg_id";
    private static final String TOKEN_SENT = "token_sent";
    private static final String UUID_KEY = "uuid";
    private static final String NOTIFICATION_SETTING = "notification_setting";
    private static final String CLIENT_BASIC_DETAILS = "client_basic_details";
    private static final String BROWSING_PARAM = "browsingOnApp=true";

    private static final Pattern AMOUNT_MACRO = Pattern.compile("\\{\\{\\s*(amount\\w*)\\s*\\}\\}");

    private static AppHelper appHelper = null;
    static Context context;
    private static SharedPreferences preferences;

    private AppHelper() {
    }

    public static AppHelper getInstance(Context ctx) {
        if (appHelper == null) {
            context = ctx.getApplicationContext();
            appHelper = new AppHelper();
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return appHelper;
    }

    //Platform api base url, ends with "/".
    public String getApiBaseUrl(Context ctx) {
        return ctx.getString(R.string.api_base_url);
    }

    //Device id given by the platform in the init response.
    public String getMacId() {
        return preferences.getString(MAC_ID, "");
    }

    public String getRegistrationId() {
        return preferences.getString(REG_ID, "");
    }

    public void saveRegId(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REG_ID, token);
        editor.commit();
    }

    public void saveTokenSent(boolean sent) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TOKEN_SENT, sent);
        editor.commit();
    }

    public String getOrCreateUuid() {
        String uuid = preferences.getString(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(UUID_KEY, uuid);
            editor.commit();
        }
        return uuid;
    }

    //Stores the push notification setting when save is true and returns the stored setting.
    public boolean notificationSetting(boolean save, boolean enabled) {
        if (save) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(NOTIFICATION_SETTING, enabled);
            editor.commit();
        }
        return preferences.getBoolean(NOTIFICATION_SETTING, true);
    }

    public void clearUserDetails() {
        UserBasicInfo.setPlobalUserId("");
        UserBasicInfo.setPlobalAccessToken("");
        UserBasicInfo.setFbAccessToken("");
        UserBasicInfo.setFbUserId("");
        UserBasicInfo.setFbUserName("");
        UserBasicInfo.setFbUserEmail("");
        UserBasicInfo.setUserScore("");
        UserBasicInfo.setUserProfilePicture(null);
    }

    public void saveCustomerAccount(String customerAccount) {
        AppConfig.clientBasicInfo.setCustomer_account(customerAccount);
        SharedPreferences clientPref = context.getSharedPreferences(CLIENT_BASIC_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = clientPref.edit();
        editor.putString(context.getString(R.string.customer_account), customerAccount);
        editor.commit();
    }

    //Takes the store currency and money format from the shop.json response.
    public void storeShopInfo(String shopResponse) {
        try {
            JSONObject shop = new JSONObject(shopResponse).getJSONObject("shop");
            ClientBasicInfo info = AppConfig.clientBasicInfo;
            if (!shop.isNull("currency")) {
                info.setCurrency(shop.getString("currency"));
            }
            if (!shop.isNull("myshopify_domain")) {
                info.setMyshopify_domain(shop.getString("myshopify_domain"));
            }
            if (!shop.isNull("money_format")) {
                String moneyFormat = Html.fromHtml(shop.getString("money_format")).toString().trim();
                info.setStore_currency_original_format(moneyFormat);
                if (info.getSelectedCurrency() == null) {
                    String currencyFormat = replaceCurrencyMacro(moneyFormat);
                    info.setStore_currency_format(currencyFormat);
                    info.setCurrency_format(currencyFormat);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
    }

    //App features of the stored init response (app.features).
    private JSONArray readFeatures() {
        JSONArray features = new JSONArray();
        try {
            String clientDetails = preferences.getString(context.getString(R.string.review_client_details), "");
            if (!TextUtils.isEmpty(clientDetails)) {
                JSONObject app = new JSONObject(clientDetails).getJSONObject("app");
                if (!app.isNull("features")) {
                    features = app.getJSONArray("features");
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
        return features;
    }

    //A new list of the menu features on every call.
    public JSONArray getMenuFeatures() {
        return readFeatures();
    }

    //First feature with the given feature_id, or null.
    public JSONObject findFeature(String featureId) {
        try {
            JSONArray features = readFeatures();
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                if (featureId.equals(feature.optString("feature_id"))) {
                    return feature;
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
        return null;
    }

    //Feature with the given app_feature_id, or null.
    public JSONObject getMenuFeatureDetails(String appFeatureId) {
        try {
            JSONArray features = readFeatures();
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.getJSONObject(i);
                if (appFeatureId.equals(feature.optString("app_feature_id"))) {
                    return feature;
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
        return null;
    }

    //Feature json text with the given app_feature_id, or "".
    public String findMenuFeature(String appFeatureId) {
        JSONObject feature = getMenuFeatureDetails(appFeatureId);
        if (feature == null) {
            return "";
        }
        return feature.toString();
    }

    //Icon path of the feature at the position.
    public String parseMenuItem(JSONArray features, int position) {
        try {
            return features.getJSONObject(position).optString("icon_path");
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
        return "";
    }

    private int parseColor(String color, int defaultColor) {
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            Logger.log(TAG, "Invalid color " + color);
        }
        return defaultColor;
    }

    private ThemeModel getHeaderTheme() {
        ThemeModel theme = AppConfig.clientBasicInfo.getHeaderThemeModel();
        if (theme == null) {
            theme = new ThemeModel();
        }
        return theme;
    }

    private ThemeModel getMenuTheme() {
        ThemeModel theme = AppConfig.clientBasicInfo.getMenuThemeModel();
        if (theme == null) {
            theme = new ThemeModel();
        }
        return theme;
    }

    public int getHeaderBgColor() {
        return parseColor(getHeaderTheme().getBg_color(), context.getResources().getColor(R.color.toolbar_background_color));
    }

    public int getHeaderTextColor() {
        return parseColor(getHeaderTheme().getText_color(), context.getResources().getColor(R.color.white));
    }

    public int getHeaderIconColor() {
        return parseColor(getHeaderTheme().getIcon_color(), context.getResources().getColor(R.color.white));
    }

    //Header background, darkened.
    public int getStatusBarColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(getHeaderBgColor(), hsv);
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(hsv);
    }

    public int getFeatureActiveColor(String featureId) {
        return parseColor(getMenuTheme().getIcon_color(), context.getResources().getColor(R.color.colorPrimary));
    }

    public int getFeatureInactiveColor(String featureId) {
        return parseColor(getMenuTheme().getText_color(), context.getResources().getColor(R.color.menu_7_icon_color));
    }

    public int getFeatureBadgeBgColor(String featureId) {
        return parseColor(getMenuTheme().getSecondary_bg_color(), context.getResources().getColor(R.color.colorPrimary));
    }

    public int getFeatureBadgeTextColor(String featureId) {
        return parseColor(getMenuTheme().getSecondary_text_color(), context.getResources().getColor(R.color.white));
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isRtl() {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    //Tells the store that the page is opened from the app.
    public String appendBrowsingParam(String url) {
        if (url.contains("?")) {
            return url + "&" + BROWSING_PARAM;
        }
        return url + "?" + BROWSING_PARAM;
    }

    public boolean isPhoneNumber(String value) {
        return !TextUtils.isEmpty(value) && Patterns.PHONE.matcher(value).matches();
    }

    //Replaces the amount macro of a money format with {{amount}} and keeps the macro's separators for formatPrice.
    public String replaceCurrencyMacro(String format) {
        Matcher matcher = AMOUNT_MACRO.matcher(format);
        if (matcher.find()) {
            AppConfig.clientBasicInfo.setCurrency_separator_format(matcher.group(1));
            format = format.substring(0, matcher.start()) + "{{amount}}" + format.substring(matcher.end());
        }
        return format;
    }

    private String formatAmount(double amount, String macro) {
        char groupingSeparator = ',';
        char decimalSeparator = '.';
        if (macro.contains("comma_separator")) {
            groupingSeparator = '.';
            decimalSeparator = ',';
        } else if (macro.contains("apostrophe_separator")) {
            groupingSeparator = '\'';
        } else if (macro.contains("period_and_space_separator")) {
            groupingSeparator = ' ';
        } else if (macro.contains("space_separator")) {
            groupingSeparator = ' ';
            decimalSeparator = ',';
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(groupingSeparator);
        symbols.setDecimalSeparator(decimalSeparator);
        DecimalFormat decimalFormat = new DecimalFormat(macro.contains("no_decimals") ? "#,##0" : "#,##0.00", symbols);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amount);
    }

    //Store price in the selected currency and its money format.
    public String formatPrice(String price) {
        try {
            double amount = Double.parseDouble(price);
            ClientBasicInfo info = AppConfig.clientBasicInfo;
            CurrencyModel currency = info.getSelectedCurrency();
            if (currency != null && currency.getRate() > 0) {
                amount = amount * currency.getRate();
            }
            String format = info.getCurrency_format();
            if (TextUtils.isEmpty(format)) {
                format = info.getStore_currency_format();
            }
            if (TextUtils.isEmpty(format)) {
                String currencyCode = TextUtils.isEmpty(info.getCurrency()) ? "" : info.getCurrency() + " ";
                return currencyCode + formatAmount(amount, "amount");
            }
            format = Html.fromHtml(format).toString().trim();
            Matcher matcher = AMOUNT_MACRO.matcher(format);
            if (matcher.find()) {
                String macro = matcher.group(1);
                if (macro.equals("amount") && !TextUtils.isEmpty(info.getCurrency_separator_format())) {
                    macro = info.getCurrency_separator_format();
                }
                return format.substring(0, matcher.start()) + formatAmount(amount, macro) + format.substring(matcher.end());
            }
            return format + formatAmount(amount, "amount");
        } catch (Exception e) {
            Logger.log(TAG, "Price not formatted " + price);
        }
        return price;
    }

    //Discount percentage without decimals.
    public String formatDiscount(String percentage) {
        try {
            return String.valueOf((int) Math.floor(Double.parseDouble(percentage)));
        } catch (Exception e) {
            Logger.log(TAG, "Percentage not formatted " + percentage);
        }
        return percentage;
    }

    //Multi language is on and a translated language is selected.
    public boolean isTranslationEnabled() {
        LanguageModel language = AppConfig.clientBasicInfo.getSelectedLanguage();
        return AppConfig.DebugConfig.multiLanguageEnabled && language != null && !TextUtils.isEmpty(language.getLanguage_namespace());
    }

    public void setTranslatedTitle(ProductModel product, TextView titleView) {
        String title = product.getTitle();
        if (isTranslationEnabled() && !TextUtils.isEmpty(product.product_selected_lang_title)) {
            title = product.product_selected_lang_title;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(Html.fromHtml(title));
        } else {
            titleView.setText("");
        }
    }

    //Title of the product and option names of the variant.
    public void setProductTitle(ProductModel product, TextView titleView, Variant variant, TextView optionsView) {
        setTranslatedTitle(product, titleView);
        if (variant != null && optionsView != null) {
            ArrayList<ProductOptions> options = variant.getOptionList();
            String defaultTitle = context.getResources().getString(R.string.default_title_value);
            String optionsText = "";
            for (int i = 0; i < options.size(); i++) {
                String name = options.get(i).getName();
                if (!name.contains(defaultTitle)) {
                    if (!TextUtils.isEmpty(options.get(i).getTranslated_name())) {
                        name = options.get(i).getTranslated_name();
                    }
                    if (!TextUtils.isEmpty(optionsText)) {
                        optionsText += " / ";
                    }
                    optionsText += name;
                }
            }
            if (!TextUtils.isEmpty(optionsText)) {
                optionsView.setVisibility(View.VISIBLE);
                optionsView.setText(Html.fromHtml(optionsText));
            } else {
                optionsView.setVisibility(View.GONE);
            }
        }
    }

    private HashMap<String, Object> getEventProperties(Map<String, ?> macros, String featureName) {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        if (macros != null) {
            for (Map.Entry<String, ?> entry : macros.entrySet()) {
                if (entry.getValue() != null) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
        }
        properties.put(context.getString(R.string.tag_analytics_feature_name), featureName);
        return properties;
    }

    //Screen views (action tag_analytics_screens) and feature actions, sent to CleverTap.
    public void trackAnalytics(Map<String, ?> macros, JSONObject eventDetails) {
        try {
            String featureName = eventDetails.optString(context.getString(R.string.tag_analytics_feature_name));
            String action = eventDetails.optString(context.getString(R.string.tag_analytics_action));
            HashMap<String, Object> properties = getEventProperties(macros, featureName);
            CleverTapAPI cleverTap = CartManager.getCleverTapInstance(context);
            if (action.equals(context.getString(R.string.tag_analytics_screens))) {
                Logger.log(TAG, "Analytics screen : " + featureName);
                if (cleverTap != null) {
                    cleverTap.recordScreen(featureName);
                }
            } else {
                Logger.log(TAG, "Analytics event : " + action + " " + properties.toString());
                if (cleverTap != null) {
                    cleverTap.pushEvent(action, properties);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
    }

    //Checkout with its line items, sent as a CleverTap charged event.
    public void sendAnalytics(Map<String, ?> macros, JSONObject eventDetails, LinkedHashMap<Integer, Bundle> items) {
        try {
            String featureName = eventDetails.optString(context.getString(R.string.tag_analytics_feature_name));
            HashMap<String, Object> chargeDetails = getEventProperties(macros, featureName);
            chargeDetails.put(context.getString(R.string.tag_analytics_action), eventDetails.optString(context.getString(R.string.tag_analytics_action)));
            ArrayList<HashMap<String, Object>> lineItems = new ArrayList<HashMap<String, Object>>();
            if (items != null) {
                for (Bundle item : items.values()) {
                    HashMap<String, Object> lineItem = new HashMap<String, Object>();
                    for (String key : item.keySet()) {
                        lineItem.put(key, item.get(key));
                    }
                    lineItems.add(lineItem);
                }
            }
            Logger.log(TAG, "Analytics charged : " + chargeDetails.toString() + " items " + lineItems.size());
            CleverTapAPI cleverTap = CartManager.getCleverTapInstance(context);
            if (cleverTap != null) {
                cleverTap.pushChargedEvent(chargeDetails, lineItems);
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
    }

    public void trackEvent(String eventName, Map<String, Object> properties) {
        try {
            Logger.log(TAG, "Analytics event : " + eventName);
            CleverTapAPI cleverTap = CartManager.getCleverTapInstance(context);
            if (cleverTap != null) {
                if (properties == null) {
                    cleverTap.pushEvent(eventName);
                } else {
                    cleverTap.pushEvent(eventName, properties);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", TAG).execute();
        }
    }
}
