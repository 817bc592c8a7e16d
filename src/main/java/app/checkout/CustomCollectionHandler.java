/*
 * Loads the store's custom collections over HTTP, saves each published one that has an image as a
 * promotion through CartManager, then tells a Messenger whether the request worked.
 * fetchCollections sends a basic-auth GET with this object as its response handler, so the answer
 * returns through onSuccess or onFailure. Each reply carries replyWhat and a REQUEST_STATUS flag.
 */
package app.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageInfo;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.BaseResponseHandler;
import app.network.NetworkRequestSender;

public class CustomCollectionHandler extends BaseResponseHandler{
	/**
	 * What code given to every reply Message, so the receiver can match it to this request.
	 */
	private int replyWhat;
	private Messenger replyMessenger = null;
	private Context context = null;
	private Utility utility;

	public CustomCollectionHandler(int what, Messenger messsenger, Context context) {
		replyWhat = what;
		replyMessenger = messsenger;
		this.context = context;
		utility = Utility.getInstance(this.context);
	}
	
	/**
	 * The receiver only learns REQUEST_STATUS false; status code, body and error are not
	 * forwarded.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Logger.log("shopify", "Failed to get the custom collection");
		Message msg = Message.obtain(null, replyWhat);
		Bundle bundle = new Bundle();
		bundle.putBoolean("REQUEST_STATUS", false);
		msg.setData(bundle);
		try {
			replyMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			// If the failure reply itself cannot be sent, it is reported and the caller gets no
			// reply at all.
			new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomCollectionHandler.class.getSimpleName()).execute();
		}	
	}

	public void fetchCollections(){
		// Passing this handler makes the network layer call back into onSuccess or onFailure of
		// this same object.
		NetworkRequestSender sender = new NetworkRequestSender(this);
		sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		// URL index 6 is resolved by Utility.
		sender.get(utility.getURL(6));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String json = new String(responseBody);
			CustomCollectionParser parser = new CustomCollectionParser(json);
			// Parsing runs first, so promotions are already saved when the receiver is told; parse
			// catches JSON errors itself, so a malformed body still saves an empty list and
			// replies with REQUEST_STATUS true.
			parser.parse();
			
			Message msg = Message.obtain(null, replyWhat);
			Bundle bundle = new Bundle();
			bundle.putBoolean("REQUEST_STATUS", true);
			msg.setData(bundle);
			replyMessenger.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, including a failed send, is reported and no reply is sent.
			new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomCollectionHandler.class.getSimpleName()).execute();
		}
		
	}

	class CustomCollectionParser extends StringHolder{
		String json = null;
		CustomCollectionParser(String json) {
			super(json);
			this.json = json;
		}

		/**
		 * Builds a BannerModel with a nested CategoryModel for each collection, keeps those with a
		 * publish time, and saves at most the stored promo limit of them.
		 */
		public void parse() {
			
			ArrayList<CategoryModel> categories = new ArrayList<>();
			ArrayList<BannerModel> promotions = new ArrayList<>();
			CartManager cartManager = CartManager.getInstance(context);
			try{
				String description = "";
				String banner_id = "";
				String banner_name = "";
				String published_at = "";
				String published_scope = "";
				String sort_order = "";
				String updated_at = "";
				String handle = "";
				JSONObject jsonObjectBanner;
				JSONArray jArray = null;
				JSONObject mainJson = new JSONObject(json);
				jArray = mainJson.getJSONArray("custom_collections");
				BannerModel banner;
				CategoryModel category;
				for(int i = 0; i < jArray.length(); i++){
					category = new CategoryModel();
					banner = new BannerModel();
					//Inner JSON objects for categories and collections
					jsonObjectBanner = jArray.getJSONObject(i);
					
					// isNull is true for an absent key or a JSON null; fields with an else branch
					// are reset to "" so one entry's value does not leak into the next.
					if(!jsonObjectBanner.isNull("body_html")){
						description = jsonObjectBanner.getString("body_html");
					} else {
						description = "";
					}
					
					if(!jsonObjectBanner.isNull("handle")){
						handle = jsonObjectBanner.getString("handle");
					}
					
					if(!jsonObjectBanner.isNull("id")){
						banner_id = jsonObjectBanner.getString("id");
					} else {
						banner_id = "";
					}
					
					if(!jsonObjectBanner.isNull("published_at")){
						published_at = jsonObjectBanner.getString("published_at");
					} else {
						published_at = "";
					}
					
					if(!jsonObjectBanner.isNull("published_scope")){
						published_scope = jsonObjectBanner.getString("published_scope");
					}
					
					if(!jsonObjectBanner.isNull("sort_order")){
						sort_order = jsonObjectBanner.getString("sort_order");
					} else {
						sort_order = "";
					}
					
					if(!jsonObjectBanner.isNull("template_suffix")){
						jsonObjectBanner.getString("template_suffix");
					}
					
					if(!jsonObjectBanner.isNull("title")){
						banner_name = jsonObjectBanner.getString("title");
					} else {
						banner_name = "";
					}
					
					if(!jsonObjectBanner.isNull("updated_at")){
						updated_at = jsonObjectBanner.getString("updated_at");
					} else {
						updated_at = "";
					}
					
					// An error inside one entry is reported here, and the loop goes on to the next
					// collection.
					try{
					ImageInfo image = new ImageInfo();
					// Only collections with an image become promotions
					if(jsonObjectBanner.has("image")){
						//Inner JSON objects for image of category and collection
						JSONObject jsonImage = jsonObjectBanner.getJSONObject("image");
						
						String createdAt = "", src = "";
						
						if(!jsonImage.isNull("created_at")){
							createdAt = jsonImage.getString("created_at");
						}
						if(!jsonImage.isNull("src")){
							src = jsonImage.getString("src");
						}
						image.setCreated_at(createdAt);
						image.setSrc(src);
						category.setImageInfo(image);
						
						banner.setImageInfo(image);
						banner.setType_of_banner(context.getString(R.string.category));
						
						banner.setBanner_id(banner_id);
						
						banner.setParent_id(banner_id);
						banner.setBanner_name(banner_name);
						banner.setDescription(description);
						banner.setIsAvailable(true);
						// Position is the index in the response array, not in promotions, so
						// skipped entries leave gaps: keeping entries 0 and 2 gives positions 0
						// and 2.
						banner.setPosition(i);
						banner.setPublished_at(published_at);
						banner.setUpdated_at(updated_at);
						
						category.setCategory_id(banner_id);
						category.setCategory_name(banner_name);
						category.setDescription(description);
						category.setIsAvailable(true); 
						category.setPosition(i);
						category.setPublished_at(published_at); 
						category.setUpdated_at(updated_at);
						category.setSortOrder(sort_order);
						
						banner.setCategoryModel(category);
						
						// An empty published_at or the text "null" in any case is skipped, even
						// though the banner was fully built.
						if(!TextUtils.isEmpty(published_at)&&!published_at.equalsIgnoreCase("null")) {
							promotions.add(banner);
						}
					}
					}
					catch(Exception e){
						e.printStackTrace();	
						new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
					}
					
					
				}
			} catch(JSONException e){
				// A JSONException partway through the array stops the loop, but promotions already
				// collected are still saved below.
				e.printStackTrace();
				new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CustomCollectionParser.class.getSimpleName()).execute();
			}
			if(promotions.size()>0){
				SharedPreferences sharedPreferences = context.getSharedPreferences(
						context.getPackageName(),Context.MODE_PRIVATE);
				// Read from the app's private preferences under tag_promo_limit; an absent entry
				// yields -1.
				int promo_limit = sharedPreferences.getInt(
						context.getString(R.string.tag_promo_limit), -1);
				int collection_length = promotions.size();
				// -1 means no limit on the number of saved promotions
				if(promo_limit!=-1){
					// Keeps the first promo_limit promotions in response order: with a limit of 3
					// and 5 promotions, items 0 to 2 are saved. A limit of 0 or below -1 copies
					// nothing and saves an empty list.
					if(collection_length>promo_limit){
						ArrayList<BannerModel> allCollectionArray = new ArrayList<>();
						for(int i=0;i<promo_limit;i++){
							allCollectionArray.add(i,promotions.get(i));
						}
						cartManager.savePromos(allCollectionArray);
					} else {
						cartManager.savePromos(promotions);
					}
				} else {
					cartManager.savePromos(promotions);
				}
			} else {
				// With no promotions, savePromos is still called, with the empty list.
				cartManager.savePromos(promotions);
			}
		}
	}
	
	
}
