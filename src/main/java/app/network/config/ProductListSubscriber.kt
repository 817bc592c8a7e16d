/*
 * Runs the POST request that ProductRequester prepared, blocking on a Firebase Performance-wrapped
 * OkHttp call, and emits the parsed product list. The Request is built from the builder at
 * subscribe time. A successful status whose body parses to a non-null list produces one onNext. A
 * non-2xx status, a null parse or any exception produces onError.
 */
package app.network.config

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import privaza.android.baselib.model.ProductModel

internal class ProductListSubscriber(
    private val owner: ProductRequester, private val client: OkHttpClient, private val builder: Request.Builder
) : ObservableOnSubscribe<ArrayList<ProductModel>> {
    override fun subscribe(emitter: ObservableEmitter<ArrayList<ProductModel>>) {
        try {
            val call = client.newCall(builder.build())
            val response: Response = FirebasePerfOkHttpClient.execute(call)
            var isSuccess = false
            if (response.isSuccessful) {
                val dataResponse: String = response.body()!!.string()
                // parseProducts returns null for malformed JSON or when no product parses, so an
                // empty list is never emitted.
                val models: ArrayList<ProductModel>? = owner.parseProducts(dataResponse)
                if (models != null) {
                    isSuccess = true
                    emitter.onNext(models)
                }
            }
            if (!isSuccess) emitter.onError(Throwable(""))
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }
}
