/*
 * Runs the GET built by GetApiHandler once per subscription, emits the body string and then
 * completes. A non-success status or an empty body becomes an error with an empty message. An
 * exception from the call or the body read is printed and passed on. Every emission is skipped
 * once the emitter is disposed.
 */
package app.network.get

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class GetApiSubscriber(private val handler: GetApiHandler, private val client: OkHttpClient, private val request: Request) : ObservableOnSubscribe<String> {


    override fun subscribe(subscriber: ObservableEmitter<String>) {
        try {
            val call = client.newCall(request)
            val response = FirebasePerfOkHttpClient.execute(call)

            var needToSendErrObject = true
            if (response.isSuccessful) {
                // string() reads the whole body into memory and can be called only once per
                // response.
                val dataResponse = response.body()!!.string()
                val customers: String? = handler.parseResponse(dataResponse)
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
            error.printStackTrace()
            if (!subscriber.isDisposed) {
                subscriber.onError(error)
            }
        }
    }

}
