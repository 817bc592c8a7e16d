package app.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import ecommerce.privaza.shopify.common.Utility;

import app.parser.ProductModelParser;

import app.network.BaseResponseHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import io.reactivex.Observable;

import privaza.android.baselib.model.ProductModel;

/*
This class subclasses from BaseResponseHandler.
This class is used to fetch products of given product ids.
The fetched products are sorted in the order of the given ids.
* */
public class ProductsLoader extends BaseResponseHandler {
    private Context context = null;
    private Utility utility;

    private String productIds;
    public final String collectionHandle;

    /*
    This constructor instantiates ProductsLoader class
    */
    public ProductsLoader(Context context, String productIds,String collectionHandle) {
        this.context = context;
        utility = Utility.getInstance(this.context);
        this.productIds = productIds;
        this.collectionHandle = collectionHandle;
    }

    /*
    This method fetch products.
    Observable is being returned which makes the web request when subscribed.
    */
    public Observable<LinkedHashMap<String,Object>> fetchProducts() {
        // The ids are appended to the query as given, with no encoding.
        String apiurl = utility.getURL(18) + "?ids="+productIds;

        // Connect, write and read each time out after one minute. The Authorization header is sent
        // up front, and the authenticator steps in only after a 401 challenge.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .authenticator(new BasicAuthenticator())
                .build();

        String credential = utility.getApp_api_key()
                + ":"
                + utility.getApp_token();

        // create Base64 encodet string
        final String basic =
                "Basic "
                        + Base64.encodeToString(credential.getBytes(),Base64.NO_WRAP);

        Request request = new Request.Builder()
                .url(apiurl)
                .addHeader("Authorization",basic)
                .get().build();

        return Observable.create(new ProductMapSubscriber(this,httpClient,request));
    }

    /*
    This method parse web response to product list and sorts them on the basis of product ids.
    @param response raw web response string is received as parameter here.
    @return map holding the sorted product list under "list" and the raw response under "response"
    */
    public LinkedHashMap<String,Object> parseProducts(String response){
        // Returns null for an empty response or any parse error, and the subscriber treats null as
        // a failure. The list is put in productIds order by sortProductsByIds.
        try {
            if (!TextUtils.isEmpty(response)) {
                ProductModelParser store = new ProductModelParser(context);
                ArrayList<ProductModel> list = store.parse(collectionHandle, null, response);
                ArrayList<ProductModel> sortedList = utility.sortProductsByIds(productIds, list);
                LinkedHashMap<String,Object> map = new LinkedHashMap<>();
                map.put("list",sortedList);
                map.put("response",response);
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Rebuilds the same Basic credential as fetchProducts. Because that header was already sent, a
     * retry happens only when the stored key or token has changed since the request was built.
     */
    class BasicAuthenticator implements Authenticator {

        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            String credential = utility.getApp_api_key()
                    + ":"
                    + utility.getApp_token();

            // create Base64 encodet string
            final String basic =
                    "Basic "
                            + Base64.encodeToString(credential.getBytes(),Base64.NO_WRAP);
            if(basic.equals(response.request().header("Authorization"))) {
                return null; // If we already failed with these credentials, don't retry.
            }

            return response.request().newBuilder()
                    .header("Authorization",basic)
                    .build();
        }
    }

}
