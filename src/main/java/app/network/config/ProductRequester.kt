/*
 * Posts a JSON payload to a product endpoint and exposes the reply as an Observable list of
 * ProductModel. fetchProducts prepares a POST with a shop-domain header and two-minute timeouts,
 * then leaves the call to ProductListSubscriber. That subscriber passes the body back to
 * parseProducts. Parsing hands each element of the products array to ProductModelParser and keeps
 * only the models it returns.
 */
package app.network.config

import android.content.Context
import app.core.AppConfig
import app.parser.ProductModelParser
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import privaza.android.baselib.model.ProductModel
import java.util.concurrent.TimeUnit

class ProductRequester(mContext: Context, url: String, jsonObject: JSONObject) {
    private val context: Context
    private val url: String
    private val payload: JSONObject

    fun fetchProducts(): Observable<ArrayList<ProductModel>> {
        val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
        val builder: Request.Builder = Request.Builder()
        // The payload is serialized here, when fetchProducts is called, so later changes to the
        // JSONObject do not alter this request.
        val body: RequestBody = RequestBody.create(JSON, payload.toString())
        // The header value is read from the global AppConfig client info at call time.
        builder.addHeader("x-plobal-shop-url",
            AppConfig.clientBasicInfo.myshopify_domain)
        builder.url(url).method("POST", body)
        // A new client is built per call, and connect, write and read are each allowed two
        // minutes.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES).build()
        return Observable.create(ProductListSubscriber(this, client, builder))
    }

    fun parseProducts(dataResponse: String): ArrayList<ProductModel>? {
        try {
            val jobj = JSONObject(dataResponse)
            // isNull is true both for a missing key and for a JSON null, so either case returns
            // null.
            if (!jobj.isNull("products")) {
                val products = jobj.getJSONArray("products")
                if (products.length() > 0) {
                    val modelParser = ProductModelParser(context)
                    val productList = ArrayList<ProductModel>()
                    for (i in 0 until products.length()) {
                        val model: ProductModel? =
                            modelParser.parseProduct(products.getJSONObject(i), "", false)
                        // Elements the parser rejects are skipped; for example, three elements
                        // with one rejected give a two-item list.
                        if (model != null) productList.add(model)
                    }
                    // A list that ends up empty falls through to null.
                    if (productList.size > 0) return productList
                }
            }
        } catch (e: java.lang.Exception) {
            // Exceptions here are only printed, not reported, and the method returns null.
            e.printStackTrace()
        }
        return null
    }

    init {
        this.context = mContext
        this.url = url
        this.payload = jsonObject
    }
}
