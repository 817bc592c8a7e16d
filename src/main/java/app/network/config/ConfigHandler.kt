/*
 * Fetches a JSON configuration with a plain GET to the URL given at construction and turns it into
 * a ConfigModel. fetchConfig builds the request and wraps it in ConfigSubscriber. On subscription,
 * ConfigSubscriber runs the request and hands the body back to parseConfig.
 */
package app.network.config

import android.content.Context
import android.text.TextUtils
import app.core.AppConfig
import app.core.ErrorReportTask
import app.core.Logger
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import privaza.android.baselib.model.ConfigModel

class ConfigHandler(context: Context, geturl: String) {

    private val url: String
    private var context: Context?

    init {
        this.url = geturl
        this.context = context
    }

    fun fetchConfig(): Observable<ConfigModel> {
        Logger.log("Customer URL", url)
        val client : OkHttpClient = OkHttpClient()
        val builder = Request.Builder()
        builder.url(url)
        builder.get()
        return Observable.create(ConfigSubscriber(this, client, builder.build()))
    }

    // parse Config
    fun parseConfig(dataResponse: String): ConfigModel? {
        // A model is returned only when error is present and equals 0 and arrangement is a
        // non-empty array; that array is stored in object2. If arrangement is missing or is not an
        // array, the inner catch keeps the empty array, so the result is null.
        try {
            val homemodel = ConfigModel()
            val data = dataResponse
            if (!TextUtils.isEmpty(data)) {
                val homeObject = JSONObject(data)
                if (homeObject.has("error") && homeObject.getInt("error") == 0) {
                    var array = JSONArray()
                    try {
                        array = homeObject.getJSONArray("arrangement")
                    } catch (e: Exception) {

                    }

                    if (array.length() > 0) {

                        array?.let { homemodel.object2 = it }
                        return homemodel
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or a non-integer error field lands here. The failure is printed and
            // sent through ErrorReportTask with the app id and an empty page id, and null is
            // returned.
            e.printStackTrace()
            val app_id = AppConfig.clientBasicInfo.app_id
            val page_id = ""
            ErrorReportTask(context!!, e,
                app_id, page_id, ConfigHandler::class.java.simpleName
            ).execute()
        }

        return null
    }


}
