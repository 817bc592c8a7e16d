package app.checkout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.LinkedHashMap;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the products request when subscribed and emits one map. A non-2xx status or a null map from
 * parseProducts ends the stream with an empty-message error. Thrown exceptions are forwarded, and
 * onComplete is never called.
 */
class ProductMapSubscriber implements ObservableOnSubscribe<LinkedHashMap<String,Object>> {
    final ProductsLoader parent;
    final OkHttpClient client;
    final Request request;

    ProductMapSubscriber(ProductsLoader parent, OkHttpClient client, Request request){
        this.parent = parent;
        this.client = client;
        this.request = request;
    }
    @Override
    public void subscribe(ObservableEmitter<LinkedHashMap<String,Object>> emitter) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean isResponseSuccess = response.isSuccessful();
            if(isResponseSuccess) {
                String resp = response.body().string();
                LinkedHashMap<String,Object> map = parent.parseProducts(resp);
                if(map!=null){
                    emitter.onNext(map);
                } else {
                    isResponseSuccess = false;
                }
            }

            if(!isResponseSuccess){
              emitter.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            emitter.onError(ex);
        }
    }
}
