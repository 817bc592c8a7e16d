package app.checkout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import g.b.e_2;
import g.b.f_2;

class RequestSubscriber implements f_2<Integer> {

    final BannerLoader handler;

    final OkHttpClient client;

    final Request request;

    RequestSubscriber(BannerLoader handler, OkHttpClient client, Request request) {
        this.handler = handler;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(e_2<Integer> e) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean status = response.isSuccessful();
            if (status) {
                String result = response.body().string();
                handler.handleResponse(result, e);
            }
            if (!status) {
                e.onError(new Throwable(""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            e.onError(ex);
        }
    }
}
