/*
 * Holds app-wide client settings as a plain mutable bean: identifiers, several currency format
 * strings, the selected language and currency, image paths, an image config, two ThemeModel
 * references, a menu type and a set of boolean switches. Every value is set and read through its
 * own getter and setter, with no checks and no copying. Unlike the model classes above it does not
 * implement Parcelable, so it cannot be placed in a Bundle or Intent as a Parcelable.
 */
package privaza.android.baselib.model;

/**
 * With no explicit constructor, the default one leaves every reference field null except
 * currency_separator_format, and every boolean false.
 */
public class ClientBasicInfo {
    private String client_id;
    private String app_id;
    private String name;
    private String start_feature;
    private String platform;
    private String android_pay_key;
    private String email;
    private String app_key;
    private String currency;
    private String store_currency_format;
    private String store_currency_original_format;
    private String currency_format;
    /**
     * Starts as an empty string instead of null, so its getter returns a non-null value until a
     * setter stores something else.
     */
    private String currency_separator_format = "";
    private String myshopify_domain;
    private String ga_trackingId;
    /**
     * The getters for this and selectedCurrency return the stored instances, so changes a caller
     * makes to them are seen here.
     */
    private LanguageModel selectedLanguage;
    private CurrencyModel selectedCurrency;
    private String splash_path;
    private String logo_path;
    private ImageConfigModel imageConfigModel;
    /**
     * headerThemeModel and menuThemeModel are separate references; if the same ThemeModel is
     * stored in both, a change through one is seen through the other.
     */
    private ThemeModel headerThemeModel;
    private ThemeModel menuThemeModel;
    private String menu_type;

    private String intercom_user_id;
    private String customer_account;
    /**
     * These booleans all default to false; their getters reuse the field name, such as
     * is_deep_linking_enable(), instead of adding a get or is prefix.
     */
    private boolean is_deep_linking_enable;
    private boolean is_free_trial_expired;
    private boolean is_myaccount_webview;
    private boolean is_preview_app;
    private boolean is_dependant_product_options;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_format() {
        return currency_format;
    }

    public void setCurrency_format(String currency_format) {
        this.currency_format = currency_format;
    }

    public String getMyshopify_domain() {
        return myshopify_domain;
    }

    public void setMyshopify_domain(String myshopify_domain) {
        this.myshopify_domain = myshopify_domain;
    }

    public String getGa_trackingId() {
        return ga_trackingId;
    }

    public void setGa_trackingId(String ga_trackingId) {
        this.ga_trackingId = ga_trackingId;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_feature() {
        return start_feature;
    }

    public void setStart_feature(String start_feature) {
        this.start_feature = start_feature;
    }

    /**
     * Its matching setter, setIs_preview_app, sits further down among the theme accessors.
     */
    public boolean is_preview_app() {
        return is_preview_app;
    }

    public String getAndroid_pay_key() {
        return android_pay_key;
    }

    public void setAndroid_pay_key(String android_pay_key) {
        this.android_pay_key = android_pay_key;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public LanguageModel getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(LanguageModel selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public CurrencyModel getSelectedCurrency() {
        return selectedCurrency;
    }

    public void setSelectedCurrency(CurrencyModel selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    public String getSplash_path() {
        return splash_path;
    }

    public void setSplash_path(String splash_path) {
        this.splash_path = splash_path;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public ImageConfigModel getImageConfigModel() {
        return imageConfigModel;
    }

    public void setImageConfigModel(ImageConfigModel imageConfigModel) {
        this.imageConfigModel = imageConfigModel;
    }

    public void setIs_preview_app(boolean is_preview_app) {
        this.is_preview_app = is_preview_app;
    }

    public ThemeModel getHeaderThemeModel() {
        return headerThemeModel;
    }

    public void setHeaderThemeModel(ThemeModel headerThemeModel) {
        this.headerThemeModel = headerThemeModel;
    }

    public ThemeModel getMenuThemeModel() {
        return menuThemeModel;
    }

    public void setMenuThemeModel(ThemeModel menuThemeModel) {
        this.menuThemeModel = menuThemeModel;
    }

    public boolean is_deep_linking_enable() {
        return is_deep_linking_enable;
    }

    public void setIs_deep_linking_enable(boolean is_deep_linking_enable) {
        this.is_deep_linking_enable = is_deep_linking_enable;
    }

    public String getStore_currency_format() {
        return store_currency_format;
    }

    public void setStore_currency_format(String store_currency_format) {
        this.store_currency_format = store_currency_format;
    }

    public String getStore_currency_original_format() {
        return store_currency_original_format;
    }

    public void setStore_currency_original_format(String store_currency_original_format) {
        this.store_currency_original_format = store_currency_original_format;
    }

    public String getIntercom_user_id() {
        return intercom_user_id;
    }

    public void setIntercom_user_id(String intercom_user_id) {
        this.intercom_user_id = intercom_user_id;
    }

    public String getCurrency_separator_format() {
        return currency_separator_format;
    }

    /**
     * Accepts null, which replaces the empty-string starting value.
     */
    public void setCurrency_separator_format(String currency_separator_format) {
        this.currency_separator_format = currency_separator_format;
    }

    public String getCustomer_account() {
        return customer_account;
    }

    public void setCustomer_account(String customer_account) {
        this.customer_account = customer_account;
    }

    public boolean is_free_trial_expired() {
        return is_free_trial_expired;
    }

    public void setIs_free_trial_expired(boolean is_free_trial_expired) {
        this.is_free_trial_expired = is_free_trial_expired;
    }

    public boolean is_myaccount_webview() {
        return is_myaccount_webview;
    }

    public void setIs_myaccount_webview(boolean is_myaccount_webview) {
        this.is_myaccount_webview = is_myaccount_webview;
    }

    public boolean is_dependant_product_options() {
        return is_dependant_product_options;
    }

    public void setIs_dependant_product_options(boolean is_dependant_product_options) {
        this.is_dependant_product_options = is_dependant_product_options;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }
}
