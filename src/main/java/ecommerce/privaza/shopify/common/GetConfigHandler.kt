/*
 * Builds a ConfigModel for one app screen from cached JSON and flags in the package-named shared
 * preferences and from feature definitions looked up through AppHelper. The data becomes
 * IntegrationsModel lists, ObserverModel lists and plain JSON objects. getConfig does all the work
 * in one synchronous if/else chain keyed on type, and the meaning of the object1 to object4 slots
 * changes from branch to branch. getObservers is the shared helper for observer arrays.
 * sendRequest wraps getConfig in an RxJava Observable that emits one model or an error. Only the
 * home and category branches write cache keys; the other branches only read stored state.
 */
package ecommerce.privaza.shopify.common

import android.content.Context
import android.text.TextUtils
import ecommerce388.android.app.R
import app.core.AppConfig
import app.core.AppHelper
import app.core.Preferences
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import privaza.android.baselib.model.ConfigModel
import privaza.android.baselib.model.IntegrationsModel
import privaza.android.baselib.model.ObserverModel
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel

/**
 * Holds three things: the context used for every resource and preference lookup, the screen key
 * that selects a branch in getConfig, and details. Only the category_tab and home_page branches
 * read details, by parsing details.toString() as a JSON object with send_list and an optional
 * app_feature_id. An instance does nothing until getConfig or sendRequest is called, and each call
 * reads storage again, so results follow the current stored values.
 */
class GetConfigHandler(private val mContext: Context, private val type: String, private val details: Any) {

    /**
     * Returns a new ConfigModel for the screen named by type. It returns null when type matches no
     * branch or when the image gallery feature is missing for CONTAINER_IMAGES_GRID. Branches are
     * tested top to bottom and the first match wins. Some keys are literals and others come from
     * string resources, so a resource that resolves to an earlier literal would make its own
     * branch unreachable. Most parsing failures are caught inside a branch and leave the affected
     * slot unset. A failure outside those try blocks, such as unparseable details in category_tab,
     * escapes to the caller.
     */
    fun getConfig(): ConfigModel? {

        // Preferences helper shared by the branches below. Some branches declare their own local
        // named pref, which hides this one inside that branch; on the cart page that local is a
        // SharedPreferences, not the helper.
        val pref = Preferences.getInstance()
        // Used only to check whether a user is logged in, on the checkout complete page.
        val utility = Utility.getInstance(mContext)

        // The package-named private preferences file. Several branches open the same name again
        // under other local names; Android keys these by name, so they all read one store.
        val sharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
        // The shipping page has nothing to configure, so the returned model has every slot unset.
        if (type == "checkout_shipping_page") {
            val configModel = ConfigModel()
            return configModel
        } else if (type == "checkout_complete_page") {
            val configModel = ConfigModel()
            // The LIMESPOT arrangement is read only while AppConfig.LimespotConfig.enabled is
            // true. Otherwise object2 stays unset even if data was stored.
            if (AppConfig.LimespotConfig.enabled) {
                // The key is the checkout analytics tag with LIMESPOT appended, read through the
                // Preferences helper under the package name. An empty result skips parsing
                // entirely.
                var `object` = pref.getString(mContext, mContext.packageName, mContext.getString(R.string.tag_analytics_checkout) + "LIMESPOT", "")
                if (!TextUtils.isEmpty(`object`)) {
                    try {
                        val jsonObject = JSONObject(`object`)
                        // A missing or null arrangement leaves object2 unset without raising
                        // anything.
                        if (!jsonObject.isNull("arrangement")) {
                            val jsonArray = jsonObject.getJSONArray("arrangement")
                            if (jsonArray != null && jsonArray.length() > 0) {
                                val integrationsModelArrayList = ArrayList<IntegrationsModel>()
                                // Only entries whose show is true become models, carrying type and
                                // label. A missing show, type or label throws, and the catch below
                                // discards the whole list, because object2 is assigned only after
                                // the loop.
                                for (i in 0 until jsonArray.length()) {
                                    val arrangeObject = jsonArray.getJSONObject(i)
                                    if (arrangeObject.getBoolean("show")) {
                                        val integrationsModel = IntegrationsModel()
                                        integrationsModel.setType(arrangeObject.getString("type"))
                                        integrationsModel.setLabel(arrangeObject.getString("label"))

                                        integrationsModelArrayList.add(integrationsModel)
                                    }
                                }
                                // An arrangement in which nothing is shown leaves object2 unset
                                // instead of holding an empty list. Callers therefore see the same
                                // result as when nothing is stored.
                                if (integrationsModelArrayList.size > 0) {
                                    configModel.object2 = integrationsModelArrayList
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // Tracking is offered only to a logged-in user, and only if the stored showTrackOrder
            // flag is true (default false). A guest always gets false.
            if (utility.IsUserLoggedIn()) {
                configModel.object1 = sharedPreferences.getBoolean(mContext.getString(R.string.tag_showTrackOrder), false)
            } else {
                configModel.object1 = false
            }
            return configModel
        } else if (type == "checkout_summary_page") {
            val configModel = ConfigModel()
            val resultSharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // SHOP_RESPONSE holds stored shop JSON, whose shop object is read below. When the key
            // is absent, the empty default fails to parse and the catch ignores it, so both slots
            // stay unset.
            val string = resultSharedPreferences.getString("SHOP_RESPONSE", "")

            try {
                // getJSONObject throws when the top level has no shop object, which has the same
                // effect as a missing response.
                val jsonObject = JSONObject(string).getJSONObject("shop")

                // has_gift_cards is copied only when present and non-null. A null value leaves
                // object2 unset rather than false.
                if (!jsonObject.isNull("has_gift_cards")) {
                    configModel.object2 = jsonObject.getBoolean("has_gift_cards")
                }

                // A stored plobal_has_discounts value takes priority over the shop's
                // has_discounts. Example: stored false and shop has_discounts true gives object1
                // false. The check sits in the same try, after the shop parse, so the stored value
                // is also skipped when SHOP_RESPONSE cannot be parsed or lacks a shop object.
                if (resultSharedPreferences.contains("plobal_has_discounts")) {
                    configModel.object1 = resultSharedPreferences.getBoolean("plobal_has_discounts", false)
                } else {
                    if (!jsonObject.isNull("has_discounts")) {
                        configModel.object1 = jsonObject.getBoolean("has_discounts")
                    }
                }
            } catch (e: Exception) {
            }

            return configModel
        } else if (type == mContext.getString(R.string.tag_analytics_pdp)) {
            val configModel = ConfigModel()
            val `object` = JSONObject()
            val sharedPrefs = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // Defaults for flags that were never stored: shipping charges shown, more-info section
            // shown, buy-now shown, video hidden. Each flag is read and returned under
            // resource-string keys, so callers must use the same resources to read them back.
            val isDisplayShippingCharges = sharedPrefs.getBoolean(mContext.getString(R.string.tag_displayShppingCharges), true)
            val isMoreSection = sharedPrefs.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP), true)
            val buyNow = sharedPrefs.getBoolean(mContext.getString(R.string.show_buy_now), true)
            val showVideo = sharedPrefs.getBoolean(mContext.getString(R.string.show_video), false)

            `object`.put(mContext.getString(R.string.show_video), showVideo)
            `object`.put(mContext.getString(R.string.shipping_charge), isDisplayShippingCharges)
            `object`.put(mContext.getString(R.string.is_more_section), isMoreSection)
            `object`.put(mContext.getString(R.string.show_buy_now), buyNow)
            // The restricted ids are passed on as the raw stored string, without parsing, and only
            // when non-empty.
            val restricedActionIds = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "restricted_action_ids", "")
            if (!TextUtils.isEmpty(restricedActionIds)) {
                `object`.put("restricted_action_ids", restricedActionIds)
            }

            // webviewArrayList collects, in this order: script webviews, hooks, the
            // below_description, below_images and below_options entries, LIMESPOT entries, reviews
            // and the quantity selector. The page receives them in the order they are appended.
            // scriptModelArrayList is filled only from the stored_webiew value.
            val webviewArrayList = ArrayList<IntegrationsModel>()
            val scriptModelArrayList = ArrayList<IntegrationsModel>()

            // The key suffix is matched literally, spelling included, after the PDP analytics tag.
            var object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "stored_webiew", "")
            if (!TextUtils.isEmpty(object1)) {
                var jsonArray: JSONArray? = null
                try {
                    // A value that is not a JSON array leaves jsonArray null, so the loop is
                    // skipped and object3 stays unset.
                    jsonArray = JSONArray(object1)
                } catch (e: Exception) {
                }

                if (jsonArray != null && jsonArray.length() > 0) {

                    // A broken entry ends the loop through break instead of being skipped. Entries
                    // before it are kept and entries after it are lost. Example: of three entries
                    // where the second lacks link, only the first reaches scriptModelArrayList.
                    for (ww in 0 until jsonArray.length()) {
                        try {
                            val webviewObj = jsonArray.getJSONObject(ww)

                            // Entries with show false are skipped. A missing show throws and so
                            // also triggers the break.
                            if (webviewObj.getBoolean("show")) {
                                val integrationsModel = IntegrationsModel()

                                if (webviewObj.has("id")) {
                                    integrationsModel.setIntegration_id(webviewObj.getString("id"))
                                }

                                // A missing or null version becomes an empty string, so every
                                // stored webview model carries a non-null version.
                                if (!webviewObj.isNull("version")) {
                                    integrationsModel.setVersion(webviewObj.getString("version"))
                                } else {
                                    integrationsModel.setVersion("")
                                }
                                integrationsModel.setType("webview")
                                integrationsModel.setValue(webviewObj.getString("link"))
                                integrationsModel.setPosition(webviewObj.getString("position"))

                                // details is JSON text holding replace_link_macro when present, or
                                // an empty object otherwise, so consumers always get parseable
                                // text.
                                val json = JSONObject()

                                if (!webviewObj.isNull("replace_link_macro")) {
                                    json.put("replace_link_macro", webviewObj.getString("replace_link_macro"))
                                }

                                integrationsModel.setDetailsObject(json.toString())

                                // Observers are attached only when the array yields at least one
                                // model; getObservers returns null for an empty array.
                                if (!webviewObj.isNull("observer")) {
                                    val observerJSONArray = webviewObj.getJSONArray("observer")
                                    val observerModelArrayList = getObservers(observerJSONArray)
                                    if (observerModelArrayList != null && observerModelArrayList.size > 0) {
                                        integrationsModel.setObserverModelArrayList(observerModelArrayList)
                                    }
                                }

                                scriptModelArrayList.add(integrationsModel)
                            }
                        } catch (e2: Exception) {
                            break
                        }

                    }
                }
            }

            // The scripts value is one JSON object with webviews and hooks arrays. Both are parsed
            // in a single try, so a broken webview entry aborts the remaining webviews and every
            // hook. Only models appended before the failure are kept.
            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "scripts", "")

            if (!TextUtils.isEmpty(object1)) {
                try {
                    val jsonObject = JSONObject(object1)

                    // Script webviews carry no version, unlike the stored ones. They do get a
                    // request method and replace_link_macro details.
                    if (!jsonObject.isNull("webviews")) {
                        val webviewJSONArray = jsonObject.getJSONArray("webviews")
                        if (webviewJSONArray != null && webviewJSONArray.length() > 0) {
                            for (ww in 0 until webviewJSONArray.length()) {
                                val arrangeObject = webviewJSONArray.getJSONObject(ww)
                                val webviewShow = arrangeObject.getBoolean("show")
                                if (webviewShow) {
                                    val integrationsModel = IntegrationsModel()

                                    if (arrangeObject.has("id")) {
                                        integrationsModel.setIntegration_id(arrangeObject.getString("id"))
                                    }

                                    integrationsModel.setType("webview")
                                    integrationsModel.setValue(arrangeObject.getString("link"))
                                    integrationsModel.setPosition(arrangeObject.getString("position"))

                                    // For script webviews the id field carries the HTTP request
                                    // method, POST when absent or null. The entry's own identifier
                                    // goes in integration_id instead.
                                    var request_method = "POST"
                                    if (!arrangeObject.isNull("request_method")) {
                                        request_method = arrangeObject.getString("request_method")
                                    }
                                    integrationsModel.setId(request_method)

                                    val json = JSONObject()

                                    if (!arrangeObject.isNull("replace_link_macro")) {
                                        json.put("replace_link_macro", arrangeObject.getString("replace_link_macro"))
                                    }

                                    integrationsModel.setDetailsObject(json.toString())

                                    if (!arrangeObject.isNull("observer")) {
                                        val observerJSONArray = arrangeObject.getJSONArray("observer")
                                        val observerModelArrayList = getObservers(observerJSONArray)
                                        if (observerModelArrayList != null && observerModelArrayList.size > 0) {
                                            integrationsModel.setObserverModelArrayList(observerModelArrayList)
                                        }
                                    }

                                    webviewArrayList.add(integrationsModel)
                                }
                            }
                        }
                    }

                    // Hooks are kept only when call is true, and they share the list with
                    // webviews, told apart by type hooks. Unlike webviews, request_method has no
                    // default here, so a hook without it throws and stops the remaining hooks.
                    if (!jsonObject.isNull("hooks")) {
                        val eventHooksJSONArray = jsonObject.getJSONArray("hooks")
                        if (eventHooksJSONArray != null && eventHooksJSONArray.length() > 0) {
                            for (ww in 0 until eventHooksJSONArray.length()) {
                                val eventObject = eventHooksJSONArray.getJSONObject(ww)
                                if (eventObject.getBoolean("call")) {
                                    val integrationsModel = IntegrationsModel()
                                    integrationsModel.setEvent(eventObject.getString("event"))

                                    integrationsModel.setType("hooks")
                                    integrationsModel.setValue(eventObject.getString("link"))
                                    integrationsModel.setId(eventObject.getString("request_method"))

                                    if (eventObject.has("id")) {
                                        integrationsModel.setIntegration_id(eventObject.getString("id"))
                                    }
                                    if (eventObject.has("required")) {
                                        integrationsModel.setRequired(eventObject.getBoolean("required"))
                                    }

                                    if (!eventObject.isNull("observer")) {
                                        val observerJSONArray = eventObject.getJSONArray("observer")
                                        val observerModelArrayList = getObservers(observerJSONArray)
                                        if (observerModelArrayList != null && observerModelArrayList.size > 0) {
                                            integrationsModel.setObserverModelArrayList(observerModelArrayList)
                                        }
                                    }

                                    webviewArrayList.add(integrationsModel)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            }

            // The three below_* keys share one shape: an arrangement array whose shown entries
            // become models with a fixed position and a type built from source and type. Example:
            // source app and type list give type app_list. A failure keeps the entries already
            // appended from that array.
            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "below_description", "")

            if (!TextUtils.isEmpty(object1)) {
                try {
                    val jsonObject = JSONObject(object1)
                    if (!jsonObject.isNull("arrangement")) {
                        val jsonArray = jsonObject.getJSONArray("arrangement")
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val arrangeObject = jsonArray.getJSONObject(i)
                                if (arrangeObject.getBoolean("show")) {
                                    val integrationsModel = IntegrationsModel()
                                    integrationsModel.setPosition("below_description")
                                    integrationsModel.setType(arrangeObject.getString("source") + "_" + arrangeObject.getString("type"))
                                    integrationsModel.setLabel(arrangeObject.getString("label"))

                                    webviewArrayList.add(integrationsModel)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            }

            // Same parsing as below_description, with position below_images and its own try, so a
            // failure here does not affect the other keys.
            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "below_images", "")

            if (!TextUtils.isEmpty(object1)) {
                try {
                    val jsonObject = JSONObject(object1)
                    if (!jsonObject.isNull("arrangement")) {
                        val jsonArray = jsonObject.getJSONArray("arrangement")
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val arrangeObject = jsonArray.getJSONObject(i)
                                if (arrangeObject.getBoolean("show")) {
                                    val integrationsModel = IntegrationsModel()
                                    integrationsModel.setPosition("below_images")
                                    integrationsModel.setType(arrangeObject.getString("source") + "_" + arrangeObject.getString("type"))
                                    integrationsModel.setLabel(arrangeObject.getString("label"))

                                    webviewArrayList.add(integrationsModel)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            }

            // Same parsing again, with position below_options.
            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "below_options", "")

            if (!TextUtils.isEmpty(object1)) {
                try {
                    val jsonObject = JSONObject(object1)
                    if (!jsonObject.isNull("arrangement")) {
                        val jsonArray = jsonObject.getJSONArray("arrangement")
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val arrangeObject = jsonArray.getJSONObject(i)
                                if (arrangeObject.getBoolean("show")) {
                                    val integrationsModel = IntegrationsModel()
                                    integrationsModel.setPosition("below_options")
                                    integrationsModel.setType(arrangeObject.getString("source") + "_" + arrangeObject.getString("type"))
                                    integrationsModel.setLabel(arrangeObject.getString("label"))

                                    webviewArrayList.add(integrationsModel)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            }

            // LIMESPOT entries are also placed at below_description. Unlike the below_* entries,
            // their type carries no source prefix.
            if (AppConfig.LimespotConfig.enabled) {
                object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "LIMESPOT", "")

                if (!TextUtils.isEmpty(object1)) {
                    try {
                        val jsonObject = JSONObject(object1)
                        if (!jsonObject.isNull("arrangement")) {
                            val jsonArray = jsonObject.getJSONArray("arrangement")
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val arrangeObject = jsonArray.getJSONObject(i)
                                    if (arrangeObject.getBoolean("show")) {
                                        val integrationsModel = IntegrationsModel()
                                        integrationsModel.setPosition("below_description")
                                        integrationsModel.setType(arrangeObject.getString("type"))
                                        integrationsModel.setLabel(arrangeObject.getString("label"))

                                        webviewArrayList.add(integrationsModel)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }

                }
            }

            // Reviews add at most one model, with the stored type copied into id. show must be
            // present and true.
            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "reviews", "")

            if (!TextUtils.isEmpty(object1)) {
                try {
                    val jsonObject = JSONObject(object1)
                    if (!jsonObject.isNull("show") && jsonObject.getBoolean("show")) {
                        val integrationsModel = IntegrationsModel()
                        integrationsModel.setType("reviews")
                        integrationsModel.setId(jsonObject.getString("type"))
                        integrationsModel.setPosition("below_description")
                        webviewArrayList.add(integrationsModel)
                    }
                } catch (e: Exception) {

                }

            }

            // The quantity selector is a model with only its type set. A missing show throws, the
            // exception is ignored, and nothing is added.
            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "quantity_selector", "")
            if (!TextUtils.isEmpty(object1)) {
                try {
                    val jsonObject = JSONObject(object1)
                    val bShow = jsonObject.getBoolean("show")
                    if (bShow) {
                        val integrationsModel = IntegrationsModel()
                        integrationsModel.setType("quantity_selector")
                        webviewArrayList.add(integrationsModel)
                    }
                } catch (e: Exception) {

                }

            }

            // This key and the two swatch keys below are read without the PDP tag prefix, unlike
            // the other PDP keys. The automator object is added only when enabled is true. Its
            // separately stored config is nested into it under variant_image_automator_config, and
            // a config that fails to parse drops the whole automator entry.
            object1 = sharedPrefs.getString("variant_image_automator", "")
            if (!TextUtils.isEmpty(object1)) {
                try {
                    val jsonObject = JSONObject(object1)
                    if (!jsonObject.isNull("enabled") && jsonObject.getBoolean("enabled")) {
                        val variant_image_automator_config = sharedPrefs.getString("variant_image_automator_config", "")

                        if (!TextUtils.isEmpty(variant_image_automator_config)) {
                            jsonObject.put("variant_image_automator_config", JSONObject(variant_image_automator_config))
                        }
                        `object`.put("variant_image_automator", jsonObject)
                    }
                } catch (e: Exception) {

                }

            }

            // Each of these values must parse as a JSON object to be copied. Text that does not
            // parse is skipped and the key is absent from object1.
            object1 = sharedPrefs.getString("variant_swatch_king_config", "")
            if (!TextUtils.isEmpty(object1)) {
                try {
                    `object`.put("variant_swatch_king_config", JSONObject(object1))
                } catch (e: Exception) {

                }

            }

            object1 = sharedPrefs.getString("variant_swatch_king", "")
            if (!TextUtils.isEmpty(object1)) {
                try {
                    `object`.put("variant_swatch_king", JSONObject(object1))
                } catch (e: Exception) {

                }

            }

            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_analytics_pdp) + "confirmation_popup", "")
            if (!TextUtils.isEmpty(object1)) {
                try {
                    `object`.put("confirmation_popup", JSONObject(object1))
                } catch (e: Exception) {

                }

            }

            // The description config is read and returned under the same resource key, parsed into
            // a nested object.
            object1 = sharedPrefs.getString(mContext.getString(R.string.tag_description), "")
            if (!TextUtils.isEmpty(object1)) {
                try {
                    val objectdesc = JSONObject(object1)
                    `object`.put(mContext.getString(R.string.tag_description), objectdesc)
                } catch (e: Exception) {

                }

            }

            // Empty lists leave object2 and object3 unset, while object1 is always set. Callers
            // can therefore rely on the flags object even when no integrations exist.
            if (webviewArrayList.size > 0) {
                configModel.object2 = webviewArrayList
            }

            if (scriptModelArrayList.size > 0) {
                configModel.object3 = scriptModelArrayList
            }

            configModel.object1 = `object`

            return configModel
        } else if (type == mContext.getString(R.string.cart)) {
            val configModel = ConfigModel()
            val `object` = JSONObject()

            // Without a cart feature definition, only object3 is filled, with the fixed flags set
            // after this block.
            val config = AppHelper.getInstance(mContext.applicationContext).findFeature(mContext.getString(R.string.config_shop_cart))

            if (config != null) {
                try {

                    val eventHooksArrayList = ArrayList<IntegrationsModel>()
                    val gdpr_Integration_ArrayList = ArrayList<IntegrationsModel>()
                    val topIntegrations = ArrayList<IntegrationsModel>()

                    // A feature without elements_json.integrations throws here, and the outer
                    // catch leaves object1, object2 and object4 unset. Anything collected before a
                    // later failure is lost too, because those slots are assigned only at the end.
                    val cart_integrations = config.getJSONObject("elements_json").getJSONObject("integrations")

                    // The integration block's name becomes the title entry in object3.
                    if (cart_integrations.has("name")) {
                        `object`.put(mContext.resources.getString(R.string.title), cart_integrations.getString("name"))
                    }

                    if (!cart_integrations.isNull("arrangement")) {
                        val jsonArray = cart_integrations.getJSONArray("arrangement")
                        // Each arrangement element is either a note_attributes group or a single
                        // field. A missing type, show or label, or a broken element, throws to the
                        // outer catch and loses every cart list.
                        for (i in 0 until jsonArray.length()) {
                            val integrationObject = jsonArray.getJSONObject(i)

                            // This local type hides the class property of the same name for the
                            // rest of the loop body.
                            val type = integrationObject.getString("type")

                            // Every entry of a note_attributes group is added regardless of any
                            // show flag. continue skips the single-field handling below.
                            if (type != null && type == "note_attributes") {
                                val integrationiJsonArray = integrationObject.getJSONArray("integrations")
                                for (j in 0 until integrationiJsonArray.length()) {
                                    val integrationsModel = IntegrationsModel()
                                    val jsonObject = integrationiJsonArray.getJSONObject(j)

                                    if (jsonObject.has("required")) {
                                        integrationsModel.setRequired(jsonObject.getBoolean("required"))
                                    }

                                    val typeValue = jsonObject.getString("type")
                                    integrationsModel.setType(typeValue)
                                    // For local_delivery, id holds the entry's name. details holds
                                    // a CartLocalDeliveryModel with the time-slot URL, but only
                                    // when time_slot_api has a url; without one, details stays
                                    // unset.
                                    if (typeValue == "local_delivery") {
                                        if (jsonObject.has("time_slot_api")) {
                                            val time_slot_api_json = jsonObject.getJSONObject("time_slot_api")
                                            if (time_slot_api_json.has("url")) {
                                                val time_slot_api = CartLocalDeliveryModel()
                                                time_slot_api.setUrl(time_slot_api_json.getString("url"))
                                                integrationsModel.setDetailsObject(time_slot_api)
                                            }
                                        }

                                        integrationsModel.setId(jsonObject.getString("name"))
                                    }

                                    gdpr_Integration_ArrayList.add(integrationsModel)
                                }
                                continue
                            }

                            // Single fields are added only when show is true, and every shown
                            // field must have a label.
                            val bShow = integrationObject.getBoolean("show")
                            if (bShow) {
                                val integrationsModel = IntegrationsModel()
                                if (integrationObject.has("required")) {
                                    integrationsModel.setRequired(integrationObject.getBoolean("required"))
                                }
                                integrationsModel.setType(type)
                                if (type != null) {
                                    when (type) {
                                        "text" -> {
                                            // Text fields default to three lines, and details
                                            // holds the line count as an Int. Example: no
                                            // no_of_lines gives 3; no_of_lines 5 gives 5.
                                            var lines = 3
                                            if (integrationObject.has("no_of_lines")) {
                                                lines = integrationObject.getInt("no_of_lines")
                                            }
                                            integrationsModel.setDetailsObject(lines)
                                        }

                                        "checkbox" -> {
                                            // For checkbox fields, attribute_value becomes the
                                            // default value, attribute_id the id and error_message
                                            // the message; each is optional. Other types carry
                                            // only type, required and label.
                                            if (integrationObject.has("attribute_value")) {
                                                integrationsModel.setDefault_values(integrationObject.getString("attribute_value"))
                                            }

                                            if (integrationObject.has("attribute_id")) {
                                                integrationsModel.setId(integrationObject.getString("attribute_id"))
                                            }

                                            if (integrationObject.has("error_message")) {
                                                integrationsModel.setError_message(integrationObject.getString("error_message"))
                                            }
                                        }
                                    }
                                }
                                integrationsModel.setLabel(integrationObject.getString("label"))
                                gdpr_Integration_ArrayList.add(integrationsModel)
                            }
                        }
                    }
                    // Gathers the ids of cart webviews and hooks whose integration id appears in
                    // the stored restricted_action_ids array. Duplicates are kept when several
                    // integrations share an id.
                    val restricedActionIds = ArrayList<String>()

                    val storedFilePref = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
                    // Both values come from the package preferences under the cart analytics tag.
                    // restricted_action_ids is JSON array text, and cart_webviews is a JSON array
                    // of webview entries.
                    val restricted_action_ids = storedFilePref.getString(mContext.getString(R.string.tag_analytics_cart) + "restricted_action_ids", "")
                    val cartWebViews = storedFilePref.getString(mContext.getString(R.string.tag_analytics_cart) + "cart_webviews", "")
                    if (!TextUtils.isEmpty(cartWebViews)) {
                        var jsonArray: JSONArray? = null
                        try {
                            jsonArray = JSONArray(cartWebViews)
                        } catch (e: Exception) {
                        }

                        // As with the PDP stored webviews, a broken entry breaks the loop and
                        // earlier entries are kept. restricted_action_ids is parsed again inside
                        // each iteration, so an unparseable value also ends the loop at the first
                        // shown entry.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (ww in 0 until jsonArray.length()) {
                                try {
                                    val webviewObj = jsonArray.getJSONObject(ww)
                                    if (webviewObj.getBoolean("show")) {
                                        val integrationsModel = IntegrationsModel()

                                        if (webviewObj.has("id")) {
                                            integrationsModel.setIntegration_id(webviewObj.getString("id"))
                                        }

                                        if (!webviewObj.isNull("version")) {
                                            integrationsModel.setVersion(webviewObj.getString("version"))
                                        } else {
                                            integrationsModel.setVersion("")
                                        }
                                        integrationsModel.setType("webview")
                                        integrationsModel.setValue(webviewObj.getString("link"))
                                        integrationsModel.setPosition(webviewObj.getString("position"))

                                        if (!webviewObj.isNull("observer")) {
                                            val observerJSONArray = webviewObj.getJSONArray("observer")
                                            val observerModelArrayList = getObservers(observerJSONArray)
                                            if (observerModelArrayList != null && observerModelArrayList.size > 0) {
                                                integrationsModel.setObserverModelArrayList(observerModelArrayList)
                                            }
                                        }

                                        // Position decides where the model goes:
                                        // above_order_summary and above_total_view go to
                                        // topIntegrations (object4), below_order_summary goes to
                                        // eventHooksArrayList (object1). Any other position builds
                                        // the model but adds it to no list, though its id can
                                        // still be recorded as restricted.
                                        val position = webviewObj.getString("position")
                                        integrationsModel.setPosition(position)

                                        if (position == "above_order_summary") {
                                            topIntegrations.add(integrationsModel)
                                        } else if (position == "above_total_view") {
                                            topIntegrations.add(integrationsModel)
                                        } else if (position == "below_order_summary") {
                                            eventHooksArrayList.add(integrationsModel)
                                        }

                                        // collect the restricted action ids that match this integration
                                        if (!TextUtils.isEmpty(restricted_action_ids)) {
                                            val jsonArray2 = JSONArray(restricted_action_ids)
                                            if (jsonArray2.length() > 0) {
                                                // Example: stored ["a","b"] and an integration id b
                                                // adds b once.
                                                for (k in 0 until jsonArray2.length()) {
                                                    if (integrationsModel.getIntegration_id().equals(jsonArray2.getString(k))) {
                                                        restricedActionIds.add(jsonArray2.getString(k))
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } catch (e: Exception) {
                                    break
                                }

                            }
                        }
                    }
                    // Here scripts come from the feature definition, not from preferences as on
                    // the PDP. Hooks are handled before webviews, so object1 holds stored
                    // below-summary webviews, then hooks, then script webviews, then LIMESPOT
                    // entries.
                    if (!cart_integrations.isNull("scripts")) {
                        try {

                            val jsonObject = cart_integrations.getJSONObject("scripts")

                            if (!jsonObject.isNull("hooks")) {
                                val eventHooksJSONArray = jsonObject.getJSONArray("hooks")
                                if (eventHooksJSONArray != null && eventHooksJSONArray.length() > 0) {
                                    for (j in 0 until eventHooksJSONArray.length()) {
                                        // Each hook has its own try, but the catch breaks, so the
                                        // first broken hook ends hook parsing while earlier hooks
                                        // stay.
                                        try {
                                            val eventObject = eventHooksJSONArray.getJSONObject(j)

                                            if (eventObject.getBoolean("call")) {

                                                val integrationsModel = IntegrationsModel()
                                                integrationsModel.setEvent(eventObject.getString("event"))

                                                integrationsModel.setType("hooks")
                                                integrationsModel.setValue(eventObject.getString("link"))
                                                integrationsModel.setId(eventObject.getString("request_method"))
                                                if (eventObject.has("id")) {
                                                    integrationsModel.setIntegration_id(eventObject.getString("id"))
                                                }

                                                if (eventObject.has("required")) {
                                                    integrationsModel.setRequired(eventObject.getBoolean("required"))
                                                }

                                                if (!eventObject.isNull("observer")) {
                                                    val observerJSONArray = eventObject.getJSONArray("observer")
                                                    val observerModelArrayList = getObservers(observerJSONArray)
                                                    if (observerModelArrayList != null && observerModelArrayList.size > 0) {
                                                        integrationsModel.setObserverModelArrayList(observerModelArrayList)
                                                    }
                                                }

                                                if (!TextUtils.isEmpty(restricted_action_ids)) {
                                                    val jsonArray2 = JSONArray(restricted_action_ids)
                                                    if (jsonArray2.length() > 0) {
                                                        for (k in 0 until jsonArray2.length()) {
                                                            if (integrationsModel.getIntegration_id().equals(jsonArray2.getString(k))) {
                                                                restricedActionIds.add(jsonArray2.getString(k))
                                                            }
                                                        }
                                                    }
                                                }

                                                eventHooksArrayList.add(integrationsModel)
                                            }
                                        } catch (e: Exception) {
                                            break
                                        }
                                    }
                                }
                            }

                            // Script webviews get a separate try, so a failure here keeps the
                            // hooks already collected. There is no per-entry try, so a broken
                            // entry still stops the remaining webviews. These models carry no
                            // version, unlike the stored cart webviews.
                            try {
                                if (!jsonObject.isNull("webviews")) {
                                    val webviewJSONArray = jsonObject.getJSONArray("webviews")
                                    if (webviewJSONArray != null && webviewJSONArray.length() > 0) {
                                        for (ww in 0 until webviewJSONArray.length()) {
                                            val arrangeObject = webviewJSONArray.getJSONObject(ww)
                                            val webviewShow = arrangeObject.getBoolean("show")
                                            if (webviewShow) {
                                                val integrationsModel = IntegrationsModel()

                                                integrationsModel.setType("webview")
                                                integrationsModel.setValue(arrangeObject.getString("link"))

                                                if (arrangeObject.has("id")) {
                                                    integrationsModel.setIntegration_id(arrangeObject.getString("id"))
                                                }

                                                if (arrangeObject.has("required")) {
                                                    integrationsModel.setRequired(arrangeObject.getBoolean("required"))
                                                }

                                                if (!arrangeObject.isNull("observer")) {
                                                    val observerJSONArray = arrangeObject.getJSONArray("observer")
                                                    val observerModelArrayList = getObservers(observerJSONArray)
                                                    if (observerModelArrayList != null && observerModelArrayList.size > 0) {
                                                        integrationsModel.setObserverModelArrayList(observerModelArrayList)
                                                    }
                                                }

                                                val position = arrangeObject.getString("position")
                                                integrationsModel.setPosition(position)
                                                if (position == "above_order_summary") {
                                                    topIntegrations.add(integrationsModel)
                                                } else if (position == "above_total_view") {
                                                    topIntegrations.add(integrationsModel)
                                                } else if (position == "below_order_summary") {
                                                    eventHooksArrayList.add(integrationsModel)
                                                }

                                                if (!TextUtils.isEmpty(restricted_action_ids)) {
                                                    val jsonArray2 = JSONArray(restricted_action_ids)
                                                    if (jsonArray2.length() > 0) {
                                                        for (k in 0 until jsonArray2.length()) {
                                                            if (integrationsModel.getIntegration_id().equals(jsonArray2.getString(k))) {
                                                                restricedActionIds.add(jsonArray2.getString(k))
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        } catch (e: Exception) {
                        }
                    }

                    // The ids are written as the list's toString text, such as [a, b], which is
                    // not JSON; readers must parse that form.
                    if (restricedActionIds.size > 0) {
                        `object`.put("restricted_action_ids", restricedActionIds.toString())
                    }

                    // LIMESPOT entries with a null type are skipped. A limespot block without
                    // arrangement throws to the outer catch and loses every list.
                    if (AppConfig.LimespotConfig.enabled) {
                        if (cart_integrations.has("limespot")) {
                            val limespot_obj = cart_integrations.getJSONObject("limespot")
                            val limespot_arrangement = limespot_obj.getJSONArray("arrangement")

                            for (i in 0 until limespot_arrangement.length()) {
                                val arrangeObject = limespot_arrangement.getJSONObject(i)

                                if (arrangeObject.getBoolean("show")) {
                                    if (!arrangeObject.isNull("type")) {
                                        val integrationsModel = IntegrationsModel()
                                        integrationsModel.setType(arrangeObject.getString("type"))

                                        integrationsModel.setLabel(arrangeObject.getString("label"))

                                        eventHooksArrayList.add(integrationsModel)
                                    }
                                }
                            }
                        }

                    }

                    // Each list is published only when non-empty, so an absent slot and an empty
                    // result look the same to callers.
                    if (topIntegrations.size > 0) {
                        configModel.object4 = topIntegrations
                    }

                    if (gdpr_Integration_ArrayList.size > 0) {
                        configModel.object2 = gdpr_Integration_ArrayList
                    }
                    if (eventHooksArrayList.size > 0) {
                        configModel.object1 = eventHooksArrayList
                    }
                } catch (e: Exception) {
                    e.message
                }

            }

            // These flags are set whether or not the feature lookup succeeded. REQUEST_STATUS is
            // always true and the gift-card flag always false. The discount-coupon flag is the
            // stored cart_pa_has_discounts value, false when absent.
            `object`.put("REQUEST_STATUS", true)

            val pref = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            var cart_pa_has_discounts = false

            try {
                if (pref.contains("cart_pa_has_discounts")) {
                    cart_pa_has_discounts = pref.getBoolean("cart_pa_has_discounts", false)
                }
            } catch (e: Exception) {

            }

            `object`.put(mContext.getString(R.string.has_gift_card), false)
            `object`.put(mContext.getString(R.string.has_discount_coupon), cart_pa_has_discounts)

            configModel.object3 = `object`

            return configModel
        } else if (type == mContext.getString(R.string.category_tab)) {
            val inputJsonObject = JSONObject(details.toString())
            val configModel = ConfigModel()
            val dynamicLayoutUtility = DynamicLayoutUtility.getInstance()
            val send_list = inputJsonObject.getBoolean("send_list")
            if (send_list) {
                // The default category feature is looked up by the id string 25. A non-empty
                // app_feature_id in details replaces it with the menu feature of that id, whose
                // returned value is wrapped in a new JSONObject.
                val config = AppHelper.getInstance(mContext.applicationContext).findFeature("25")
                var feature: JSONObject? = config

                if (inputJsonObject.has("app_feature_id")) {
                    val app_feature_id = inputJsonObject.getString("app_feature_id")
                    if (!TextUtils.isEmpty(app_feature_id)) {
                        val categoryKey = "Category25" + app_feature_id
                        feature = JSONObject(AppHelper.getInstance(mContext.applicationContext).findMenuFeature(app_feature_id))
                    }
                }

                if (feature != null) {
                    val pref = Preferences.getInstance()

                    var layout_id = ""

                    if (!feature.isNull("layout_id")) {
                        layout_id = feature.getString("layout_id")
                    }

                    // A layout_id of 34, compared ignoring case, clears the stored category_json
                    // before the configuration is read.
                    if (layout_id.equals("34", true)) {
                        pref.putString(mContext, mContext.packageName, "category_json", "")
                    }

                    var json = JSONArray()
                    var `object`: JSONObject? = null
                    try {
                        val mainJsonObject = feature.getJSONObject("elements_json")
                        `object` = mainJsonObject.getJSONObject("configuration")


                        // A configuration without arrangement leaves json as an empty array, which
                        // is what the local path passes on.
                        if (`object`!!.has("arrangement")) {
                            json = `object`!!.getJSONArray("arrangement")
                        }

                        // type defaults to local. With api, object4 gets a JSON object holding
                        // only the url, and no category list is built. Any other value builds
                        // object2 from the arrangement, with -1 as the third argument.
                        var type = "local"

                        if (`object`!!.has("type")) {
                            type = `object`!!.getString("type")
                        }
                        if (type == "api") {
                            if (`object`!!.has("api")) {
                                val api_object = `object`!!.getJSONObject("api")
                                if (!api_object.isNull("url")) {
                                    val url = api_object.getString("url")
                                    val api = JSONObject()
                                    api.put("url", url)
                                    configModel.object4 = api
                                }
                            }
                        } else {
                            val categoryList = dynamicLayoutUtility.getCategoryElementsList(mContext, json, "-1")
                            if (categoryList != null) {
                                configModel.object2 = categoryList
                            }
                        }
                    } catch (e: Exception) {
                        // Parsing errors are only printed. If configuration was missing, object
                        // stays null and the theme config below is requested with null.
                        e.printStackTrace()
                    }

                    // object1 gets the theme config when one comes back. object3 always gets
                    // layout_id, which is empty when the feature has none.
                    val categoryConfigModel = dynamicLayoutUtility.getCategoryThemeConfig(`object`, null)
                    if (categoryConfigModel != null) {
                        configModel.object1 = categoryConfigModel
                    }
                    configModel.object3 = layout_id
                }
            }
            return configModel
        } else if (type == mContext.getString(R.string.search)) {
            // Search screen. object1 holds one search integration model, object2 the stored search
            // app_feature_id when non-empty, and object3 the show_default_variant_only flag, false
            // by default.
            val configModel = ConfigModel()
            val sharedPreferences1 = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // The key is the integrations resource string followed by the search resource string.
            val searchIntegration = sharedPreferences1.getString(mContext.getString(R.string.integrations) + mContext.getString(R.string.search), "")
            if (!TextUtils.isEmpty(searchIntegration)) {
                try {
                    val object1 = JSONObject(searchIntegration)
                    // Both providers are checked in order and written to the same slot. When both
                    // are enabled with a url, the instantsearchplus model replaces the searchanise
                    // one. A provider block without enabled throws, and the catch skips any
                    // provider not yet checked.
                    if (object1.has("searchanise")) {
                        val searchanise = object1.getJSONObject("searchanise")
                        val enabled = searchanise.getBoolean("enabled")
                        if (enabled && !searchanise.isNull("url")) {
                            val integrationsModel = IntegrationsModel()
                            integrationsModel.setType("searchanise")

                            integrationsModel.setUrl(searchanise.getString("url"))

                            // The suggestion_section JSON object, when present, is passed on
                            // unchanged as details.
                            if (searchanise.has("suggestion_section")) {
                                integrationsModel.setDetailsObject(searchanise.getJSONObject("suggestion_section"))
                            }

                            configModel.object1 = integrationsModel
                        }
                    }

                    if (object1.has("instantsearchplus")) {
                        val instantsearchplus = object1.getJSONObject("instantsearchplus")
                        val enabled = instantsearchplus.getBoolean("enabled")
                        if (enabled && !instantsearchplus.isNull("url")) {
                            val integrationsModel = IntegrationsModel()
                            integrationsModel.setType("instantsearchplus")

                            integrationsModel.setUrl(instantsearchplus.getString("url"))

                            if (instantsearchplus.has("suggestion_section")) {
                                integrationsModel.setDetailsObject(instantsearchplus.getJSONObject("suggestion_section"))
                            }

                            configModel.object1 = integrationsModel
                        }
                    }
                } catch (e: Exception) {
                }

            }

            val app_feature_id = sharedPreferences1.getString(mContext.getString(R.string.search) + "app_feature_id", "")

            if (!TextUtils.isEmpty(app_feature_id)) {
                configModel.object2 = app_feature_id
            }

            configModel.object3 = sharedPreferences1.getBoolean("show_default_variant_only", false)

            return configModel
        } else if (type == "home_page") {
            // Home page. object1 is the arrangement list to show now, and object3 a newer list
            // when tap_to_refresh finds a change. object4 is a JSON object with tap_to_refresh
            // and, when refresh is on, is_new_updates_available. Everything runs inside one try,
            // so any failure returns whatever was set so far.
            val configModel = ConfigModel()
            try {

                if (details == null) {
                    return configModel
                }

                val inputJsonObject = JSONObject(details.toString())


                // send_list is required. When it is false, the model returns with every slot
                // unset.
                val send_list = inputJsonObject.getBoolean("send_list")

                if (send_list) {
                    // Feature selection works as on the category tab, with id string 24 as the
                    // default and the menu feature used when app_feature_id is non-empty.
                    // app_feature_id also suffixes the cache key, so each menu feature caches its
                    // own arrangement. A null feature returns the empty model.
                    val config = AppHelper.getInstance(mContext.applicationContext).findFeature("24")
                    var feature: JSONObject? = config
                    var app_feature_id = ""
                    if (inputJsonObject.has("app_feature_id")) {
                        app_feature_id = inputJsonObject.getString("app_feature_id")
                        if (!TextUtils.isEmpty(app_feature_id)) {
                            feature = JSONObject(AppHelper.getInstance(mContext.applicationContext).findMenuFeature(app_feature_id))
                        }
                    }

                    if (feature == null) {
                        return configModel
                    }

                    val pref = Preferences.getInstance()
                    val responseJsonObject = JSONObject()

                    var layout_id = ""

                    if (!feature.isNull("layout_id")) {
                        layout_id = feature.getString("layout_id")
                    }

                    // A layout_id of 33, ignoring case, resets the stored banner responses, the
                    // cached product list and the featured flag, and sets is_first_launch. Any
                    // other layout clears this feature's cached arrangement in the caching store
                    // instead.
                    if (layout_id.equals("33", true)) {
                        pref.putString(mContext, mContext.packageName, mContext.getString(R.string.custom_banner_response), "")
                        pref.putString(mContext, mContext.packageName, mContext.getString(R.string.smart_banner_response), "")
                        pref.putString(mContext, mContext.packageName, mContext.getString(R.string.home_product_cached_list_json), "")
                        pref.putString(mContext, mContext.packageName, "is_first_launch", "is_first_launch")
                        pref.putBoolean(mContext, mContext.packageName, mContext.getString(R.string.home_product_cached_list_is_featured), false)
                    } else {
                        pref.putString(mContext, "caching", "home_arrangement" + app_feature_id, "")
                    }

                    var arrangement = JSONArray()
                    var tap_to_refresh = false

                    // A missing elements_json, configuration or arrangement leaves arrangement
                    // empty and tap_to_refresh false. The error is ignored here so the steps below
                    // still run.
                    try {
                        val mainJsonObject = feature.getJSONObject("elements_json")
                        val jsonObject = mainJsonObject.getJSONObject("configuration")
                        arrangement = jsonObject.getJSONArray("arrangement")

                        if (!jsonObject.isNull("tap_to_refresh")) {
                            tap_to_refresh = jsonObject.getBoolean("tap_to_refresh")
                        }
                    } catch (e: Exception) {
                    }

                    val dynamicLayoutUtility = DynamicLayoutUtility.getInstance()
                    var is_new_updates_available = false

                    // With tap_to_refresh on, the cached arrangement text is compared with the
                    // fresh text. Any textual difference counts as an update, and nothing counts
                    // as new when no cache exists.
                    if (tap_to_refresh) {
                        val stored_arrangement = pref.getString(mContext, "caching", "home_arrangement" + app_feature_id, "")

                        var arrangement_str = arrangement.toString()

                        if (!TextUtils.isEmpty(stored_arrangement)) {
                            is_new_updates_available = !(stored_arrangement == arrangement_str)
                        }

                        // show the cached arrangement first; the fresh one goes to object3 when it differs
                        if (!TextUtils.isEmpty(stored_arrangement)) {
                            // If the cached text is not a JSON array, this throws and the outer
                            // catch returns the model without object4.
                            val stored_arrangementInJson = JSONArray(stored_arrangement)
                            val homeArrangement = dynamicLayoutUtility.getArrangementList(mContext, stored_arrangementInJson)
                            if (homeArrangement != null) {
                                configModel.object1 = homeArrangement
                            }
                        } else {
                            val homeArrangement = dynamicLayoutUtility.getArrangementList(mContext, arrangement)
                            if (homeArrangement != null) {
                                configModel.object1 = homeArrangement
                            }
                        }

                        if (is_new_updates_available) {
                            val homeArrangement = dynamicLayoutUtility.getArrangementList(mContext, arrangement)
                            if (homeArrangement != null) {
                                configModel.object3 = homeArrangement
                            }
                        }

                        responseJsonObject.put("is_new_updates_available", is_new_updates_available)

                        // The fresh arrangement replaces the cache only when non-empty. An empty
                        // fresh arrangement clears the cache only when it differs from a stored
                        // one. Example: the cache holds a two-item array and the fresh one is [].
                        // Updates are flagged and the cache is cleared, so the next call finds no
                        // cache and shows the empty list.
                        if (arrangement.length() > 0) {
                            pref.putString(mContext, "caching", "home_arrangement" + app_feature_id, arrangement_str)
                        }

                        if (is_new_updates_available && arrangement.length() == 0) {
                            pref.putString(mContext, "caching", "home_arrangement" + app_feature_id, "")
                        }
                    } else {
                        // Without tap_to_refresh, the cache is cleared and the fresh arrangement
                        // is shown directly, so a later switch to tap_to_refresh starts with no
                        // cache.
                        pref.putString(mContext, "caching", "home_arrangement" + app_feature_id, "")
                        val homeArrangement = dynamicLayoutUtility.getArrangementList(mContext, arrangement)
                        if (homeArrangement != null) {
                            configModel.object1 = homeArrangement
                        }
                    }

                    // object4 is set only on this normal path. An earlier exception or a null
                    // feature leaves it unset.
                    responseJsonObject.put("tap_to_refresh", tap_to_refresh)

                    configModel.object4 = responseJsonObject
                }
            } catch (e: Exception) {

            }

            return configModel
        } else if (type == "CONTAINER_IMAGES_GRID") {
            val configModel = ConfigModel()

            val config = AppHelper.getInstance(mContext.applicationContext).findFeature(mContext.getString(R.string.config_shop_image_gallery))

            if (config != null) {
                var `object`: JSONObject? = null

                try {
                    val jsonObject = config.getJSONObject("elements_json")
                    `object` = jsonObject.getJSONObject("configuration")
                } catch (e: Exception) {
                }

                if (`object` != null) {
                    configModel.object1 = `object`
                }
                return configModel
            }

            return null
        } else if (type == "account") {
            // Account page. object2 holds the add-to-cart product action flag, true unless a
            // stored value says otherwise. object1 lists the shown webviews from the profile
            // feature's scripts.
            val configModel = ConfigModel()

            val object1 = JSONObject()

            val sharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            // The flag is stored under account followed by the product_action_addtocart resource,
            // but returned under the resource key alone.
            val showProductActionAddToCart = "account" + mContext.getString(R.string.product_action_addtocart)
            var bProductActionAddToCart = true

            if (sharedPreferences.contains(showProductActionAddToCart)) {
                bProductActionAddToCart = sharedPreferences.getBoolean(showProductActionAddToCart, true)
            }

            object1.put(mContext.getString(R.string.product_action_addtocart), bProductActionAddToCart)
            configModel.object2 = object1

            val restrictedActionIds = ArrayList<IntegrationsModel>()

            val config = AppHelper.getInstance(mContext.applicationContext).findFeature(mContext.getString(R.string.config_shop_profile))

            if (config != null) {
                try {
                    val jsonObject = config.getJSONObject("elements_json")
                    val cart_integrations = jsonObject.getJSONObject("integrations")

                    if (!cart_integrations.isNull("scripts")) {

                        try {

                            val scriptsJsonObject = cart_integrations.getJSONObject("scripts")


                            // Only scripts.webviews is read for this page.
                            if (!scriptsJsonObject.isNull("webviews")) {
                                val webviewJSONArray = scriptsJsonObject.getJSONArray("webviews")
                                if (webviewJSONArray != null && webviewJSONArray.length() > 0) {
                                    for (ww in 0 until webviewJSONArray.length()) {
                                        val arrangeObject = webviewJSONArray.getJSONObject(ww)
                                        val webviewShow = arrangeObject.getBoolean("show")
                                        if (webviewShow) {
                                            val integrationsModel = IntegrationsModel()
                                            integrationsModel.setType("webview")
                                            integrationsModel.setValue(arrangeObject.getString("link"))
                                            integrationsModel.setPosition(arrangeObject.getString("position"))
                                            // Here id carries the entry's info and label its
                                            // integration value. link, position, info and
                                            // integration are all required, and a missing one ends
                                            // the loop, keeping the models added before it.
                                            integrationsModel.setId(arrangeObject.getString("info"))
                                            integrationsModel.setLabel(arrangeObject.getString("integration"))
                                            restrictedActionIds.add(integrationsModel)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.message
                        }

                    }
                } catch (e: Exception) {
                    e.message
                }

            }

            if (restrictedActionIds.size > 0) {
                configModel.object1 = restrictedActionIds
            }

            return configModel
        } else if (type == "livestreaming") {
            // The livestreaming, contact-us and more-page branches return the stored text unparsed
            // in object1, leaving it unset when absent or empty.
            val configModel = ConfigModel()
            val sharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            val contactUs = sharedPreferences.getString("livestreaming" + mContext.getString(R.string.integrations), "")
            if (!TextUtils.isEmpty(contactUs)) {
                configModel.object1 = contactUs
            }
            return configModel
        } else if (type == "contactUs") {
            val configModel = ConfigModel()
            val sharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            val contactUs = sharedPreferences.getString("contactUs", "")
            if (!TextUtils.isEmpty(contactUs)) {
                configModel.object1 = contactUs
            }
            return configModel
        } else if (type == "more_page_configuration") {
            val configModel = ConfigModel()
            val sharedPreferences = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
            val more_page_configuration = sharedPreferences.getString("more_page_configuration", "")
            if (!TextUtils.isEmpty(more_page_configuration)) {
                configModel.object1 = more_page_configuration
            }
            return configModel
        }

        return null
    }

    /**
     * Turns an observer array into ObserverModel objects, one per element in the same order, or
     * returns null for an empty array. Elements whose enabled is false are still added, but on and
     * action are not assigned. A missing enabled, or a missing on or action on an enabled element,
     * throws JSONException. The calling code above then stops the loop that made the call.
     */
    @Throws(JSONException::class)
    fun getObservers(observerJSONArray: JSONArray): ArrayList<ObserverModel>? {

        if (observerJSONArray.length() > 0) {
            val observerModelArrayList = ArrayList<ObserverModel>()
            for (j in 0 until observerJSONArray.length()) {
                val observerModel = ObserverModel()
                val observerJsonObject = observerJSONArray.getJSONObject(j)
                val enabled = observerJsonObject.getBoolean("enabled")
                if (enabled) {
                    observerModel.on = observerJsonObject.getString("on")
                    observerModel.action = observerJsonObject.getString("action")
                }
                observerModelArrayList.add(observerModel)
            }
            return observerModelArrayList
        }

        return null
    }

    /**
     * Wraps getConfig in a cold Observable: each subscription runs getConfig again on the thread
     * where subscription happens. That reads preferences again and repeats the home and category
     * cache writes. It emits exactly one model followed by completion, or an error when getConfig
     * returns null or throws; a thrown exception is passed on unchanged.
     */
    fun sendRequest(): Observable<ConfigModel> {
        return Observable.create(ObservableOnSubscribe<ConfigModel> { subscriber ->
            try {
                val configModel = getConfig()
                if (configModel != null) {
                    subscriber.onNext(configModel)
                    subscriber.onComplete()
                } else {
                    // A null result, from an unmatched type or a missing image gallery feature,
                    // becomes an error built from a plain Throwable with no cause.
                    subscriber.onError(Throwable(""))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                subscriber.onError(e)
            }
        })
    }

}
