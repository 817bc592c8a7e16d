/*
 * Looks up one discount code through a GraphQL POST to the shop's admin endpoint and turns the
 * reply into a LocalDiscount. fetchPriceRules builds the query body, a client and a request
 * builder, then passes them with this handler to AdminPriceRuleSubscriber. No request is sent
 * until the returned Observable is subscribed. On each subscription the subscriber runs the
 * request and calls back into parseDiscountCode, which compares the returned codes with the
 * discountCode given to the constructor.
 */
package app.admin.pricerule

import android.content.Context
import android.text.TextUtils
import app.core.AppConfig
import app.model.LocalDiscount
import ecommerce.privaza.shopify.common.Utility
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * discountCode is used twice: as the search term inside the query and as the exact value a
 * returned code must equal in parseDiscountCode.
 */
class AdminPriceRuleHandler(private var context: Context, private val discountCode: String) {
    private val utility: Utility = Utility.getInstance(context)
    fun fetchPriceRules(): Observable<LocalDiscount> {
        val baseInfo = AppConfig.clientBasicInfo
        // The endpoint depends on the shop domain in AppConfig.clientBasicInfo, so that info must
        // be set before this method runs.
        val fetchPriceRulesUrl = "https://" + baseInfo.myshopify_domain + "/admin/api/2020-04/" + "graphql.json"
        val requestData = JSONObject()
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        try {
            // escape the code so it cannot break out of the quoted query string
            val escapedCode = discountCode.replace("\\", "\\\\").replace("\"", "\\\"")
            // The query asks for up to 10 matching price rules and up to 10 discount codes under
            // each, so at most 100 codes reach the parser. For example, a code A"B is sent as A\"B
            // inside the quoted search string.
            val query: String = "{ " +
                "shop { " +
                "name " +
                "priceRules(first: " + 10 + ", query: \"" + escapedCode + "\") { edges { node { discountCodes(first: 10) { edges { node { code id } cursor } } } cursor } } } }"
            requestData.put("query", query)
            // JSONObject.put with a null value removes the key, so the body carries only the
            // query.
            requestData.put("variables", null)
            requestData.put("operationName", null)
        } catch (e: Exception) {
        }
        // A new client with two-minute connect, write and read timeouts is built on every call to
        // this method.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build()
        val builder = Request.Builder()
        // utility.getApp_token() supplies the admin access token header.
        builder.addHeader("X-Shopify-Access-Token", utility.getApp_token())
            .addHeader("Content-Type", "application/json")
        val body = RequestBody.create(mediaType, requestData.toString())
        builder.url(fetchPriceRulesUrl).method("POST", body)
        // The builder is handed over rather than a built Request, so the subscriber builds a fresh
        // Request on each subscription.
        return Observable.create(AdminPriceRuleSubscriber(this, client, builder))
    }

    //parse discount code
    fun parseDiscountCode(dataResponse: String): LocalDiscount? {
        // Walks data.shop.priceRules.edges[].node.discountCodes.edges[].node.code and returns on
        // the first code that equals discountCode exactly, case included. A null or absent level
        // skips that branch. A JSON error is printed and ends the search. In both cases the result
        // is null.
        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                val dataResponseObj = JSONObject(dataResponse)
                if (!dataResponseObj.isNull("data")) {
                    val responseDate: JSONObject = dataResponseObj.getJSONObject("data")
                    if (!responseDate.isNull("shop")) {
                        val shopJson: JSONObject = responseDate.getJSONObject("shop")
                        if (!shopJson.isNull("priceRules")) {
                            val priceRulesJsonObject: JSONObject = shopJson.getJSONObject("priceRules")
                            if (!priceRulesJsonObject.isNull("edges")) {
                                val pagesJsonArray: JSONArray = priceRulesJsonObject.getJSONArray("edges")
                                // Only the first match counts, so later rules holding the same
                                // code are never read.
                                for (i in 0 until pagesJsonArray.length()) {
                                    val nodeJsonObject = pagesJsonArray.getJSONObject(i)
                                    if (!nodeJsonObject.isNull("node")) {
                                        val node1: JSONObject = nodeJsonObject.getJSONObject("node")
                                        if (!node1.isNull("discountCodes")) {
                                            val discountCodes: JSONObject = node1.getJSONObject("discountCodes")
                                            if (!discountCodes.isNull("edges")) {
                                                val discountCodesArray: JSONArray? = discountCodes.getJSONArray("edges")
                                                if (discountCodesArray != null && discountCodesArray.length() > 0) {
                                                    for (j in 0 until discountCodesArray.length()) {
                                                        val node2JsonObject: JSONObject = discountCodesArray.getJSONObject(j)
                                                        if (!node2JsonObject.isNull("node")) {
                                                            val node2: JSONObject = node2JsonObject.getJSONObject("node")
                                                            if (!node2.isNull("code")) {
                                                                val code = node2.getString("code")
                                                                if (code == discountCode) {
                                                                    // The match is wrapped as LocalDiscount with "0",
                                                                    // true and the matched code.
                                                                    return LocalDiscount("0", true, code)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private const val TAG = "AdminGQLPriceRulesHandler"
    }
}
