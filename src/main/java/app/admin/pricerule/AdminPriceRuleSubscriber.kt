/*
 * Runs the price-rule request on subscription and reports the outcome to the emitter. A discount
 * found by AdminPriceRuleHandler.parseDiscountCode is emitted with onNext. A non-success status or
 * a null parse result becomes an error with an empty message. Exceptions from the call or the body
 * read are printed and forwarded with onError.
 */
package app.admin.pricerule

import app.model.LocalDiscount
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class AdminPriceRuleSubscriber(private val handler: AdminPriceRuleHandler,
                                        private val client: OkHttpClient,
                                        private val builder: Request.Builder)
    : ObservableOnSubscribe<LocalDiscount> {

    override fun subscribe(subscriber: ObservableEmitter<LocalDiscount>) {
        try {
            // builder.build() runs here, so every subscription gets its own Request and Call.
            val call = client.newCall(builder.build())
            val response = FirebasePerfOkHttpClient.execute(call)
            var needToSendErrObject = true
            if (response.isSuccessful) {
                val dataResponse = response.body()!!.string()
                val discount = handler.parseDiscountCode(dataResponse)
                if (discount != null) {
                    needToSendErrObject = false
                    subscriber.onNext(discount)
                }
            }
            if (needToSendErrObject) {
                // send error object
                subscriber.onError(Throwable(""))
            }
        } catch (error: Exception) {
            error.printStackTrace()
            subscriber.onError(error)
        }
    }
}
