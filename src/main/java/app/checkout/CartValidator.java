/*
 * Checks the cart items against freshly fetched product data and reports the result through a
 * Messenger, using the code passed in as `what`. validate() accepts the cart at once when SDK
 * credentials are missing. Otherwise it gathers product ids, including those listed in each item's
 * "pa_linked_products" attribute, and fetches the products. Without a config it uses
 * ProductListLoader; with one it posts to the configured URL through ProductRequester. Either way
 * it hands the items to an observer built with this validator. collectLineItems matches the
 * products to cart variants and builds checkout line items. On success they are stored in the
 * static SDKUtility.CartLineItemList and a success message is sent; otherwise a failure message is
 * sent.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.model.Checkout;
import app.network.ConnectivityChecker;
import app.network.config.ProductRequester;
import app.product.detail.ProductListLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

public class CartValidator {

	/**
	 * Receives every result message. If send throws, it is only passed to ErrorReportTask.
	 */
	private Messenger messanger = null;
	private Context context = null;
	/**
	 * The same code is used for both success and failure messages, so the receiver tells them
	 * apart by REQUEST_STATUS.
	 */
	private int what;
	private ArrayList<ShoppingCartItem> cartItems;
	/**
	 * Alert config. When it is null, products load through the graph client; otherwise its "url"
	 * entry decides where the product request goes.
	 */
	private JSONObject config;
	SDKUtility sdkUtility;

	public CartValidator(int what, Messenger messanger, Context context, ArrayList<ShoppingCartItem> cartItems, JSONObject alertConfig) {
		this.what = what;
		this.messanger = messanger;
		this.context = context;
		this.cartItems = cartItems;
		this.config = alertConfig;
		sdkUtility = SDKUtility.getInstance(this.context);

	}

	/**
	 * Results arrive asynchronously on the main thread. Only two paths report before the method
	 * returns: the missing-credentials path and an exception in the config path.
	 */
	public void validate() {
		Utility utility = Utility.getInstance(context);
		// Without SDK credentials the cart is accepted as it is
		if (TextUtils.isEmpty(utility.get_Sdk_api_key()) || TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
			// A null list leaves SDKUtility.CartLineItemList holding whatever it held before.
			sendValidCart(null);
			return;
		}
		if (config == null) {
			// Every cart item is added in its original order; none are dropped at this stage.
			ArrayList<ShoppingCartItem> filteredCartItems = new ArrayList<>();
			// The set removes duplicate ids but keeps no order, so the joined id list comes out in
			// arbitrary order.
			HashSet<String> set = new HashSet<>();
			for (int i = 0; i < cartItems.size(); i++) {
				ShoppingCartItem shoppingCartItem = cartItems.get(i);

				ProductModel currentProduct = shoppingCartItem.getProduct();

				set.add(shoppingCartItem.getProduct().getProduct_id());
				LinkedHashMap<String, String> customProperties = new LinkedHashMap<>();

				filteredCartItems.add(shoppingCartItem);
				//Exclude properties
				boolean hasExcludedProps = false;

				// excludeProperties names a single attribute key, matched without regard to case.
				// Example: exclude "Gift" with {gift: x, color: red} gives {color: red}. The
				// filtered copy is only read here, and the item's own map is untouched.
				LinkedHashMap<String, String> customAttributes = shoppingCartItem.getCustomAttributes();
				if (customAttributes != null && currentProduct.getExcludeProperties() != null && !TextUtils.isEmpty(currentProduct.getExcludeProperties())) {

					String excludeValue = currentProduct.getExcludeProperties();

					Set<Map.Entry<String, String>> attributesSet = customAttributes.entrySet();

					for (Map.Entry<String, String> entry : attributesSet) {
						String attributesKey = entry.getKey();
						String attributesValue = entry.getValue();

						if (!excludeValue.equalsIgnoreCase(attributesKey)) {
							customProperties.put(attributesKey, attributesValue);
						}
					}
					hasExcludedProps = true;
				}
				if (hasExcludedProps) {
					customAttributes = customProperties;
				}

				if (customAttributes != null) {
					// Linked products are fetched together with the cart products
					if (customAttributes.containsKey("pa_linked_products")) {
						// Bad JSON or a missing "product_id" silently stops this item's linked
						// ids. Ids added before the failure stay in the set.
						try {
							String string = customAttributes.get("pa_linked_products");
							JSONArray jsonArray = new JSONArray(string);
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject jsonObject = jsonArray.getJSONObject(j);
								String paProductId = jsonObject.getString("product_id");
								if (!TextUtils.isEmpty(paProductId)) {
									set.add(paProductId);
								}
							}
						} catch (Exception e) {

						}
					}
				}
			}

			// Example: product ids 12 and 34 become "12,34".
			String merge = TextUtils.join(",", set);
			ProductListLoader loader = new ProductListLoader(SDKUtility.graphClient(), context, "", false);

			// Loading runs on the io scheduler and results are observed on the main thread.
			loader.loadProducts(merge)
					.toObservable()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(new ProductListObserver(this, filteredCartItems));

		} else {
			try {
				ArrayList<ShoppingCartItem> filteredCartItems = new ArrayList<>();
				// The payload lists each cart item's linked-product objects first, then the item's
				// own {product_id, variant_id}. Unlike the set in the other branch, duplicates are
				// kept.
				JSONArray jsonArray1 = new JSONArray();
				for (int i = 0; i < cartItems.size(); i++) {

					JSONObject jsonObject = new JSONObject();

					ShoppingCartItem shoppingCartItem = cartItems.get(i);
					jsonObject.put("product_id", shoppingCartItem.getProduct().getProduct_id());
					jsonObject.put("variant_id", shoppingCartItem.getVariant_id());

					filteredCartItems.add(shoppingCartItem);
					//Exclude properties

					ProductModel currentProduct = shoppingCartItem.getProduct();
					boolean hasExcludedProps = false;
					LinkedHashMap<String, String> customProperties = new LinkedHashMap<>();

					LinkedHashMap<String, String> customAttributes = shoppingCartItem.getCustomAttributes();
					// The attribute map is not null-checked in this branch. A null map combined
					// with an exclusion raises an exception, and the outer catch turns it into
					// sendFailure(-4000).
					if (currentProduct.getExcludeProperties() != null && !TextUtils.isEmpty(currentProduct.getExcludeProperties())) {

						String excludeValue = currentProduct.getExcludeProperties();

						Set<Map.Entry<String, String>> attributesSet = customAttributes.entrySet();

						for (Map.Entry<String, String> entry : attributesSet) {
							String attributesKey = entry.getKey();
							String attributesValue = entry.getValue();

							if (!excludeValue.equalsIgnoreCase(attributesKey)) {
								customProperties.put(attributesKey, attributesValue);
							}
						}
						hasExcludedProps = true;
					}
					if (hasExcludedProps) {
						customAttributes = customProperties;
					}

					if (customAttributes != null) {
						if (customAttributes.containsKey("pa_linked_products")) {
							try {
								String string = customAttributes.get("pa_linked_products");
								JSONArray pa_linked = new JSONArray(string);
								for (int j = 0; j < pa_linked.length(); j++) {
									JSONObject jsonObject1 = pa_linked.getJSONObject(j);
									String paProductId = jsonObject1.getString("product_id");

									if (!TextUtils.isEmpty(paProductId)) {
										// The whole linked object is forwarded as read, with any
										// fields besides product_id, but only if product_id is
										// non-empty.
										jsonArray1.put(jsonObject1);
									}
								}
							} catch (Exception e) {

							}
						}
					}
					jsonArray1.put(jsonObject);
				}

				// Final body shape: {"json_data": [ ... ]}.
				JSONObject jsonDataPayload = new JSONObject();
				jsonDataPayload.put("json_data", jsonArray1);


				// A missing "url" key throws into the outer catch. The "{shop_url}" placeholder is
				// replaced with the shop's myshopify domain.
				String s = config.getString("url");
				String s1 = s.replace("{shop_url}", AppConfig.clientBasicInfo.getMyshopify_domain());
				// subscribeOn applies to the source wherever it sits in the chain, so the request
				// still runs on io and the results reach the observer on the main thread.
				new ProductRequester(context, s1, jsonDataPayload)
						.fetchProducts()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeOn(Schedulers.io())
						.subscribe(new SafeProductListObserver(this, filteredCartItems));
			} catch (Exception e) {
				// sendFailure does not read the code. The message depends only on connectivity.
				sendFailure(-4000);
			}
		}
	}

	/**
	 * For each cart item this adds one line item per linked variant found, then the item's own
	 * line item carrying its custom properties. Processing stops at the first item that gets no
	 * own line. That happens when its product is absent from products, its variant is not listed,
	 * or every matching variant has isQuantityCheck true. Any exception also sends a failure, so
	 * no partial cart is ever sent.
	 */
	final void collectLineItems(ArrayList<ShoppingCartItem> shoppingCartItems, ArrayList<ProductModel> products) {
		List<Checkout.CheckoutLineItem> lineItems = new ArrayList<>();


		try {
			boolean allGood = true;
			for (int i = 0; i < shoppingCartItems.size(); i++) {
				ShoppingCartItem shoppingCartItem = shoppingCartItems.get(i);

				LinkedHashMap<String, String> customProperties = new LinkedHashMap<>();
				ProductModel currentProduct = shoppingCartItem.getProduct();
				//Exclude properties
				boolean hasExcludedProps = false;
				// Unlike validate, the filtered copy is used here and the original map is used
				// only when nothing is excluded. A null original map with an exclusion throws,
				// which leads to failure.
				LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
				LinkedHashMap<String, String> customAttributes1 = shoppingCartItem.getCustomAttributes();
				if (currentProduct.getExcludeProperties() != null && !TextUtils.isEmpty(currentProduct.getExcludeProperties())) {

					String excludeValue = currentProduct.getExcludeProperties();

					Set<Map.Entry<String, String>> attributesSet = customAttributes1.entrySet();

					for (Map.Entry<String, String> entry : attributesSet) {
						String attributesKey = entry.getKey();
						String attributesValue = entry.getValue();

						if (!excludeValue.equalsIgnoreCase(attributesKey)) {
							customAttributes.put(attributesKey, attributesValue);
						}
					}
					hasExcludedProps = true;
				}
				if (!hasExcludedProps) {
					customAttributes = customAttributes1;
				}


				if (customAttributes != null) {
					if (customAttributes.size() > 0) {
						// Linked products become separate line items without custom properties
						if (customAttributes.containsKey("pa_linked_products")) {

							// Each linked entry needs "product_id" and "variant_id", or getString
							// throws and the whole cart fails. A linked line takes the cart item's
							// quantity: an item of quantity 2 makes each linked line quantity 2.
							String string = customAttributes.get("pa_linked_products");
							JSONArray pa_linked_products = new JSONArray(string);
							for (int j = 0; j < pa_linked_products.length(); j++) {
								JSONObject jsonObject = pa_linked_products.getJSONObject(j);
								String product_id = jsonObject.getString("product_id");
								String variant_id = jsonObject.getString("variant_id");
								String quantity_mode = null;
								if (!jsonObject.isNull("qty_mode")){
									quantity_mode = jsonObject.getString("qty_mode");
								}
								String id1 = "";
								// A linked product missing from products is skipped without
								// failing the cart. The break below only leaves the variant loop.
								for (int i1 = 0; i1 < products.size(); i1++) {

									ProductModel productModel2 = products.get(i1);
									if (productModel2.getProduct_id().equals(product_id)) {

										int quantity = shoppingCartItem.getQuantity();
										for (int k = 0; k < productModel2.getVariantList().size(); k++) {

											Variant variant = productModel2.getVariantList().get(k);
											if (variant_id.equals(variant.getVariants_Id())) {
												if (!variant.isQuantityCheck()) {
													id1 = context.getString(R.string.encode_product_variant) + variant_id;

													// The id is a resource prefix plus the variant id,
													// Base64-encoded. trim() strips the trailing newline
													// that Base64.DEFAULT appends.
													String encode1 = Base64.encodeToString(id1.getBytes(), Base64.DEFAULT).trim();

													// new BigDecimal throws on a non-numeric price,
													// which fails the whole cart.
													Checkout.CheckoutLineItem lineItem1 = new Checkout.CheckoutLineItem(encode1, productModel2.getProduct_id(), productModel2.getTitle(), variant.getTitle(), quantity, null, new BigDecimal(variant.getPrice()), null, null);
													lineItems.add(lineItem1);

													break;
												}
											}
										}
									}
								}
							}
						}

						// Custom properties for the item's own line drop "hide_from_display" and
						// "pa_linked_products" and keep the rest in map order.
						Set<String> strings = customAttributes.keySet();

						for (String s : strings) {
							if (!s.equals("hide_from_display") && !s.equals("pa_linked_products")) {
								customProperties.put(s, customAttributes.get(s));
							}
						}
					}
				}

				// index keeps the position of the matching product and stays -1 when no usable
				// variant is found.
				String id = "";
				int index = -1;
				// The product loop keeps going after a match, so a product id listed twice in
				// products adds two line items for one cart item.
				for (int j = 0; j < products.size(); j++) {
					ProductModel productModel1 = products.get(j);
					if (productModel1.getProduct_id().equals(currentProduct.getProduct_id())) {
						String variantId = shoppingCartItem.getVariant_id();
						int quantity = shoppingCartItem.getQuantity();
						for (int k = 0; k < productModel1.getVariantList().size(); k++) {

							Variant variant = productModel1.getVariantList().get(k);
							if (variantId.equals(variant.getVariants_Id())) {
								if (!variant.isQuantityCheck()) {
									id = context.getString(R.string.encode_product_variant) + variantId;

									String encode = Base64.encodeToString(id.getBytes(), Base64.DEFAULT).trim();

									Checkout.CheckoutLineItem lineItem = new Checkout.CheckoutLineItem(encode, productModel1.getProduct_id(), productModel1.getTitle(), variant.getTitle(), quantity, null, new BigDecimal(variant.getPrice()), null, customProperties);
									lineItems.add(lineItem);

									index = j;

									break;
								}
							}
						}

					}
				}

				// The cart item has no available variant any more
				if (index == -1) {
					// Leaving the loop here skips the remaining items; the condition below then
					// sends a failure.
					allGood = false;
					break;
				}
			}

			// An empty cart also fails: no line items means lineItems.size() is 0. Example: two
			// items that both match give two or more lines and a success message.
			if (allGood && lineItems.size() > 0) {
				sendValidCart(lineItems);
			} else {
				sendFailure(-4000);
			}

		} catch (Exception e) {
			sendFailure(-4000);
		}

	}


	/**
	 * Publishes the line items through the static SDKUtility.CartLineItemList, which
	 * CheckoutHandler.checkout reads, then sends REQUEST_STATUS true, the validate TAG and
	 * cartValid "true".
	 */
	private void sendValidCart(List<Checkout.CheckoutLineItem> lineItems) {
		try {
			Message message = Message.obtain(null, what);
			Bundle bundle = new Bundle();
			if (lineItems != null) {
				SDKUtility.CartLineItemList = lineItems;
			}

			try {
				bundle.putBoolean("REQUEST_STATUS", true);
				bundle.putString("TAG", context.getResources().getString(R.string.validate));
				bundle.putString(context.getResources().getString(R.string.cartValid), "true");

				message.setData(bundle);
				messanger.send(message);
			} catch (Exception e) {
				new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
			}

		} catch (Exception e) {
			new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CartValidator.class.getSimpleName());
		}
	}

	/**
	 * The text is check_internet when offline. It is cart_valiaton_failed when online or when the
	 * connectivity check throws. REQUEST_STATUS is false.
	 */
	void sendFailure(int errorCode) {
		try {
			Logger.log("appdebug", "Failed to login");

			Message message = Message.obtain(null, what);
			Bundle bundle = new Bundle();

			String errorStr = "";

			try {
				boolean isOnline = ConnectivityChecker.getInstance(context).isOnline();
				if (!isOnline) {
					errorStr = context.getResources().getString(R.string.check_internet);
				} else {
					errorStr = context.getResources().getString(R.string.cart_valiaton_failed);
				}
			} catch (Exception e) {
				errorStr = context.getResources().getString(R.string.cart_valiaton_failed);
			}

			bundle.putString("TAG", context.getResources().getString(R.string.validate));
			bundle.putString(context.getResources().getString(R.string.message), errorStr);
			bundle.putBoolean("REQUEST_STATUS", false);
			message.setData(bundle);
			messanger.send(message);
		} catch (Exception e) {
			new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CartValidator.class.getSimpleName());
		}
	}

}
