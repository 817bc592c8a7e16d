/*
 * Loads a store's custom collections page by page over HTTP and hands the result to a caller
 * through a Messenger. requestCollectionPage raises the shared static page counter in CartManager
 * and sends a GET with basic auth. onSuccess passes the body to the inner parser, which keeps only
 * published entries, updates the CartManager flags, stores and appends the batch, broadcasts, and
 * replies. When a page yields nothing kept and CartManager.allCollectionsLoaded is false, the
 * parser requests the next page itself, so one call can walk several pages. onFailure undoes the
 * page increase, marks the end and replies with a zero size.
 */
package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.BaseResponseHandler;
import app.network.NetworkRequestSender;

import privaza.android.baselib.model.CategoryModel;

public class CollectionsFetcher extends BaseResponseHandler {

    private static final String TAG = CollectionsFetcher.class.getSimpleName();
    /**
     * Reply target and the what code that every reply Message carries; both are fixed at
     * construction.
     */
    private Messenger replyMessenger = null;
    private int replyWhat = 0;
    private Utility utility = null;
    /**
     * Singleton from CartManager.getInstance that receives the parsed collections and the fetched
     * and end flags.
     */
    private CartManager collectionStore = null;
    private Context context = null;

    public CollectionsFetcher(int what, Messenger messenger, Context context) {
        this.replyWhat = what;
        this.replyMessenger = messenger;
        this.context = context;
        this.utility = ecommerce.privaza.shopify.common.Utility.getInstance(this.context);
        collectionStore = CartManager.getInstance(this.context);
    }


    /**
     * Announces a change of custom categories on the category_broadcast action, with the type
     * extra read from a string resource; it is sent after a batch is stored and after a failure.
     */
    private void sendCollectionsBroadcast() {
        Intent intent = new Intent("category_broadcast");
        intent.putExtra("type", context.getString(R.string.category_custom_categories));
        context.sendBroadcast(intent);

    }

    public void requestCollectionPage() {

        NetworkRequestSender sender = new NetworkRequestSender(this);
        String urlCategory = utility.getURL(6);
        sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        // The page number lives in a static field, so every fetcher instance shares it and it
        // persists between calls; it is raised before the URL is built.
        CartManager.collectionPage++; //Incrementing the request page to get next page
        // Page 1 is requested without a page parameter and later pages add one. Example: counter 0
        // becomes 1 and gives base?limit=50, while counter 1 becomes 2 and gives
        // base?limit=50&page=2.
        urlCategory = (CartManager.collectionPage > 1) ? urlCategory + "?limit=" + 50 + "&page=" + CartManager.collectionPage
                : (urlCategory + "?limit=" + 50);
        sender.get(urlCategory);
        Logger.log(TAG, "Called custom collection request Page no :" + CartManager.collectionPage);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] binaryData) {
        // Parsing and replying both run inside the parser; anything thrown is reported with the
        // app id and this class name.
        try {
            CollectionParser parser = new CollectionParser(new String(binaryData));
            parser.parse();
        } catch (Exception ex) {
            ex.printStackTrace();
            new ErrorReportTask(context, ex, AppConfig.clientBasicInfo.getApp_id(), "", CollectionsFetcher.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] binaryData, Throwable error) {
        Logger.log("shopify", "Failed to get the custom collection");

        // The failure reply still sets REQUEST_STATUS to true; the collection_size of 0 is what
        // marks it as empty.
        Message msg = Message.obtain(null, replyWhat);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", true);

        bundle.putInt("collection_size", 0);
        // Undoing the increment from requestCollectionPage makes a later request ask for the same
        // page again.
        CartManager.collectionPage--;
        sendCollectionsBroadcast();
        collectionStore.setCollectionsEnd(true);

        try {
            msg.setData(bundle);
            // The reply waits one second on the calling thread before it is sent; a send error is
            // reported rather than thrown.
            Thread.sleep(1000);
            replyMessenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CollectionsFetcher.class.getSimpleName()).execute();
        }

    }

    /**
     * Turns one page of JSON into CategoryModel entries, then decides whether to reply or to fetch
     * the next page.
     */
    private class CollectionParser extends StringHolder {
        String json = null;

        CollectionParser(String jsonToParse) {
            super(jsonToParse);
            json = jsonToParse;
        }


        public void parse() {
            ArrayList<CategoryModel> collections = new ArrayList<CategoryModel>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A body without a custom_collections value leaves the list empty and falls
                // through to the reply-or-next-page decision below.
                if (!TextUtils.isEmpty(json) && !jsonObject.isNull("custom_collections")) {
                    JSONArray jsonArrayInitial = jsonObject.getJSONArray("custom_collections");
                    // The end flag is set only when this page has no entries, so a non-empty page
                    // clears it.
                    collectionStore.setCollectionsFetched(true);
                    if (jsonArrayInitial != null && jsonArrayInitial.length() == 0) {
                        collectionStore.setCollectionsEnd(true);
                    } else if (jsonArrayInitial.length() == 0) {
                        collectionStore.setCollectionsEnd(true);
                    } else {
                        collectionStore.setCollectionsEnd(false);
                    }

                    for (int i = 0; i < jsonArrayInitial.length(); i++) {

                        CategoryModel catModel = new CategoryModel();
                        JSONObject collectionObj = jsonArrayInitial.getJSONObject(i);

                        String body_html = (!collectionObj.isNull("body_html")) ? collectionObj
                                .getString("body_html") : "";
                        String id = (!collectionObj.isNull("id")) ? collectionObj.getString("id")
                                : "";
                        String published_at = (!collectionObj.isNull("published_at"))
                                ? collectionObj.getString("published_at") : "";
                        String sort_order = (!collectionObj.isNull("sort_order"))
                                ? collectionObj.getString("sort_order") : "";
                        String title = (!collectionObj.isNull("title"))
                                ? collectionObj.getString("title") : "";
                        String updated_at = (!collectionObj.isNull("updated_at"))
                                ? collectionObj.getString("updated_at") : "";

                        // A failing entry is reported and skipped; the remaining entries are still parsed
                        try {
                            // Entries whose published_at is empty or the literal text null are
                            // dropped, so unpublished collections never reach the store. Position
                            // is the index within this page, so it restarts at 0 on each page.
                            if (!TextUtils.isEmpty(published_at) && !published_at
                                    .equalsIgnoreCase("null")) {

                                catModel.setCategory_id(id);
                                catModel.setCategory_name(title);
                                catModel.setDescription(body_html);
                                catModel.setIsAvailable(true);
                                catModel.setPosition(i);
                                catModel.setPublished_at(published_at);
                                catModel.setUpdated_at(updated_at);
                                catModel.setSortOrder(sort_order);
                                catModel.setCategoryType(context.getString
                                        (R.string.category));
                                collections.add(catModel);
                            }
                        } catch (Exception e) {
                            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }

                    }

                }

                // The parser replies when it kept something or when everything is already loaded;
                // otherwise it requests the following page, whose response comes back to
                // onSuccess.
                if (CartManager.allCollectionsLoaded || collections.size() != 0) {
                    // Computed from the stored list before this batch is appended.
                    CartManager.collectionsEmpty = collectionStore.getCollections().size() == 0;
                    if (collections.size() > 0) {
                        // The batch is saved, appended to both in-memory lists and then announced.
                        collectionStore.saveCollections(collections);
                        collectionStore.getCollections().addAll(collections);
                        collectionStore.getAllCategories().addAll(collections);
                        sendCollectionsBroadcast();
                    }

                    Message msg = Message.obtain(null, replyWhat);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    msg.setData(bundle);
                    Thread.sleep(1000);
                    replyMessenger.send(msg);
                } else {

                    requestCollectionPage();
                }


            } catch (Exception e1) {
                // Any JSON error abandons the page: it is reported, and the caller still gets a
                // reply with size 0, sent without the delay.
                new ErrorReportTask(context, e1, AppConfig.clientBasicInfo.getApp_id(), "", CollectionParser.class.getSimpleName()).execute();
                try {
                    Message msg = Message.obtain(null, replyWhat);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putInt("collection_size", 0);
                    msg.setData(bundle);
                    replyMessenger.send(msg);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }

    }
}
