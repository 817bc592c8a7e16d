/*
 * Loads one page of a collection's products through the graph client from SDKUtility and reports
 * the outcome as an Android Message sent over a Messenger. fetchProducts starts the load when a
 * graph client exists and otherwise answers at once through replyWithFallback. replyWithProducts
 * builds the success reply. Both replies set REQUEST_STATUS and may set products_end so the
 * receiver can stop paging.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.mapping.AppContextHolder;
import app.network.BaseResponseHandler;
import app.network.ConnectivityChecker;
import app.net.request.CollectionProductFetcher;
import ecommerce388.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

public class ProductListRequest extends BaseResponseHandler {

    private CartManager sessionManager;
    /**
     * Copied into every reply Message as its what field so the receiver can match the reply to its
     * request.
     */
    private int msgWhat;
    private Messenger replyMessenger = null;
    private Utility utility;
    private Context context = null;
    private String filter;
    private SDKUtility sdkUtility;
    private String categoryId;
    private boolean featuredOnly;
    private String listId;
    /**
     * Page number kept as a string; both reply methods parse it, and replyWithProducts also echoes
     * it under TAG.
     */
    private String page;
    private Bundle params;



    public ProductListRequest(int msgWhat, Messenger replyMessenger, Context context, String listId, String categoryId, String page, Bundle params, String filter, boolean featuredOnly) {
        this.msgWhat = msgWhat;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.categoryId = categoryId;
        this.listId = listId;
        this.page = page;
        this.params = params;
        this.filter = filter;
        utility = Utility.getInstance(this.context);
        sdkUtility = SDKUtility.getInstance(this.context);
        sessionManager = CartManager.getInstance(this.context);
        this.featuredOnly = featuredOnly;


    }

    /**
     * A page string that is not a number falls to the inner catch and yields the failure text.
     * Failures outside that block, such as a failed send, go to ErrorReportTask, and no reply is
     * delivered.
     */
    final void replyWithFallback() {
        try {
            Logger.log("appdebug", "Failed to get customer details");
            Message message = Message.obtain(null, msgWhat);
            Bundle bundle = new Bundle();
            boolean requestStatus = false;
            String fail_message = "";
            try {

                int mPage = Integer.parseInt(page);
                ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);
                // On the first page while online, reply with an empty list instead of a failure
                if (mPage < 2 && connectivityChecker.isOnline() ) {
                    // params is the Bundle passed to the constructor, so this line changes the
                    // caller's Bundle in place rather than the reply.
                    params.putString(context.getString(R.string.tag_analytics_macro_source_screen), context.getString(R.string.source_screen_home));
                    bundle.putString(context.getString(R.string.status),"no_api_call");
                    bundle.putBoolean("products_end", true);
                    bundle.putParcelableArrayList(context.getString(R.string.product_list), new ArrayList<ProductModel>());
                    requestStatus = true;
                } else {
                    fail_message = context.getResources().getString(R.string.product_fetch_fail);
                }

            } catch (Exception e) {
                fail_message = context.getResources().getString(R.string.product_fetch_fail);
            }
            // The message key is set on every path that reaches here; in the empty-list branch its
            // value stays the empty fail_message.
            bundle.putString(context.getResources().getString(R.string.message), fail_message);
            bundle.putBoolean("REQUEST_STATUS", requestStatus);
            message.setData(bundle);
            replyMessenger.send(message);


        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductListRequest.class.getSimpleName());
        }
    }


    public void fetchProducts() {
        // Without a graph client no fetch can run, so the fallback reply is sent immediately.
        if(    SDKUtility.graphClient()!=null){

            CollectionProductFetcher productFetcher =new CollectionProductFetcher(AppContextHolder.getInstance(),SDKUtility.graphClient(),context,context.getString(R.string.source_screen_home),featuredOnly);
            // The callback receives this request object; listId, categoryId and filter select what
            // the fetcher loads.
            productFetcher.fetchCollection(listId,categoryId,filter,new ProductsCallback(this));


        }else {
            replyWithFallback();
        }

    }


    void replyWithProducts(ArrayList<ProductModel> productsList) {
        try {

            Message message = Message.obtain(null, msgWhat);
            Bundle bundle = new Bundle();
            int currentPage = Integer.parseInt(page);
            // products_end is true only for an empty page past the first. For example, an empty
            // page "3" gives true, while an empty page "1" gives false.
            if (productsList.size() == 0 && currentPage > 1) {
                bundle.putBoolean("products_end", true);
            } else {
                bundle.putBoolean("products_end", false);
            }
            // is_featured_product is only ever written as true, never as false. For page "1" with
            // no products the key is absent.
            if(productsList.size() > 0 || currentPage > 1){
                bundle.putBoolean("is_featured_product", true);
            }
            bundle.putParcelableArrayList(context.getResources().getString(R.string.product_list), productsList);
            // Echoes the requested page so the receiver can tell which page this reply answers.
            bundle.putString("TAG", page);
            bundle.putBoolean("REQUEST_STATUS", true);
            message.setData(bundle);
            replyMessenger.send(message);

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductListRequest.class.getSimpleName());
        }

    }

}
