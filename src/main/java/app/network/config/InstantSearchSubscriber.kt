/*
 * Executes one instant-search GET per subscription and emits the ConfigModel built by
 * InstantSearchPlusHandler.parseSearchResults, followed by onComplete. A failed status or a null
 * parse result becomes an error with an empty message. Exceptions are forwarded as thrown. Every
 * emission is skipped once the emitter is disposed.
 */
package app.network.config

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import privaza.android.baselib.model.ConfigModel

internal class InstantSearchSubscriber(private val handler: InstantSearchPlusHandler, private val client: OkHttpClient, private val request: Request) : ObservableOnSubscribe<ConfigModel> {


    override fun subscribe(subscriber: ObservableEmitter<ConfigModel>) {
        try {
            val call = client.newCall(request)
            val response = FirebasePerfOkHttpClient.execute(call)

            var needToSendErrObject = true
            if (response.isSuccessful) {
                val dataResponse = response.body()!!.string()
                // Parsing advances the handler's page before the disposal check, so a successful
                // reply moves the handler to the next page even if nobody receives it.
                val customers: ConfigModel? = handler.parseSearchResults(dataResponse)
                if (null != customers) {
                    needToSendErrObject = false
                    if (!subscriber.isDisposed) {
                        subscriber.onNext(customers)
                        subscriber.onComplete()
                    }
                }
            }

            if (needToSendErrObject) {
                // send error object
                if (!subscriber.isDisposed) {
                    subscriber.onError(Throwable(""))
                }
            }
        } catch (error: Exception) {
            if (!subscriber.isDisposed) {
                subscriber.onError(error)
            }
        }
    }

}
