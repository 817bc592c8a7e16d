/*
 * Performs a GET to the constructor's URL with a fixed set of headers and delivers the raw body as
 * a string. fetchResponse builds a client with one-minute timeouts and the request.
 * GetApiSubscriber runs the request on subscription and calls parseResponse on the body.
 */
package app.network.get

import android.content.Context
import android.text.TextUtils
import ecommerce.privaza.shopify.common.Utility
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class GetApiHandler(private var context: Context, private val url: String) {

    private val utility: Utility

    init {
        this.utility = Utility.getInstance(context)
    }

    fun fetchResponse(): Observable<String> {
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .build()

        val builder = Request.Builder()
        builder.url(url)

        builder.addHeader("content-type", "application/json")
        builder.addHeader("Api-Key", "YOUR_API_KEY")
        builder.addHeader("App-Id", "YOUR_APP_ID")
        builder.addHeader("sdk", "true")
        builder.addHeader("Version-No", 1.toString())
        builder.addHeader("Platform", "ANDROID")
        builder.addHeader("Code-Version", "51")
        builder.get()

        return Observable.create(GetApiSubscriber(this, client, builder.build()))
    }

    fun parseResponse(dataResponse: String): String? {
        // Returns the body unchanged. An empty body gives null, which the subscriber turns into an
        // error.
        try {
            var data: String? = null
            if (!TextUtils.isEmpty(dataResponse)) {
                data = dataResponse
                return data
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    companion object {
        private const val TAG = "GetAPIHandler"
    }

}
