/*
 * Performs a blocking GET with the given request, timed through Firebase Performance's OkHttp
 * wrapper, and turns the reply into one ConfigModel event for RxJava. The body goes to
 * LabelSearchLoader.parseResponse. A parsed model is emitted and then completed, while an HTTP
 * failure or a null parse ends in onError. Each emitter call first checks isDisposed, so a
 * subscriber that has cancelled receives nothing.
 */
package app.network.config

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import privaza.android.baselib.model.ConfigModel

internal class ConfigFetchSubscriber(
    private val loader: LabelSearchLoader, private val client: OkHttpClient, private val request: Request
) : ObservableOnSubscribe<ConfigModel> {
    override fun subscribe(subscriber: ObservableEmitter<ConfigModel>) {
        try {
            val call = client.newCall(request)
            // The call runs synchronously on the thread that subscribes, so the caller must
            // subscribe on a background scheduler.
            val response: Response = FirebasePerfOkHttpClient.execute(call)
            var isSuccessful = response.isSuccessful
            if (isSuccessful) {
                // Accept response as string
                val dataResponse = response.body()!!.string()
                // Parse response and emit loaded data
                val configModel = loader.parseResponse(dataResponse)
                if (configModel != null && !subscriber.isDisposed) {
                    subscriber.onNext(configModel)
                    subscriber.onComplete()
                } else {
                    // Clearing the flag sends a null model into the shared error check below; if
                    // the subscriber was disposed, that check stays silent as well.
                    isSuccessful = false
                }
            }
            if (!isSuccessful && !subscriber.isDisposed) subscriber.onError(Throwable(""))
        } catch (e: Exception) {
            if (!subscriber.isDisposed) subscriber.onError(e)
        }
    }
}
