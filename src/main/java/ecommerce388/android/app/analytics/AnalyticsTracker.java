/*
 * Builds analytics events for shopper actions and sends them through AppHelper: product shares,
 * category and banner taps, address, shipping and payment choices, payment failures, checkout
 * steps and screen views. Each method looks up its key names in string resources, fills a HashMap
 * of macro values and a JSONObject holding a feature name and an action, then passes both to
 * AppHelper. Every method but trackCheckout calls trackAnalytics; trackCheckout calls
 * sendAnalytics and also passes a map of item bundles. trackProductShare can also send an activity
 * log through ActivityLogger when a config flag is on. Exceptions are caught inside each method,
 * and only trackBannerClick and trackScreen report them through ErrorReportTask.
 */
package ecommerce388.android.app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import ecommerce388.android.app.R;

import app.model.Checkout;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.renravan.feed.ActivityLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * Utility class for sending analytics events through AppHelper.
 */
public class AnalyticsTracker {

    /**
     * Shared instance, created on the first getInstance call. The class has no other fields, so no
     * event depends on state left by an earlier call.
     */
    private static AnalyticsTracker instance = null;

    /**
     * The context argument is not used here; the first call creates the instance and every later
     * call returns that same object.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if(instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Sends a share event whose feature name is the caller's sourcePage, then, if the config flag
     * is on, an activity log for the same product id. An exception at any step ends the method
     * with nothing more sent.
     */
    public void trackProductShare(Context context, ProductModel product, String sourcePage) {
        //send analytics events for SHARING
        try {
            // Only the variant at index 0 supplies the price. An empty variant list throws
            // IndexOutOfBoundsException before anything is built, so no event is sent.
            Variant v = product.getVariantList().get(0); //get the 0th position variant info
            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
            JSONObject jsEventProp = new JSONObject();
            // Unlike the other methods, the feature name here comes from the caller rather than
            // from a fixed string resource.
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), sourcePage);
            jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_product_share));

            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_product_id), product.getProduct_id());
            data.put(context.getString(R.string.tag_analytics_macro_product_title), product.getTitle());
            // The price is turned into a string, so the macro always holds text, for example a
            // price of 19.99 becomes "19.99".
            data.put(context.getString(R.string.tag_analytics_macro_product_price), String.valueOf(v.getPrice()));

            // The analytics event goes out before the activity-log block, so an exception while
            // building or sending the log does not stop the share event.
            appHelper.trackAnalytics(data, jsEventProp);

            if(AppConfig.LimespotConfig.enabled) {
                //send activity log
                Bundle resource = new Bundle();
                // These bundle keys are string literals, not resources, so ActivityLogger must
                // read exactly these names.
                resource.putString("TAG", "LIMESPOT");
                resource.putString(context.getString(R.string.type), "ACTIVTY_LOG");
                resource.putString("ID", product.getProduct_id());
                resource.putString("SOURCE PAGE", sourcePage);
                resource.putString("ACTIVTY_LOG", "ItemShare");

                //set the schedulers and handle the result in BundleObserver
                ActivityLogger activityLogger = new ActivityLogger(context, resource);
                // subscribeOn makes sendActivityLog's work run on a new thread, and observeOn
                // delivers its result to the BundleObserver on the main thread. The observer
                // receives this tracker.
                activityLogger.sendActivityLog()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new BundleObserver(this));
            }
        }catch (Exception ex) {

        }
    }

    /**
     * Pass a null subCategory for a top-level category tap. A non-null subCategory switches the
     * action to the subcategory click and adds subcategory id and name macros.
     */
    public void trackCategoryClick(Context context, CategoryModel category, CategoryModel subCategory) {
        try {
            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_category_id), category.getCategory_id());
            data.put(context.getString(R.string.tag_analytics_macro_category_name), category.getCategory_name());

            if(subCategory != null) {
                // The subcategory id and name come from the first entry of subCategory's own
                // getSubCategories list, not from subCategory itself. An empty list throws, so no
                // event is sent.
                CategoryModel subCategoryModel = subCategory.getSubCategories().get(0);
                data.put(context.getString(R.string.tag_analytics_macro_sub_category_id), subCategoryModel.getCategory_id());
                data.put(context.getString(R.string.tag_analytics_macro_sub_category_name), subCategoryModel.getCategory_name());
            }

            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_category));
            if(subCategory != null) {
                jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_subcategory_click));
            }else {
                jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_category_click));
            }
            appHelper.trackAnalytics(data, jsEventProp);
            FacebookSdk.isInitialized();

        }catch (Exception ex) {

        }
    }

    /**
     * Tracks banners, announcements and promos through one method. The type picks the action and
     * the banner's target type picks the link type. On any exception an error report is sent
     * through ErrorReportTask.
     */
    public void trackBannerClick(Context context, String type, BannerModel banner, int listPos) {
        //common method for banner, announcement and promo tracking
        //compose analytics required fields
        try {

            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());

            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_home));
            //different action key based on banner type
            String actionKey;
            // The type is matched exactly against the banner and announcement resources. Any other
            // value falls through to the promo action. A null type throws here, so an error report
            // is sent instead of the event.
            if(type.equals(context.getString(R.string.tag_type_banner))) {
                actionKey = context.getString(R.string.action_banner_clicked);
            }else if(type.equals(context.getString(R.string.tag_type_announcement))) {
                actionKey = context.getString(R.string.action_announcement_banner_clicked);
            }else {
                actionKey = context.getString(R.string.action_promo_clicked);
            }
            jsEventProp.put(context.getString(R.string.tag_analytics_action), actionKey);

            //compose macro data
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_entity_type), type);

            //link type based on the banner's target, eg.: collection/page/product
            String ctaType = "";
            // The comparisons ignore case. Category or sub_categories map to "Collection", webview
            // or external_webview to "Page", and product to "Product". Any other banner type
            // leaves the link type as an empty string.
            if(banner.getType_of_banner().equalsIgnoreCase(context.getString(R.string.category)) ||
                    banner.getType_of_banner().equalsIgnoreCase(context.getString(R.string.sub_categories))) {
                ctaType = "Collection";
            }else if(banner.getType_of_banner().equalsIgnoreCase(context.getString(R.string.webview)) ||
                    banner.getType_of_banner().equalsIgnoreCase(context.getString(R.string.external_webview))) {
                ctaType = "Page";
            }else if(banner.getType_of_banner().equalsIgnoreCase(context.getString(R.string.product))) {
                ctaType = "Product";
            }
            data.put(context.getString(R.string.tag_analytics_macro_link_type), ctaType);
            // The entity name is the raw banner type string, unlike the link type above, which is
            // the mapped label.
            data.put(context.getString(R.string.tag_analytics_macro_entity_name), banner.getType_of_banner());

            data.put(context.getString(R.string.tag_analytics_macro_banner_id), banner.getBanner_id());
            data.put(context.getString(R.string.tag_analytics_macro_banner_name), banner.getBanner_name());
            // listPos is zero-based and the macro is one-based, so the first list item (listPos 0)
            // is sent as "1".
            data.put(context.getString(R.string.tag_analytics_macro_banner_position), String.valueOf(listPos+1));
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(context.getString(R.string.tag_analytics_macro_ecom_platform), context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            // The value is sent as the string "1", not as an integer.
            data.put(context.getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));
            appHelper.trackAnalytics(data, jsEventProp);

        } catch (Exception e) {
            //report the error
            new ErrorReportTask(context,e,"APP_ID_PLACEHOLDER","API_KEY_PLACEHOLDER",AnalyticsTracker.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends the chosen shipping address with the cart total. Because the name and address fields
     * are joined with string concatenation, a null part appears as the text "null", for example
     * "Ann null".
     */
    public void trackAddressSelect(Context context, AddressModel address, float cartValue) {
        try {
            AppHelper appHelper = AppHelper.getInstance(context);
            //compose macro data
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_name), address.getFirst_name()+" "+address.getLast_name());
            data.put(context.getString(R.string.tag_analytics_macro_company), address.getCompany());
            data.put(context.getString(R.string.tag_analytics_macro_address), address.getAddress1()+" "+address.getAddress2());
            data.put(context.getString(R.string.tag_analytics_macro_city), address.getCity());
            data.put(context.getString(R.string.tag_analytics_macro_province), address.getState());
            data.put(context.getString(R.string.tag_analytics_macro_country), address.getCountry());
            data.put(context.getString(R.string.tag_analytics_macro_zipcode), address.getPincode());
            data.put(context.getString(R.string.tag_analytics_macro_mobile_no), address.getMobile());
            // cartValue is a float, so 1250.5f is sent as "1250.5" and 100f as "100.0".
            data.put(context.getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartValue));
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(context.getString(R.string.tag_analytics_macro_ecom_platform), context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            //prepare event data
            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_address));
            jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_select_address));
            appHelper.trackAnalytics(data, jsEventProp);

        }catch (Exception ex) {

        }
    }

    /**
     * Reads the public title and price fields of the rate directly. A null rate throws before
     * anything is sent.
     */
    public void trackShippingRate(Context context, Checkout.ShippingRate rate, float cartValue) {
        try {
            AppHelper appHelper = AppHelper.getInstance(context);

            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_title), rate.title);
            data.put(context.getString(R.string.tag_analytics_macro_price), String.valueOf(rate.price));
            data.put(context.getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartValue));
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(context.getString(R.string.tag_analytics_macro_ecom_platform), context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            //prepare event data
            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_shipping));
            jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_shipping_rate));
            appHelper.trackAnalytics(data, jsEventProp);
        }catch (Exception ex) {

        }
    }

    /**
     * Only the option's name is sent as the payment mode, along with the cart amount and the two
     * platform values.
     */
    public void trackPaymentOption(Context context, PaymentOptionsModel paymentOption, float cartValue) {
        try {
            AppHelper appHelper = AppHelper.getInstance(context);

            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_payment_mode), paymentOption.getName());
            data.put(context.getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartValue));
            data.put(context.getString(R.string.tag_analytics_macro_ecom_platform), context.getString(R.string.tag_analytics_macro_value_ecom_platform));
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));


            //prepare event data
            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_payment));
            jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_payment_option));
            appHelper.trackAnalytics(data, jsEventProp);
        }catch (Exception ex) {

        }

    }

    /**
     * cartValue arrives as a string and goes into the map unchanged. A null paymentOption still
     * sends the event, just without the payment mode macro.
     */
    public void trackPaymentFailure(Context context, String cartValue, PaymentOptionsModel paymentOption) {

        try {
            AppHelper appHelper = AppHelper.getInstance(context);

            HashMap<String, Object> data = new HashMap<>();
            if(paymentOption != null) {
                data.put(context.getString(R.string.tag_analytics_macro_payment_mode), paymentOption.getName());
            }
            data.put(context.getString(R.string.tag_analytics_macro_cart_amount), cartValue);
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(context.getString(R.string.tag_analytics_macro_ecom_platform), context.getString(R.string.tag_analytics_macro_value_ecom_platform));

            //prepare event data
            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_checkout_fail));
            jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.action_payment_fail));
            appHelper.trackAnalytics(data, jsEventProp);
            FacebookSdk.isInitialized();
        }catch (Exception ex) {

        }
    }

    /**
     * Sends the checkout step named by action, which the caller supplies instead of a resource.
     * Each resource string is used both as the key read from the checkout JSON and as the macro
     * key, so the checkout JSON must use those same names.
     */
    public void trackCheckout(Context context, JSONObject checkout, PaymentOptionsModel paymentOption, String action, LinkedHashMap<Integer, Bundle> items) {
        //track a checkout step given by the action
        try {
            AppHelper appHelper = AppHelper.getInstance(context);

            //macro data
            HashMap<String, Object> data = new HashMap<>();
            // The order id is required. If the key is missing, getString throws a JSONException
            // and no event is sent.
            data.put(context.getString(R.string.tag_analytics_macro_charged_id), checkout.getString(context.getString(R.string.order_id)));
            if(paymentOption != null) {
                data.put(context.getString(R.string.tag_analytics_macro_payment_mode), paymentOption.getName());
            }
            // The coupon discount, coupon code price, gift card price and cart amount are copied
            // only when present, so a checkout without a coupon still produces an event.
            if(checkout.has(context.getString(R.string.tag_analytics_macro_coupon_discount_price))) {
                data.put(context.getString(R.string.tag_analytics_macro_coupon_discount_price), checkout.getString(context.getString(R.string.tag_analytics_macro_coupon_discount_price)));
            }
            if(checkout.has(context.getString(R.string.tag_analytics_macro_coupon_code_price))) {
                data.put(context.getString(R.string.tag_analytics_macro_coupon_code_price), checkout.getString(context.getString(R.string.tag_analytics_macro_coupon_code_price)));
            }
            if(checkout.has(context.getString(R.string.tag_analytics_macro_gift_card_price))) {
                data.put(context.getString(R.string.tag_analytics_macro_gift_card_price), checkout.getString(context.getString(R.string.tag_analytics_macro_gift_card_price)));
            }

            if(checkout.has(context.getString(R.string.tag_analytics_macro_cart_amount))) {
                data.put(context.getString(R.string.tag_analytics_macro_cart_amount), checkout.getString(context.getString(R.string.tag_analytics_macro_cart_amount)));
            }

            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            data.put(context.getString(R.string.tag_analytics_macro_ecom_platform), context.getString(R.string.tag_analytics_macro_value_ecom_platform));


            //prepare event data
            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_checkout));
            jsEventProp.put(context.getString(R.string.tag_analytics_action), action);
            // Only this method calls sendAnalytics, which also receives the ordered item bundles
            // keyed by integer.
            appHelper.sendAnalytics(data, jsEventProp, items);
            FacebookSdk.isInitialized();
        } catch (Exception ex){

        }
    }

    /**
     * track screen views
     */
    public void trackScreen(Context context, String screen) {
        // The screen name becomes the feature name and the action is the fixed screens tag. The
        // only macro sent is the platform value.
        try {
            AppHelper appHelper = AppHelper.getInstance(context.getApplicationContext());
            JSONObject jsEventProp = new JSONObject();
            jsEventProp.put(context.getString(R.string.tag_analytics_feature_name), screen);
            jsEventProp.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_screens));

            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));

            appHelper.trackAnalytics(data, jsEventProp);
        }catch (Exception e) {
            // Unlike trackBannerClick, this report takes its app id from AppConfig.clientBasicInfo
            // at the time of the failure.
            new ErrorReportTask(context,e, AppConfig.clientBasicInfo.getApp_id(),"",AnalyticsTracker.class.getSimpleName()).execute();
        }

    }
}
