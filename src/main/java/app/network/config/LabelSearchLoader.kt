/*
 * Builds a paged keyword-search URL from a base URL and returns a cold Observable that fetches it
 * through ConfigFetchSubscriber. It then parses the JSON reply into a ConfigModel. parseResponse
 * collects the label field of each element of the items array into object4. Parse failures are
 * printed and reported through ErrorReportTask and produce null, which the subscriber turns into
 * an error.
 */
package app.network.config

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import ecommerce388.android.app.R
import app.core.AppConfig
import app.core.ErrorReportTask
import app.core.Logger
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import privaza.android.baselib.model.ConfigModel

class LabelSearchLoader(
    context: Context,
    geturl: String,
    keyword: String,
    page: String?,
    paged: Boolean
) {
    private val url: String
    private val keyword: String
    private var page: String?
    private val paged: Boolean
    private var context: Context?

    fun fetch(): Observable<ConfigModel> {
        // A null or empty page defaults to the first page. The field itself is changed, so later
        // fetch calls on this instance keep that value.
        if (TextUtils.isEmpty(page)) {
            page = "1"
        }
        // Parameters are appended with '&', so the base url is expected to carry a query string
        // already. For example, keyword "red shoes" with page null gives url +
        // "&q=red%20shoes&page_num=1".
        val searchUrl = url + "&q=" + Uri.encode(keyword) + "&page_num=" + page
        Logger.log("Customer URL", searchUrl)
        val client: OkHttpClient = OkHttpClient()
        val request: Request = Request.Builder().url(searchUrl).get().build()
        // Nothing is sent until subscription, and each new subscription repeats the request.
        return Observable.create(ConfigFetchSubscriber(this, client, request))
    }

    fun parseResponse(dataResponse: String): ConfigModel? {
        try {
            if (TextUtils.isEmpty(dataResponse)) return null
            val model = ConfigModel()
            val jobj = JSONObject(dataResponse)
            val configJObj = JSONObject()
            configJObj.put(context!!.getString(R.string.keywords), keyword)
            val valueFilterArrayList = ArrayList<String>()
            // getJSONArray throws when items is absent or is not an array; that lands in the catch
            // and yields null.
            val items = jobj.getJSONArray("items")
            if (items.length() > 0) {
                for (i in 0 until items.length()) {
                    valueFilterArrayList.add(items.getJSONObject(i).getString("label"))
                }
            }
            // object4 is set only when at least one label was found, so an empty items array still
            // returns a model, with object4 left untouched.
            if (valueFilterArrayList.size > 0) model.object4 = valueFilterArrayList
            return model
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ErrorReportTask(
                context!!,
                e,
                AppConfig.clientBasicInfo.app_id,
                "",
                LabelSearchLoader::class.java.simpleName
            ).execute()
        }
        return null
    }

    init {
        url = geturl
        this.keyword = keyword
        this.page = page
        this.paged = paged
        this.context = context
    }
}
