package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import ecommerce388.android.app.R;
import java.util.ArrayList;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.core.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

public class RequestHandler implements Config {
    private static Context mContext;

    private void _handleConfigRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            if (!data.containsKey("TAG")) {
                return;
            }
            String tag = data.getString("TAG");
            if (tag.equals(mContext.getResources().getString(R.string.cart_order_details))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                responseData.putBoolean("REQUEST_STATUS", true);
                responseData.putBoolean(mContext.getResources().getString(R.string.cart_order_details), false);
                Preferences mPreferences = Preferences.getInstance();
                boolean showFilter = mPreferences.getBoolean(mContext, mContext.getPackageName(), mContext.getString(R.string.show_filters), false);
                responseData.putBoolean(mContext.getResources().getString(R.string.filter), showFilter);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            }
            if (tag.equals(mContext.getResources().getString(R.string.product))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                responseData.putBoolean("REQUEST_STATUS", true);
                Preferences mPreferences = Preferences.getInstance();
                boolean showFilter = mPreferences.getBoolean(mContext, mContext.getPackageName(), mContext.getString(R.string.show_filters), false);
                responseData.putBoolean(mContext.getResources().getString(R.string.filter), showFilter);
                boolean show_default_variant_only = mPreferences.getBoolean(mContext, mContext.getPackageName(), "show_default_variant_only", false);
                responseData.putBoolean("show_default_variant_only", show_default_variant_only);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.category_tab))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseBundle = new Bundle();
                boolean send_list = data.getBoolean("send_list");
                if (send_list) {
                    JSONObject json = null;
                    AppHelper appHelperObject = AppHelper.getInstance(mContext.getApplicationContext());
                    json = appHelperObject.getConfigJson("25");
                    String app_feature_id = "";
                    if (data.containsKey("app_feature_id")) {
                        app_feature_id = data.getString("app_feature_id");
                        if (!TextUtils.isEmpty(app_feature_id)) {
                            String key = "Category25" + app_feature_id;
                            String jsonString = appHelperObject.getConfigByFeatureId(app_feature_id);
                            json = new JSONObject(jsonString);
                        }
                    }
                    if (json != null) {
                        Preferences mPreference = Preferences.getInstance();
                        String jsonLayoutId = (!json.isNull("layout_id")) ? json.getString("layout_id") : "";
                        if (jsonLayoutId.equalsIgnoreCase("34")) {
                            mPreference.putString(mContext, mContext.getPackageName(), "category_json", "");
                        }
                        JSONObject jsonConfig = null;
                        JSONArray jArray = new JSONArray();
                        try {
                            jsonConfig = json.getJSONObject("elements_json").getJSONObject("configuration");
                            jArray = jsonConfig.getJSONArray("arrangement");
                        } catch (Exception e) {
                        }

                        DynamicLayoutUtility objDynamicUtils = DynamicLayoutUtility.getInstance();
                        ArrayList<LayoutModel> listLayouts = objDynamicUtils.getCategoryElementsList(mContext, jArray, "-1");
                        responseBundle.putParcelableArrayList(mContext.getString(R.string.list), listLayouts);
                        CategoryConfigModel configModel = objDynamicUtils.getCategoryThemeConfig(jsonConfig, null);
                        if (configModel != null) {
                            responseBundle.putParcelable(mContext.getString(R.string.tag_details), configModel);
                        }
                    }
                }
                responseBundle.putString("TAG", mContext.getString(R.string.config));
                responseBundle.putBoolean("REQUEST_STATUS", true);
                replyMsg.setData(responseBundle);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.more_page))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

                //set contact us
                boolean isShowContactUs = true, isShowLove = true;
                isShowContactUs = mPreferences.getBoolean(mContext.getString(R.string.tag_showContactUs), true);
                isShowLove = mPreferences.getBoolean(mContext.getString(R.string.tag_show_love), true);
                responseData.putBoolean(mContext.getString(R.string.is_show_your_love), isShowLove);

                //set webview type
                String webview_type = "external";
                webview_type = mPreferences.getString(mContext.getString(R.string.tag_more_webview_type), "external");
                responseData.putString(mContext.getString(R.string.tag_more_webview_type), webview_type);

                //send multi currency
                boolean isMultiCurrencyEnabled = false, isMultiLangEnabled = false;
                isMultiCurrencyEnabled = mPreferences.getBoolean(mContext.getString(R.string.tag_multi_currency), false);
                responseData.putBoolean(mContext.getString(R.string.tag_multi_currency), isMultiCurrencyEnabled);
                if (isMultiCurrencyEnabled) {
                    String currencyJSON = "";
                    currencyJSON = mPreferences.getString(mContext.getString(R.string.tag_multi_currency_list), "");
                    responseData.putString(mContext.getString(R.string.tag_multi_currency_list), currencyJSON);
                }

                //send multi languages
                isMultiLangEnabled = AppConfig.DebugConfig.multiLanguageEnabled;
                responseData.putBoolean(mContext.getString(R.string.tag_multi_lang), isMultiLangEnabled);
                if (isMultiLangEnabled) {
                    String multiLanguageJSON = "";
                    if (!TextUtils.isEmpty(multiLanguageJSON)) {
                        try {
                            JSONObject config = new JSONObject(multiLanguageJSON);
                            if (!config.isNull("languages")) {
                                JSONArray languages = config.getJSONArray("languages");
                                if (languages.length() > 0) {
                                    responseData.putString(mContext.getString(R.string.tag_multi_lang_list), languages.toString());
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                String tag_more_title = mPreferences.getString(mContext.getString(R.string.tag_more_title), "");
                String tag_info_title = mPreferences.getString(mContext.getString(R.string.tag_info_title), "");
                String tag_show_love_title = mPreferences.getString(mContext.getString(R.string.tag_show_love_title), "");
                String tag_showContactUs_title = mPreferences.getString(mContext.getString(R.string.tag_showContactUs_title), "");
                if (tag_more_title != null && !tag_more_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_more_title), tag_more_title);
                }
                if (tag_info_title != null && !tag_info_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_info_title), tag_info_title);
                }
                if (tag_show_love_title != null && !tag_show_love_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_show_love_title), tag_show_love_title);
                }
                if (tag_showContactUs_title != null && !tag_showContactUs_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_showContactUs_title), tag_showContactUs_title);
                }

                responseData.putBoolean(mContext.getString(R.string.is_contact_us),
                        isShowContactUs);

                responseData.putBoolean("REQUEST_STATUS", true);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.cart))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                JSONObject config_cart = null;
                AppHelper appHelperObject = AppHelper.getInstance(mContext.getApplicationContext());
                config_cart = appHelperObject.getConfigJson(mContext.getString(R.string.config_shop_cart));
                if (config_cart != null) {
                    try {
                        JSONObject elements_json = config_cart.getJSONObject("elements_json");
                        JSONObject integrations = elements_json.getJSONObject("integrations");
                        if (integrations.has("name")) {
                            responseData.putString(mContext.getResources().getString(R.string.title), integrations.getString("name"));
                        }
                        JSONArray arrangement = integrations.getJSONArray("arrangement");
                        ArrayList<IntegrationsModel> integrationsModels = new ArrayList<IntegrationsModel>();
                        for (int i = 0; i < arrangement.length(); i++) {
                            JSONObject model = arrangement.getJSONObject(i);
                            String type = model.getString("type");
                            switch (type) {
                                case "note_attributes": {
                                    JSONArray localdelivery_arrangement = model.getJSONArray("integrations");
                                    for (int j = 0; j < localdelivery_arrangement.length(); j++) {
                                        IntegrationsModel integrationsModel = new IntegrationsModel();
                                        JSONObject localdelivery_model = localdelivery_arrangement.getJSONObject(j);
                                        if (localdelivery_model.has("required")) {
                                            integrationsModel.setRequired(localdelivery_model.getBoolean("required"));
                                        }
                                        String local_delivery_type = localdelivery_model.getString("type");
                                        integrationsModel.setType(local_delivery_type);
                                        if (local_delivery_type.equals("local_delivery")) {
                                            if (localdelivery_model.has("time_slot_api")) {
                                                JSONObject time_slot = localdelivery_model.getJSONObject("time_slot_api");
                                                if (time_slot.has("url")) {
                                                    CartLocalDeliveryModel deliveryModel = new CartLocalDeliveryModel();
                                                    String url = time_slot.getString("url");
                                                    deliveryModel.setUrl(url);
                                                    integrationsModel.setDetailsObject(deliveryModel);
                                                }
                                            }
                                            integrationsModel.setId(localdelivery_model.getString("name"));
                                        }

                                        integrationsModels.add(integrationsModel);
                                    }
                                    break;
                                }
                                default: {
                                    if (model.getBoolean("show")) {
                                        IntegrationsModel integrationsModel = new IntegrationsModel();
                                        boolean isRequired = model.has("required");
                                        if (isRequired) {
                                            integrationsModel.setRequired(model.getBoolean("required"));
                                        }
                                        integrationsModel.setType(type);
                                        switch (type) {
                                            case "text": {
                                                int no_of_lines = 3;
                                                if (model.has("no_of_lines")) {
                                                    no_of_lines = model.getInt("no_of_lines");
                                                }
                                                integrationsModel.setDetailsObject(no_of_lines);
                                                break;
                                            }
                                            case "checkbox": {
                                                if (model.has("attribute_value")) {
                                                    integrationsModel.setDefault_values(model.getString("attribute_value"));
                                                }
                                                if (model.has("attribute_id")) {
                                                    integrationsModel.setId(model.getString("attribute_id"));
                                                }
                                                if (model.has("error_message")) {
                                                    integrationsModel.setError_message(model.getString("error_message"));
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                        integrationsModel.setLabel(model.getString("label"));
                                        integrationsModels.add(integrationsModel);
                                    }
                                    break;
                                }
                            }
                        }
                        if (AppConfig.LimespotConfig.enabled && integrations.has("limespot")) {
                            ArrayList<IntegrationsModel> footer_integrationsModels = new ArrayList<IntegrationsModel>();
                            JSONObject limespot_integrations = integrations.getJSONObject("limespot");
                            JSONArray limespot_arrangement = limespot_integrations.getJSONArray("arrangement");
                            for (int i = 0; i < limespot_arrangement.length(); i++) {
                                JSONObject model = limespot_arrangement.getJSONObject(i);
                                IntegrationsModel integrationsModel = null;
                                boolean isShow = model.getBoolean("show");
                                String type = null;
                                if (isShow) {
                                    if (!model.isNull("type")) {
                                        integrationsModel = new IntegrationsModel();
                                        type = model.getString("type");
                                        integrationsModel.setType(type);
                                        integrationsModel.setLabel(model.getString("label"));
                                        footer_integrationsModels.add(integrationsModel);
                                    }
                                }
                            }
                            if (footer_integrationsModels.size() > 0) {
                                responseData.putSerializable(mContext.getString(R.string.footer_integrations), footer_integrationsModels);
                            }
                        }
                        if (integrationsModels.size() > 0) {
                            responseData.putSerializable(mContext.getString(R.string.integrations), integrationsModels);
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }
                responseData.putBoolean("REQUEST_STATUS", true);
                responseData.putBoolean(mContext.getResources().getString(R.string.coupon), false);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_pdp))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                JSONObject pdpObject = new JSONObject();

                responseData.putBoolean("REQUEST_STATUS", true);
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean isDisplayShippingCharge = true, isShowMoreInfo = true, isShowBuyNow = true;
                isDisplayShippingCharge = mPreferences.getBoolean(mContext.getString(R.string.tag_displayShppingCharges), true);
                isShowMoreInfo = mPreferences.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP), true);
                isShowBuyNow = mPreferences.getBoolean(mContext.getString(R.string.show_buy_now), true);

                boolean show_video = false;
                show_video = mPreferences.getBoolean(mContext.getString(R.string.show_video), false);
                pdpObject.put(mContext.getString(R.string.show_video), show_video);

                pdpObject.put(mContext.getString(R.string.shipping_charge),
                        isDisplayShippingCharge);

                pdpObject.put(mContext.getString(R.string.is_more_section),
                        isShowMoreInfo);

                pdpObject.put(mContext.getString(R.string.show_buy_now),
                        isShowBuyNow);

                ArrayList<IntegrationsModel> integrationsModelArrayList = new ArrayList<IntegrationsModel>();

                String scripts = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "scripts", "");
                if (!TextUtils.isEmpty(scripts)) {
                    try {
                        JSONObject scriptJSON = new JSONObject(scripts);
                        if (!scriptJSON.isNull("webviews")) {
                            JSONArray webViewtJSONARR = scriptJSON.getJSONArray("webviews");
                            if (webViewtJSONARR != null && webViewtJSONARR.length() > 0) {
                                for (int i = 0; i < webViewtJSONARR.length(); i++) {
                                    JSONObject web_json = webViewtJSONARR.getJSONObject(i);
                                    IntegrationsModel wv_model = null;
                                    if (web_json.getBoolean("show")) {
                                        wv_model = new IntegrationsModel();
                                        wv_model.setType("webview");
                                        wv_model.setValue(web_json.getString("link"));
                                        wv_model.setPosition(web_json.getString("position"));
                                        integrationsModelArrayList.add(wv_model);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                if (AppConfig.LimespotConfig.enabled) {
                    //get Limespot integrations
                    String limespot_pdp = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "LIMESPOT", "");
                    if (!TextUtils.isEmpty(limespot_pdp)) {
                        try {
                            JSONObject config = new JSONObject(limespot_pdp);
                            if (!config.isNull("arrangement")) {
                                JSONArray integration_array = config.getJSONArray("arrangement");
                                if (integration_array != null && integration_array.length() > 0) {
                                    for (int i = 0; i < integration_array.length(); i++) {
                                        IntegrationsModel model1 = null;
                                        JSONObject json = integration_array.getJSONObject(i);
                                        if (json.getBoolean("show")) {
                                            model1 = new IntegrationsModel();
                                            model1.setPosition("below_description");
                                            model1.setType(json.getString("type"));
                                            model1.setLabel(json.getString("label"));
                                            integrationsModelArrayList.add(model1);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                String reviews = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "reviews", "");
                if (!TextUtils.isEmpty(reviews)) {
                    try {
                        JSONObject review_json = new JSONObject(reviews);
                        if (!review_json.isNull("show")) {
                            if (review_json.getBoolean("show")) {
                                IntegrationsModel reviewModel = new IntegrationsModel();
                                reviewModel.setType("reviews");
                                reviewModel.setId(review_json.getString("type"));
                                reviewModel.setPosition("below_description");
                                integrationsModelArrayList.add(reviewModel);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                String quantity_selector = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "quantity_selector", "");
                if (!TextUtils.isEmpty(quantity_selector)) {
                    try {
                        JSONObject quantity_selector_json = new JSONObject(quantity_selector);
                        if (quantity_selector_json.getBoolean("show")) {
                            IntegrationsModel quantity_selector_model = new IntegrationsModel();
                            quantity_selector_model.setType("quantity_selector");
                            integrationsModelArrayList.add(quantity_selector_model);
                        }
                    } catch (Exception ex) {
                    }
                }
                if (integrationsModelArrayList.size() > 0) {
                    responseData.putSerializable(mContext.getResources().getString(R.string.integrations), integrationsModelArrayList);
                }

                responseData.putString(mContext.getString(R.string.config),
                        pdpObject.toString());

                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.search))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                String searchConfig = mPreferences.getString(mContext.getString(R.string.integrations) + mContext.getString(R.string.search), "");
                if (!TextUtils.isEmpty(searchConfig)) {
                    try {
                        JSONObject config = new JSONObject(searchConfig);
                        if (config.has("searchanise")) {
                            JSONObject searchanise = config.getJSONObject("searchanise");
                            if (searchanise.getBoolean("enabled")) {
                                if (!searchanise.isNull("url")) {
                                    IntegrationsModel model = new IntegrationsModel();
                                    model.setType("searchanise");
                                    model.setDetailsObject(searchanise.getString("url"));
                                    responseData.putSerializable(mContext.getString(R.string.integrations), model);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                responseData.putString("app_feature_id", mPreferences.getString(mContext.getString(R.string.search) + "app_feature_id", ""));
                responseData.putBoolean("REQUEST_STATUS", true);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_checkout))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                JSONObject checkoutObject = new JSONObject();
                responseData.putBoolean("REQUEST_STATUS", true);
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                if (AppConfig.LimespotConfig.enabled) {
                    //get checkout integrations
                    String limespot_checkout = mPreferences.getString(mContext.getString(R.string.tag_analytics_checkout) + "LIMESPOT", "");
                    if (!TextUtils.isEmpty(limespot_checkout)) {
                        try {
                            JSONObject config = new JSONObject(limespot_checkout);
                            if (!config.isNull("arrangement")) {
                                JSONArray integration_array = config.getJSONArray("arrangement");
                                if (integration_array != null && integration_array.length() > 0) {
                                    ArrayList<IntegrationsModel> integrationsModelArrayList = new ArrayList<IntegrationsModel>();
                                    for (int i = 0; i < integration_array.length(); i++) {
                                        IntegrationsModel model1 = null;
                                        JSONObject json = integration_array.getJSONObject(i);
                                        if (json.getBoolean("show")) {
                                            model1 = new IntegrationsModel();
                                            model1.setType(json.getString("type"));
                                            model1.setLabel(json.getString("label"));
                                            integrationsModelArrayList.add(model1);
                                        }
                                    }
                                    if (integrationsModelArrayList.size() > 0) {
                                        responseData.putSerializable(mContext.getResources().getString(R.string.integrations), integrationsModelArrayList);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                responseData.putString(mContext.getString(R.string.config),
                        checkoutObject.toString());
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            }
        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }
}
