/*
 * Performs the blocking GET that VariantSwatchHandler prepared, through Firebase Performance's
 * OkHttp wrapper, and turns the outcome into a single-item Observable. A 2xx body that parseConfig
 * accepts is emitted and followed by onComplete. A non-2xx status, a body parseConfig rejects
 * (including a disabled config), or a thrown exception ends with onError.
 */
package app.network.config

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import privaza.android.baselib.model.ConfigModel

internal class VariantSwatchSubscriber(
    private val handler: VariantSwatchHandler, private val client: OkHttpClient, private val request: Request
) : ObservableOnSubscribe<ConfigModel> {
    override fun subscribe(emitter: ObservableEmitter<ConfigModel>) {
        try {
            val call: Call = client.newCall(request)
            val response: Response = FirebasePerfOkHttpClient.execute(call)
            var isSuccess = false
            if (response.isSuccessful) {
                // body() is asserted non-null, and string() reads the whole body into memory.
                val dataResponse: String = response.body()!!.string()
                val model: ConfigModel? = handler.parseConfig(dataResponse)
                if (model != null) {
                    emitter.onNext(model)
                    isSuccess = true
                }
            }
            // onComplete follows only a delivered item, so a successful stream always carries
            // exactly one model.
            if (isSuccess) emitter.onComplete()
            else emitter.onError(Throwable(""))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }
}
