/*
 * Fetches a remote feature configuration from the url in the info JSON and mirrors its enable flag
 * into the app's private SharedPreferences under variant_swatch_king_config. An enabled reply
 * stores the full JSON text and yields an empty ConfigModel. A disabled reply removes the stored
 * key and yields null, so VariantSwatchSubscriber signals an error even though the cleanup ran.
 * fetchConfig only assembles a GET with two-minute timeouts; the network call and parsing happen
 * on subscribe.
 */
package app.network.config

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.core.AppConfig
import app.core.ErrorReportTask
import app.core.Logger
import ecommerce.privaza.shopify.common.Utility
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import privaza.android.baselib.model.ConfigModel
import java.util.concurrent.TimeUnit

class VariantSwatchHandler(context: Context, infoJSONObject: JSONObject) {
    private val info: JSONObject
    private val utility: Utility
    private var context: Context? = null

    @Throws(JSONException::class)
    fun fetchConfig(): Observable<ConfigModel> {
        var url = ""
        if (info.has("url")) url = info.getString("url")
        // Logs the target url before the request is built.
        Logger.log("Customer URL", url)
        val data: JSONObject = JSONObject()
        val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
        try {
            data.put("myshopify_domain",
                AppConfig.clientBasicInfo.myshopify_domain)
            if (info.has("token")) {
                data.put("token", info.getString("token"))
            }
        } catch (e: java.lang.Exception) {
        }
        // A new client is built per call, and connect, write and read are each allowed two
        // minutes.
        val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).build()
        // Only the url goes into this GET; nothing else from info is attached to the request.
        val request: Request = Request.Builder().url(url).get().build()
        return Observable.create(VariantSwatchSubscriber(this, client, request))
    }

    /**
     * There are three outcomes. enable true saves the text and returns a model. enable false
     * clears the saved key and returns null. A missing key, an unreadable value or malformed JSON
     * is caught, reported and returns null, which leaves any previously saved config in place.
     */
    fun parseConfig(dataResponse: String): ConfigModel? {
        try {
            if (TextUtils.isEmpty(dataResponse)) return null
            val model = ConfigModel()
            val configData = JSONObject(dataResponse)
            val isEnable = configData.getBoolean("enable")
            if (isEnable) {
                saveConfig(dataResponse)
                return model
            } else {
                // Removing the key on disable means a config saved while the feature was on does
                // not remain after the server turns it off.
                val sharedPref: SharedPreferences =
                    context!!.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)
                val prefsEditor: SharedPreferences.Editor = sharedPref.edit()
                // This key must match the one used in saveConfig, or the removal would leave the
                // saved config behind.
                val key: String = "variant_swatch_king_config"
                prefsEditor.remove(key)
                prefsEditor.commit()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ErrorReportTask(
                context!!,
                e,
                AppConfig.clientBasicInfo.app_id,
                "",
                VariantSwatchHandler::class.java.simpleName
            ).execute()
        }
        return null
    }

    /**
     * commit writes synchronously on the subscribing thread. Any storage exception is caught and
     * ignored, so a failed save still lets parseConfig return a model.
     */
    private fun saveConfig(config: String?) {
        try {
            val sharedPref: SharedPreferences =
                context!!.getSharedPreferences(context!!.packageName, Context.MODE_PRIVATE)
            val prefsEditor: SharedPreferences.Editor = sharedPref.edit()
            val key: String = "variant_swatch_king_config"
            prefsEditor.putString(key, config)
            prefsEditor.commit()
        } catch (e: java.lang.Exception) {
        }
    }

    companion object {
        private val TAG: String = VariantSwatchHandler::class.java.simpleName
    }

    init {
        this.context = context
        info = infoJSONObject
        utility = Utility.getInstance(context)
    }
}
