/*
 * Keeps the app's store configuration and signed-in user data in SharedPreferences, behind a
 * singleton that is created lazily. storeEcomm takes the server's configuration JSON and writes
 * the credentials and many per-screen feature flags into a preference file named after the
 * package. It also updates some static AppConfig fields, starts background downloads and config
 * fetches, and then re-initialises the SDK buy client. User identity and related values live in a
 * second file, USER_BASIC_DETAILS, which logoutLocally wipes as a whole. getInstance must run
 * before any instance method, because it alone sets the shared static context and preferences. The
 * rest are small helpers: reordering products by id, finding variants, building endpoint URLs and
 * reading cached strings.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import ecommerce388.android.app.R;
import app.net.store.client.model.Customer;
import app.parser.ProductModelParser;
import app.network.get.GetApiHandler;
import app.network.config.VariantImageHandler;
import app.network.config.VariantSwatchHandler;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * Has a private constructor, so it is only used through getInstance. All state is static, so every
 * caller shares the same preference handles.
 */
public class Utility {

    private static final String TAG = Utility.class.getSimpleName();

    /**
     * Name of a separate preference file for the signed-in user. It holds ID, EMAIL, names, the
     * serialised customer, RENEW_DAYS and anything written through storeKeyValuePair or
     * storeUserDetailsByKeyValuePair.
     */
    public static final String USER_BASIC_DETAILS = "user_new_basic_details";

    /**
     * Keys inside the USER_BASIC_DETAILS file. IsUserLoggedIn treats a non-empty value under ID as
     * the signed-in state.
     */
    public static final String ID = "ID";
    public static final String EMAIL = "EMAIL";
    public static final String FIRSTNAME = "FIRSTNAME";
    public static final String LASTNAME = "LASTNAME";
    /**
     * The stored key strings differ from the constant names. Anything that reads the file directly
     * must use these values, not the identifiers.
     */
    public static final String CUSTOMERTOKEN = "CUSTOMERNEWTOKEN";
    public static final String CUSTOMEROBJECT = "CUSTOMERNEWOBJECT";
    /**
     * storeRenewDays writes half of the remaining token lifetime in whole days under this key, as
     * a string.
     */
    public static final String RENEW_DAYS = "renew_days";

    /**
     * Created on the first getInstance call and reused after that. It is never reset, so the
     * context passed first is the one kept.
     */
    private static Utility utility = null;
    /**
     * Main preference file, named after the app's package. It holds the credentials and the
     * feature flags written by storeEcomm. It stays null until getInstance has run once.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * The application context is held rather than the caller's own context. This lets the static
     * field outlive any single screen without pinning it in memory.
     */
    private static Context myContext;

    private Utility() {
    }

    /**
     * Only the first call uses the context argument. It sets myContext, the instance and the
     * preference handle together, and later calls return the same instance whatever they pass.
     */
    public static Utility getInstance(Context context) {
        if (utility == null) {
            myContext = context.getApplicationContext();
            utility = new Utility();
            // Opens the main preference file in private mode, using the package name as its file
            // name.
            sharedPreferences = myContext.getSharedPreferences(myContext.getPackageName(), Context.MODE_PRIVATE);
        }
        return utility;
    }

    /**
     * Resets the in-memory customer image cache in AppConfig. The page counter goes back to 1 and
     * the count to 0, so the next load starts from the first page. logoutLocally calls this after
     * wiping the user file.
     */
    public void clearLocalImageData() {
        AppConfig.customerImages.clear();
        AppConfig.customerImagesPage = 1;
        AppConfig.customerImagesCount = 0;
    }

    /**
     * Blanks the three credential keys by writing empty strings rather than removing them, so
     * isEcomDataAvial returns false afterwards. commit() writes synchronously, so the change is on
     * disk before this method returns.
     */
    public void clearEcomData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_api_key", "");
        editor.putString("app_token", "");
        editor.putString("shop_url", "");
        editor.commit();
    }


    /**
     * Returns true only when the API key, the token and the shop URL are all non-empty. For
     * example, if storeEcomm saved shop_url as "", this returns false even though the other two
     * are set.
     */
    public boolean isEcomDataAvial() {
        boolean isAvial = true;
        String app_api_key = getApp_api_key();
        String app_token = getApp_token();
        String shop_url = getShop_url();

        if (TextUtils.isEmpty(app_api_key) ||
                TextUtils.isEmpty(app_token) ||
                TextUtils.isEmpty(shop_url)) {
            isAvial = false;
        }

        return isAvial;
    }

    /**
     * Reads a per-screen flag such as the ones storeEcomm writes under the
     * show_out_of_stock_products_* keys. It defaults to true when the key is missing. The catch
     * also returns true if getBoolean throws, which SharedPreferences does when the key holds a
     * value of another type.
     */
    public boolean showOutOfStockProducts(String key) {
        boolean isShow = true;
        try {
            isShow = sharedPreferences.getBoolean(key, true);
        } catch (Exception e) {
        }
        return isShow;
    }


    /**
     * Turns one configuration response into stored preferences. Every write goes through a single
     * editor and is saved by the commit near the end, except for the early commit in the plp
     * block. Optional sections that are absent usually remove their keys, so stale values do not
     * survive a new config. Some keys are instead left as they were; these are noted where they
     * occur.
     */
    public void storeEcomm(JSONObject response) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // getString throws when app_api_key, app_token, shop_name or shop_url is missing.
            // Control then jumps to the outer catch, so neither commit is reached and nothing from
            // this call is saved.
            editor.putString("app_api_key", response.getString("app_api_key"));
            editor.putString("app_token", response.getString("app_token"));
            // The SDK id and key are optional and default to "". Each native-feature flag further
            // down is enabled only when both of them are non-empty.
            String sdkAppId = response.has("sdk_app_id") ? response.getString("sdk_app_id") : "";
            String sdkApiKey = response.has("sdk_api_key") ? response.getString("sdk_api_key") : "";
            editor.putString("sdk_app_id", sdkAppId);
            editor.putString("sdk_api_key", sdkApiKey);
            editor.putString("shop_name", response.getString("shop_name"));
            editor.putString("shop_url", response.getString("shop_url"));
            // proxy_url and the theme id are written only when present. If a response lacks them,
            // the previously stored value stays, and getURL keeps building proxy URLs from it.
            if(response.has("proxy_url")) {
                editor.putString("proxy_url", response.getString("proxy_url"));
            }
            if(response.has("plobal_asset_theme_id")) {
                editor.putString("plobal_asset_theme_id", response.getString("plobal_asset_theme_id"));
            }
            // Both limits are reset to -1 on every call. They are overwritten only when the home
            // banner or promo section carries a "limit", so an omitted limit falls back to -1
            // instead of keeping an old number.
            editor.putInt(myContext.getString(R.string.tag_banner_limit), -1);
            editor.putInt(myContext.getString(R.string.tag_promo_limit), -1);

            // Without "settings" only the credentials are saved. None of the feature keys below
            // are touched, so their previous values remain.
            if (response.has("settings")) {
                JSONObject json_object_settings = response.getJSONObject("settings");
                // Errors inside the settings parsing are caught here and reported, and control
                // then continues to the commit. Any edits queued before the failing line are still
                // saved, while every section after it is skipped for this call.
                try {
                    // drawer_v2 takes precedence over drawer. Either way the whole object is
                    // stored only when it has "arrangement" and the client's menu theme enables
                    // the drawer; otherwise the key is removed. AppConfig.clientBasicInfo must
                    // already be set, or the reads on it throw into the catch above.
                    if (json_object_settings.has("drawer_v2") || json_object_settings.has("drawer")) {
                        if (json_object_settings.has("drawer_v2")) {
                            JSONObject drawer_v2 = json_object_settings.getJSONObject("drawer_v2");
                            if (AppConfig.clientBasicInfo.getMenuThemeModel() != null &&
                                    AppConfig.clientBasicInfo.getMenuThemeModel().getDrawer()) {
                                if (drawer_v2.has("arrangement")) {
                                    editor.putString("drawer_arrangement",
                                            drawer_v2.toString());
                                } else {
                                    editor.remove("drawer_arrangement");
                                }
                            } else {
                                editor.remove("drawer_arrangement");
                            }
                        } else if (json_object_settings.has("drawer")) {
                            JSONObject jsonObjectDrawer = json_object_settings.getJSONObject("drawer");
                            if (AppConfig.clientBasicInfo.getMenuThemeModel() != null &&
                                    AppConfig.clientBasicInfo.getMenuThemeModel().getDrawer()) {
                                if (jsonObjectDrawer.has("arrangement")) {
                                    editor.putString("drawer_arrangement",
                                            jsonObjectDrawer.toString());
                                } else {
                                    editor.remove("drawer_arrangement");
                                }
                            } else {
                                editor.remove("drawer_arrangement");
                            }
                        }
                    } else {
                        editor.remove("drawer_arrangement");
                    }

                    // The hidden-main-menu object is kept whole only when it lists
                    // app_feature_ids. Otherwise the key is removed.
                    if (json_object_settings.has("hide_in_mainmenu_v2")) {
                        JSONObject jsonObjectHideInMainmenu = json_object_settings.getJSONObject("hide_in_mainmenu_v2");
                        if (jsonObjectHideInMainmenu.has("app_feature_ids")) {
                            editor.putString("hide_in_mainmenu_v2",
                                    jsonObjectHideInMainmenu.toString());
                        } else {
                            editor.remove("hide_in_mainmenu_v2");
                        }
                    } else {
                        editor.remove("hide_in_mainmenu_v2");
                    }

                    // In each home sub-section "show" is read with getBoolean, which throws when
                    // it is missing. A home banner without "show" therefore aborts every remaining
                    // settings section through the catch.
                    if (json_object_settings.has("home")) {
                        JSONObject jsonHome = json_object_settings.getJSONObject("home");

                        if (jsonHome.has("banner")) {
                            JSONObject jsonObjectBanner = jsonHome.getJSONObject("banner");
                            editor.putBoolean(myContext.getString(R.string.tag_show_banner_images_on_home),
                                    jsonObjectBanner.getBoolean("show"));

                            // A present limit replaces the -1 written above. For example, "limit":
                            // 5 stores 5, and no limit leaves -1.
                            if (jsonObjectBanner.has("limit")) {
                                editor.putInt(myContext.getString(R.string.tag_banner_limit),
                                        jsonObjectBanner.getInt("limit"));
                            }
                        }

                        if (jsonHome.has("promo")) {
                            JSONObject jsonObjectPromo = jsonHome.getJSONObject("promo");
                            editor.putBoolean(myContext.getString(R.string.tag_show_promo_images_on_home),
                                    jsonObjectPromo.getBoolean("show"));

                            if (jsonObjectPromo.has("limit")) {
                                editor.putInt(myContext.getString(R.string.tag_promo_limit),
                                        jsonObjectPromo.getInt("limit"));
                            }
                        }

                        // The featured products section needs both "show" and "label".
                        // collection_id and sort_type are removed when absent, so an older
                        // collection choice is not reused.
                        if (jsonHome.has("featured_products")) {
                            JSONObject jsonObjectFeatured = jsonHome.getJSONObject("featured_products");
                            editor.putBoolean(myContext.getString(R.string.tag_featured_products),
                                    jsonObjectFeatured.getBoolean("show"));
                            editor.putString(myContext.getString(R.string.tag_feature_product_label),
                                    jsonObjectFeatured.getString("label"));
                            if (jsonObjectFeatured.has("collection_id")) {
                                editor.putString(myContext.getString(R.string.tag_feature_collection_id),
                                        jsonObjectFeatured.getString("collection_id"));
                            } else {
                                editor.remove(myContext.getString(R.string.tag_feature_collection_id));
                            }
                            if (jsonObjectFeatured.has("sort_type")) {
                                editor.putString(myContext.getString(R.string.tag_feature_collection_sort_type),
                                        jsonObjectFeatured.getString("sort_type"));
                            } else {
                                editor.remove(myContext.getString(R.string.tag_feature_collection_sort_type));
                            }
                        }
                        if (jsonHome.has("all_products")) {
                            JSONObject jsonObjectAllProduct = jsonHome.getJSONObject("all_products");
                            editor.putBoolean(myContext.getString(R.string.tag_all_products),
                                    jsonObjectAllProduct.getBoolean("show"));
                            editor.putString(myContext.getString(R.string.tag_all_product_label),
                                    jsonObjectAllProduct.getString("label"));
                        }
                        // The JSON field name and the preference key both come from string
                        // resources. Each screen (home, account, pdp, plp, search) gets its own
                        // preference key, which is the kind of key showOutOfStockProducts reads.
                        // If the field is absent, the old value stays.
                        if (jsonHome.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            editor.putBoolean(myContext.getString(R.string.show_out_of_stock_products_home),
                                    jsonHome.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                        // The product action configuration is stored as its raw string under a
                        // home-specific key. It is not removed when absent.
                        if(jsonHome.has(myContext.getString(R.string.product_actions))){
                            editor.putString(myContext.getString(R.string.product_actions_home),
                                    jsonHome.getString(myContext.getString(R.string.product_actions)));
                        }
                    }

                    // The category banner and collections flags are stored only when their
                    // sub-objects exist, and each requires "show".
                    if (json_object_settings.has("category")) {
                        JSONObject jsonObjectCategory = json_object_settings.getJSONObject("category");
                        if (jsonObjectCategory.has("banner")) {
                            JSONObject jsonObjectBanner = jsonObjectCategory.getJSONObject("banner");
                            editor.putBoolean(myContext.getString(R.string.tag_is_category_banner),
                                    jsonObjectBanner.getBoolean("show"));
                        }
                        if (jsonObjectCategory.has("collections")) {
                            JSONObject jsonObjectCollections = jsonObjectCategory.getJSONObject("collections");
                            editor.putBoolean(myContext.getString(R.string.tag_is_category),
                                    jsonObjectCollections.getBoolean("show"));
                        }
                    }

                    // The account section holds several independent flags. Favourites and the
                    // native profile have extra rules below.
                    if (json_object_settings.has("account")) {
                        JSONObject jsonObjectAccount = json_object_settings.getJSONObject("account");
                        if (jsonObjectAccount.has("my_account")) {
                            JSONObject jsonObjectMyaccount = jsonObjectAccount.getJSONObject("my_account");
                            editor.putBoolean(myContext.getString(R.string.tag_my_account_show),
                                    jsonObjectMyaccount.getBoolean("show"));
                        }
                        if (jsonObjectAccount.has("favourites")) {
                            JSONObject jsonObjectFavourites = jsonObjectAccount.getJSONObject("favourites");
                            // isNull is true both for a missing field and for a JSON null, so
                            // either case removes the key. The stored value is inverted:
                            // "hide_addtocart": true stores false under "account" plus the
                            // add-to-cart action name.
                            if (!jsonObjectFavourites.isNull("hide_addtocart")) {
                                editor.putBoolean("account" + myContext.getString(R.string.product_action_addtocart),
                                        !jsonObjectFavourites.getBoolean("hide_addtocart"));
                            } else {
                                editor.remove("account" + myContext.getString(R.string.product_action_addtocart));
                            }
                            // Favourites is switched on whenever the favourites object is present,
                            // whatever it contains.
                            editor.putBoolean(myContext.getString(R.string.tag_favourites),
                                    true);
                            if (!jsonObjectFavourites.isNull("delete_after_addtocart")) {
                                editor.putBoolean("delete_after_addtocart",
                                        jsonObjectFavourites.getBoolean("delete_after_addtocart"));
                            } else {
                                editor.remove("delete_after_addtocart");
                            }
                        }
                        // The native profile screen is enabled only with both SDK credentials
                        // present. Otherwise it is forced to false instead of keeping an older
                        // true. The native login, buy-now, checkout and track-order flags below
                        // follow the same rule.
                        if (jsonObjectAccount.has("is_native_my_profile") &&
                                !TextUtils.isEmpty(sdkApiKey) &&
                                !TextUtils.isEmpty(sdkAppId)) {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeMyProfile),
                                    jsonObjectAccount.getBoolean("is_native_my_profile"));
                        } else {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeMyProfile),
                                    false);
                        }
                        if (jsonObjectAccount.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            editor.putBoolean(myContext.getString(R.string.show_out_of_stock_products_account),
                                    jsonObjectAccount.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                    }

                    // Cart settings: the sync configuration, the discount flag and restricted
                    // action ids.
                    if (json_object_settings.has("cart")) {
                        JSONObject jsonObjectCart = json_object_settings.getJSONObject("cart");
                        if (!jsonObjectCart.isNull("sync")) {
                            // "sync" is read as a string and parsed again. This works whether the
                            // field holds a nested object or a JSON-encoded string, because
                            // getString returns an object's text form. It is stored only when
                            // "enabled" is true.
                            String syncString = jsonObjectCart.getString("sync");
                            JSONObject syncJson = new JSONObject(syncString);
                            if (syncJson.getBoolean("enabled")) {
                                editor.putString("sync", syncJson.toString());
                            } else {
                                editor.remove("sync");
                            }
                        } else {
                            editor.remove("sync");
                        }
                        if (!jsonObjectCart.isNull("has_discounts")) {
                            editor.putBoolean("cart_pa_has_discounts", jsonObjectCart.getBoolean("has_discounts"));
                        } else {
                            editor.remove("cart_pa_has_discounts");
                        }
                        // Restricted action ids are stored under the cart analytics prefix. An
                        // empty or absent value removes the key, so only a non-empty id list is
                        // kept.
                        if(jsonObjectCart.has("restricted_action_ids")){
                            String restricted_ids = jsonObjectCart.getString("restricted_action_ids");
                            if(!TextUtils.isEmpty(restricted_ids)) {
                                editor.putString(myContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids", restricted_ids);
                            }else
                                editor.remove(myContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids");
                        }else
                            editor.remove(myContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids");

                    }

                    // Overflow menu entries each store a label and a "show" flag, and both are
                    // required. contact_us is also kept whole under "contactUs".
                    if (json_object_settings.has("overflow")) {
                        JSONObject jsonObjectOverflow = json_object_settings.getJSONObject("overflow");
                        if (jsonObjectOverflow.has("contact_us")) {
                            JSONObject jsonObjectContactUs = jsonObjectOverflow.getJSONObject("contact_us");
                            editor.putString(myContext.getString(R.string.tag_showContactUs_title),
                                    jsonObjectContactUs.getString("label"));
                            editor.putBoolean(myContext.getString(R.string.tag_showContactUs),
                                    jsonObjectContactUs.getBoolean("show"));
                            editor.putString("contactUs", jsonObjectContactUs.toString());
                        }
                        if (jsonObjectOverflow.has("show_love")) {
                            JSONObject jsonObjectShowLove = jsonObjectOverflow.getJSONObject("show_love");
                            editor.putString(myContext.getString(R.string.tag_show_love_title),
                                    jsonObjectShowLove.getString("label"));
                            editor.putBoolean(myContext.getString(R.string.tag_show_love),
                                    jsonObjectShowLove.getBoolean("show"));
                        }
                        if (jsonObjectOverflow.has("info")) {
                            JSONObject jsonObjectInfo = jsonObjectOverflow.getJSONObject("info");
                            editor.putString(myContext.getString(R.string.tag_info_title),
                                    jsonObjectInfo.getString("label"));
                            editor.putBoolean(myContext.getString(R.string.tag_info),
                                    jsonObjectInfo.getBoolean("show"));
                        }
                        if (jsonObjectOverflow.has("more")) {
                            JSONObject jsonObjectMore = jsonObjectOverflow.getJSONObject("more");
                            editor.putString(myContext.getString(R.string.tag_more_title),
                                    jsonObjectMore.getString("label"));
                            editor.putBoolean(myContext.getString(R.string.tag_more),
                                    jsonObjectMore.getBoolean("show"));
                        }
                        if (jsonObjectOverflow.has("configuration")) {
                            JSONObject jsonObjectMoreConfiguration = jsonObjectOverflow.getJSONObject("configuration");
                            editor.putString("more_page_configuration", jsonObjectMoreConfiguration.toString());
                        }
                        // The variable named mapUrl holds the webview type value. It is removed
                        // when absent.
                        if (jsonObjectOverflow.has("webview_type")) {
                            String mapUrl = jsonObjectOverflow.getString("webview_type");
                            editor.putString(myContext.getString(R.string.tag_more_webview_type), mapUrl);
                        } else {
                            editor.remove(myContext.getString(R.string.tag_more_webview_type));
                        }

                        if (jsonObjectOverflow.has("is_native_login") &&
                                !TextUtils.isEmpty(sdkApiKey) &&
                                !TextUtils.isEmpty(sdkAppId)) {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeLogin),
                                    jsonObjectOverflow.getBoolean("is_native_login"));
                        } else {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeLogin),
                                    false);
                        }
                    }

                    // Product detail page settings. Most keys are the pdp analytics tag plus a
                    // field name, so values from different screens do not collide.
                    if (json_object_settings.has("pdp")) {
                        JSONObject jsonObjectPDP = json_object_settings.getJSONObject("pdp");
                        if (jsonObjectPDP.has("more_info")) {
                            JSONObject jsonObjectMoreInfo = jsonObjectPDP.getJSONObject("more_info");
                            editor.putBoolean(myContext.getString(R.string.tag_moreInfoFromPDP),
                                    jsonObjectMoreInfo.getBoolean("show"));
                        }
                        if (jsonObjectPDP.has("shipping_charges")) {
                            JSONObject jsonObjectShippingCharges = jsonObjectPDP.getJSONObject("shipping_charges");
                            editor.putBoolean(myContext.getString(R.string.tag_displayShppingCharges),
                                    jsonObjectShippingCharges.getBoolean("show"));
                        }

                        if (jsonObjectPDP.has("is_native_buy_now") &&
                                !TextUtils.isEmpty(sdkApiKey) &&
                                !TextUtils.isEmpty(sdkAppId)) {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeBuyNow),
                                    jsonObjectPDP.getBoolean("is_native_buy_now"));
                        } else {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeBuyNow),
                                    false);
                        }
                        if (jsonObjectPDP.has("description")) {
                            JSONObject jsonObjectDescription = jsonObjectPDP.getJSONObject("description");
                            editor.putString(myContext.getString(R.string.tag_description),
                                    jsonObjectDescription.toString());
                        }
                        // buy_now without "show" removes the flag. If the buy_now object itself is
                        // absent, the old value is left in place.
                        if (jsonObjectPDP.has("buy_now")) {
                            JSONObject jsonObjectBuyNow = jsonObjectPDP.getJSONObject("buy_now");
                            if (jsonObjectBuyNow.has("show")) {
                                editor.putBoolean(myContext.getString(R.string.show_buy_now), jsonObjectBuyNow.getBoolean("show"));
                            } else
                                editor.remove(myContext.getString(R.string.show_buy_now));
                        }
                        if(jsonObjectPDP.has("restricted_action_ids")){
                            String restricted_ids = jsonObjectPDP.getString("restricted_action_ids");
                            if(!TextUtils.isEmpty(restricted_ids)) {
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp) + "restricted_action_ids", restricted_ids);
                            }else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+ "restricted_action_ids");
                        }else
                            editor.remove(myContext.getString(R.string.tag_analytics_pdp)+ "restricted_action_ids");
                        // confirmation_popup is stored as its raw string, whether the field holds
                        // an object or a plain value.
                        if(jsonObjectPDP.has("confirmation_popup")){
                            String confirmation_popup = jsonObjectPDP.getString("confirmation_popup");
                            editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"confirmation_popup",confirmation_popup);
                        }else
                            editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"confirmation_popup");

                        // Each integration slot is stored as raw text under the pdp prefix and
                        // removed when absent. If the whole integrations object is missing, none
                        // of these keys are touched.
                        if (jsonObjectPDP.has("integrations")) {
                            JSONObject jsonObjectIntegrations = jsonObjectPDP.getJSONObject("integrations");
                            if(jsonObjectIntegrations.has("limespot"))
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"LIMESPOT", jsonObjectIntegrations.getString("limespot"));
                            else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"LIMESPOT");
                            if(jsonObjectIntegrations.has("scripts"))
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"scripts", jsonObjectIntegrations.getString("scripts"));
                            else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"scripts");

                            if(jsonObjectIntegrations.has("below_description"))
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"below_description", jsonObjectIntegrations.getString("below_description"));
                            else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"below_description");

                            if(jsonObjectIntegrations.has("below_images"))
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"below_images", jsonObjectIntegrations.getString("below_images"));
                            else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"below_images");

                            if(jsonObjectIntegrations.has("below_options"))
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"below_options", jsonObjectIntegrations.getString("below_options"));
                            else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"below_options");

                            if(jsonObjectIntegrations.has("quantity_selector"))
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"quantity_selector", jsonObjectIntegrations.getString("quantity_selector"));
                            else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"quantity_selector");


                            // The raw reviews string is always stored. The inner try only extracts
                            // base_url when "show" is true. If the text does not parse or lacks
                            // base_url, the review base URL keeps its previous value, and it is
                            // never cleared here.
                            if(jsonObjectIntegrations.has("reviews")) {
                                String reviews = jsonObjectIntegrations.getString("reviews");
                                try{
                                    JSONObject reviewObject = new JSONObject(reviews);
                                    if(!reviewObject.isNull("show") && reviewObject.getBoolean("show")){
                                        String base_url = reviewObject.getString("base_url");
                                        editor.putString(AppConfig.ReviewKeys.BASE_URL, base_url);
                                    }
                                }catch (Exception ef){
                                }
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"reviews", reviews);
                            }
                            else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"reviews");
                        }
                        // Only the "product" sub-object of image_config is kept. The key is
                        // removed when that sub-object or the whole image_config is missing.
                        if(jsonObjectPDP.has("image_config")){
                                JSONObject imageConfig = jsonObjectPDP.getJSONObject("image_config");
                                if(!imageConfig.isNull("product")) {
                                    JSONObject product = imageConfig.getJSONObject("product");
                                    editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"image_config", product.toString());
                                }else
                                    editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"image_config");
                        }else
                            editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"image_config");
                        // An empty or null indicator colour removes the key, so readers see either
                        // a non-empty colour or nothing.
                        if(!jsonObjectPDP.isNull("page_indicator_color")){
                            String color =  jsonObjectPDP.getString("page_indicator_color");
                            if(!TextUtils.isEmpty(color))
                                editor.putString(myContext.getString(R.string.pdp_page_indicator_color),color);
                            else
                                editor.remove(myContext.getString(R.string.pdp_page_indicator_color));
                        }else
                            editor.remove(myContext.getString(R.string.pdp_page_indicator_color));

                        if(jsonObjectPDP.has(myContext.getString(R.string.json_key_show_out_of_stock_products))){
                            editor.putBoolean(myContext.getString(R.string.show_out_of_stock_products_pdp),
                                    jsonObjectPDP.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                    }

                    // Product listing page settings: sorting, filters, the out-of-stock flag, the
                    // sorting layout and product actions.
                    if (json_object_settings.has("plp")) {
                        JSONObject jsonObjectPLP = json_object_settings.getJSONObject("plp");
                        if (jsonObjectPLP.has("sorting")) {
                            JSONArray jsonArraySorting = jsonObjectPLP.getJSONArray("sorting");
                            // This commit() saves every change queued on the shared editor so far,
                            // not just "sorting". Everything after it waits for the final commit.
                            // A missing sorting array stores "" rather than removing the key.
                            editor.putString("sorting", jsonArraySorting.toString()).commit();
                        } else {
                            editor.putString("sorting", "").commit();
                        }
                        // dynamic_filters_exclude is stored or removed only when "filters" exists.
                        // The show flag and collections_key are written only when "show" is
                        // present. A filters object without "show" leaves the previous
                        // show_filters value in place.
                        if (jsonObjectPLP.has("filters")) {
                            JSONObject jsonObjectFilters = jsonObjectPLP.getJSONObject("filters");
                            if(jsonObjectFilters.has("dynamic_filters_exclude")){
                                String excludeFilters = jsonObjectFilters.getString("dynamic_filters_exclude");
                                editor.putString(myContext.getString(R.string.dynamic_filters_exclude),excludeFilters);
                            }else
                                editor.remove(myContext.getString(R.string.dynamic_filters_exclude));
                            if (jsonObjectFilters.has("show")) {
                                boolean isFilterShow = jsonObjectFilters.getBoolean("show");
                                editor.putBoolean(myContext.getString(R.string.show_filters), isFilterShow);
                                if (jsonObjectFilters.has("collections_key")) {
                                    String collectionKey = jsonObjectFilters.getString("collections_key");
                                    editor.putString(myContext.getString(R.string.filters_collection_key), collectionKey);
                                }
                            }
                        } else {
                            editor.remove(myContext.getString(R.string.show_filters));
                        }

                        if (jsonObjectPLP.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            editor.putBoolean(myContext.getString(R.string.show_out_of_stock_products_plp),
                                    jsonObjectPLP.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                        if(jsonObjectPLP.has("sorting_layout_id")){
                            editor.putString("sorting_layout_id", jsonObjectPLP.getString("sorting_layout_id"));
                        }else{
                            editor.remove("sorting_layout_id");
                        }

                        if(jsonObjectPLP.has(myContext.getString(R.string.product_actions))){
                            editor.putString(myContext.getString(R.string.product_actions_plp),
                                    jsonObjectPLP.getString(myContext.getString(R.string.product_actions)));
                        }
                    }

                    // user_addresses must be a JSON object when not null, or getJSONObject throws
                    // into the settings catch. It is stored as text.
                    if (!json_object_settings.isNull("user_addresses")) {
                        JSONObject jsonArrayShipping = json_object_settings.getJSONObject("user_addresses");
                        editor.putString(myContext.getString(R.string.tag_user_addresses), jsonArrayShipping.toString());
                    }
                    // Search settings. The integration and layout keys are built by joining the
                    // integrations and search resource strings, so they differ from the pdp and
                    // cart keys.
                    if (!json_object_settings.isNull("search")) {
                        JSONObject jsonObjectSearch = json_object_settings.getJSONObject("search");
                        if (jsonObjectSearch.has(myContext.getString(R.string.json_key_show_out_of_stock_products))) {
                            editor.putBoolean(myContext.getString(R.string.show_out_of_stock_products_search),
                                    jsonObjectSearch.getBoolean(myContext.getString(R.string.json_key_show_out_of_stock_products)));
                        }
                        if(jsonObjectSearch.has(myContext.getString(R.string.product_actions))){
                            editor.putString(myContext.getString(R.string.product_actions_search),
                                    jsonObjectSearch.getString(myContext.getString(R.string.product_actions)));
                        }
                        if(jsonObjectSearch.has(myContext.getString(R.string.barcode_scanner))){
                            editor.putBoolean(myContext.getString(R.string.barcode_scanner),
                                    jsonObjectSearch.getBoolean(myContext.getString(R.string.barcode_scanner)));
                        }
                        if (jsonObjectSearch.has(myContext.getString(R.string.integrations))) {
                            editor.putString(myContext.getString(R.string.integrations) + myContext.getString(R.string.search),
                                    jsonObjectSearch.getString(myContext.getString(R.string.integrations)));
                        } else
                            editor.remove(myContext.getString(R.string.integrations) + myContext.getString(R.string.search));

                        if (jsonObjectSearch.has("layout_id")) {
                            editor.putString(myContext.getString(R.string.integrations) + myContext.getString(R.string.search) + "layout_id",
                                    jsonObjectSearch.getString("layout_id"));
                        } else
                            editor.remove(myContext.getString(R.string.integrations) + myContext.getString(R.string.search) + "layout_id");

                        // Only the app_feature_id of display_feature is kept, under the search
                        // prefix.
                        if(jsonObjectSearch.has("display_feature")){
                            JSONObject displayFeature = jsonObjectSearch.getJSONObject("display_feature");
                            editor.putString(myContext.getString(R.string.search)+"app_feature_id", displayFeature.getString("app_feature_id"));
                        }else
                            editor.remove(myContext.getString(R.string.search)+"app_feature_id");
                    }

                    // The terms and privacy URLs, the extra registration form and the login
                    // integrations are each stored as text and removed when absent.
                    if (json_object_settings.has("login_register")) {
                        JSONObject jsonObjectLoginRegister = json_object_settings.getJSONObject("login_register");
                        if (jsonObjectLoginRegister.has("tos_url")) {
                            editor.putString(myContext.getString(R.string.tag_tos_url),
                                    jsonObjectLoginRegister.getString("tos_url"));
                        } else
                            editor.remove(myContext.getString(R.string.tag_tos_url));

                        if (jsonObjectLoginRegister.has("privacy_url")) {
                            editor.putString(myContext.getString(R.string.tag_privacy_url),
                                    jsonObjectLoginRegister.getString("privacy_url"));
                        } else
                            editor.remove(myContext.getString(R.string.tag_privacy_url));

                        if (jsonObjectLoginRegister.has("form")) {
                            editor.putString(myContext.getString(R.string.tag_register_extra_form),
                                    jsonObjectLoginRegister.getString("form"));
                        } else
                            editor.remove(myContext.getString(R.string.tag_register_extra_form));

                        if(jsonObjectLoginRegister.has(myContext.getString(R.string.integrations))){
                            editor.putString(myContext.getString(R.string.integrations) + myContext.getString(R.string.tag_analytics_login),jsonObjectLoginRegister.getString(myContext.getString(R.string.integrations)));
                        }else{
                            editor.remove(myContext.getString(R.string.integrations) + myContext.getString(R.string.tag_analytics_login));
                        }

                        // Unlike the cart and pdp versions, login restricted ids use the bare key
                        // "restricted_action_ids" with no prefix.
                        if(jsonObjectLoginRegister.has("restricted_action_ids")){
                            String restricted_ids = jsonObjectLoginRegister.getString("restricted_action_ids");
                            if(!TextUtils.isEmpty(restricted_ids))
                                editor.putString("restricted_action_ids", restricted_ids);
                            else
                                editor.remove("restricted_action_ids");
                        }else
                            editor.remove("restricted_action_ids");
                    }

                    // Checkout settings: payment options, discounts, shipping view and default,
                    // the native flags, the checkout URL, the mobile discount and payment-success
                    // integrations.
                    if (json_object_settings.has("checkout")) {
                        JSONObject jsonObjectCheckout = json_object_settings.getJSONObject("checkout");
                        if (jsonObjectCheckout.has("payment_options")) {
                            JSONArray jsonArrayPaymentMethod = jsonObjectCheckout.getJSONArray("payment_options");
                            editor.putString(myContext.getString(R.string.tag_payment_options), jsonArrayPaymentMethod.toString());
                        }
                        // The checkout discount flag uses its own key. A missing or null value
                        // removes it.
                        if (!jsonObjectCheckout.isNull("has_discounts")) {
                            editor.putBoolean("plobal_has_discounts", jsonObjectCheckout.getBoolean("has_discounts"));
                        } else {
                            editor.remove("plobal_has_discounts");
                        }

                        // A shipping object without view_type, or a missing or null shipping
                        // field, removes the stored view type.
                        if (jsonObjectCheckout.has("shipping") && !jsonObjectCheckout.isNull("shipping")) {
                            JSONObject shippingObject = jsonObjectCheckout.getJSONObject("shipping");
                            if (!shippingObject.isNull("view_type")) {
                                editor.putString("shipping_view_type", shippingObject.getString("view_type"));
                            } else {
                                editor.remove("shipping_view_type");
                            }
                        } else {
                            editor.remove("shipping_view_type");
                        }

                        if (jsonObjectCheckout.has("is_native_checkout") &&
                                !TextUtils.isEmpty(sdkApiKey) &&
                                !TextUtils.isEmpty(sdkAppId)) {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeCheckout),
                                    jsonObjectCheckout.getBoolean("is_native_checkout"));
                        } else {
                            editor.putBoolean(myContext.getString(R.string.tag_isNativeCheckout),
                                    false);
                        }

                        if (jsonObjectCheckout.has("show_track_order") &&
                                !TextUtils.isEmpty(sdkApiKey) &&
                                !TextUtils.isEmpty(sdkAppId)) {
                            editor.putBoolean(myContext.getString(R.string.tag_showTrackOrder),
                                    jsonObjectCheckout.getBoolean("show_track_order"));
                        } else {
                            editor.putBoolean(myContext.getString(R.string.tag_showTrackOrder),
                                    false);
                        }

                        // The same resource string is both the JSON field and the preference key.
                        // The value is written only when non-null and is never removed here.
                        if (!jsonObjectCheckout.isNull(myContext.getString(R.string.tag_cart_checkout_url))) {
                            editor.putString(myContext.getString(R.string.tag_cart_checkout_url),
                                    jsonObjectCheckout.getString(myContext.getString(R.string.tag_cart_checkout_url)));
                        }

                        if(jsonObjectCheckout.has(myContext.getString(R.string.tag_mobile_discount))){
                            editor.putString(myContext.getString(R.string.tag_mobile_discount),
                                    jsonObjectCheckout.getString(myContext.getString(R.string.tag_mobile_discount)));
                        }else
                            editor.remove(myContext.getString(R.string.tag_mobile_discount));

                        // The default selected shipping option is taken from the same shipping
                        // object. It is removed when either the object or the field is absent.
                        if(jsonObjectCheckout.has("shipping")){
                            JSONObject shipping = jsonObjectCheckout.getJSONObject("shipping");
                            if(!shipping.isNull("default_selected")){
                                editor.putString(myContext.getString(R.string.tag_default_shipping), shipping.getString("default_selected"));
                            }else
                                editor.remove(myContext.getString(R.string.tag_default_shipping));
                        }else
                            editor.remove(myContext.getString(R.string.tag_default_shipping));

                        // The payment-success integration key is written or removed only when
                        // payment_success and its integrations object exist. Otherwise the earlier
                        // value stays.
                        if(jsonObjectCheckout.has("payment_success")){
                            JSONObject paymentSuccess = jsonObjectCheckout.getJSONObject("payment_success");
                            if(paymentSuccess.has("integrations")){
                                JSONObject integrations = paymentSuccess.getJSONObject("integrations");
                                if(integrations.has("limespot"))
                                    editor.putString(myContext.getString(R.string.tag_analytics_checkout)+"LIMESPOT", integrations.getString("limespot"));
                                else
                                    editor.remove(myContext.getString(R.string.tag_analytics_checkout)+"LIMESPOT");
                            }
                        }
                    }
                    // The currency URL is removed when null. The multi-currency flag ends up true
                    // only when it is enabled and the currencies array is non-empty.
                    if (json_object_settings.has("currency")) {
                        JSONObject jsonObjectCurrency = json_object_settings.getJSONObject("currency");
                        if (!jsonObjectCurrency.isNull("url")) {
                            editor.putString(myContext.getString(R.string.tag_multi_currency) + "url", jsonObjectCurrency.getString("url"));
                        } else {
                            editor.remove(myContext.getString(R.string.tag_multi_currency) + "url");
                        }
                        // For example, "enabled": true with "currencies": [] stores false and does
                        // not rewrite the list. A missing multi_currency or enabled field also
                        // stores false.
                        if (jsonObjectCurrency.has("multi_currency")) {
                            JSONObject jsonObjectMultiCurrency = jsonObjectCurrency.getJSONObject("multi_currency");
                            if (!jsonObjectMultiCurrency.isNull("enabled")) {
                                boolean isEnable = jsonObjectMultiCurrency.getBoolean("enabled");
                                if (isEnable) {
                                    if (!jsonObjectMultiCurrency.isNull("currencies")) {
                                        JSONArray jsonArrayCurrencies = jsonObjectMultiCurrency.getJSONArray("currencies");
                                        if (jsonArrayCurrencies.length() > 0) {
                                            editor.putString(myContext.getString(R.string.tag_multi_currency_list), jsonArrayCurrencies.toString());
                                        } else {
                                            isEnable = false;
                                        }
                                    } else {
                                        isEnable = false;
                                    }
                                }
                                editor.putBoolean(myContext.getString(R.string.tag_multi_currency), isEnable);
                            } else {
                                editor.putBoolean(myContext.getString(R.string.tag_multi_currency), false);
                            }
                        } else {
                            editor.putBoolean(myContext.getString(R.string.tag_multi_currency), false);
                        }
                    }

                    // Global integrations. Some results go to preferences and some go straight
                    // into static AppConfig fields.
                    if (!json_object_settings.isNull("integrations")) {
                        JSONObject jsonObjectIntegrations = json_object_settings.getJSONObject("integrations");
                        // The video flag is stored only when it is true. false removes it, so
                        // readers can treat a missing key as disabled.
                        if(!jsonObjectIntegrations.isNull("videoplayer")){
                                JSONObject videoPlayer = jsonObjectIntegrations.getJSONObject("videoplayer");
                                if(videoPlayer.getBoolean("enabled"))
                                    editor.putBoolean(myContext.getString(R.string.show_video),videoPlayer.getBoolean("enabled"));
                                else
                                    editor.remove(myContext.getString(R.string.show_video));
                        }else
                            editor.remove(myContext.getString(R.string.show_video));

                        // For each webview list, downloadContain is started before the array is
                        // stored. Its downloads finish later on their own editor and do not hold
                        // up this method.
                        if(!jsonObjectIntegrations.isNull("scripts")){
                            JSONObject scrips = jsonObjectIntegrations.getJSONObject("scripts");
                            if(!scrips.isNull("pdp_webviews")){
                                JSONArray pdpWebview = scrips.getJSONArray("pdp_webviews");
                                downloadContain("pdp_webviews",pdpWebview);
                                editor.putString(myContext.getString(R.string.tag_analytics_pdp)+"stored_webiew",pdpWebview.toString());
                            }else
                                editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"stored_webiew");
                            if(!scrips.isNull("cart_webviews")){
                                JSONArray cartWebview = scrips.getJSONArray("cart_webviews");
                                downloadContain("cart_webviews",cartWebview);
                                editor.putString(myContext.getString(R.string.tag_analytics_cart)+"cart_webviews",cartWebview.toString());
                            }else
                                editor.remove(myContext.getString(R.string.tag_analytics_cart)+"cart_webviews");
                        }else{
                            editor.remove(myContext.getString(R.string.tag_analytics_cart)+"cart_webviews");
                            editor.remove(myContext.getString(R.string.tag_analytics_pdp)+"stored_webiew");
                        }

                        // When enabled, a background config fetch starts on the io scheduler. Its
                        // result is ignored here, and the automator JSON is stored at once without
                        // waiting for it.
                        if(!jsonObjectIntegrations.isNull("variant_image_automator")){
                            JSONObject variantImageAutomator = jsonObjectIntegrations.getJSONObject("variant_image_automator");
                            if(variantImageAutomator.getBoolean("enabled")){
                                VariantImageHandler imageHandler = new VariantImageHandler(myContext,variantImageAutomator);
                                DisposableObserver<ConfigModel> configObserver = new DisposableObserver<ConfigModel>() {
                                    @Override
                                    public void onNext(ConfigModel configModel) {
                                        //nothing
                                    }

                                    @Override
                                    public void onComplete() {
                                        //nothing
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        //nothing
                                    }
                                };

                                imageHandler.fetchConfig()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(configObserver);
                                editor.putString("variant_image_automator",variantImageAutomator.toString());
                            }
                            else
                                editor.remove("variant_image_automator");
                        }else
                            editor.remove("variant_image_automator");

                        // Same pattern for the swatch integration. When it is disabled or absent,
                        // both the swatch key and its companion config key are removed.
                        if(!jsonObjectIntegrations.isNull("variant_swatch_king")) {
                            JSONObject variantJson = jsonObjectIntegrations.getJSONObject("variant_swatch_king");
                            if (variantJson.getBoolean("enabled")) {
                                VariantSwatchHandler variantSwatchHandler = new VariantSwatchHandler(myContext, variantJson);
                                DisposableObserver<ConfigModel> configObserver = new DisposableObserver<ConfigModel>() {
                                    @Override
                                    public void onNext(ConfigModel configModel) {
                                        //nothing
                                    }

                                    @Override
                                    public void onComplete() {
                                        //nothing
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        editor.remove("variant_swatch_king");
                                        editor.remove("variant_swatch_king_config");
                                    }
                                };
                                // Subscribing starts the fetch on an io thread, and the callbacks
                                // run on the main thread after storeEcomm has normally already
                                // committed.
                                variantSwatchHandler.fetchConfig()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(configObserver);
                                editor.putString("variant_swatch_king", variantJson.toString());
                            } else {
                                editor.remove("variant_swatch_king");
                                editor.remove("variant_swatch_king_config");
                            }
                        }else{
                            editor.remove("variant_swatch_king");
                            editor.remove("variant_swatch_king_config");
                        }
                        // Live streaming stores a true flag and its full JSON when enabled. A
                        // disabled or absent section removes only the flag.
                        if(!jsonObjectIntegrations.isNull("livestreaming")){
                            JSONObject liveStreamingJson = jsonObjectIntegrations.getJSONObject("livestreaming");
                            if(liveStreamingJson.getBoolean("enabled")) {
                                editor.putBoolean("livestreaming",liveStreamingJson.getBoolean("enabled"));
                                editor.putString("livestreamingextra_details",liveStreamingJson.toString());
                            }else
                                editor.remove("livestreaming");
                        }else
                            editor.remove("livestreaming");
                        // These integrations go into static AppConfig fields rather than
                        // preferences, so they last only for the current process. optString gives
                        // "" for missing fields, while "enabled" is required.
                        if(!jsonObjectIntegrations.isNull("limespot")){
                            JSONObject limespot = jsonObjectIntegrations.getJSONObject("limespot");
                            AppConfig.LimespotConfig.enabled = limespot.getBoolean("enabled");
                            AppConfig.LimespotConfig.baseUrl = limespot.optString("base_url");
                            AppConfig.LimespotConfig.containerGuid = limespot.optString("container_guid");
                            AppConfig.LimespotConfig.integrationPartyGuid = limespot.optString("integration_party_guid");
                        }else
                            AppConfig.LimespotConfig.enabled = false;
                        if(!jsonObjectIntegrations.isNull("klaviyo")){
                            JSONObject klaviyo = jsonObjectIntegrations.getJSONObject("klaviyo");
                            AppConfig.KlaviyoConfig.enabled = klaviyo.getBoolean("enabled");
                            AppConfig.KlaviyoConfig.token = klaviyo.optString("token");
                            AppConfig.KlaviyoConfig.baseUrl = klaviyo.optString("base_url");
                        }else
                            AppConfig.KlaviyoConfig.enabled = false;

                    }

                    // showDefaultVariantOnly is copied only when present and is never removed.
                    if(json_object_settings.has("global")){
                        JSONObject jsonObjectGlobal = json_object_settings.getJSONObject("global");
                        if(jsonObjectGlobal.has("showDefaultVariantOnly")){
                            editor.putBoolean("show_default_variant_only",jsonObjectGlobal.getBoolean("showDefaultVariantOnly"));
                        }
                    }
                } catch (Exception e) {
                    // A failure is reported with the app id and this class name. Edits already
                    // queued are still committed just below.
                    new ErrorReportTask(myContext, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }
            }
            // Saves all queued edits synchronously. This must come before initializeBuyClient,
            // which reads the stored keys.
            editor.commit();
            SDKUtility.getInstance(myContext).initializeBuyClient();
        } catch (Exception e) {
            // Reached when a required credential field is missing or the commit path fails. The
            // error is reported and no exception reaches the caller.
            new ErrorReportTask(myContext, e, AppConfig.clientBasicInfo.getApp_id(), "", Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * For each entry in a webview list: if "show" is true and nothing is cached yet, the content
     * at "link" is downloaded and stored. If "show" is false, the cached content is removed. The
     * cache key is type + id + version, so for example type "pdp_webviews", id "a" and version "2"
     * give "pdp_webviewsa2". A new version therefore triggers a fresh download.
     */
    private void downloadContain(String webViewType, JSONArray data){
        if(data != null && data.length() > 0){
            // A separate editor is used because the downloads complete after storeEcomm's own
            // editor may already have been committed.
            SharedPreferences.Editor mainEditor = sharedPreferences.edit();
            // Each entry has its own try, so a malformed entry is skipped without stopping the
            // rest of the list.
            for(int i =0; i<data.length();i++){
                try {
                    JSONObject object = data.getJSONObject(i);
                    // A null or missing version becomes "", so unversioned entries use the key
                    // type + id.
                    String version = object.isNull("version") ? "" : object.getString("version");
                    // getBoolean throws when "show" is missing, which skips that entry through the
                    // catch.
                    boolean show = object.getBoolean("show");
                    if(show) {
                        String name = object.has("id") ? object.getString("id") : "";
                        String previousCode = sharedPreferences.getString(webViewType + name + version, "");
                        // Download only when nothing is cached under this exact key. Existing
                        // content is reused and not refreshed.
                        if(TextUtils.isEmpty(previousCode)) {
                            String link = object.getString("link");
                            // The request runs on the io scheduler and delivers on the main
                            // thread, where the response body is committed under the entry's key.
                            new GetApiHandler(myContext.getApplicationContext(), link).fetchResponse()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new DisposableObserver<String>() {
                                        @Override
                                        public void onNext(String stringResponse) {
                                            try {
                                                mainEditor.putString(webViewType + name + version, stringResponse);
                                                mainEditor.commit();
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }
                                    });
                        }
                    }else{
                        // A hidden entry has its cached content for this version removed and
                        // committed at once.
                        String name = object.has("id") ? object.getString("id") : "";
                        mainEditor.remove(webViewType + name + version);
                        mainEditor.commit();
                    }
                }catch ( Exception e){
                }
            }
        }
    }

    /**
     * Caches the countries response in the main file under a resource-defined key.
     * getAllCountriesResponse returns "" until this has been called.
     */
    public void setAllCountriesResponse(String response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String tag = myContext.getResources().getString(R.string.tag_all_countries_response);
        editor.putString(tag, response);
        editor.commit();
    }

    /**
     * Reads the cached countries response, or returns "" when none has been stored.
     */
    public String getAllCountriesResponse() {
        String tag = myContext.getResources().getString(R.string.tag_all_countries_response);
        String response = sharedPreferences.getString(tag, "");
        return response;
    }

    /**
     * The getters below read the main file and return "" when a key is absent. A missing key and a
     * blank value look the same to callers.
     */
    public String getApp_api_key() {
        return sharedPreferences.getString("app_api_key", "");
    }

    /**
     * storeEcomm does not write the mobile key or the channel id, so these read values stored by
     * some other writer.
     */
    public String getMobile_api_key() {
        return sharedPreferences.getString("mobile_api_key", "");
    }

    public String getMobile_channel_id() {
        return sharedPreferences.getString("mobile_channel_id", "");
    }

    public String getApp_token() {
        return sharedPreferences.getString("app_token", "");
    }

    /**
     * These return the SDK credentials written by storeEcomm. They stay "" when the config omitted
     * them, which is what keeps the native flags off.
     */
    public String get_Sdk_App_ID() {
        return sharedPreferences.getString("sdk_app_id", "");
    }

    public String get_Sdk_api_key() {
        return sharedPreferences.getString("sdk_api_key", "");
    }

    public String getShop_url() {
        return sharedPreferences.getString("shop_url", "");
    }

    /**
     * getURL uses this as a path prefix after the shop host for the proxy request types.
     */
    public String getProxy_url(){
        return sharedPreferences.getString("proxy_url", "");

    }

    public String getShop_name() {
        return sharedPreferences.getString("shop_name", "");
    }

    /**
     * shop_domain is not written by storeEcomm. This returns "" unless another writer stores it.
     */
    public String getShopDomain() {
        return sharedPreferences.getString("shop_domain", "");
    }


    /**
     * Writes the identity fields into the USER_BASIC_DETAILS file with a single synchronous
     * commit. customer must not be null, because its accessToken is read. Gson serialises the
     * whole customer under CUSTOMEROBJECT and the access token separately under CUSTOMERTOKEN.
     */
    public void storeUserDetails(String id, Date dateCreated, String email, String firstName, String lastName, String token, Customer customer) {
        SharedPreferences mPrefs = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mainEditor = mPrefs.edit();
        mainEditor.putString(ID, String.valueOf(id));
        mainEditor.putString(EMAIL, email);
        mainEditor.putString(FIRSTNAME, firstName);
        if(!TextUtils.isEmpty(token)) {
            token = Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8) , Base64.DEFAULT);
        }
        mainEditor.putString(LASTNAME, lastName);

        Gson gson = new Gson();
        String customer_object = gson.toJson(customer);
        mainEditor.putString(CUSTOMEROBJECT,customer_object);

        // gson.toJson of the token produces JSON text, so a string token is stored with
        // surrounding quotes. Readers must parse it back with Gson rather than use it raw.
        String customer_token = gson.toJson(customer.accessToken);
        mainEditor.putString(CUSTOMERTOKEN,customer_token);
        mainEditor.commit();


    }

    //Check if user is logged in or logged out.
    public boolean IsUserLoggedIn() {
        // The user counts as logged in only when the ID key exists with a non-empty value. Other
        // stored fields are not checked.
        SharedPreferences mPrefs = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        if (mPrefs.contains(ID) && !TextUtils.isEmpty(mPrefs.getString(ID, ""))) {
            return true;
        }
        return false;
    }

    /**
     * Clears the entire user file, including RENEW_DAYS and every custom key, and then the
     * in-memory image cache. The credentials and feature flags in the main file are left
     * untouched.
     */
    public void logoutLocally() {
        SharedPreferences mPrefs = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.clear();
        editor.commit();
        clearLocalImageData();
    }

    /**
     * Writes into the user file, so the value is erased by logoutLocally. Failures are reported
     * instead of thrown.
     */
    public void storeKeyValuePair(String key, String value) {
        try {
            SharedPreferences mPrefs = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
            SharedPreferences.Editor mainEditor = mPrefs.edit();
            mainEditor.putString(key, value);
            mainEditor.commit();
        } catch (Exception e) {
            new ErrorReportTask(myContext, e, AppConfig.clientBasicInfo.getApp_id(), "", Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * Takes the days from now until expiresAt, as given by getDateDiff, and stores half of that
     * with integer division. For example, 29 days stores "14" and 1 day stores "0". Any failure,
     * such as a null contact, is reported and nothing is stored.
     */
    public void storeRenewDays(Customer.CustomerName customerContact){
        try {
            int renewDays = (int) ProductModelParser.getDateDiff(Calendar.getInstance().getTime(), customerContact.expiresAt, TimeUnit.DAYS);
            String store = String.valueOf(renewDays / 2);
            Logger.log(TAG,"Token renewal days : "+renewDays);
            Logger.log(TAG,"Token renewal half days : "+store);
            storeUserDetailsByKeyValuePair(RENEW_DAYS, store);
        }catch ( Exception e){
            new ErrorReportTask(myContext, e, AppConfig.clientBasicInfo.getApp_id(), "", Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * Same behaviour as storeKeyValuePair: a synchronous string write into the user file, with
     * errors reported.
     */
    public void storeUserDetailsByKeyValuePair(String key, String value) {
        try {
            SharedPreferences mPrefs = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
            SharedPreferences.Editor mainEditor = mPrefs.edit();
            mainEditor.putString(key, value);
            mainEditor.commit();
        } catch (Exception e) {
            new ErrorReportTask(myContext, e, AppConfig.clientBasicInfo.getApp_id(), "", Utility.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns "" when the key is absent. The contains check makes that explicit rather than
     * relying on getString's default.
     */
    public String getUserDetailsByKey(String key) {
        SharedPreferences mPrefs = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        if (mPrefs.contains(key)) {
            return mPrefs.getString(key, "");
        }
        return "";
    }

    //Fetch the user details from preference file.
    public String getKeyValuePair(String keyValuePair) {
        // Reads from the user file with the same rules as getUserDetailsByKey.
        SharedPreferences mPrefs = myContext.getSharedPreferences(USER_BASIC_DETAILS, Context.MODE_PRIVATE);
        if (mPrefs.contains(keyValuePair)) {
            return mPrefs.getString(keyValuePair, "");
        }
        return "";
    }

    /**
     * Returns a new list ordered as in the comma-separated ids. Ids with no matching product are
     * skipped, and products not listed are dropped. The ids are compared exactly, so they must
     * contain no spaces. For example, "3,1" with products [1,2,3] gives [3,1]. A repeated id adds
     * the same product twice.
     */
    public ArrayList<ProductModel> sortProductsByIds(String ids, ArrayList<ProductModel> productModels) {

        //Create array of Ids.
        String[] idsArray = ids.split(",");

        //Create new array list of product models.
        ArrayList<ProductModel> productModels1 = new ArrayList<ProductModel>();
        // The cost is ids × products comparisons. The inner break takes only the first product
        // with each id.
        for (int i = 0; i < idsArray.length; i++) {
            for (int j = 0; j < productModels.size(); j++) {
                ProductModel p = productModels.get(j);
                if (p.getProduct_id().equals(idsArray[i])) {
                    productModels1.add(p);
                    break;
                }
            }
        }

        return productModels1;
    }

    /**
     * Returns the first variant whose id matches ignoring case, or null when the list is null or
     * nothing matches. variantId itself must not be null.
     */
    public Variant getVariantByVariantId(String variantId, ArrayList<Variant> variants) {

        if (variants != null) {
            for (int i = 0; i < variants.size(); i++) {
                if (variantId.equalsIgnoreCase(variants.get(i).getVariants_Id())) {
                    return variants.get(i);
                }
            }
        }

        return null;
    }


    /**
     * True when CartManager holds at least one banner or at least one promo. Both lists are read,
     * and neither may be null.
     */
    public boolean isBannerPresent() {
        boolean is_banner_present = false;
        CartManager cm = CartManager.getInstance(myContext);

        ArrayList<BannerModel> all_banners = new ArrayList<BannerModel>();
        ArrayList<BannerModel> all_promos = new ArrayList<BannerModel>();

        all_banners = cm.getBanners();
        all_promos = cm.getPromos();

        if (all_banners.size() > 0) {
            is_banner_present = true;
        } else {
            if (all_promos.size() > 0) {
                is_banner_present = true;
            } else {
                is_banner_present = false;
            }
        }

        return is_banner_present;
    }


    public String getURL(int type) {
        String url;
        switch (type) {
            case 1:
                url = "/admin/api/2020-04/smart_collections.json";
                break;

            // Types 3, 16 and 20 end in "=" and type 26 ends in "/", leaving the URL ready for a
            // value to be appended.
            case 3:
                url = "/admin/api/2020-04/products.json?collection_id=";
                break;

            case 6:
                url = "/admin/api/2020-04/custom_collections.json";
                break;

            case 9:
                url = "/admin/api/2020-04/shop.json";
                break;

            case 10:
                url = "/admin/api/2020-04/pages.json";
                break;

            // Types 11 and 18 share the same products path.
            case 11:
            case 18:
                url = "/admin/api/2020-04/products.json";
                break;

            case 12:
                url = "/admin/api/2020-04/policies.json";
                break;

            case 15:
                url = getProxy_url()+"?func=getNavigationLinks";
                break;

            case 16:
                url = getProxy_url()+"?func=getProductsListing&categories_url=";
                break;

            case 19:
                url = getProxy_url()+"?func=getHomePageResources";
                break;

            case 20:
                url = getProxy_url()+"?func=getPages&auth=";
                break;

            case 21:
                url = getProxy_url()+"?func=getPaginatedProductsByCollection&collection=featured_mobile_products";
                break;

            case 22:
                url = getProxy_url()+"?func=getCustomerAccountSetting";
                break;

            case 23:
                url = getProxy_url()+"?func=getNavigationLinks&app=preview";
                break;

            case 24:
                url = "/admin/api/2020-04/countries.json";
                break;

            case 26:
                url = "/admin/api/2020-04/checkouts/";
                break;

            default:
                url = null;
                break;
        }

        // Every result is prefixed with https and the stored shop_url, including the proxy types.
        // proxy_url must therefore be a path on the shop host, not a full URL.
        String result = "https://" + getShop_url() + url;
        return result;
    }

    /**
     * Prefers the customer account value held in memory by AppConfig. When that is empty, it falls
     * back to the "client_basic_details" preference file, and returns "" if neither has a value.
     */
    public String getCustomerAccountSettings(){
        String settings = "";
        if(TextUtils.isEmpty(AppConfig.clientBasicInfo.getCustomer_account())){
            SharedPreferences clientPref =  myContext.getSharedPreferences("client_basic_details", Context.MODE_PRIVATE);
            if(clientPref.contains(myContext.getString(R.string.customer_account))){
                settings = clientPref.getString(myContext.getString(R.string.customer_account),"");
            }
        }else
            settings = AppConfig.clientBasicInfo.getCustomer_account();
        return settings;

    }

}
