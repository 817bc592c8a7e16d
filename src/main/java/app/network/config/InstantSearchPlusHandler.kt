/*
 * Queries an instant-search integration for a keyword, page by page, and maps its JSON reply into
 * a ConfigModel. fetchSearchResults appends the page number, the encoded keyword and an optional
 * categories flag to the integration URL, then hands the GET to InstantSearchSubscriber. The
 * subscriber passes the body to parseSearchResults. That method fills object1 with products,
 * object3 with categories and object2 with a status object. The page field is shared state:
 * parsing advances it, so the next fetch on the same handler asks for the following page.
 */
package app.network.config

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import ecommerce388.android.app.R
import app.core.AppConfig
import app.core.ErrorReportTask
import app.core.Logger
import app.parser.ProductModelParser
import com.google.gson.Gson
import ecommerce.privaza.shopify.common.Utility
import io.reactivex.Observable
import java.util.ArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import privaza.android.baselib.model.CategoryModel
import privaza.android.baselib.model.ConfigModel
import privaza.android.baselib.model.ImageInfo
import privaza.android.baselib.model.IntegrationsModel
import privaza.android.baselib.model.ProductModel
import privaza.android.baselib.model.Variant

class InstantSearchPlusHandler(context: Context, private val integrationsModel: IntegrationsModel, private val keyword: String, page: String?, private val isPaged: Boolean, private val withCategories: Boolean
) {

    /**
     * Holds the current page as a string, where null or empty means the first page. Once it is
     * non-empty it must hold an integer, because parsing calls toInt on it.
     */
    private var page: String?
    private val utility: Utility
    private var context: Context?

    init {
        this.page = page
        utility = Utility.getInstance(context)
        this.context = context
    }

    fun fetchSearchResults(): Observable<ConfigModel> {
        // A null or empty page becomes "1" before the URL is built.
        if (TextUtils.isEmpty(page)) {
            page = "1"
        }
        val url: String
        // For example, keyword "red shoe" on page 2 with categories appends
        // &page_num=2&with_categories=1&q=red%20shoe. Because only & is appended,
        // integrationsModel.url is expected to already contain a query part.
        url = if (withCategories) integrationsModel.url + "&page_num=" + page + "&with_categories=1" +
                "&q=" + Uri.encode(keyword) else integrationsModel.url + "&page_num=" + page + "&q=" + Uri.encode(keyword)
        Logger.log("Customer URL", url)
        val client = OkHttpClient()
        val builder = Request.Builder()
        builder.url(url)
        builder.get()
        return Observable.create(InstantSearchSubscriber(this, client, builder.build()))
    }

    // parse search results
    fun parseSearchResults(dataResponse: String): ConfigModel? {
        try {
            if (TextUtils.isEmpty(dataResponse)) {
                return null
            }
            val searchConfigModel = ConfigModel()
            val data = dataResponse
            val searchResultObject = JSONObject(data)
            val extra = JSONObject()
            // total_results is required. If it is missing, getInt throws, the catch reports the
            // error, and null is returned.
            val totalResults = searchResultObject.getInt("total_results")
            // The keyword is stored under a key read from string resources, so context must still
            // be set.
            extra.put(context!!.getString(R.string.keywords), keyword)
            var categoryItemCount = 0
            if (searchResultObject.has("categories")) {
                val categories = searchResultObject.getJSONArray("categories")
                if (categories.length() > 0) {
                    categoryItemCount = categories.length()
                    searchConfigModel.object3 = parseCategories(categories)
                }
            }
            // With no products and no categories, only the status object is returned. On a later
            // page it sets products_end and REQUEST_STATUS to true. On page 1 it sets
            // REQUEST_STATUS to false. page is not advanced in this branch.
            if (totalResults <= 0 && categoryItemCount <= 0) {
                if (!TextUtils.isEmpty(page) && !page.equals("1")) {
                    extra.put("products_end", true)
                    extra.put("REQUEST_STATUS", true)
                } else {
                    extra.put("REQUEST_STATUS", false)
                }
                searchConfigModel.object2 = extra
                return searchConfigModel
            }
            val products = ArrayList<ProductModel>()
            // items is read only past that check. If it is missing while results or categories
            // exist, getJSONArray throws and the whole result becomes null.
            val items = searchResultObject.getJSONArray("items")
            if (items.length() > 0) {
                for (j in 0 until items.length()) {
                    val productObject = items.getJSONObject(j)
                    val productModel = parseProduct(productObject)
                    // Items that fail to parse are dropped without failing the page.
                    if (productModel != null) products.add(productModel)
                }
            }
            extra.put("REQUEST_STATUS", true)
            extra.put("totalItems", totalResults)
            searchConfigModel.object1 = products
            // products_end is true when the total equals this page's item count or the page has no
            // items. For example, total_results 40 with 20 items gives false, while 20 with 20
            // gives true.
            if (totalResults == items.length()) {
                extra.put("products_end", true)
            } else if (items.length() > 0) {
                extra.put("products_end", false)
            } else {
                extra.put("products_end", true)
            }
            // page advances after each non-empty result and the new value is stored under TAG. For
            // example, a reply to page 1 stores "2" and leaves page at "2" for the next fetch.
            if (!TextUtils.isEmpty(page)) {
                page = (page!!.toInt() + 1).toString()
            }
            extra.put("TAG", page)
            searchConfigModel.object2 = extra
            return searchConfigModel
        } catch (e: Exception) {
            e.printStackTrace()
            val appId = AppConfig.clientBasicInfo.app_id
            val pageId = ""
            ErrorReportTask(context!!, e, appId, pageId, InstantSearchPlusHandler::class.java.simpleName).execute()
            return null
        }

    }

    /**
     * Each category needs l for the name and id for the id. The first entry missing either stops
     * the loop, and the categories read before it are still returned.
     */
    private fun parseCategories(categories: JSONArray): List<CategoryModel> {
        var categoryModel: CategoryModel? = null
        val categoryModels = ArrayList<CategoryModel>()
        try {
            if (categories.length() > 0) {
                for (i in 0 until categories.length()) {
                    categoryModel = CategoryModel()
                    val jsonObjectCategory = categories.getJSONObject(i)
                    categoryModel.category_name = jsonObjectCategory.getString("l")
                    categoryModel.category_id = jsonObjectCategory.getString("id")
                    categoryModels.add(categoryModel)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categoryModels
    }

    /**
     * Builds a ProductModel with a single variant from one search item. p, s, l, u and id are
     * required. If any is missing, or p_c is not numeric, null is returned.
     */
    private fun parseProduct(item: JSONObject): ProductModel? {
        try {
            val productModel = ProductModel()
            val productModelParser = ProductModelParser(context)
            var imageInfo: ArrayList<ImageInfo>
            val gson = Gson()
            var variantsList = ArrayList<Variant>()
            val variant = Variant()
            val price = item.getDouble("p").toFloat()
            var crossPriceValue = 0.0f
            var crossPrice: String? = null
            if (item.has("p_c")) {
                crossPrice = item.getString("p_c")
            }
            if (!TextUtils.isEmpty(crossPrice)) {
                crossPriceValue = crossPrice!!.toFloat()
            }
            var variantId = item.getString("s")
            // Only the second ::-separated piece is kept, so 12::345 becomes 345.
            if (variantId.contains("::")) {
                val vrr = variantId.split("::").toTypedArray()
                variantId = vrr[1]
            }
            variant.variants_Id = variantId
            variant.position = 0
            variant.original_price = crossPriceValue
            variant.price = price
            // total_discount is the percentage off the crossed price and is computed only when p_c
            // is non-zero. For example, p_c 50 and p 40 give (50-40)*100/50 = 20.
            if (crossPriceValue != 0.0f) variant.total_discount =
                ((crossPriceValue - price) * 100 / crossPriceValue)

            variant.quantity = 0
            variantsList.add(variant)
            // If product image url available
            if (!item.isNull("t2")) {
                val imageUrl = item.getString("t2")
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageInfo = ArrayList()
                    val info = ImageInfo()
                    info.src = imageUrl
                    info.originalSrc = imageUrl
                    imageInfo.add(info)
                    productModel.imageInfoList = imageInfo
                }
            }
            if (productModel.imageInfo == null && productModel.imageInfoList != null && productModel.imageInfoList.size > 0) {
                productModel.imageInfo = productModel.imageInfoList[0]
            }
            productModel.title = item.getString("l")
            var handle = item.getString("u")
            if (!TextUtils.isEmpty(handle)) {
                // The handle is the third /-separated piece of u, so /products/blue-shirt gives
                // blue-shirt. A u with fewer pieces is used unchanged in productURL and leaves
                // productHandle unset.
                val handles = handle.split("/").toTypedArray()
                if (handles.size > 2) {
                    handle = handles[2]
                    productModel.productHandle = handle
                }
            }
            productModel.product_id = item.getString("id")
            productModel.productURL = "https://" + utility.shop_url + "/products/" + handle
            productModel.variantList = variantsList
            productModel.setIsOutOfStock(false)
            productModel.published_at = "Integration"
            // jsonObject is a Gson snapshot taken after the other fields are set, so later changes
            // to the model are not reflected in it.
            val productJsonObject = gson.toJson(productModel)
            productModel.jsonObject = productJsonObject
            return productModel
        } catch (e: Exception) {
        }
        return null
    }

    companion object {
        private val TAG = InstantSearchPlusHandler::class.java.simpleName
    }


}
