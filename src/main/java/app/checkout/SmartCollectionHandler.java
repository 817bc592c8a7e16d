/*
 * Loads the store's smart collections one page at a time and merges new, published ones into
 * CartManager's category lists. requestSmartCollections advances the static page counter and
 * issues the request with this object as response handler. onSuccess hands the body to
 * SmartCollectionParser, and onFailure rolls the page back. Both paths can broadcast
 * category_broadcast, and they finish by sending a REQUEST_STATUS message through the Messenger
 * after a one-second sleep, except when the parser chains another page request instead.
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

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.BaseResponseHandler;
import app.network.NetworkRequestSender;
import ecommerce388.android.app.R;

public class SmartCollectionHandler extends BaseResponseHandler {

  private int messageWhat;
  private Messenger messenger = null;
  private Context context = null;
  private Utility utility;

  public SmartCollectionHandler(int messageWhat, Messenger messenger, Context context) {
    this.messageWhat = messageWhat;
    this.messenger = messenger;
    this.context = context;
    this.utility = Utility.getInstance(this.context);
  }

  /**
   * Tells category screens that smart categories changed; the type extra holds the
   * category_smart_categories string.
   */
  private void sendCategoryBroadcast() {
    Intent intent = new Intent("category_broadcast");
    intent.putExtra("type", context.getString(R.string.category_smart_categories));
    context.sendBroadcast(intent);
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] response) {
    try {
      // Decodes the body with the platform default charset.
      String json = new String(response);
      SmartCollectionParser parser = new SmartCollectionParser(json);
      parser.parseCollections();
    } catch (Exception e) {
      new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", SmartCollectionHandler.class.getSimpleName()).execute();
    }
  }

  @Override public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
    try {
      Logger.log("shopify", "Failed to get the custom collection");
      final Message msg = Message.obtain(null, messageWhat);
      Bundle requestBundle = new Bundle();
      // Failure is still reported with REQUEST_STATUS true and collection_size 0, and the
      // collections end flag is set.
      requestBundle.putBoolean("REQUEST_STATUS", true);
      requestBundle.putInt("collection_size", 0);
      CartManager cartManager = CartManager.getInstance(context);
      // Undoes the increment made in requestSmartCollections, so the next request asks for the
      // same page again.
      --CartManager.smartCollectionPage;
      msg.setData(requestBundle);
      cartManager.setCollectionsEnd(true);
      sendCategoryBroadcast();
      // Blocks the calling thread for one second before the reply is sent.
      Thread.sleep(1000);
      messenger.send(msg);
    } catch (Exception e) {
      new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", SmartCollectionHandler.class.getSimpleName()).execute();
    }
  }

  public void requestSmartCollections() {
    NetworkRequestSender requestSender = new NetworkRequestSender(this);
    requestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
    CartManager.getInstance(context);
    // The page counter is static, so every instance shares it and it persists between requests.
    ++CartManager.smartCollectionPage;
    String smartCollectionsURL = utility.getURL(1) + "?limit=50";
    // The first page omits the page parameter: counter 1 gives ...?limit=50, and counter 2 gives
    // ...?limit=50&page=2.
    smartCollectionsURL =
        CartManager.smartCollectionPage > 1 ? smartCollectionsURL + "&page=" + CartManager.smartCollectionPage : smartCollectionsURL;
    requestSender.get(smartCollectionsURL);
    Logger.log("CustomCollectionHandler",
        "Called smart collection request Page no :" + CartManager.smartCollectionPage);
  }

  /**
   * Parses one page of the smart_collections response and updates CartManager, then either
   * requests the next page or reports completion. It uses the outer handler's context and
   * messenger.
   */
  private class SmartCollectionParser extends StringHolder {

    String json = null;

    SmartCollectionParser(String json) {
      super(json);
      this.json = json;
    }

    public void parseCollections() {
      ArrayList<CategoryModel> categories = new ArrayList<>();
      CartManager cartManager = CartManager.getInstance(context);
      ArrayList<CategoryModel> categoryModels = cartManager.getCategories();
      try {
        JSONObject response = new JSONObject(json);
        // getJSONArray throws when the key is absent; that lands in the outer catch, and no
        // message is sent.
        JSONArray smartCollections = response.getJSONArray("smart_collections");
        cartManager.setSmartCollectionsFetched(true);
        // An empty page marks collections end, and any entry resets it to false.
        if (smartCollections != null && smartCollections.length() == 0) {
          cartManager.setCollectionsEnd(true);
        } else if (smartCollections.length() < 1) {
          cartManager.setCollectionsEnd(true);
        } else {
          cartManager.setCollectionsEnd(false);
        }

        for (int i = 0; i < smartCollections.length(); i++) {
          CategoryModel category = new CategoryModel();
          BannerModel banner = new BannerModel();
          JSONObject productObject = smartCollections.getJSONObject(i);
          // JSON nulls become empty strings, so the checks below never see a null.
          String body_html = productObject.isNull("body_html") ? "" : productObject.getString("body_html");
          String id = productObject.isNull("id") ? "" : productObject.getString("id");
          String published_at = productObject.isNull("published_at") ? "" : productObject.getString("published_at");
          String sortOrder = productObject.isNull("sort_order") ? "" : productObject.getString("sort_order");
          String title = productObject.isNull("title") ? "" : productObject.getString("title");
          String updated_at = productObject.isNull("updated_at") ? "" : productObject.getString("updated_at");
          try {
            // Only published collections are kept: an empty published_at or the literal text null
            // skips the entry.
            if (!TextUtils.isEmpty(published_at) && !published_at.equalsIgnoreCase("null")) {
              category.setCategory_id(id);
              category.setCategory_name(title);
              category.setDescription(body_html);
              category.setIsAvailable(true);
              // Position is the index within this page, so it restarts at 0 on each page.
              category.setPosition(i);
              category.setPublished_at(published_at);
              category.setUpdated_at(updated_at);
              category.setSortOrder(sortOrder);

              category.setCategoryType(context.getString(R.string.category));
              boolean isNotAvailable = true;
              // Ids already present in the category list are skipped, compared case-insensitively;
              // with an empty list every published entry is added.
              if (categoryModels.size() > 0) {
                for (int k = 0; k < categoryModels.size(); k++) {
                  if (id.equalsIgnoreCase(categoryModels.get(k).getCategory_id())) {
                    isNotAvailable = false;
                    break;
                  }
                }
                if (isNotAvailable) {
                  categories.add(category);
                }
              } else {
                categories.add(category);
              }
            }
          } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
          }
        }

        // A page that adds nothing triggers the next page at once while smartCollectionsExhausted
        // is false, and such a page sends no message.
        if (!CartManager.smartCollectionsExhausted && categories.size() == 0) {
          requestSmartCollections();
        } else {
          CartManager.smartCollectionsLoading = false;
          // Computed before this page's categories are added, so it reflects whether smart
          // categories were empty beforehand.
          CartManager.smartCategoriesEmpty = cartManager.getSmartCategories().size() == 0;
          if (categories.size() > 0) {
            // New categories are saved and appended to both the smart and the full category lists
            // before the broadcast.
            cartManager.saveSmartCategories(categories);
            cartManager.getSmartCategories().addAll(categories);
            cartManager.getCategories().addAll(categories);
            sendCategoryBroadcast();
          } else if (CartManager.smartCollectionsExhausted) {
            // When there is nothing new, paging is exhausted and there are no categories at all,
            // the displayed list is cleared and a broadcast lets screens refresh.
            if (cartManager.getCategories().size() == 0) {
              cartManager.getDisplayedCategories().clear();
              sendCategoryBroadcast();
            }
          }
          final Message msg = Message.obtain(null, messageWhat);
          Bundle requestBundle = new Bundle();
          requestBundle.putBoolean("REQUEST_STATUS", true);
          msg.setData(requestBundle);
          Thread.sleep(1000);
          messenger.send(msg);
        }
      } catch (Exception e) {
        new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", SmartCollectionParser.class.getSimpleName()).execute();
      }
    }
  }
}
