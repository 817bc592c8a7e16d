/*
 * Runs the shopping cart screen. A RecyclerView lists the cart items, then an order-details
 * footer, then an integrations footer, then an optional message row, with a place-order bar below
 * it. Data comes from the host activity's service: sendToActivity sends a numeric request type
 * together with the fragment's Messenger, and CartMessageHandler passes each reply, by its message
 * code, to a handler method that updates cartItems, orderDetailsItems and the views. Placing an
 * order goes through local stock and field checks, a validation request, a view-type routing reply
 * that starts a login, guest-login or checkout activity, and onActivityResult for what those
 * return. Integration lists are drawn as web views, native fields or product strips in top,
 * middle, footer and bottom containers; web views call back through CartWebBridge, and blocking
 * integrations hide the place-order button until they finish loading.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.GuestLoginActivity;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.OnePageCheckoutActivity;
import ecommerce388.android.app.adapters.ProductGridAdapter;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.analytics.WebAppBridge;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.drawables.ImageResizer;
import app.renravan.feed.UserAuthenticator;
import shop.android.api.network.requests.ApiRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

public class CartFragment extends BasePreferenceFragment {
	/**
	 * Local cart store. getCartItems reads the displayed items from it, and successful delete
	 * replies remove an item from it by ID.
	 */
	CartManager cartDatabase;
	/**
	 * Replaced with a new instance on each refresh and null until the first list is bound, so call
	 * sites check it before calling updateItems.
	 */
	CartAdapter cartAdapter = null;
	RecyclerView cartRecyclerView = null;
	/**
	 * List the adapter draws item rows from. refreshCartItems and CartAdapter.updateItems both
	 * replace it; updateCartSummary, trackCheckoutStart and the click handlers use it without a
	 * null check.
	 */
	ArrayList<ShoppingCartItem> cartItems = null;
	/**
	 * Wraps CartMessageHandler and goes with every request in sendToActivity, so each reply is
	 * handed back to this fragment.
	 */
	private Messenger messenger;
	private ShopManager cartHelper;
	/**
	 * Stays -1 unless the arguments carry page_position.
	 */
	private int pagePosition = -1;
	private boolean fromPlaceOrder;// tells if the items are from place order or not
	private ImageConfigModel imageConfig;
	private EditItemClickListener editItemListener = null;
	private PlaceOrderListener placeOrderListener = null;
	private View rootView = null;
	View footerView = null;
	private View integrationsFooterView = null;
	private View topBorderView = null;
	/**
	 * Static, so a saved scroll position outlives the fragment instance and is shared by all
	 * instances; saveRecyclerState overwrites it and restoreRecyclerState reads it.
	 */
	private static Bundle lastRecyclerState;
	private LayoutInflater inflater = null;
	private ArrayList<OrderDetailsItemModel> orderDetailsItems;
	String cartType;
	float taxAmount = 0;
	/**
	 * Rebuilt by renderOrderDetails as the signed sum of the order-detail amounts, then passed as
	 * payment_amount to the login and checkout activities and rounded for analytics.
	 */
	float orderTotal = 0;
	float discountAmount = 0;
	ProgressBar progressBar = null;
	private ProgressDialog progressDialog = null;
	private Bundle savedState;
	/**
	 * Holds the text returned by validation or by a finished activity; only "true" or "false",
	 * compared without case, change the flow.
	 */
	private String cartValidStatus = "";
	private LinearLayout orderDetailsContainer, middleIntegrationsContainer;
	LinearLayout footerIntegrationsContainer, topIntegrationsContainer, bottomIntegrationsContainer;
	private TextView couponCodeText, appliedCouponText, appliedCouponStatusText;
	TextView integrationDetailsText;
	private ImageView couponIcon;
	ShopListener hostActivity;
	ArrayList<IntegrationsModel> integrations, footerIntegrations, topIntegrations;
	private String syncToken;
	Button placeOrderButton;
	RelativeLayout couponLayout, giftCardLayout;
	private RelativeLayout appliedCouponLayout;
	RelativeLayout progressOverlay;
	private Utility utility;
	boolean inMainContainer;
	/**
	 * Maps a blocking integration id to whether it has loaded. The render methods put false;
	 * updatePlaceOrderVisibility shows the button only when every value is true.
	 */
	HashMap<String, Boolean> integrationLoaded;
	/**
	 * Forwarded as the "hooks" extra to the login and checkout activities, but only when it
	 * contains the key setCheckoutBehaviourWithAddress.
	 */
	HashMap<String, String> checkoutHooks;
	/**
	 * Keyed by line-item unique id. Each value is a raw JSON string with a message and an optional
	 * color, parsed again each time an item row is bound.
	 */
	HashMap<String, String> lineItemMessages;
	/**
	 * Web view integrations that declare observers. dispatchObserverEvent walks this list, and
	 * contains checks keep re-renders from adding the same model twice.
	 */
	ArrayList<IntegrationsModel> webviewIntegrations;
	private final int maxItems = 10;
	private final int minItems = 2;
	/**
	 * Integration ids that must finish loading before an order can be placed. Rendering one of
	 * them hides the place-order button and records it as not loaded.
	 */
	ArrayList<String> blockingIntegrationIds;
	/**
	 * Bottom message set by the web bridge. When it is non-empty the adapter adds a fourth row
	 * type and counts three non-item rows instead of two.
	 */
	private String extraMessage;
	private String extraMessageColor;
	/**
	 * Lets only one list request be pending at a time. A list reply clears it, and so does any
	 * reply that arrives after the fragment is detached, so the next sendCartRequest can go
	 * through.
	 */
	private boolean requestInFlight = false;
	private final String recyclerStateKey = "recycler_state";
	/**
	 * Set when a returned activity reports an invalid cart. While it is true, sendCartRequest does
	 * nothing and bound rows show as out of stock; onStop clears it.
	 */
	private boolean validationFailed;
	/**
	 * When true, a failed validation reply sends the cart request again instead of showing a
	 * popup; onResume sets it back to false.
	 */
	boolean resumeRefresh = false;
	private RelativeLayout favoriteLayout;

	/**
	 * Shared by the favourite layout found in onCreateView and the one bound by FavoriteHolder;
	 * both come from the same footerView.
	 */
	View.OnClickListener favoriteClickListener = new FavouriteAddClickListener(this);
	/**
	 * Registered in onCreateView for the local API-call broadcast and unregistered in
	 * onDestroyView.
	 */
	private BroadcastReceiver apiCallReceiver = new RefreshReceiver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the restored bundle, so persistSyncState writes into it instead of creating a new
		// one.
		savedState = savedInstanceState;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			CrashLogger.log("CarPg-onActivityResult-requestCode" + requestCode);
			// Only the request codes 300, 301 and 201 are handled here; results for any other code
			// are ignored.
			switch (requestCode) {
			// A returning activity can report the cart invalid and pass back a list of checked
			// items. That list replaces the adapter's items, and validationFailed stops list
			// refreshes until onStop.
			case 300:
				if (data != null) {
					if (data.hasExtra(getString(R.string.cartValid))) {
						cartValidStatus = data.getStringExtra(getString(R.string.cartValid));
						// Any value other than "false" leaves the cart as it is.
						if (cartValidStatus.equalsIgnoreCase("false")) {
							ArrayList<ShoppingCartItem> productList = data.getExtras()
									.getParcelableArrayList(getString(R.string.validate_list));
							if (productList != null && productList.size() > 0) {
								validationFailed = true;
								if (cartAdapter != null) {
									cartAdapter.updateItems(productList, fromPlaceOrder);
									updateCartSummary();
								} else {
									cartAdapter = new CartAdapter(fromPlaceOrder);
									cartRecyclerView.setAdapter(cartAdapter);
								}
							}
						}
					}
				}
				break;
			// A result that carries a "url" extra moves on to the one-page checkout in web-view
			// mode, with a payment model named "Other" and id "other"; that activity's result
			// comes back under code 300.
			case 301:
				if (data != null && data.hasExtra("url")) {
					Intent intent = new Intent(activity, OnePageCheckoutActivity.class);
					intent.putExtra("payment_amount", orderTotal);
					if (integrations != null && integrations.size() > 0) {
						intent.putExtra(getString(R.string.integrations), integrations);
					}
					Bundle b = new Bundle();
					PaymentOptionsModel selectedPaymentModel = new PaymentOptionsModel();
					String otherMethod = "Other";
					selectedPaymentModel.setName(otherMethod);
					selectedPaymentModel.setId("other");
					b.putParcelable(getString(R.string.tag_payment_model), selectedPaymentModel);
					b.putBoolean(getString(R.string.tag_is_from_buy_now), false);
					intent.putExtra(getString(R.string.type), "checkout_type_webview");
					intent.putExtra("EXTRA", b);
					startActivityForResult(intent, 300);
				}
				break;
			// An integer extra "login" equal to 10 restarts routing by asking for the view type,
			// just as a successful validation does. Any other result goes through the same
			// invalid-cart handling as code 300.
			case 201:
				if (data != null) {
					if (data.getIntExtra("login", 0) == 10) {
						if (networkUtils.isOnline()) {
							// A transparent overlay blocks taps while the routing request runs,
							// and its reply goes to handleCheckoutRouting.
							progressOverlay.setVisibility(View.VISIBLE);
							progressOverlay.setBackgroundColor(Color.TRANSPARENT);
							Bundle detailsBundle = new Bundle();
							detailsBundle.putString("ID", getString(R.string.get_view_type));
							sendToActivity(16, detailsBundle);
						} else {
							showToast(getString(R.string.check_internet));
						}
					} else if (data.hasExtra(getString(R.string.cartValid))) {
						cartValidStatus = data.getStringExtra(getString(R.string.cartValid));
						if (cartValidStatus.equalsIgnoreCase("false")) {
							ArrayList<ShoppingCartItem> productList = data.getExtras()
									.getParcelableArrayList(getString(R.string.validate_list));
							if (productList != null && productList.size() > 0) {
								validationFailed = true;
								if (cartAdapter != null) {
									cartAdapter.updateItems(productList, fromPlaceOrder);
									updateCartSummary();
								} else {
									cartAdapter = new CartAdapter(fromPlaceOrder);
									cartRecyclerView.setAdapter(cartAdapter);
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception while handling a result is reported through ErrorReportTask and not
			// rethrown.
			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CrashLogger.log("CarPg-onCreateView");
		// Throws ClassCastException if the host activity does not implement ShopListener.
		hostActivity = (ShopListener) getActivity();
		// The arguments are used without a null check, so this fragment must always be created
		// with an arguments bundle.
		Bundle resourceBundle = getArguments();
		// The cart type is "primary" unless the arguments give typeOfCart.
		cartType = "primary";
		if (resourceBundle.containsKey("typeOfCart")) {
			cartType = resourceBundle.getString("typeOfCart");
		}
		if (resourceBundle.containsKey("page_position")) {
			pagePosition = resourceBundle.getInt("page_position");
		}
		Bundle args = getArguments();
		if (args != null && args.containsKey("is_MainActivityContainer")) {
			inMainContainer = args.getBoolean("is_MainActivityContainer", false);
		}
		this.inflater = inflater;
		// Inflated with a null parent, so the container passed in does not affect the root layout
		// parameters.
		rootView = this.inflater.inflate(R.layout.shopping_cart_page_36, null);
		utility = Utility.getInstance(activity.getApplicationContext());
		cartHelper = ShopManager.getInstance();
		cartRecyclerView = rootView.findViewById(R.id.layout_shopping_cart_items);
		placeOrderButton = rootView.findViewById(R.id.btn_place_order);
		cartRecyclerView.setLayoutManager(new PAGridLayoutManager(activity, 1));

		// Both footers are inflated once here and reused as the single views behind adapter row
		// types 2 and 3, so their contents survive list rebinds.
		footerView = inflater.inflate(R.layout.shopping_cart_footer_36, cartRecyclerView, false);
		integrationsFooterView = inflater.inflate(R.layout.shopping_cart_integrations_36, cartRecyclerView, false);
		webviewIntegrations = new ArrayList<>();

		couponLayout = footerView.findViewById(R.id.layout_coupon_code);
		appliedCouponLayout = footerView.findViewById(R.id.shopping_cart_applied_coupon_view);
		couponCodeText = footerView.findViewById(R.id.txtview_couponcode);
		appliedCouponText = footerView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
		appliedCouponStatusText = footerView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
		couponIcon = footerView.findViewById(R.id.img_coupon_select);
		// Tints the coupon icon light grey.
		couponIcon.setColorFilter(
				ContextCompat.getColor(activity, R.color.light_gray_text_color));
		giftCardLayout = footerView.findViewById(R.id.layout_gift_card);

		couponLayout.setOnClickListener(new ReloadClickListener(this));
		couponIcon.setOnClickListener(new RemoveCouponClickListener(this));

		favoriteLayout = footerView.findViewById(R.id.shopping_cart_faviorite_view);
		orderDetailsContainer = footerView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);
		footerIntegrationsContainer = footerView.findViewById(R.id.shopping_cart_footer_integration_linearlayout);
		favoriteLayout.setOnClickListener(favoriteClickListener);
		bottomIntegrationsContainer = integrationsFooterView.findViewById(R.id.shopping_cart_integration_linearlayout);
		integrationDetailsText = integrationsFooterView.findViewById(R.id.shopping_cart_integration_details_textview);
		topIntegrationsContainer = rootView.findViewById(R.id.shopping_cart_top_integration_linearlayout);
		topBorderView = rootView.findViewById(R.id.shopping_cart_top_integration_linearlayout_border_view);
		middleIntegrationsContainer = footerView.findViewById(R.id.shopping_cart_middle_integration_linearlayout);
		progressDialog = new ProgressDialog(activity);
		progressBar = rootView.findViewById(R.id.cart_progressBar);
		// Brought to the front so the spinner draws above the list and the overlay.
		progressBar.bringToFront();
		progressOverlay = rootView.findViewById(R.id.product_details_transparent_view);
		// A view with a click listener is clickable, so the overlay takes taps while it is visible
		// instead of letting them reach the views below.
		progressOverlay.setOnClickListener(new EmptyClickListener2(this));

		// Fresh maps on each view creation, so loaded flags and hooks from an earlier view are
		// dropped.
		integrationLoaded = new HashMap<>();
		checkoutHooks = new HashMap<>();
		lineItemMessages = new HashMap<>();
		loadSyncToken();

		cartDatabase = CartManager.getInstance(activity);
		// The Handler binds to the looper of the thread running onCreateView, so replies are
		// handled on the UI thread.
		messenger = new Messenger(new CartMessageHandler());
		orderDetailsItems = new ArrayList<>();
		editItemListener = new EditItemClickListener();
		placeOrderListener = new PlaceOrderListener();

		// register with the container activity when hosted there
		try {
			// Compares the simple class name, so only a host of exactly MainActivityContainer
			// registers the fragment and sends the screen-view analytics event.
			if (getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
				((MainActivityContainer) getActivity()).onFragmentShown(this);
				trackCartView();
			}

		} catch (Exception e) {
			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}

		// imageConfig stays null when the client has no image config; item rows then keep the
		// image size from their layout.
		if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
			imageConfig = AppConfig.clientBasicInfo.getImageConfigModel();
		}
		// Must be matched by the unregister in onDestroyView, which uses the same manager and
		// receiver instance.
		LocalBroadcastManager.getInstance(activity).registerReceiver(apiCallReceiver, new IntentFilter("limespot_apicall_broadcast"));
		// Fetches the cart config asynchronously; ConfigSubscriber3 receives the result on the
		// main thread.
		fetchCartConfig();
		return rootView;
	}


	/**
	 * Reads the stored sync token, if any
	 */
	private void loadSyncToken() {
		// An empty or missing stored token leaves syncToken null, and the list and validation
		// requests then leave out the "sync" key.
		String token = preferences.getString("sync", "");
		if (!TextUtils.isEmpty(token)) {
			syncToken = token;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		CrashLogger.log("CarPg-onPause");
		// Saves the scroll position so the next list rebuild can restore it.
		saveRecyclerState();
	}

	@Override
	public void onResume() {
		super.onResume();
		CrashLogger.log("CarPg-onResume");
		// Clears the menu's last feature id when it names the cart feature and the menu position
		// flag is set.
		if (MainMenuTypeThree.menuPositionSet && MainMenuTypeThree.lastFeatureId
				.equalsIgnoreCase(
						getActivity().getResources().getString(R.string.config_shop_cart))) {
			MainMenuTypeThree.lastFeatureId = "";
		}

		// Each resume reloads the cart, unless a list request is already pending or validation has
		// failed.
		resumeRefresh = false;
		sendCartRequest();

		// Also asks for the order details (type 34) with the cart_order_details tag; the reply
		// goes to handleOrderDetailsResponse.
		Bundle details = new Bundle();
		details.putString("TAG", getResources().getString(R.string.cart_order_details));
		sendToActivity(34, details);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// Writes into the savedState field, not into outState.
			persistSyncState();
			ensureSavedState();
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Makes sure the saved-state bundle exists
	 */
	private void ensureSavedState() {
		try {
			// Creates the bundle only when none exists, so values put there earlier are kept.
			if (savedState == null) {
				savedState = new Bundle();
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Stores the place-order flag and the cart items in the saved-state bundle
	 */
	private void persistSyncState() {
		if (savedState == null) {
			savedState = new Bundle();
		}
		savedState.putBoolean("isFromPlaceOrder", fromPlaceOrder);
		// A null cartItems is stored as null under "Synclist".
		savedState.putSerializable("Synclist", cartItems);
	}

	/**
	 * Sends one screen-view analytics event for the cart, carrying the platform property, through
	 * cacheManager.trackAnalytics.
	 */
	private void sendScreenAnalytics() {
		try {
			JSONObject connectorDetails = new JSONObject();
			String tagAnalyticsCart = getString(R.string.tag_analytics_cart);
			connectorDetails
					.put(getString(R.string.tag_analytics_feature_name), tagAnalyticsCart);
			connectorDetails.put(getString(R.string.tag_analytics_action),
					getString(R.string.tag_analytics_screens));
			HashMap<String, Object> customerProperties = new HashMap<>();
			customerProperties.put(
					getString(R.string.tag_analytics_macro_platform),
					getString(R.string.tag_analytics_macro_value_platform));
			cacheManager.trackAnalytics(customerProperties, connectorDetails);
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the flag lets the next resume refresh the cart list again.
		validationFailed = false;

	}

	@Override
	public void onDestroyView() {
		// Unregisters the receiver before the view is torn down.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(apiCallReceiver);
		super.onDestroyView();
	}

	/**
	 * Returns true at the first item that is not for sale or whose selected variant has
	 * quantityCheck set. If a lookup throws, for example when no variant is found, the error is
	 * reported and the method returns false, so PlaceOrderListener goes on to validate.
	 */
	private boolean hasUnavailableItems() {
		try {
			CrashLogger.log("CarPg-checkForOutOfStockItems");
			for (int i = 0; i < cartItems.size(); i++) {
				ShoppingCartItem cartItem = cartItems.get(i);
				Variant variant = utility.getVariantByVariantId(cartItem.getVariant_id(),
						cartItem.getProduct().getVariantList());
				if (!cartItem.isAvailableForSale()) {
					return true;
				}
				// A variant with quantityCheck true counts as out of stock.
				boolean isOutOfStock = variant.isQuantityCheck();
				if (validationFailed) {
					if (variant.isQuantityCheck()) {
						isOutOfStock = true;
					}
				}
				if (isOutOfStock) {
					return true;
				}
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}

		return false;
	}

	/**
	 * Show the user a dialog with an option to retry
	 */
	private void showRetryDialog() {
		// Shown when the routing request fails while the device is online. It cannot be cancelled,
		// so the user has to pick one of the two buttons.
		String errorMessage = getResources().getString(R.string.customer_account_detail_fail);
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
		builder.setMessage(errorMessage)
				.setPositiveButton(getString(R.string.tryagain),
						new CartViewTypeDialogListener(this))
				.setNegativeButton(getString(R.string.btn_close),
						new DismissDialogListener3(this));
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Update the view element for coupon based on current coupon status
	 */
	final void updateCouponView() {
		// AppConfig.couponCode is global, so a coupon applied on any screen shows up here.
		if (!TextUtils.isEmpty(AppConfig.couponCode)) {
			couponCodeText.setVisibility(View.GONE);
			appliedCouponLayout.setVisibility(View.VISIBLE);
			couponIcon.setVisibility(View.VISIBLE);
			String value = AppConfig.couponCode;
			String identifier = preferences.getString(getString(R.string.tag_mobile_discount), "");
			// Strips every copy of the stored mobile-discount identifier before display; with code
			// "SAVE10X" and identifier "X" the label shows "SAVE10".
			if (!TextUtils.isEmpty(identifier) && value.contains(identifier)) {
				value = value.replace(identifier, "");
			}
			String percentOff = value;
			String lastAppliedCoupon;
			lastAppliedCoupon = "<font color=\"#0099cc\">" + percentOff + "</font> "
					+ getString(R.string.msg_discount_applied) + "</font>";
			String markup = lastAppliedCoupon;
			// Html.fromHtml shows the code in blue, followed by the localized "discount applied"
			// text.
			Spanned result = Html.fromHtml(markup);
			appliedCouponText.setText(result);
		} else {
			couponCodeText.setVisibility(View.VISIBLE);
			appliedCouponLayout.setVisibility(View.GONE);
			couponIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * A null list means details have not arrived yet, so nothing changes; an empty list switches
	 * to the empty-cart view.
	 */
	private void renderOrderDetails() {
		CrashLogger.log("CarPg-displayOrderDetails");
		if (orderDetailsItems == null) {
			return;
		} else if (orderDetailsItems.size() == 0) {
			showEmptyCart();
			return;
		}

		// Looked up again from footerView, the same view FavoriteHolder binds, so the rows go into
		// the footer the adapter shows.
		orderDetailsContainer = footerView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);
		orderDetailsContainer.removeAllViews();
		// Rebuilds the total from scratch. With rows Subtotal 100 (add), Discount 10 (subtract)
		// and Shipping 5 (add), the total is 100 - 10 + 5 = 95.
		orderTotal = 0;
		for (int i = 0; i < orderDetailsItems.size(); i++) {
			OrderDetailsItemModel detailsItemModel = orderDetailsItems.get(i);
			View itemView = inflater.inflate(R.layout.order_details_item, null);
			TextView itemName = itemView.findViewById(R.id.order_details_item_name_textview);
			TextView itemValue = itemView.findViewById(R.id.order_details_item_value_textview);

			String name = detailsItemModel.getName();
			float amount = detailsItemModel.getAmount();
			itemName.setText(name);
			// A shipping row with an amount of 0 shows the green "free" label instead of a price;
			// it still adds 0 to the total.
			if (name.equalsIgnoreCase(getString(R.string.shipping_charges)) && amount == 0) {
				itemValue.setText(getString(R.string.label_free));
				itemValue.setTextColor(getResources().getColor(R.color.green));
			} else {
				itemValue.setText(cacheManager.formatPrice(String.valueOf(detailsItemModel.getAmount())));
			}

			if (detailsItemModel.isAdd()) {
				orderTotal += detailsItemModel.getAmount();
			} else {
				orderTotal -= detailsItemModel.getAmount();
			}
			orderDetailsContainer.addView(itemView);
		}

		TextView total = footerView.findViewById(R.id.txt_edit_total_value);
		total.setText(cacheManager.formatPrice(String.valueOf(orderTotal)));
		// Refreshes the item count and total bar; updateCartSummary iterates cartItems, so that
		// list must be set first.
		updateCartSummary();
	}

	/**
	 * Sent as request type 9 with the clear_list tag; addItemsFromJson sends it before it re-adds
	 * items.
	 */
	private void requestClearList() {
		Bundle requestData = new Bundle();
		requestData.putString("TAG", getString(R.string.clear_list));
		requestData.putBoolean(getString(R.string.tag_is_from_buy_now), false);
		sendToActivity(9, requestData);
	}

	/**
	 * Exposed to integration web views as "AndroidBridge". JavascriptInterface methods run on a
	 * WebView background thread, so any UI work is posted with runOnUiThread.
	 */
	public class CartWebBridge extends WebAppBridge {
		private Context context;
		final CartFragment fragment = CartFragment.this;

		public CartWebBridge(Context appCompatActivity) {
			super(appCompatActivity);
			context = appCompatActivity;
		}

		@JavascriptInterface
		public void setQuantity(String msg) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				if (jsonObject.has("quantity")) {
					String quantity = jsonObject.getString("quantity");
					String itemIdStr = jsonObject.getString("line_item_id");

					if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(itemIdStr)) {
						final int qty = Integer.parseInt(quantity);
						activity.runOnUiThread(new RemoveCartItemTask(this, itemIdStr, qty));
					}
				}
			} catch (Exception ignore) {
			}
		}

		@JavascriptInterface
		public void validateData(String accountData) throws NoSuchFieldException, IllegalArgumentException,
				IllegalAccessException {
			try {
				new JSONObject(accountData);
				showToast(accountData);
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void setMessage(String msg) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
			try {
				JSONObject messageObj = new JSONObject(msg);
				String type = messageObj.getString("type");
				String message = messageObj.getString("message");
				if (message == null) {
					message = "";
				}
				if (type.equals("line_item")) {
					String lineItemUniqueId = messageObj.getString("line_item_id");
					if (!TextUtils.isEmpty(lineItemUniqueId)) {
						// Hands the whole message object and the line-item id to
						// UpdateCartItemMessageTask on the UI thread.
						activity.runOnUiThread(
								new UpdateCartItemMessageTask(this, lineItemUniqueId, message, messageObj));
					}
				} else if (type.equals("cart")) {
					String position = messageObj.getString("position");
					switch (position) {
						// Only stores the text and color; the bottom row shows once the adapter
						// next counts and binds, because getItemCount reads extraMessage.
						case "bottom":
							if (!TextUtils.isEmpty(message)) {
								if (!messageObj.isNull("color")) {
									String color = messageObj.getString("color");
									if (!TextUtils.isEmpty(color)) {
										extraMessageColor = color;
									}
								}
								extraMessage = message;
							} else {
								// An empty message removes the bottom row on the next count; any
								// previous color is kept.
								extraMessage = "";
							}
							break;
						case "top":
							final String topMessage = message;
							// The top banner sits outside the list, so it is updated directly. An
							// unparseable color throws inside the try and leaves the banner
							// unchanged.
							activity.runOnUiThread(() -> {
								try {
									RelativeLayout messageView = rootView.findViewById(R.id.shopping_cart_extra_message);
									TextView message_textview = rootView.findViewById(R.id.shopping_cart_extra_message_textview);
									if (!TextUtils.isEmpty(topMessage)) {
										if (!messageObj.isNull("color")) {
											String color = messageObj.getString("color");
											if (!TextUtils.isEmpty(color)) {
												message_textview.setTextColor(Color.parseColor(color));
											}
										}
										messageView.setVisibility(View.VISIBLE);
										message_textview.setText(topMessage);
									} else {
										messageView.setVisibility(View.GONE);
									}
								} catch (Exception ignore) {
								}
							});
							break;
					}
				}
			} catch (Exception ignore) {
			}
		}


	}

	private void fetchCartConfig() {
		// Requests the "cart" config with an empty JSON payload; the Rx chain subscribes on an io
		// thread.
		GetConfigHandler handler = new GetConfigHandler(activity, getString(R.string.cart),
				new JSONObject());
		handler.sendRequest()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new ConfigSubscriber3(this));

	}


	/**
	 * Each child's tag is the IntegrationsModel set by renderBottomIntegrations. A required note,
	 * checkbox or local-delivery field with an empty value gets an error mark and makes the result
	 * false; other types are skipped through the continue.
	 */
	final boolean validateIntegrationFields() {
		boolean valid = true;
		for (int i = 0; i < bottomIntegrationsContainer.getChildCount(); i++) {
			View childView = bottomIntegrationsContainer.getChildAt(i);
			IntegrationsModel integrationsModel = (IntegrationsModel) childView.getTag();
			if (integrationsModel.isRequired() && TextUtils.isEmpty(integrationsModel.getValue())) {
				switch (integrationsModel.getType()) {
					case "note":
						TextInputLayout textInputLayout = childView.findViewById(R.id.ui_Material_midText_TextInputLayout);
						textInputLayout.setErrorEnabled(true);
						// A two-space error string turns on the error state with almost no visible
						// text.
						textInputLayout.setError("  ");
						break;
					case "checkbox":
						if (!TextUtils.isEmpty(integrationsModel.getError_message())) {
							showToast(integrationsModel.getError_message());
						}
						break;
					case "local_delivery":
						CartLocalDeliveryModel localDeliveryModel = (CartLocalDeliveryModel) integrationsModel
								.getDetailsObject();
						// For local delivery, the date and time pickers are marked separately,
						// each only when its own selection is empty.
						if (TextUtils.isEmpty(localDeliveryModel.getSelected_display_date())) {
							EditText editText = childView.findViewById(R.id.ui_datepicker_btn);
							TextInputLayout dateTextInputLayout = childView.findViewById(R.id.ui_datepicker_textinput);
							dateTextInputLayout.setErrorEnabled(true);
							dateTextInputLayout.setError("  ");
							editText.setTextColor(Color.RED);
						}
						if (TextUtils.isEmpty(localDeliveryModel.getSelected_time())) {
							EditText editText = childView.findViewById(R.id.ui_timepicker_btn);
							TextInputLayout timeTextInputLayout = childView.findViewById(R.id.ui_timePicker_textinput);
							timeTextInputLayout.setErrorEnabled(true);
							timeTextInputLayout.setError("  ");
							editText.setTextColor(Color.RED);
						}
						break;
					default:
						// other field types do not block placing the order
						continue;
				}
				valid = false;
			}
		}
		return valid;
	}

	private void restoreRecyclerState() {
		// Does nothing until saveRecyclerState has run at least once.
		if (lastRecyclerState != null) {
			Parcelable listState = lastRecyclerState.getParcelable(recyclerStateKey);
			cartRecyclerView.getLayoutManager().onRestoreInstanceState(listState);
		}
	}


	/**
	 * Reloads cart items from the local cart store and rebinds the list.
	 */
	final void refreshCartItems() {
		// getCartItems returns a new filtered list, so items with a product type never reach the
		// adapter.
		cartItems = getCartItems();
		if (cartItems != null && cartItems.size() > 0) {
			// A fresh adapter makes every row rebind, which includes re-rendering the order
			// details and summary.
			cartAdapter = new CartAdapter();
			cartRecyclerView.setAdapter(cartAdapter);
			cartRecyclerView.setVisibility(View.VISIBLE);
			renderOrderDetails();
			// Setting a new adapter resets the scroll position, so the saved state is applied
			// afterwards.
			restoreRecyclerState();
		} else {
			showEmptyCart();
			try {
				// The old adapter reads the cartItems field, so clearing it and notifying leaves
				// zero rows.
				cartItems.clear();
				if (cartAdapter != null) {
					cartAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateCartSummary() {
		TextView itemCount = rootView.findViewById(R.id.txtview_item_count);
		TextView totalCount = rootView.findViewById(R.id.txtview_total);

		int count = 0;
		// Counts quantities, not lines: 2 of one item and 3 of another show as 5 items.
		for (int i = 0; i < cartItems.size(); i++) {
			final ShoppingCartItem shoppingCartItem = cartItems.get(i);
			count += shoppingCartItem.getQuantity();
		}

		itemCount.setText(String.format(activity.getString(R.string.msg_items_count), String.valueOf(count)));
		totalCount.setText(String.format(activity.getString(R.string.msg_total_tems_count),
				cacheManager.formatPrice(String.valueOf(orderTotal))));

		// The place-order listener is attached only once a summary has been shown.
		placeOrderButton.setOnClickListener(placeOrderListener);
		((RelativeLayout) rootView.findViewById(R.id.layout_item_rupees)).setVisibility(View.VISIBLE);
		cartRecyclerView.setVisibility(View.VISIBLE);
		((RelativeLayout) footerView.findViewById(R.id.layout_price_details)).setVisibility(View.VISIBLE);
		((RelativeLayout) rootView.findViewById(R.id.layout_place_order)).setVisibility(View.VISIBLE);
		((RelativeLayout) rootView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout))
				.setVisibility(View.GONE);
	}

	/**
	 * Totals the quantities for the place-order analytics event. Each unit price falls back to the
	 * original price when the price is zero or negative.
	 */
	private void trackCheckoutStart() {
		String data = "";
		int totalItems = 0;
		for (int i = 0; i < cartItems.size(); i++) {
			final ShoppingCartItem shoppingCartItem = cartItems.get(i);
			final String pid = shoppingCartItem.getProduct().getProduct_id();
			final Variant variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
					shoppingCartItem.getProduct().getVariantList());
			float cost = variant.getPrice();
			if (cost <= 0) {
				cost = variant.getOriginal_price();
			}

			String unit_price = cacheManager.formatPrice(cost + "");

			final int quantity = shoppingCartItem.getQuantity();
			totalItems = totalItems + quantity;
			if (i == 0) {
				data = "pId_" + pid + "_p_" + unit_price + "_q_" + quantity;
			} else {
				data = data + "_pId_" + pid + "_p_" + unit_price + "_q_" + quantity;
			}
		}
		if (!TextUtils.isEmpty(data)) {
			data = data + "_oId_0";
		}
		// The cart amount is the rounded order total, for example 99.6 becomes 100, sent with the
		// total quantity and the number of lines.
		trackPlaceOrder(Math.round(orderTotal), totalItems, cartItems.size());
	}

	private void saveRecyclerState() {
		// Overwrites the static bundle; it needs the list's layout manager, which onCreateView
		// sets.
		lastRecyclerState = new Bundle();
		Parcelable listState = cartRecyclerView.getLayoutManager().onSaveInstanceState();
		lastRecyclerState.putParcelable(recyclerStateKey, listState);
	}


	/**
	 * Opens a bottom sheet filled in with the current global coupon code, with the cursor at the
	 * end; ApplyCouponClickListener2 gets the sheet's views and the dialog.
	 */
	final void showApplyCouponDialog() {
		CrashLogger.log("CarPg-showApplyCouponDialog");
		final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
		dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
		dialog.setContentView(R.layout.dialog_offers_new);
		RelativeLayout progressBar = dialog.findViewById(R.id.dialog_progressbar_view);
		TextView title = dialog.findViewById(R.id.offers_new_title_textView);
		title.setText(getString(R.string.offer_title_coupon));
		final EditText editText = dialog.findViewById(R.id.editTxt_offer);
		if (!TextUtils.isEmpty(AppConfig.couponCode)) {
			editText.setText(AppConfig.couponCode);
			editText.setSelection(editText.getText().length());
		}
		TextInputLayout textInputLayout = dialog.findViewById(R.id.offer_TextInputLayout);
		textInputLayout.setHint(getString(R.string.offer_hint_coupon));
		TextView applyButton = dialog.findViewById(R.id.btn_offer);
		applyButton.setText(getString(R.string.shopping_cart_coupon_code_apply_coupon));
		applyButton.setAllCaps(true);
		applyButton.setOnClickListener(new ApplyCouponClickListener2(this, editText,
				textInputLayout, progressBar, applyButton, dialog));
		dialog.show();
	}

	/**
	 * Reply to requestValidation. Success with "true" asks for the view type so
	 * handleCheckoutRouting can pick a flow. Success with any other value shows the server
	 * message. Failure shows the message too, unless resumeRefresh is set, in which case the cart
	 * list is requested again.
	 */
	private void handleValidateResponse(final Message msg) {
		try {
			// Hides the progress views before branching, and shows a transparent overlay again
			// only on the path that continues.
			progressBar.setVisibility(View.GONE);
			progressOverlay.setVisibility(View.GONE);
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			String requestTag = bundle.getString("TAG");
			if (requestTag.equalsIgnoreCase(getString(R.string.validate))) {
				if (status) {
					cartValidStatus = bundle.getString(getString(R.string.cartValid));
					if (cartValidStatus.equalsIgnoreCase("true")) {
						progressOverlay.setVisibility(View.VISIBLE);
						progressOverlay.setBackgroundColor(Color.TRANSPARENT);
						Bundle detailsBundle = new Bundle();
						detailsBundle.putString("ID", getString(R.string.get_view_type));
						sendToActivity(16, detailsBundle);
					} else {
						if (bundle.containsKey(getString(R.string.message))) {
							showValidationPopup(bundle.getString(getString(R.string.message)));
						}
					}
				} else {
					if (!resumeRefresh) {
						if (bundle.containsKey(getString(R.string.message))) {
							showValidationPopup(bundle.getString(getString(R.string.message)));
						}
					} else {
						sendCartRequest();
					}

				}
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Reply to the web-checkout request (type 43). On success it opens MainActivityContainer with
	 * checkout feature details and an "Other" payment model; the result comes back as code 301,
	 * and onActivityResult may then continue to the one-page checkout.
	 */
	private void handleCheckoutResponse(final Message msg) {
		try {
			// A reply that arrives after the fragment is detached is dropped before any views are
			// touched.
			if (!isAdded()) {
				return;
			}
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			progressOverlay.setVisibility(View.GONE);
			if (status) {
				try {
					PaymentOptionsModel selectedPaymentModel = new PaymentOptionsModel();
					String otherMethod = "Other";
					selectedPaymentModel.setName(otherMethod);
					selectedPaymentModel.setId("other");
					JSONObject featureDetails = new JSONObject();
					featureDetails.put("feature_name",
							getString(R.string.title_checkout));
					featureDetails.put("container_id", "1");
					Intent intent = new Intent(getActivity().getApplicationContext(),
							MainActivityContainer.class);
					intent.putExtra("feature_details",
							featureDetails.toString());
					intent.putExtra("payment_amount", orderTotal);
					intent.putExtra("orderId", "0");
					intent.putExtra(getString(R.string.tag_payment_model), selectedPaymentModel);
					intent.putExtra(getString(R.string.tag_is_from_buy_now), false);
					startActivityForResult(intent, 301);
					activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
				} catch (Exception e) {
					new ErrorReportTask(getActivity(), e, "YOUR_APP_ID",
							"YOUR_ERROR_REPORT_KEY", getClass().getSimpleName());
				}
			} else {
				if (bundle.containsKey(getString(R.string.message))) {
					showValidationPopup(bundle.getString(getString(R.string.message)));
				}
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	private void handleStatusLog(final Message msg) {
		try {
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
		} catch (Exception e) {
			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					hostActivity.getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Clears the top and middle containers and rebuilds them from topIntegrations; only the
	 * "webview" type produces a view. Models with position above_total_view go into the fixed top
	 * container, and all others into the middle container inside the footer row.
	 */
	public void renderTopIntegrations() {
		middleIntegrationsContainer.removeAllViews();
		topIntegrationsContainer.removeAllViews();
		try {
			for (int i = 0; i < topIntegrations.size(); i++) {
				IntegrationsModel integrationsModel = topIntegrations.get(i);
				View view = null;
				switch (integrationsModel.getType()) {
					case "webview":
						view = inflater.inflate(R.layout.webview_integrations, null);
						final ProgressBar webView1PB = (ProgressBar) view.findViewById(R.id.webview_1_progressBar);
						final WebView webView1 = (WebView) view.findViewById(R.id.webview_1_webview);
						webView1PB.setVisibility(View.GONE);
						webView1.setWebViewClient(new WebViewClient());
						WebSettings webSettings = webView1.getSettings();
						webSettings.setJavaScriptEnabled(true);
						// The bridge lets the page's JavaScript send quantity and message calls
						// back to this fragment.
						webView1.addJavascriptInterface(new CartWebBridge(getContext()), "AndroidBridge");
						String appVersionName = "";
						if (!TextUtils.isEmpty(integrationsModel.getVersion())) {
							appVersionName = integrationsModel.getVersion();
						}
						String webViewNetworkData = "";
						if (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) {
							String id = integrationsModel.getIntegration_id();
							// Cached HTML is read from preferences under "cart_webviews" plus the
							// integration id plus its version. When present, it is loaded with the
							// integration URL as base URL so relative links resolve; otherwise the
							// URL itself is loaded.
							webViewNetworkData = preferences.getString("cart_webviews" + id + appVersionName, "");
						}
						if (TextUtils.isEmpty(webViewNetworkData)) {
							webView1.loadUrl(integrationsModel.getValue());
						} else {
							String mimeType = "text/html; charset=UTF-8";
							String encoding = null;
							String baseURL = integrationsModel.getValue();
							String data = webViewNetworkData;
							webView1.loadDataWithBaseURL(baseURL, data, mimeType, encoding, null);
						}
						ArrayList<ObserverModel> observerModelArrayList = integrationsModel.getObserverModelArrayList();
						JSONObject arguments = new JSONObject();
						if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
							// Only integrations with observers are kept for dispatchObserverEvent,
							// and each model is added at most once.
							if (!webviewIntegrations.contains(integrationsModel)) {
								webviewIntegrations.add(integrationsModel);
							}
						}
						// Stores the view on the model so dispatchObserverEvent can later find its
						// WebView.
						integrationsModel.setDetailsObject(view);
						// A blocking integration hides the place-order button and is marked not
						// loaded until its page client reports progress.
						if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0) {
							if (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) {
								if (blockingIntegrationIds.contains(integrationsModel.getIntegration_id())) {
									placeOrderButton.setVisibility(View.GONE);
									integrationLoaded.put(integrationsModel.getIntegration_id(), false);
								}
							}
						}
						// Replaces the plain client set above with one that knows its integration
						// model.
						webView1.setWebViewClient(new IntegrationPageViewClient(this, integrationsModel));
						break;
					default:
						break;
				}

				if (view != null) {
					if (integrationsModel.getPosition().equalsIgnoreCase("above_total_view")) {
						view.setTag(integrationsModel);
						topIntegrationsContainer.setVisibility(View.VISIBLE);
						topIntegrationsContainer.addView(view);
					} else {
						view.setTag(integrationsModel);
						middleIntegrationsContainer.setVisibility(View.VISIBLE);
						middleIntegrationsContainer.addView(view);
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the loop, leaving the remaining top integrations undrawn.
			final String message = e.getMessage();
		}
	}

	/**
	 * Reply to a login-status check. When logged in and online it shows the progress views; when
	 * logged out it opens LoginActivity with request code 303 and the order total.
	 */
	private void handleLoginCheck(final Message msg) {
		try {
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			if (bundle.containsKey("TAG") && bundle.getString("TAG")
					.equalsIgnoreCase(getString(R.string.is_user_loged_in))) {

				boolean loggedIn = bundle.getBoolean(getString(R.string.is_user_loged_in));
				if (loggedIn) {
					if (networkUtils.isOnline()) {
						progressBar.setVisibility(View.VISIBLE);
						progressOverlay.setVisibility(View.VISIBLE);
						progressOverlay.setBackgroundColor(Color.TRANSPARENT);
					} else {
						showToast(getString(R.string.check_internet));
					}
				} else {
					Intent loginIntent = new Intent(activity, LoginActivity.class);
					loginIntent.putExtra("payment_amount", orderTotal);
					loginIntent.putExtra(getString(R.string.tag_analytics_macro_source_screen),
							getString(R.string.tag_source_screen_place_order));
					startActivityForResult(loginIntent, 303);
					getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
				}

			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * On success with the cart_order_details key, it asks for the list (type 27), whose reply goes
	 * to handleListResponse.
	 */
	private void handleOrderDetailsResponse(final Message msg) {
		if (!isAdded()) {
			return;
		}
		try {
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			// The list is made visible whatever the status.
			cartRecyclerView.setVisibility(View.VISIBLE);
			if (status) {
				if (bundle.containsKey(getString(R.string.cart_order_details))) {
					boolean data = bundle.getBoolean(getString(R.string.cart_order_details));
					Bundle details = new Bundle();
					details.putString("TAG",
							getResources().getString(R.string.list));
					sendToActivity(27, details);
				}

			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Reply to a product-strip request or a local-delivery request. For strip types, the model's
	 * details object is the view stored by renderFooterIntegrations; success fills its horizontal
	 * RecyclerView, and failure removes the strip from the footer.
	 */
	private void handleIntegrationResponse(final Message msg) {
		try {
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			View integrationView;
			if (bundle.containsKey(getString(R.string.type))) {
				String type = bundle.getString(getString(R.string.type));
				switch (type) {
					case "Upsell":
					case "CrossSell":
					case "BoughtTogether":
					case "Related":
						IntegrationsModel integrationsModel = (IntegrationsModel) bundle
								.getSerializable(getString(R.string.integrations));
						integrationView = (View) integrationsModel.getDetailsObject();
						RelativeLayout progressBar = integrationView
								.findViewById(R.id.horizontal_scroll_products_progressbar_relativelayout);
						progressBar.setVisibility(View.GONE);
						if (status) {
							ArrayList<ProductModel> productModels = bundle.getParcelableArrayList(getString(R.string.list));
							RelativeLayout productLayout = integrationView.findViewById(R.id.horizontal_scroll_products_relativeLayout);
							productLayout.setVisibility(View.VISIBLE);
							RecyclerView recyclerView = integrationView.findViewById(R.id.horizontal_scroll_products_recyclerView);
							recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
							recyclerView.setHasFixedSize(true);
							ProductGridAdapter gridAdapter = new ProductGridAdapter(activity.getApplicationContext(),
									productModels, type, getString(R.string.tag_analytics_cart));
							recyclerView.setAdapter(gridAdapter);
						} else {
							footerIntegrationsContainer.removeView(integrationView);
						}
						break;
					// Local delivery redraws the bottom fields on success, and on failure while
					// online; offline it shows the message stored under the check_internet key.
					case "local_delivery":
						if (status) {
							renderBottomIntegrations();
						} else {
							if (networkUtils.isOnline()) {
								renderBottomIntegrations();
							} else {
								String message = bundle.getString(getString(R.string.check_internet));
								showToast(message);
							}
						}
						break;
					default:
						break;
				}
			} else if (bundle.containsKey(getString(R.string.message))) {
				String message = bundle.getString(getString(R.string.message));
				showToast(message);
			}
		} catch (Exception e) {

		}
	}


	/**
	 * Keeps only items whose product type is null, so typed entries that parseCartItem builds from
	 * JSON with a "type" never appear in the list. Each call returns a new list.
	 */
	public ArrayList<ShoppingCartItem> getCartItems() {
		ArrayList<ShoppingCartItem> items = cartDatabase.getCartItems();
		ArrayList<ShoppingCartItem> temp = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getProduct().getProduct_type() == null) {
				temp.add(items.get(i));
			}
		}
		return temp;
	}

	/**
	 * Validation request type 31, asking for order details as well; the sync token is added when
	 * one was stored.
	 */
	final void requestValidation() {
		Bundle requestData = new Bundle();
		requestData.putString("TAG", getString(R.string.validate));
		requestData.putBoolean("send_order_details", true);
		if (!TextUtils.isEmpty(syncToken)) {
			requestData.putString("sync", syncToken);
		}
		sendToActivity(31, requestData);
	}

	public void trackCartView() {
		sendScreenAnalytics();
	}

	/**
	 * The model's details object must be a CartLocalDeliveryModel. Saved date and time are filled
	 * in, and the time field is enabled only when there is at least one slot.
	 */
	private View createLocalDeliveryView(final IntegrationsModel integrationsModel) {
		final View widgetView = inflater.inflate(R.layout.cart_local_delivery, null);
		final CartLocalDeliveryModel deliveryModel = (CartLocalDeliveryModel) integrationsModel.getDetailsObject();
		final EditText dateET = (EditText) widgetView.findViewById(R.id.ui_datepicker_btn);
		final EditText timeEt = (EditText) widgetView.findViewById(R.id.ui_timepicker_btn);
		final TextInputLayout dateTextInputLayout = widgetView.findViewById(R.id.ui_datepicker_textinput);
		final TextInputLayout timeTextInputLayout = (TextInputLayout) widgetView.findViewById(R.id.ui_timePicker_textinput);
		final ProgressBar dateProgress = (ProgressBar) widgetView.findViewById(R.id.ui_timepicker_btn_progress);
		String selectedDisplayDate = deliveryModel.getSelected_display_date();
		if (!TextUtils.isEmpty(selectedDisplayDate)) {
			dateET.setText(selectedDisplayDate);
		}
		dateET.setOnClickListener(new DatePickerClickListener(this, selectedDisplayDate,
				deliveryModel, dateET, integrationsModel, dateProgress,
				timeEt));
		if (!TextUtils.isEmpty(deliveryModel.getSelected_time())) {
			timeEt.setText(deliveryModel.getSelected_time());
		}
		final ArrayList slots = deliveryModel.getTimeListArrayList();
		if (slots != null && slots.size() > 0) {
			timeEt.setEnabled(true);
		} else {
			timeEt.setEnabled(false);
		}
		timeEt.setOnClickListener(new TimeSlotClickListener(this, deliveryModel, slots, timeEt,
				integrationsModel, timeTextInputLayout));
		return widgetView;
	}

	/**
	 * Runs the pre-order checks in order: connectivity, item availability, required integration
	 * fields, then tracking and the validation request.
	 */
	class PlaceOrderListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			CrashLogger.log("CarPg-PlaceOrderClickListener-onClick");
			/*
			 * Verify if the device is online and we are clear to place order
			 */
			boolean isOnline = networkUtils.isOnline();
			if (isOnline) {
				if (!hasUnavailableItems()) {
					boolean fieldsValid = true;
					if (integrations != null && integrations.size() > 0) {
						fieldsValid = validateIntegrationFields();
						if (!fieldsValid) {
							// Scrolls to the integrations footer. With 3 items, rows 0 to 2 are
							// items, 3 is order details and 4 is integrations, which is
							// cartItems.size() + 1.
							cartRecyclerView.smoothScrollToPosition((cartItems.size() + 1));
						}
					}
					if (fieldsValid) {
						// The validation reply goes to handleValidateResponse, which continues the
						// checkout.
						trackCheckoutStart();
						progressBar.setVisibility(View.VISIBLE);
						progressOverlay.setVisibility(View.VISIBLE);
						progressOverlay.setBackgroundColor(Color.TRANSPARENT);
						requestValidation();
					}
				} else {
					String msg = getString(R.string.cart_fail_validation_message);
					showValidationFailedDialog(msg);
				}
			} else {
				String msge = getString(R.string.internet_unavailble);
				// For this message, showValidationPopup uses an Ok button instead of Cancel.
				showValidationPopup(msge);
			}
		}
	}

	/**
	 * Does nothing when the fragment is detached; the host activity must be a BaseActivity.
	 */
	public void sendToActivity(int requestType, Bundle details) {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).sendToService(requestType, details, messenger);
		}
	}


	/**
	 * Reply to a coupon request. It hides the progress views and toasts the message on failure;
	 * when detached it only hides the progress views.
	 */
	private void handleCouponResponse(final Message msg) {
		try {
			if (isAdded()) {
				Bundle bundle = msg.getData();
				boolean status = bundle.getBoolean("REQUEST_STATUS");
				boolean remove_coupon_code = bundle.getBoolean("remove_coupon_code");
				if (bundle.containsKey("TAG")) {
					String tag = bundle.getString("TAG");
					if (tag.equalsIgnoreCase(getString(R.string.coupon))) {
						progressBar.setVisibility(View.GONE);
						progressOverlay.setVisibility(View.GONE);
						if (!status) {
							showToast(bundle.getString(getString(R.string.message)));
						}
					} else {
						tag.equalsIgnoreCase(getString(R.string.tag_details));
					}
				}
			} else {
				progressBar.setVisibility(View.GONE);
				progressOverlay.setVisibility(View.GONE);
			}
			ensureSavedState();
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Reads one item from integration JSON in one of two forms. Without a "type", it builds a full
	 * product with variants, options, images and properties. With a "type", it builds a minimal
	 * product whose product_type is set, which getCartItems then filters out.
	 */
	public ShoppingCartItem parseCartItem(JSONObject cartItem) {
		ShoppingCartItem item = new ShoppingCartItem();
		ProductModel productModel = new ProductModel();
		try {
			String productType = "";
			if (cartItem.has("type")) {
				productType = cartItem.getString("type");
			}
			Gson gson = new Gson();
			if (TextUtils.isEmpty(productType)) {
				ArrayList<ProductOptions> optionsArrayList = new ArrayList<>();
				if (cartItem.has("optionList")) {
					JSONArray optionListJsonArray = cartItem.getJSONArray("optionList");
					for (int pos = 0; pos < optionListJsonArray.length(); pos++) {
						JSONObject optionObj = optionListJsonArray.getJSONObject(pos);
						ProductOptions option = new ProductOptions();
						if (optionObj.has("position")) {
							option.setPosition(optionObj.getInt("position"));
						}
						if (optionObj.has("name")) {
							option.setName(optionObj.getString("name"));
						}
						optionsArrayList.add(option);
					}
				}
				// "variantList" is required in the untyped form. If it is missing the call throws,
				// and the partly built item is returned without setAvailableForSale(true).
				JSONArray variantInfoArray = cartItem.getJSONArray("variantList");
				ArrayList<Variant> variantArrayList = new ArrayList<>();
				for (int variantInfoPos = 0; variantInfoPos < variantInfoArray.length(); variantInfoPos++) {
					JSONObject variantInfoObj = variantInfoArray.getJSONObject(variantInfoPos);
					Variant variant = new Variant();
					if (variantInfoObj.has("title")) {
						variant.setTitle(variantInfoObj.getString("title"));
					}
					if (variantInfoObj.has("variants_Id")) {
						variant.setVariants_Id(variantInfoObj.getString("variants_Id"));
					}
					if (variantInfoObj.has("price")) {
						// Prices go through getString, which also turns JSON numbers into text
						// before Float.parseFloat.
						variant.setPrice(Float.parseFloat(variantInfoObj.getString("price")));

					}
					if (variantInfoObj.has("original_price")) {
						variant.setOriginal_price(
								Float.parseFloat(variantInfoObj.getString("original_price")));
					}
					if (variantInfoObj.has("discounted_price")) {
						// discounted_price is stored as the variant's total discount, which the
						// row binder shows as a percentage off.
						variant.setTotal_discount(
								Float.parseFloat(variantInfoObj.getString("discounted_price")));
					}
					// isNull is true both for a missing key and for an explicit null.
					if (!variantInfoObj.isNull("optionList")) {
						ArrayList<ProductOptions> optionList = new ArrayList<>();
						JSONArray vOptionListArrayList = variantInfoObj.getJSONArray("optionList");
						for (int optionPosition = 0; optionPosition < vOptionListArrayList.length();
							 optionPosition++) {
							ProductOptions option = new ProductOptions();
							JSONObject optionObj = vOptionListArrayList.getJSONObject(optionPosition);
							if (optionObj.has("position")) {
								option.setPosition(optionObj.getInt("position"));
							} else {
								option.setPosition(0);
							}
							String optionName = optionObj.getString("name");
							option.setName(optionName);
							optionList.add(option);
						}
						variant.setOptionList(optionList);
					}

					if (!variantInfoObj.isNull("imageInfoArray")) {
						JSONArray vImageInfoArray = variantInfoObj.getJSONArray("imageInfoArray");
						ArrayList<ImageInfo> imageInfoArrayListList = new ArrayList<>();
						for (int imageLnfoPosition =
							 0; imageLnfoPosition < vImageInfoArray.length(); imageLnfoPosition++) {
							JSONObject imageInfoObj = vImageInfoArray.getJSONObject(imageLnfoPosition);
							ImageInfo imageInfo = new ImageInfo();
							if (imageInfoObj.has("src")) {
								imageInfo.setSrc(imageInfoObj.getString("src"));
							}
							if (imageInfoObj.has("image_id")) {
								imageInfo.setImageId(imageInfoObj.getString("image_id"));
							}
							imageInfoArrayListList.add(imageInfo);
						}
						variant.setImageInfoArrayList(imageInfoArrayListList);
					}
					// Parsed variants count as in stock for hasUnavailableItems and the row
					// binder.
					variant.setQuantityCheck(false);
					variantArrayList.add(variant);
				}
				if (cartItem.has("excludeProperties")) {
					productModel.setExcludeProperties(cartItem.getString("excludeProperties"));
				}
				LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
				// Properties become string custom attributes, in the order keys() returns them.
				if (cartItem.has("properties")) {
					JSONObject properties = cartItem.getJSONObject("properties");
					Iterator<String> keys = properties.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						String value = properties.getString(key);
						customAttributes.put(key, value);
					}
				}

				ImageInfo singleImageInfo = new ImageInfo();
				ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>();
				if (cartItem.has("imageInfoList")) {
					JSONArray imgInfoListJsonArray = cartItem.getJSONArray("imageInfoList");
					for (int pos = 0; pos < imgInfoListJsonArray.length(); pos++) {
						JSONObject imgInfoObj = imgInfoListJsonArray.getJSONObject(pos);
						ImageInfo imageInfo = new ImageInfo();
						if (imgInfoObj.has("created_at")) {
							imageInfo.setCreated_at(imgInfoObj.getString("created_at"));
						}
						if (imgInfoObj.has("updated_at")) {
							imageInfo.setUpdated_at(imgInfoObj.getString("updated_at"));
						}
						if (imgInfoObj.has("originalSrc")) {
							imageInfo.setOriginalSrc(imgInfoObj.getString("originalSrc"));
						}
						if (imgInfoObj.has("src")) {
							imageInfo.setSrc(imgInfoObj.getString("src"));
						}
						if (imgInfoObj.has("videoUrl")) {
							imageInfo.setVideoUrl(imgInfoObj.getString("videoUrl"));
						}
						if (imgInfoObj.has("id")) {
							imageInfo.setId(imgInfoObj.getString("id"));
						}
						if (imgInfoObj.has("imageId")) {
							imageInfo.setImageId(imgInfoObj.getString("imageId"));
						}
						imageInfoArrayList.add(imageInfo);
					}
				}
				if (cartItem.has("imageInfo")) {
					JSONObject imgInfoObject = cartItem.getJSONObject("imageInfo");
					if (imgInfoObject.has("created_at")) {
						singleImageInfo.setCreated_at(imgInfoObject.getString("created_at"));
					}
					if (imgInfoObject.has("updated_at")) {
						singleImageInfo.setUpdated_at(imgInfoObject.getString("updated_at"));
					}
					if (imgInfoObject.has("originalSrc")) {
						singleImageInfo.setOriginalSrc(imgInfoObject.getString("originalSrc"));
					}
					if (imgInfoObject.has("src")) {
						singleImageInfo.setSrc(imgInfoObject.getString("src"));
					}
					if (imgInfoObject.has("videoUrl")) {
						singleImageInfo.setVideoUrl(imgInfoObject.getString("videoUrl"));
					}
					if (imgInfoObject.has("id")) {
						singleImageInfo.setId(imgInfoObject.getString("id"));
					}
					if (imgInfoObject.has("imageId")) {
						singleImageInfo.setImageId(imgInfoObject.getString("imageId"));
					}
				}
				if (cartItem.has("title")) {
					productModel.setTitle(cartItem.getString("title"));
				}
				if (cartItem.has("id")) {
					productModel.setProduct_id(cartItem.getString("id"));
				}
				if (cartItem.has("vendor")) {
					productModel.setVendor(cartItem.getString("vendor"));
				}
				if (cartItem.has("description")) {
					productModel.setDescription(cartItem.getString("description"));
				}
				if (cartItem.has("created_at")) {
					productModel.setCreated_at(cartItem.getString("created_at"));
				}
				if (cartItem.has("updated_at")) {
					productModel.setUpdated_at(cartItem.getString("updated_at"));
				}
				if (cartItem.has("published_at")) {
					productModel.setPublished_at(cartItem.getString("published_at"));
				}
				if (cartItem.has("tags")) {
					productModel.setTags(cartItem.getString("tags"));
				}
				if (cartItem.has("productHandle")) {
					productModel.setProductHandle(cartItem.getString("productHandle"));
				}
				if (cartItem.has("tags")) {
					productModel.setTags(cartItem.getString("tags"));
				}
				if (cartItem.has("productURL")) {
					productModel.setProductURL(cartItem.getString("productURL"));
				}

				productModel.setVariantList(variantArrayList);
				productModel.setImageInfo(singleImageInfo);
				productModel.setImageInfoList(imageInfoArrayList);
				productModel.setOptionList(optionsArrayList);
				// Stores a Gson serialization of the fully built model on the model itself.
				productModel.setJsonObject(gson.toJson(productModel));
				item.setProduct(productModel);

				if (cartItem.has("selected_variant_id")) {
					item.setVariant_id(cartItem.getString("selected_variant_id"));
				}
				if (cartItem.has("quantity")) {
					item.setQuantity(cartItem.getInt("quantity"));
				}
				item.setIsOutOfStock(false);
				item.setCustomAttributes(customAttributes);
			} else {
				if (cartItem.has("product_id")) {
					productModel.setProduct_id(cartItem.getString("product_id"));
				}
				if (cartItem.has("type")) {
					productModel.setProduct_type(cartItem.getString("type"));
				}
				if (cartItem.has("price")) {
					productModel.setHiddenProductPrice(cartItem.getString("price"));
				}
				if (cartItem.has("quantity")) {
					item.setQuantity(cartItem.getInt("quantity"));
				}

				if (cartItem.has("variant_id")) {
					item.setVariant_id(cartItem.getString("variant_id"));
				}
				productModel.setJsonObject(cartItem.toString());
				// The Gson form replaces the raw JSON stored on the line before.
				productModel.setJsonObject(gson.toJson(productModel));
				item.setIsOutOfStock(false);
			}
			// Reached only when parsing finished without an exception.
			item.setAvailableForSale(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Sends a delete request (type 9) for the item at the given list index. If the row's delete
	 * text is visible, the outOfStock key is added; the reply goes to the delete branch of
	 * handleCartUpdateResponse.
	 */
	public void removeCartItem(int itemIndex, TextView deleteTextView) {
		try {
			ShoppingCartItem itemForDeletion = cartItems.get(itemIndex);
			progressBar.setVisibility(View.VISIBLE);
			progressOverlay.setVisibility(View.VISIBLE);
			progressOverlay.setBackgroundColor(Color.TRANSPARENT);
			Bundle requestDetails = new Bundle();
			requestDetails.putBoolean("send_order_details", true);
			requestDetails.putString("TAG", getString(R.string.delete));
			if (deleteTextView.getVisibility() == View.VISIBLE) {
				requestDetails.putString(getString(R.string.outOfStock),
						getString(R.string.outOfStock));
			}
			requestDetails.putParcelable(getString(R.string.cart_item), itemForDeletion);
			requestDetails.putString("source_screen", getString(R.string.cart));
			sendToActivity(9, requestDetails);
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Sends an update request (type 9) with the new quantity under "ID". handleCartUpdateResponse
	 * skips the cart_update observer event when the reply's FROM is "FROM_CODE".
	 */
	public void updateItemQuantity(int position, int newQuantity, String From) {
		ShoppingCartItem item = cartItems.get(position);

		progressBar.setVisibility(View.VISIBLE);
		progressOverlay.setVisibility(View.VISIBLE);
		progressOverlay.setBackgroundColor(Color.TRANSPARENT);
		Bundle requestDetails = new Bundle();
		requestDetails.putString("TAG", getString(R.string.tag_update));
		requestDetails.putInt("ID", newQuantity);
		requestDetails.putString("FROM", From);
		requestDetails.putBoolean("send_order_details", true);
		requestDetails.putParcelable(getString(R.string.cart_item), item);
		requestDetails.putString("source_screen", getString(R.string.cart));
		sendToActivity(9, requestDetails);
	}

	/**
	 * After a successful list reply, it marks the items as coming from place order, saves that
	 * state and binds a new adapter; binding an in-stock row sets the flag back to false.
	 */
	private void handleListSuccess(final Bundle bundle) {
		CrashLogger.log("CarPg-handleProductOutOfStock");

		try {
			if (bundle.getBoolean("REQUEST_STATUS")) {
				if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
					fromPlaceOrder = true;
					persistSyncState();
					cartAdapter = new CartAdapter(fromPlaceOrder);
					cartRecyclerView.setAdapter(cartAdapter);
				}
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Clears the footer integrations and builds a comma-joined list of product ids, for example
	 * "11,12" for two items. With an empty cart nothing is rendered after the clear.
	 */
	public void renderFooterIntegrations() {
		footerIntegrationsContainer.removeAllViews();
		String combinedProductIds = "";
		if (cartItems != null && cartItems.size() > 0) {
			for (int i = 0; i < cartItems.size(); i++) {
				if (!TextUtils.isEmpty(combinedProductIds)) {
					combinedProductIds = combinedProductIds + ",";
				}
				combinedProductIds = combinedProductIds + cartItems.get(i).getProduct().getProduct_id();
			}
		}
		if (!TextUtils.isEmpty(combinedProductIds)) {
			try {
				for (int i = 0; i < footerIntegrations.size(); i++) {
					IntegrationsModel integrationsModel = footerIntegrations.get(i);
					View view = null;
					switch (integrationsModel.getType()) {
						case "Upsell":
						case "CrossSell":
						case "BoughtTogether":
						case "Related":
							view = inflater.inflate(R.layout.horizontal_scroll_products_view, null);
							TextView title = view.findViewById(R.id.horizontal_scroll_products_textView);
							title.setText(integrationsModel.getLabel());
							boolean needToRequest = false;
							// Product strips are requested only when the integration config is
							// enabled and its context id is set and not expired by the stored
							// expiry time. The request (type 59) carries the type, the joined ids
							// and the model with its view attached, and handleIntegrationResponse
							// fills the view.
							if (AppConfig.LimespotConfig.enabled) {
								long currentTimeMillis = System.currentTimeMillis();
								long matchTime = preferences.getLong("LIMESPOTEXPIRE_DATE", 0);
								if (!TextUtils.isEmpty(AppConfig.LimespotConfig.contextId)
										&& currentTimeMillis < matchTime) {
									Bundle bundle = new Bundle();
									bundle.putString("TAG", "LIMESPOT");
									bundle.putString(getString(R.string.type), integrationsModel.getType());
									bundle.putString("ID", combinedProductIds);
									bundle.putString(getString(R.string.tag_analytics_macro_source_screen),
											getString(R.string.tag_analytics_cart));
									bundle.putSerializable(getResources()
											.getString(R.string.integrations), integrationsModel);
									integrationsModel.setDetailsObject(view);
									sendToActivity(59, bundle);

								} else {
									needToRequest = true;
								}
								// Without a valid context, authentication is requested once per
								// process, because the global requested flag is set first; the
								// strip view is still added, empty.
								if (needToRequest) {
									if (!AppConfig.LimespotConfig.requested) {
										AppConfig.LimespotConfig.requested = true;
										UserAuthenticator authenticator = new UserAuthenticator(
												this.getContext());
										authenticator.requestAuthentication()
												.observeOn(AndroidSchedulers.mainThread())
												.subscribeOn(Schedulers.newThread())
												.subscribe(new ApiCallObserver(this));
									}
								}
							}
							break;
						// Footer web views load the URL directly, with no cached HTML as in the
						// top integrations.
						case "webview":
							view = inflater.inflate(R.layout.webview_integrations, null);
							final ProgressBar webView1PB = (ProgressBar) view.findViewById(R.id.webview_1_progressBar);
							final WebView webView1 = (WebView) view.findViewById(R.id.webview_1_webview);
							webView1PB.setVisibility(View.GONE);
							webView1.setVisibility(View.VISIBLE);
							webView1.setWebViewClient(new WebViewClient());
							WebSettings webSettings = webView1.getSettings();
							webSettings.setJavaScriptEnabled(true);
							webView1.addJavascriptInterface(new CartWebBridge(this.getContext()), "AndroidBridge");
							ArrayList<ObserverModel> observerModelArrayList = integrationsModel.getObserverModelArrayList();
							webView1.loadUrl(integrationsModel.getValue());
							if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
								if (!webviewIntegrations.contains(integrationsModel)) {
									webviewIntegrations.add(integrationsModel);
								}
							}
							integrationsModel.setDetailsObject(view);
							if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0) {
								if (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) {
									if (blockingIntegrationIds.contains(integrationsModel.getIntegration_id())) {
										placeOrderButton.setVisibility(View.GONE);
										integrationLoaded.put(integrationsModel.getIntegration_id(), false);

									}
								}
							}
							webView1.setWebViewClient(new IntegrationLoadViewClient(this, integrationsModel));
							break;
						// Hook integrations add no view; they only fire their onload request.
						case "hooks":
							handleOnloadEvent(integrationsModel);
							break;
						default:
							break;
					}

					if (view != null) {
						view.setTag(integrationsModel);
						footerIntegrationsContainer.addView(view);
					}
				}

			} catch (Exception e) {
				// An exception ends the loop, leaving the remaining footer integrations undrawn.
				final String message = e.getMessage();
			}
		}


	}

	/**
	 * Method for handling onload integration events
	 *
	 * @param integrationsModel - integration model
	 */
	private void handleOnloadEvent(final IntegrationsModel integrationsModel) {
		// Builds a payload of customer details plus screen "cart", the event and the cart JSON;
		// errors while adding fields are ignored. Only an "onload" event on a model whose id is
		// "POST" sends the payload to the integration URL, and IntegrationObserver gets the
		// response, parsed as a JSON object, on the main thread.
		try {
			JSONObject connectorObject = cartHelper.buildCustomerDetails(activity.getApplicationContext(), (AddressModel) null);
			try {
				connectorObject.put("screen", "cart");
				connectorObject.put("event", integrationsModel.getEvent());
				connectorObject.put("cart",
						cartHelper.buildCartJson(activity.getApplicationContext(), cartItems, integrations));
			} catch (Exception ignore) {
			}


			// A blocking hook hides the place-order button until its response marks it loaded.
			if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0) {
				if (!TextUtils.isEmpty(integrationsModel.getIntegration_id())) {
					if (blockingIntegrationIds.contains(integrationsModel.getIntegration_id())) {
						placeOrderButton.setVisibility(View.GONE);
						integrationLoaded.put(integrationsModel.getIntegration_id(), false);

					}
				}
			}

			if (!TextUtils.isEmpty(integrationsModel.getEvent()) && integrationsModel
					.getEvent().equalsIgnoreCase("onload")) {
				if (integrationsModel.getId().equals("POST")) {
					String baseUrl = integrationsModel.getValue();
					ApiRequest request2 = new ApiRequest(baseUrl, connectorObject, null, "POST");
					request2.execute().map(JSONObject::new).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
							.subscribe(new IntegrationObserver(this, integrationsModel));
				}
			}
		} catch (Exception ignore) {
		}
	}

	void showEmptyCart() {
		/*
		 * Show empty cart view to user. Also perform cleanup required
		 * to show just the empty cart view.
		 */
		((RelativeLayout) rootView.findViewById(R.id.layout_item_rupees)).setVisibility(View.GONE);
		if (cartRecyclerView != null) {
			cartRecyclerView = rootView.findViewById(R.id.layout_shopping_cart_items);
		}
		// Hides the list, price details and order bar and shows the empty-cart layout;
		// updateCartSummary reverses these visibilities.
		cartRecyclerView.setVisibility(View.GONE);
		((RelativeLayout) footerView.findViewById(R.id.layout_price_details)).setVisibility(View.GONE);
		((RelativeLayout) rootView.findViewById(R.id.layout_place_order)).setVisibility(View.GONE);
		((RelativeLayout) rootView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout))
				.setVisibility(View.VISIBLE);
		ImageView deliveryImage = (ImageView) rootView.findViewById(
				R.id.error_screen_purpose_image);
		Button errorScreenRetryButton =
				(Button) rootView.findViewById(R.id.error_screen_retry_btn);
		// Widens the retry button and turns it into a continue-shopping action.
		errorScreenRetryButton.getLayoutParams().width = (int) getResources().getDimension(
				R.dimen.home_page_item_height);
		errorScreenRetryButton.setText(getString(R.string.continue_shopping));

		TextView errorScreenDescription =
				(TextView) rootView.findViewById(R.id.error_screen_description);

		deliveryImage.setImageResource(R.drawable.new_error_empty_cart);
		errorScreenDescription.setText(getString(R.string.shopping_cart_is_empty));
		errorScreenRetryButton.setOnClickListener(
				new ContinueShoppingClickListener(this));


	}

	public void attachViewMore(final TextView titleTextView, final int maxLine, final String clickableText,
							   final String htmlText, final int maxChars) {
		// Saves the original text as the tag only on the first call, so later truncation can bring
		// back the full text.
		if (titleTextView.getTag() == null) {
			titleTextView.setTag(titleTextView.getText());
		}
		ViewTreeObserver vto = titleTextView.getViewTreeObserver();
		// A new global-layout listener is added on every call and measures lines once the view is
		// laid out.
		vto.addOnGlobalLayoutListener(new ReadMoreLayoutListener(this, maxLine,
				titleTextView, clickableText, htmlText, maxChars));
	}

	/**
	 * Reply to the view-type request. On failure it shows the retry dialog when online, or a toast
	 * when offline. When the get_view_type flag is true, the TAG picks the flow: neither
	 * "required" nor "optional" leads to guest login (203), a logged-in user to the one-page
	 * checkout (300), and otherwise to LoginActivity (201).
	 */
	private void handleCheckoutRouting(final Message msg) {
		Bundle bundle;
		try {
			if (!isAdded()) {
				return;
			}
			bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			progressOverlay.setVisibility(View.GONE);
			if (!status) {
				if (networkUtils.isOnline()) {
					showRetryDialog();
					return;
				}
				showToast(getString(R.string.check_internet));
				return;
			}
			String requestTag = bundle.getString("ID");
			// Replies for any other ID are ignored.
			if (!requestTag.equalsIgnoreCase(getString(R.string.get_view_type))) {
				return;
			}
			boolean loggedin = bundle.getBoolean(getString(R.string.get_view_type));
			if (loggedin) {
				if (bundle.containsKey("TAG")) {
					String data = bundle.getString("TAG");
					if (!data.equalsIgnoreCase(getString(R.string.required))
							&& !data.equalsIgnoreCase(getString(R.string.optional))) {
						Intent intent = new Intent(activity, GuestLoginActivity.class);
						intent.putExtra("isFromPlaceOrder",
								true);
						intent.putExtra("payment_amount", orderTotal);
						intent.putExtra("is_guest_login", true);
						if (checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
							intent.putExtra("hooks", checkoutHooks);
						}
						if (integrations != null && integrations.size() > 0) {
							intent.putExtra(getString(R.string.integrations), integrations);
						}
						startActivityForResult(intent, 203);
						getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
						return;
					}
					boolean loggedin2 =
							bundle.getBoolean(getString(R.string.is_user_loged_in));
					if (loggedin2) {
						Intent intent = new Intent(activity, OnePageCheckoutActivity.class);
						intent.putExtra("payment_amount", orderTotal);
						if (checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
							intent.putExtra("hooks", checkoutHooks);
						}
						if (integrations != null && integrations.size() > 0) {
							intent.putExtra(getString(R.string.integrations), integrations);
						}
						startActivityForResult(intent, 300);
						activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
						return;
					}
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.putExtra("isFromPlaceOrder", true);
					intent.putExtra("payment_amount", orderTotal);
					intent.putExtra(getString(R.string.tag_analytics_macro_source_screen),
							getString(R.string.tag_source_screen_place_order));
					if (checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
						intent.putExtra("hooks", checkoutHooks);
					}
					// Guest checkout is offered on the login screen only when login is optional.
					if (data.equalsIgnoreCase(getString(R.string.optional))) {
						intent.putExtra("is_guest_login", true);
					} else {
						intent.putExtra("is_guest_login", false);
					}
					startActivityForResult(intent, 201);
					getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
				}
				// When the flag is true, the method returns here even if there is no TAG.
				return;
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
			return;
		}
		// Reached only when the view-type flag is false.
		try {
			// Native login repeats the TAG routing above, except that a logged-in user is sent to
			// web checkout (type 43) instead of the one-page checkout.
			if (preferences.getBoolean(getString(R.string.tag_isNativeLogin), false)) {

				if (bundle.containsKey("TAG")) {
					String data = bundle.getString("TAG");
					if (!data.equalsIgnoreCase(getString(R.string.required))
							&& !data.equalsIgnoreCase(getString(R.string.optional))) {
						Intent intent = new Intent(activity, GuestLoginActivity.class);
						intent.putExtra("isFromPlaceOrder",
								true);
						intent.putExtra("payment_amount", orderTotal);
						intent.putExtra("is_guest_login", true);
						if (checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
							intent.putExtra("hooks", checkoutHooks);
						}
						if (integrations != null && integrations.size() > 0) {
							intent.putExtra(getString(R.string.integrations), integrations);
						}
						startActivityForResult(intent, 203);
						getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
						return;
					}
					boolean loggedin2 =
							bundle.getBoolean(getString(R.string.is_user_loged_in));
					if (loggedin2) {
						Bundle details = new Bundle();
						if (integrations != null && integrations.size() > 0) {
							details.putSerializable(getString(R.string.integrations), integrations);
						}
						details.putSerializable("TAG",
								getResources().getString(R.string.webview));
						sendToActivity(43, details);
						return;
					}
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.putExtra("isFromPlaceOrder", true);
					intent.putExtra("payment_amount", orderTotal);
					intent.putExtra(getString(R.string.tag_analytics_macro_source_screen),
							getString(R.string.tag_source_screen_place_order));
					if (checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
						intent.putExtra("hooks", checkoutHooks);
					}
					if (data.equalsIgnoreCase(getString(R.string.optional))) {
						intent.putExtra("is_guest_login", true);
					} else {
						intent.putExtra("is_guest_login", false);
					}
					startActivityForResult(intent, 201);
					getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
				}
				return;
			}
			// Without native login, the app goes straight to the web checkout request, whose reply
			// goes to handleCheckoutResponse.
			Bundle details = new Bundle();
			if (integrations != null && integrations.size() > 0) {
				details.putSerializable(getString(R.string.integrations), integrations);
			}
			details.putSerializable("TAG",
					getResources().getString(R.string.webview));
			sendToActivity(43, details);
		} catch (Exception e) {
			try {
				new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
						getClass().getSimpleName());
			} catch (Exception e2) {
				new ErrorReportTask(getActivity(), e2, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
						CartFragment.class.getSimpleName()).execute();
			}
		}
	}

	public void sendCartRequest() {
		// Does nothing while validationFailed is set, so validated results shown from a returning
		// activity are not overwritten.
		if (!validationFailed) {
			if (MainMenuTypeThree.menuPositionSet) {
				MainMenuTypeThree.menuPositionSet = false;
			}
			if (!requestInFlight) {
				Logger.log("CarPg-", "Cart Request Sent");
				requestInFlight = true;
				// A white, opaque overlay hides stale rows during the reload, unlike the
				// transparent overlay used for other requests.
				cartRecyclerView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressOverlay.setVisibility(View.VISIBLE);
				progressOverlay.setBackgroundColor(Color.WHITE);
				Bundle requestData = new Bundle();
				requestData.putBoolean("send_order_details", true);
				requestData.putString("TAG", getString(R.string.list));
				if (!TextUtils.isEmpty(syncToken)) {
					requestData.putString("sync", syncToken);
				}
				// List request type 9; handleCartUpdateResponse clears requestInFlight when the
				// list-tagged reply arrives.
				sendToActivity(9, requestData);

				// Integrations are re-rendered on every reload, which clears and rebuilds their
				// containers.
				if (footerIntegrations != null && footerIntegrations.size() > 0) {
					footerIntegrationsContainer.setVisibility(View.VISIBLE);
					renderFooterIntegrations();
				}

				if (topIntegrations != null && topIntegrations.size() > 0) {
					topIntegrationsContainer.setVisibility(View.VISIBLE);
					renderTopIntegrations();
				} else {
					topIntegrationsContainer.setVisibility(View.GONE);
				}
			} else {
				Logger.log("CarPg-", "Cart Request Ignored");
			}
		}
	}

	/**
	 * Hides the progress views and shows the place-order button only once every
	 * blocking integration has finished loading.
	 */
	public void updatePlaceOrderVisibility() {
		// For example, {a=true, b=false} hides the button and {a=true} shows it; with an empty map
		// only the progress views are hidden and the button is left as it is.
		HashMap<String, Boolean> loadedMap = this.integrationLoaded;
		if (loadedMap != null && loadedMap.size() > 0) {
			boolean allLoaded = true;
			for (Map.Entry<String, Boolean> entry : this.integrationLoaded.entrySet()) {
				if (!entry.getValue().booleanValue()) {
					allLoaded = false;
					break;
				}
			}
			progressBar.setVisibility(View.GONE);
			progressOverlay.setVisibility(View.GONE);
			if (allLoaded) {
				placeOrderButton.setVisibility(View.VISIBLE);
				return;
			}
			placeOrderButton.setVisibility(View.GONE);
			return;
		}
		progressBar.setVisibility(View.GONE);
		progressOverlay.setVisibility(View.GONE);
	}

	/**
	 * Asks for confirmation with the given message; LogoutConfirmListener handles yes, and
	 * NoOpDialogListener3 handles no.
	 */
	void showRemoveCouponWarning(String message) {
		try {
			CrashLogger.log("CarPg-showRemoveCouponWarningPopup");
			new androidx.appcompat.app.AlertDialog.Builder(activity)
					.setTitle(getString(R.string.dialog_update_cart_alert)).setMessage(message)
					.setPositiveButton(android.R.string.yes, new LogoutConfirmListener(this))
					.setNegativeButton(android.R.string.no, new NoOpDialogListener3(this)).show();
		} catch (Exception ignore) {
		}
	}

	/**
	 * Makes only the first copy of clickableText clickable; with "View more" starting at index 40
	 * of the plain text, the span covers 40 to 49.
	 */
	final SpannableStringBuilder buildViewMoreText(Spanned spanned, TextView textView, int maxLine,
			String clickableText, String htmlText, int maxChars) {
		String plainText = spanned.toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		if (plainText.contains(clickableText)) {
			builder.setSpan(new ViewMoreClickableSpan(this, textView, maxLine, htmlText, maxChars),
					plainText.indexOf(clickableText), plainText.indexOf(clickableText) + clickableText.length(), 0);
		}
		return builder;
	}

	/**
	 * Clears and rebuilds the bottom fields from integrations, tagging each view with its model so
	 * validateIntegrationFields can read values back.
	 */
	public void renderBottomIntegrations() {
		bottomIntegrationsContainer.removeAllViews();
		try {
			for (int i = 0; i < integrations.size(); i++) {
				IntegrationsModel integrationsModel = integrations.get(i);
				View view = null;
				switch (integrationsModel.getType()) {
					case "note": {
						view = inflater.inflate(R.layout.ui_material_midtext, null);
						EditText noteEditText = (EditText) view.findViewById(R.id.ui_Material_midText_EditText);
						noteEditText.setHint(integrationsModel.getLabel());
						noteEditText.setText(integrationsModel.getValue());
						TextInputLayout noteInputLayout = (TextInputLayout) view.findViewById(R.id.ui_Material_midText_TextInputLayout);
						// The text watcher gets the model, so typed text updates the value that
						// validation checks.
						noteEditText.addTextChangedListener(new IntegrationTextWatcher(this, noteInputLayout, integrationsModel));
						noteEditText.setOnTouchListener(new TouchInterceptListener(this, noteEditText));
						break;
					}
					case "text": {
						TextView labelText = new TextView(activity);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins((int) getResources().getDimension(R.dimen.top_margin_10),
								(int) getResources().getDimension(R.dimen.top_margin_10),
								(int) getResources().getDimension(R.dimen.top_margin_10),
								(int) getResources().getDimension(R.dimen.top_margin_10));
						labelText.setLayoutParams(params);
						labelText.setText(Html.fromHtml(integrationsModel.getLabel()));
						// For "text", the details object must be an Integer line limit. A limit
						// above 0 adds "view more" and is also passed as the character limit; a
						// non-Integer throws and stops the loop.
						int maxLines = (Integer) integrationsModel.getDetailsObject();
						if (maxLines > 0) {
							attachViewMore(labelText, maxLines, getString(R.string.view_more),
									integrationsModel.getLabel(), maxLines);
						}
						view = labelText;
						break;
					}
					case "local_delivery":
						view = createLocalDeliveryView(integrationsModel);
						break;
					case "checkbox": {
						view = inflater.inflate(R.layout.ui_checkbox, null);
						CheckBox checkBox = (CheckBox) view.findViewById(R.id.ui_checkbox);
						TextView checkboxText = (TextView) view.findViewById(R.id.ui_checkbox_textView);
						RelativeLayout checkboxLayout = (RelativeLayout) view.findViewById(R.id.ui_checkbox_relative);
						checkboxText.setText(Html.fromHtml(integrationsModel.getLabel()));
						checkboxText.setMovementMethod(LinkMovementMethod.getInstance());
						// A non-empty stored value means the box starts checked.
						if (!TextUtils.isEmpty(integrationsModel.getValue())) {
							checkBox.setChecked(true);
						}
						checkBox.setOnCheckedChangeListener(new TrackingToggleListener(this, integrationsModel));
						// Tapping the label toggles the checkbox, since the label handles links
						// through LinkMovementMethod.
						checkboxText.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
						break;
					}
					default:
						break;
				}
				if (view != null) {
					view.setTag(integrationsModel);
					bottomIntegrationsContainer.addView(view);
				}
			}
		} catch (Exception e) {
			// An exception ends the loop, leaving the remaining bottom fields undrawn.
			final String message = e.getMessage();
		}
	}

	/**
	 * Passes the current cart data to every web view integration observing the given event.
	 */
	void dispatchObserverEvent(String event) {
		// For each stored web view integration, each observer whose "on" equals the event runs its
		// action script. The payload is {"json_data": {customer details, screen, event, cart}}.
		if (webviewIntegrations.size() > 0) {
			for (int i = 0; i < webviewIntegrations.size(); i++) {
				IntegrationsModel integrationsModel = webviewIntegrations.get(i);
				ArrayList<ObserverModel> observers = integrationsModel.getObserverModelArrayList();
				for (int j = 0; j < observers.size(); j++) {
					ObserverModel observer = observers.get(j);
					if (event.equals(observer.on)) {
						WebView webView;
						// The view comes from the render methods; without it webView stays null
						// and the evaluate call throws into the ignored catch.
						if (integrationsModel.getDetailsObject() instanceof View) {
							webView = (WebView) ((View) integrationsModel.getDetailsObject())
									.findViewById(R.id.webview_1_webview);
						} else {
							webView = null;
						}
						if (integrationsModel.getType().equals("webview")) {
							ShopManager manager;
							JSONObject payload;
							JSONObject jsonData;
							Context appContext;
							ArrayList<ShoppingCartItem> items;
							try {
								// A blocking integration is marked not loaded again, so the button
								// stays hidden until the script's callback reports back.
								if (blockingIntegrationIds != null && blockingIntegrationIds.size() > 0
										&& !TextUtils.isEmpty(integrationsModel.getIntegration_id())
										&& blockingIntegrationIds.contains(integrationsModel.getIntegration_id())) {
									placeOrderButton.setVisibility(View.GONE);
									integrationLoaded.put(integrationsModel.getIntegration_id(), false);
								}
								manager = ShopManager.getInstance();
								payload = new JSONObject();
								jsonData = manager.buildCustomerDetails(activity.getApplicationContext(), (AddressModel) null);
								jsonData.put("screen", "cart");
								jsonData.put("event", integrationsModel.getEvent());
								appContext = activity.getApplicationContext();
								items = getCartItems();
							} catch (Exception e) {
								// If the customer data cannot be built, this observer is skipped
								// and the others still run.
								continue;
							}
							try {
								jsonData.put("cart", manager.buildCartJson(appContext, items, integrations));
								payload.put("json_data", jsonData);
								String payloadStr = payload.toString();
								if (!TextUtils.isEmpty(payloadStr)) {
									String action = observer.action;
									// The action is a script template. In
									// "javascript:update(jsonData)", the placeholder becomes the
									// payload and the prefix is dropped, because
									// evaluateJavascript takes a bare script. Only the jsonData
									// form shows the progress views.
									if (action.contains("jsonData")) {
										progressBar.setVisibility(View.VISIBLE);
										progressOverlay.setVisibility(View.VISIBLE);
										webView.evaluateJavascript(action.replace("jsonData", payloadStr)
												.replace("javascript:", ""), new IntegrationValueCallback(this, integrationsModel));
									} else if (action.contains("all_data")) {
										webView.evaluateJavascript(action.replace("all_data", payloadStr)
												.replace("javascript:", ""), new IntegrationReceiveCallback(this, integrationsModel));
									}
								}
							} catch (Exception ignore) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Handles cart-request replies (message 9) by tag: update, delete, list, and add_all. Each
	 * successful change refreshes the rows and asks for the list (type 27) again so the order
	 * details match.
	 */
	private void handleCartUpdateResponse(final Message msg) {
		try {
			if (isAdded()) {
				Bundle bundle = msg.getData();
				boolean status = bundle.getBoolean("REQUEST_STATUS");
				if (bundle.containsKey("TAG")) {
					String requestTag = bundle.getString("TAG");
					if (requestTag.equalsIgnoreCase(getString(R.string.tag_update))) {
						progressBar.setVisibility(View.GONE);
						progressOverlay.setVisibility(View.GONE);
						if (status) {
							if (cartItems.size() == 0) {
								showEmptyCart();
							} else {
								refreshCartItems();
							}
							if (bundle.containsKey(getString(R.string.tag_update))) {
								String updateMessage = getResources().getString(R.string.product_update_to_cart);
								// A missing FROM counts as a user action, so observers hear about
								// the update.
								String from = bundle.containsKey("FROM") ? bundle.getString("FROM") : "FROM_USER_ACTION";
								if (!from.equals("FROM_CODE")) {
									dispatchObserverEvent("cart_update");
								}
								showToast(updateMessage);
							}
							Bundle details = new Bundle();
							details.putString("TAG", getResources().getString(R.string.list));
							sendToActivity(27, details);
						} else if (bundle.containsKey(getString(R.string.tag_update))) {
							showToast(bundle.getString(getString(R.string.tag_update)));
						}
					} else if (requestTag.equalsIgnoreCase(getString(R.string.delete))) {
						if (status) {
							if (bundle.containsKey("ID")) {
								// Keeps the local store in step with the service by removing the
								// item by its ID.
								cartDatabase.removeItem(bundle.getInt("ID"));
							}
							if (cartItems != null && cartItems.size() == 0) {
								// Assumes an adapter is already bound when the list is empty.
								cartAdapter.updateItems(cartItems, fromPlaceOrder);
								showEmptyCart();
							} else {
								refreshCartItems();
							}
							Bundle details = new Bundle();
							details.putString("TAG", getResources().getString(R.string.list));
							sendToActivity(27, details);
							if (bundle.containsKey(getString(R.string.delete))) {
								showToast(bundle.getString(getString(R.string.delete)));
							}
							// After a delete it notifies web view observers, sends the local
							// cart_update_broadcast, and calls the host's flush.
							dispatchObserverEvent("cart_update");
							Intent intent = new Intent("cart_update_broadcast");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
							hostActivity.flush();
						} else if (bundle.containsKey(getString(R.string.delete))) {
							showToast(bundle.getString(getString(R.string.delete)));
						}
						// The footer is rebuilt because the joined product ids change when an item
						// is removed.
						if (footerIntegrations != null && footerIntegrations.size() > 0) {
							footerIntegrationsContainer.setVisibility(View.VISIBLE);
							renderFooterIntegrations();
						}
						progressBar.setVisibility(View.GONE);
						progressOverlay.setVisibility(View.GONE);
						Bundle listDetails = new Bundle();
						listDetails.putString("TAG", getResources().getString(R.string.list));
						sendToActivity(27, listDetails);
					} else if (requestTag.equalsIgnoreCase(getString(R.string.list))) {
						// Clears the in-flight guard so the next resume or change can load the
						// list again.
						requestInFlight = false;
						// Skips handleListSuccess for one specific platform value; getPlatform
						// must not be null.
						if (!AppConfig.clientBasicInfo.getPlatform().equalsIgnoreCase("zepo")) {
							handleListSuccess(bundle);
						}
						Bundle details = new Bundle();
						details.putString("TAG", getResources().getString(R.string.list));
						sendToActivity(27, details);
						// With items present and blocking integrations pending, the progress views
						// stay up for updatePlaceOrderVisibility to clear.
						if (cartItems == null || cartItems.size() <= 0 || blockingIntegrationIds == null
								|| blockingIntegrationIds.size() <= 0) {
							progressBar.setVisibility(View.GONE);
							progressOverlay.setVisibility(View.GONE);
						}
					} else if (requestTag.equalsIgnoreCase(getString(R.string.add_all))
							&& bundle.containsKey(getString(R.string.add_all))) {
						progressBar.setVisibility(View.GONE);
						progressOverlay.setVisibility(View.GONE);
						if (status) {
							if (bundle.containsKey(getString(R.string.cart_item))) {
								if (cartItems.size() == 0) {
									cartAdapter.updateItems(cartItems, fromPlaceOrder);
									showEmptyCart();
								} else {
									refreshCartItems();
								}
							}
							Bundle details = new Bundle();
							details.putString("TAG", getResources().getString(R.string.list));
							sendToActivity(27, details);
						}
					}
				} else {
					progressBar.setVisibility(View.GONE);
					progressOverlay.setVisibility(View.GONE);
				}
			} else {
				// A reply after detach still clears the guard, so a later request is not blocked.
				requestInFlight = false;
				progressBar.setVisibility(View.GONE);
				progressOverlay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Reply to a list request (message 27). On success it stores the order details, renders them
	 * or the empty view, then reloads the items; refreshCartItems renders the details again when
	 * there are items.
	 */
	private void handleListResponse(final Message msg) {
		try {
			if (isAdded()) {
				Bundle bundle = msg.getData();
				if (bundle.getBoolean("REQUEST_STATUS")
						&& bundle.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
					orderDetailsItems = bundle.getParcelableArrayList(getResources().getString(R.string.list));
					try {
						if (orderDetailsItems != null && orderDetailsItems.size() > 0) {
							renderOrderDetails();
						} else {
							showEmptyCart();
						}
						refreshCartItems();
					} catch (Exception e) {
						new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
								getClass().getSimpleName()).execute();
					}
				}
			}
		} catch (Exception e) {
			new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	private void showValidationPopup(String message) {
		try {
			CrashLogger.log("CarPg-showValidationFailedPopup");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(getString(R.string.dialog_update_cart_alert));
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setPositiveButton(getString(R.string.btn_retry), new ConfirmClickListener(this));
			// The offline message gets an Ok button instead of Cancel; the check compares the
			// message text.
			if (!message.equalsIgnoreCase(getString(R.string.internet_unavailble))) {
				builder.setNegativeButton(getString(R.string.cancel_btn), new ConfirmClickListener2(this));
			} else {
				builder.setNegativeButton(getString(R.string.Ok), new DismissDialogListener4(this));
			}
			builder.create().show();
		} catch (Exception e) {
			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	/**
	 * Non-cancelable notice with one Ok button, used when local checks find unavailable items.
	 */
	private void showValidationFailedDialog(String message) {
		try {
			CrashLogger.log("CarPg-showValidationFailedPopup");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(getString(R.string.dialog_update_cart_alert));
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setPositiveButton(getString(R.string.Ok), new CancelClickListener2(this));
			builder.create().show();
		} catch (Exception e) {
			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					CartFragment.class.getSimpleName()).execute();
		}
	}

	void showRemoveItemDialog(int position, TextView deleteTextView) {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
		// On yes, SelectionDialogListener gets the row position and its delete text view.
		builder.setMessage(R.string.should_remove_item_cart)
				.setPositiveButton(getString(R.string.yes_button), new SelectionDialogListener(this, position, deleteTextView))
				.setNegativeButton(getResources().getString(R.string.cancel_btn), new NoOpDialogListener2(this));
		builder.create().show();
	}

	/**
	 * Replaces the cart with the items contained in the given integration JSON.
	 */
	public void addItemsFromJson(String json) {
		try {
			ArrayList<ShoppingCartItem> items = new ArrayList<>();
			JSONObject root = new JSONObject(json);
			if (root.has("json_data")) {
				JSONObject jsonData = root.getJSONObject("json_data");
				if (jsonData.has("cart")) {
					JSONObject cart = jsonData.getJSONObject("cart");
					if (cart.has("items")) {
						JSONArray itemsArray = cart.getJSONArray("items");
						requestClearList();
						for (int i = 0; i < itemsArray.length(); i++) {
							ShoppingCartItem item = parseCartItem(itemsArray.getJSONObject(i));
							if (item != null) {
								items.add(item);
							}
						}
					}
				}
				if (items.size() > 0) {
					Bundle requestData = new Bundle();
					requestData.putString("TAG", getString(R.string.add_all));
					requestData.putString("source_screen", getString(R.string.cart));
					requestData.putParcelableArrayList(getString(R.string.cart_item), items);
					sendToActivity(9, requestData);
				}
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Sends the place-order analytics event with the cart amount, platform values, total quantity
	 * and number of products, all as strings.
	 */
	private void trackPlaceOrder(long cartAmount, int quantity, int productCount) {
		try {
			JSONObject eventDetails = new JSONObject();
			eventDetails.put(getString(R.string.tag_analytics_feature_name),
					getString(R.string.tag_analytics_cart));
			eventDetails.put(getString(R.string.tag_analytics_action),
					getString(R.string.action_place_order));
			HashMap<String, Object> properties = new HashMap<>();
			properties.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(cartAmount));
			properties.put(getString(R.string.tag_analytics_macro_platform),
					getString(R.string.tag_analytics_macro_value_platform));
			properties.put(getString(R.string.tag_analytics_macro_ecom_platform),
					getString(R.string.tag_analytics_macro_value_ecom_platform));
			properties.put(getString(R.string.tag_analytics_macro_quantity), String.valueOf(quantity));
			properties.put(getString(R.string.tag_analytics_macro_no_of_products), String.valueOf(productCount));
			cacheManager.trackAnalytics(properties, eventDetails);
			FacebookSdk.isInitialized();
		} catch (Exception e) {
			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					activity.getClass().getSimpleName()).execute();
		}
	}


	/**
	 * Receives service responses for cart requests
	 */
	@SuppressLint("HandlerLeak")
	private class CartMessageHandler extends Handler {

		/**
		 * Routes replies by message code. The list replies (9 and 27) save the scroll position
		 * before handlers that may replace the adapter, and coupon replies (35) restore it
		 * afterwards.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 8:
					handleLoginCheck(msg);
					break;
				case 9:
					saveRecyclerState();
					handleCartUpdateResponse(msg);
					break;
				case 10:
					handleStatusLog(msg);
					break;
				case 16:
					handleCheckoutRouting(msg);
					break;
				case 27:
					saveRecyclerState();
					handleListResponse(msg);
					break;
				case 31:
					handleValidateResponse(msg);
					break;
				case 34:
					handleOrderDetailsResponse(msg);
					break;
				case 35:
					handleCouponResponse(msg);
					restoreRecyclerState();
					break;
				case 43:
					handleCheckoutResponse(msg);
					break;
				case 59:
					handleIntegrationResponse(msg);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Adapter for the cart items, followed by the order details, integrations and message rows
	 */
	class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Number of rows after the items: 2 (order details and integrations), or 3 when a bottom
		 * message exists. getItemCount sets it and getItemViewType reads the value from the last
		 * count.
		 */
		private int headerCount = 2;
		Picasso imageLoader;
		final CartFragment fragment = CartFragment.this;

		/**
		 * Uses the fragment's context for Picasso and leaves fromPlaceOrder unchanged.
		 */
		CartAdapter() {
			imageLoader = Picasso.with(CartFragment.this.getContext());
		}

		/**
		 * Store all items to be presented by this adapter
		 *
		 * @param newList   List of items for display
		 * @param placeItem Indicates that the items are part of the order
		 */
		public void updateItems(ArrayList<ShoppingCartItem> newList, boolean placeItem) {
			// Replaces the fragment's shared cartItems field, not a copy inside the adapter.
			cartItems = newList;
			fromPlaceOrder = placeItem;
			notifyDataSetChanged();
		}


		@Override
		public int getItemViewType(int position) {
			// With 3 items and no message the count is 5: rows 0 to 2 are type 1, row 3 is type 2
			// and row 4 is type 3. With a message the count is 6 and row 5 is type 4.
			int count = 0;
			if (cartItems != null) {
				count = cartItems.size() + headerCount;
			}
			if (TextUtils.isEmpty(extraMessage)) {
				if (position == count - 1) {
					return 3;
				} else if (position == count - 2) {
					return 2;
				} else {
					return 1;
				}
			} else {
				if (position == count - 1) {
					return 4;
				} else if (position == count - 2) {
					return 3;
				} else if (position == count - 3) {
					return 2;
				} else {
					return 1;
				}
			}
		}

		/**
		 * Store whether the items are part of an order or not
		 *
		 * @param placeItem Indicates that the items are part of the order
		 */
		public CartAdapter(boolean placeItem) {
			// Sets the fragment's fromPlaceOrder flag, which the row binder may then clear.
			imageLoader = Picasso.with(CartFragment.this.getContext());
			fromPlaceOrder = placeItem;
		}


		@Override
		public int getItemCount() {
			// An empty cart shows zero rows, so the footers disappear as well.
			if (cartItems != null && cartItems.size() > 0) {
				if (TextUtils.isEmpty(extraMessage)) {
					headerCount = 2;
				} else {
					headerCount = 3;
				}
				return cartItems.size() + headerCount;
			}
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			View view = null;
			switch (viewType) {
				// Image size follows the client image config: "square" gives width by width, and
				// "vertical" gives width by 1.5 times width, so 100 gives 100 by 150. Any other
				// type leaves -1, which keeps the layout size.
				case 1:// regular item
					int imageWidth = -1;
					int imageHeight = -1;

					if (imageConfig != null) {
						String imageViewType = imageConfig.getImage_view_type();
						int layoutSize = -1;
						switch (imageViewType) {
							case "square":
								layoutSize = 0;
								break;
							case "vertical":
								layoutSize = 1;
								break;
						}
						switch (layoutSize) {
							case 0:
								imageWidth = (int) activity.getResources().getDimension(R.dimen.product_listitem_width);
								imageHeight = imageWidth;
								break;
							case 1: {
								int width = (int) activity.getResources().getDimension(R.dimen.product_listitem_width);
								imageWidth = width;
								imageHeight = (int) (width * 1.5);
							}
							break;
						}
					}
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_item_36, null);
					holder = new ItemHolder(view, imageWidth, imageHeight);
					break;
				case 2:// order details
					// Types 2 and 3 wrap the single footer views from onCreateView instead of
					// inflating new ones.
					holder = new FavoriteHolder(footerView);
					break;
				case 3:// integration items
					holder = new IntegrationsHolder(integrationsFooterView);
					break;
				case 4:// for message
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_footer_message, null);
					holder = new MessageHolder(view);
					break;
				default:
					break;
			}
			return holder;
		}

		public class MessageHolder extends RecyclerView.ViewHolder {
			TextView messageText;

			public MessageHolder(View itemView) {
				super(itemView);
				messageText = itemView.findViewById(R.id.shopping_cart_extra_message_textview);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
			// Item rows come first, so the adapter position is also the index into cartItems.
			int position = pos;
			switch (holder.getItemViewType()) {
				case 1:
					try {
						ItemHolder itemHolder = (ItemHolder) holder;
						ShoppingCartItem shoppingCartItem = cartItems.get(position);
						String variantID = shoppingCartItem.getVariant_id();
						ProductModel productModel = shoppingCartItem.getProduct();

						// Picks the product image whose id matches the first image of the selected
						// variant. If the variant gives no image id, the first product image is
						// used; if the id matches nothing, the placeholder is shown.
						if (productModel.getImageInfoList() != null && productModel.getImageInfoList().size() > 0) {
							String selected_pa_image_id = "";
							if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
								ArrayList<Variant> variantArrayList = productModel.getVariantList();
								for (int i = 0; i < variantArrayList.size(); i++) {
									if (!TextUtils.isEmpty(variantArrayList.get(i).getVariants_Id())) {
										if (!TextUtils.isEmpty(variantID) && variantID
												.equalsIgnoreCase(variantArrayList.get(i).getVariants_Id())) {
											if (variantArrayList.get(i).getImageInfoArrayList() != null && variantArrayList.get(i).getImageInfoArrayList().size() > 0) {
												ArrayList<ImageInfo> imageInfo = variantArrayList.get(i).getImageInfoArrayList();
												if (imageInfo.size() > 0) {
													selected_pa_image_id = imageInfo.get(0).getImageId();
												}
											}
										}
									}
								}
							}
							ImageInfo selectedImageInfo = null;
							if (!TextUtils.isEmpty(selected_pa_image_id)) {
								ArrayList<ImageInfo> imageInfoList = productModel.getImageInfoList();
								for (int j = 0; j < imageInfoList.size(); j++) {
									String image_id = imageInfoList.get(j).getImageId();
									if (!TextUtils.isEmpty(image_id)) {
										if (image_id.equalsIgnoreCase(selected_pa_image_id)) {
											selectedImageInfo = productModel.getImageInfoList().get(j);
											break;
										}
									}
								}
							} else {
								selectedImageInfo = productModel.getImageInfoList().get(0);
							}
							if (selectedImageInfo != null && !TextUtils.isEmpty(selectedImageInfo.getSrc())) {
								try {
									String src = selectedImageInfo.getSrc();
									int width = (int) getResources().getDimension(R.dimen.product_listitem_width);
									int height = (int) getResources().getDimension(R.dimen.product_listitem_height);
									// Picasso loads the source resized to the list item size,
									// transformed by ImageResizer and center-cropped;
									// ImageLoadCallback4 manages the progress bar.
									RequestCreator request = imageLoader.load(src);
									request.resize(width, (int) getResources().getDimension(R.dimen.product_listitem_height));
									request.transform(new ImageResizer(CartFragment.this.activity, width, height));
									request.centerCrop();
									request.into(itemHolder.productImage, new ImageLoadCallback4(this, itemHolder.imageProgressBar, src, width, height, itemHolder));
								} catch (Exception e) {
									e.printStackTrace();
									new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
											getClass().getSimpleName()).execute();
								}
							} else {
								itemHolder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
								itemHolder.imageProgressBar.setVisibility(View.GONE);
								itemHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
							}
						} else {
							itemHolder.productImage.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
							itemHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
							itemHolder.imageProgressBar.setVisibility(View.GONE);
						}

						// The loop has no break, so the last variant with a matching id wins.
						Variant selectedVariant = null;
						if (productModel.getVariantList() != null && productModel.getVariantList().size() > 0) {
							ArrayList<Variant> variantArrayList = productModel.getVariantList();
							for (int i = 0; i < variantArrayList.size(); i++) {
								if (!TextUtils.isEmpty(variantArrayList.get(i).getVariants_Id())) {
									if (!TextUtils.isEmpty(variantID) && variantID
											.equalsIgnoreCase(variantArrayList.get(i).getVariants_Id())) {
										selectedVariant = variantArrayList.get(i);
									}
								}
							}
						}

						if (!TextUtils.isEmpty(productModel.getTitle())) {
							itemHolder.titleText.setText(Html.fromHtml(productModel.getTitle()));
						} else {
							itemHolder.titleText.setText("");
						}
						cacheManager.setProductTitle(productModel, itemHolder.titleText, selectedVariant,
								itemHolder.variantOptionText1);

						boolean isOutOfStock;
						// A row counts as in stock only when the variant was found, its
						// quantityCheck is false and validation has not failed; binding such a row
						// also clears fromPlaceOrder.
						if (selectedVariant != null && !selectedVariant.isQuantityCheck() && !validationFailed) {
							fromPlaceOrder = false;
							isOutOfStock = false;
						} else {
							isOutOfStock = true;
						}
						// Not for sale, or no matching variant, shows the "not available on store"
						// label with a struck-through quantity.
						if (shoppingCartItem.isAvailableForSale() && selectedVariant != null) {
							if (isOutOfStock) {
								itemHolder.quantityText.setText(
										String.format(getString(R.string.msg_quantity),
												String.valueOf(shoppingCartItem.getQuantity())));
								// The strike flag is combined with mrpText's current flags and
								// then applied to quantityText.
								itemHolder.quantityText.setPaintFlags(
										itemHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								itemHolder.availabilityText.setVisibility(View.VISIBLE);
								itemHolder.availabilityText.setText(R.string.outOfStock);
								shoppingCartItem.setIsOutOfStock(true);
								itemHolder.availabilityText.setTextColor(
										getResources().getColor(R.color.product_discount_color));
							} else {
								itemHolder.quantityText.setText(
										String.format(getString(R.string.msg_quantity),
												String.valueOf(shoppingCartItem.getQuantity())));
								itemHolder.availabilityText.setVisibility(View.GONE);
								itemHolder.quantityText
										.setPaintFlags(itemHolder.quantityText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
							}
						} else {
							itemHolder.quantityText.setText(
									String.format(getString(R.string.msg_quantity),
											String.valueOf(shoppingCartItem.getQuantity())));
							itemHolder.quantityText.setPaintFlags(
									itemHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							itemHolder.availabilityText.setVisibility(View.VISIBLE);
							itemHolder.availabilityText.setText(R.string.product_not_available_onstore);
							itemHolder.availabilityText.setTextColor(
									getResources().getColor(R.color.product_discount_color));
						}

						// The availability label decides the controls: when it is hidden the
						// quantity stepper shows, and when it is visible the sold-out remove and
						// favourite actions show.
						if (itemHolder.availabilityText.getVisibility() == View.GONE) {
							itemHolder.quantityLayout.setVisibility(View.VISIBLE);
							itemHolder.soldOutLayout.setVisibility(View.GONE);
							itemHolder.quantityEdit.setText(String.valueOf(shoppingCartItem.getQuantity()));
							itemHolder.quantityEdit
									.setSelection(itemHolder.quantityEdit.getText().length());
							itemHolder.quantityEdit
									.setOnEditorActionListener(new QuantityEditorActionListener(this, itemHolder,
											position));
							itemHolder.plusButton
									.setOnClickListener(new QuantityIncreaseClickListener(this, itemHolder,
											position));
							itemHolder.minusButton
									.setOnClickListener(new QuantityDecreaseClickListener(this, itemHolder,
											position));
						} else {
							itemHolder.quantityLayout.setVisibility(View.GONE);
							itemHolder.soldOutLayout.setVisibility(View.VISIBLE);
							itemHolder.removeText.setOnClickListener(new FormFieldClickListener(this, position,
									itemHolder));
							itemHolder.favoriteText.setOnClickListener(
									new SoldOutFavouriteClickListener(this, position, itemHolder, shoppingCartItem));
						}

						if (selectedVariant != null) {
							ArrayList<ProductOptions> optionObjArrayList = selectedVariant.getOptionList();
							String value = "";
							String customAttr = "";
							if (optionObjArrayList != null) {
								for (int i = 0; i < optionObjArrayList.size(); i++) {
									String name = optionObjArrayList.get(i).getName();
									// Option names containing the default title value are skipped,
									// and the rest are joined with " / "; "Red" and "Large" become
									// "Red / Large".
									if (!name.contains(getResources().getString(R.string.default_title_value))) {
										value = value + name;
										if (i < optionObjArrayList.size() - 1) {
											value = value + " / ";
										}
									}
								}
							}
							if (shoppingCartItem.getCustomAttributes() != null && shoppingCartItem.getCustomAttributes().size() > 0) {
								LinkedHashMap<String, String> customAttributes = shoppingCartItem.getCustomAttributes();
								ArrayList<String> exludedkeysList = new ArrayList<>();
								// The hide_from_display attribute holds a JSON array of keys to
								// hide. It is never shown itself, and neither is
								// pa_linked_products.
								if (customAttributes.containsKey("hide_from_display")) {
									String hiddenProperties = customAttributes.get("hide_from_display");
									JSONArray hiddenProperties2 = new JSONArray(hiddenProperties);
									for (int i3 = 0; i3 < hiddenProperties2.length(); i3++) {
										exludedkeysList.add(hiddenProperties2.getString(i3));
									}
								}
								for (Map.Entry<String, String> entry : customAttributes.entrySet()) {
									String key = entry.getKey();
									if (!key.equals("pa_linked_products") && !key.equals("hide_from_display")) {
										if (!exludedkeysList.contains(key)) {
											// Each shown attribute becomes a bold black key line
											// followed by its value.
											customAttr = customAttr + "<font color='#000000'><strong>" + key + " : </strong></font><br/>" + entry.getValue() + "<br/>";
										}
									}
								}
							}
							if (TextUtils.isEmpty(value) && TextUtils.isEmpty(customAttr)) {
								itemHolder.variantOptionText1.setVisibility(View.GONE);
							} else {
								itemHolder.variantOptionText1.setVisibility(View.VISIBLE);
								itemHolder.variantOptionText1.setText(Html.fromHtml(value + "<br/>" + customAttr));
							}


							if (!TextUtils.isEmpty(shoppingCartItem.getLine_item_unique_id())) {
								// Messages set through the web bridge are parsed on each bind; a
								// missing message hides the line, and a bad color or bad JSON is
								// ignored.
								if (lineItemMessages.containsKey(shoppingCartItem.getLine_item_unique_id())) {
									try {
										String messageStr = lineItemMessages.get(shoppingCartItem.getLine_item_unique_id());
										JSONObject messageObj = new JSONObject(messageStr);
										if (!messageObj.isNull("message")) {
											String message = messageObj.getString("message");
											if (!messageObj.isNull("color")) {
												int color = Color.parseColor(messageObj.getString("color"));
												itemHolder.variantOptionText2.setTextColor(color);
											}
											itemHolder.variantOptionText2.setVisibility(View.VISIBLE);
											itemHolder.variantOptionText2.setText(Html.fromHtml(message));
										} else {
											itemHolder.variantOptionText2.setVisibility(View.GONE);
										}
									} catch (Exception ignored) {

									}
								} else {
									itemHolder.variantOptionText2.setVisibility(View.GONE);
								}
							}else{
								itemHolder.variantOptionText2.setVisibility(View.GONE);
							}

							float mrpPrice = selectedVariant.getOriginal_price();
							float sellingPrice = selectedVariant.getPrice();

							// The original price shows only when it is above 0. The discount label
							// needs a non-zero original price and a positive total discount, and
							// otherwise the original price is hidden again.
							if (mrpPrice > 0) {
								itemHolder.mrpText.setVisibility(View.VISIBLE);
								itemHolder.mrpText.setText(cacheManager.formatPrice(String.valueOf(mrpPrice)));
							} else {
								itemHolder.mrpText.setVisibility(View.GONE);
							}
							itemHolder.discountedPriceText.setText(cacheManager.formatPrice(String.valueOf(sellingPrice)));
							float discount = 0;
							if (mrpPrice != 0) {
								discount = selectedVariant.getTotal_discount();
							}
							if (discount > 0) {
								String value1 = cacheManager.formatDiscount(String.valueOf(discount));
								itemHolder.discountPercentText.setVisibility(View.VISIBLE);
								itemHolder.discountPercentText.setText(String.format(getString(R.string.msg_percentage_off), value1));
							} else {
								itemHolder.mrpText.setVisibility(View.GONE);
								itemHolder.discountPercentText.setVisibility(View.GONE);
							}
							itemHolder.mrpText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | itemHolder.mrpText.getPaintFlags());
							// A variant that needs shipping shows its charge when above 0, and the
							// "shipping applicable" text otherwise.
							if (selectedVariant.isShippingRequires()) {
								itemHolder.shippingLayout.setVisibility(View.VISIBLE);
								if (selectedVariant.getShippingCharges() > 0) {
									itemHolder.shippingText.setText(
											cacheManager.formatPrice(String.valueOf(selectedVariant.getShippingCharges())));
								} else {
									itemHolder.shippingText.setText(getResources().getString(R.string.shipping_applicable));
								}
							} else {
								itemHolder.shippingLayout.setVisibility(View.GONE);
							}
						} else {
							itemHolder.shippingLayout.setVisibility(View.GONE);
						}

						itemHolder.imageContainer.setOnClickListener(new CartItemClickListener(this, productModel, shoppingCartItem));

					} catch (Exception e) {
						// A failure binding one row is reported, and the remaining rows still
						// bind.
						new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
								CartAdapter.class.getSimpleName()).execute();
					}
					break;
				case 2:
					// Each bind of the details row re-renders the order details, which also
					// recomputes orderTotal and the summary.
					renderOrderDetails();
					break;
				// The integrations row needs no binding, because renderBottomIntegrations fills
				// its shared view directly.
				case 3:
					break;
				case 4:
					MessageHolder messageHolder = (MessageHolder) holder;
					// Applies the stored color only when it parses; the text is set either way.
					if (!TextUtils.isEmpty(extraMessage)) {
						if (!TextUtils.isEmpty(extraMessageColor)) {
							try {
								int color = Color.parseColor(extraMessageColor);
								messageHolder.messageText.setTextColor(color);
							} catch (Exception ignored) {

							}
						}
						messageHolder.messageText.setText(extraMessage);
					} else {
						messageHolder.messageText.setText("");
					}

					break;
				default:
					break;
			}
		}

		public class ItemHolder extends RecyclerView.ViewHolder {
			RelativeLayout imageContainer, shippingLayout;
			ImageView productImage;
			TextView titleText, variantOptionText1, variantOptionText2, variantOptionText3, quantityText,
					discountedPriceText,
					mrpText, discountPercentText, availabilityText, shippingText;
			ProgressBar imageProgressBar;
			EditText quantityEdit;
			RelativeLayout quantityLayout, soldOutLayout;
			ImageView minusButton, plusButton;
			TextView favoriteText, removeText;

			public ItemHolder(View view, int width, int height) {
				super(view);
				imageContainer = (RelativeLayout) view.findViewById(R.id.layout_user_image);
				shippingLayout =
						(RelativeLayout) view.findViewById(R.id.shipping_charges_shopping_cart_relative_layout);
				productImage = (ImageView) view.findViewById(R.id.imgView_product_image);
				titleText = (TextView) view.findViewById(R.id.txtview_product_name);
				imageProgressBar = (ProgressBar) view.findViewById(R.id.imgView_product_image_pb);
				shippingText = (TextView) view.findViewById(R.id.shipping_charges_shopping_cart_value_textview);
				quantityEdit = (EditText) view.findViewById(R.id.product_item_addtocart_total_quantity);
				soldOutLayout = (RelativeLayout) view.findViewById(R.id.shopping_cart_item_sold_out_RelativeLayout);
				quantityLayout = (RelativeLayout) view.findViewById(R.id.product_item_addtocart_RelativeLayout);
				minusButton = (ImageView) view.findViewById(R.id.product_item_addtocart_minus);
				plusButton = (ImageView) view.findViewById(R.id.product_item_addtocart_plus);
				favoriteText = (TextView) view.findViewById(R.id.shopping_cart_item_sold_out_fav_TextView);
				removeText = (TextView) view.findViewById(R.id.shopping_cart_item_sold_out_remove_TextView);
				variantOptionText1 = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_1);
				variantOptionText2 = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_2);
				variantOptionText3 = (TextView) view.findViewById(R.id.shopping_cart_item_variant_option_3);
				quantityText = (TextView) view.findViewById(R.id.txt_item_qty_value);
				discountedPriceText = (TextView) view.findViewById(R.id.txt_price_discounted);
				mrpText = (TextView) view.findViewById(R.id.txt_price_mrp);
				discountPercentText = (TextView) view.findViewById(R.id.txt_discount_percent);
				availabilityText = (TextView) view.findViewById(R.id.item_availability_textview);
				// -1 means no image config, so the layout's own image size is kept.
				if (width != -1) {
					productImage.getLayoutParams().width = width;
					productImage.getLayoutParams().height = height;
				}
			}
		}

		public class FavoriteHolder extends RecyclerView.ViewHolder {

			public FavoriteHolder(View view) {
				super(view);
				// Points the fragment's favourite and details fields at views inside footerView,
				// the same views found in onCreateView.
				favoriteLayout = (RelativeLayout) view.findViewById(R.id.shopping_cart_faviorite_view);
				favoriteLayout.setOnClickListener(favoriteClickListener);
				orderDetailsContainer = (LinearLayout) view.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);
			}
		}

		public class IntegrationsHolder extends RecyclerView.ViewHolder {
			public IntegrationsHolder(View view) {
				super(view);
			}
		}
	}

	class EditItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The clicked view's tag must be an Integer row position; a missing tag or a negative
			// position opens nothing.
			Integer tag = (Integer) view.getTag();
			if (tag != null) {
				int position = tag;
				if (position >= 0) {
					new EditItemDialog(CartFragment.this, position).show();
				}
			}
		}
	}

	/**
	 * Dialog for editing one cart line, given by its index in cartItems; the save and cancel
	 * listeners receive this dialog.
	 */
	public class EditItemDialog extends Dialog {
		int itemIndex = 0;
		EditText quantityInput = null;
		Variant selectedVariant = null;
		CartFragment cartFragment;

		public EditItemDialog(CartFragment fragment, int position) {
			super(CartFragment.this.getActivity());
			cartFragment = fragment;
			itemIndex = position;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.shopping_cart_edit_item);
			bindItem();
		}

		private void bindItem() {
			try {
				ShoppingCartItem shoppingCartItem = cartItems.get(itemIndex);
				ProductModel itemProduct = shoppingCartItem.getProduct();
				TextView productTitle = (TextView) findViewById(R.id.txt_product_title);

				if (!TextUtils.isEmpty(itemProduct.getTitle())) {
					productTitle.setText(Html.fromHtml(itemProduct.getTitle()));
				} else {
					productTitle.setText("");
				}
				if (itemProduct.getVariantList() != null && itemProduct.getVariantList().size() > 0) {
					// Starts with the first variant, then switches to any variant whose id matches
					// the item; the last match wins.
					selectedVariant = itemProduct.getVariantList().get(0);
					ArrayList<Variant> variantArrayList = itemProduct.getVariantList();
					for (int i = 0; i < variantArrayList.size(); i++) {
						if (!TextUtils.isEmpty(variantArrayList.get(i).getVariants_Id()) && !TextUtils.isEmpty(shoppingCartItem.getVariant_id())) {
							String variantIdInArray = variantArrayList.get(i).getVariants_Id();
							if (shoppingCartItem.getVariant_id().equalsIgnoreCase(variantIdInArray)) {
								selectedVariant = variantArrayList.get(i);
							}
						}
					}
				}
				// Without an option list or a selected variant, the whole product-info section is
				// hidden; only the first option text view is filled.
				if (itemProduct.getOptionList() != null && selectedVariant != null) {
					TextView option1 = (TextView) findViewById(R.id.txt_product_variant_option_1);
					TextView option2 = (TextView) findViewById(R.id.txt_product_variant_option_2);
					TextView option3 = (TextView) findViewById(R.id.txt_product_variant_option_3);
					ArrayList<ProductOptions> optionObjArrayList = selectedVariant.getOptionList();

					String value = "";
					for (int i = 0; i < optionObjArrayList.size(); i++) {
						if (optionObjArrayList.get(i).getName() != null && !TextUtils
								.isEmpty(optionObjArrayList.get(i).getName())) {
							String name = optionObjArrayList.get(i).getName();
							if (!name.contains(
									getResources().getString(R.string.default_title_value))) {
								// The parsed HTML is concatenated as a plain string, so any markup
								// styling is dropped.
								value = value + Html.fromHtml(name);
								if (i < optionObjArrayList.size() - 1) {
									value = value + " / ";
								}
							}
						}
					}
					if (!TextUtils.isEmpty(value)) {
						option1.setVisibility(View.VISIBLE);
						option1.setText(value);
					} else {
						option1.setVisibility(View.GONE);
					}
				} else {
					findViewById(R.id.layout_product_info).setVisibility(View.GONE);
				}

				quantityInput = (EditText) findViewById(R.id.spinner_product_quantity);
				// Fills in the current quantity and puts the cursor at the end of the text.
				quantityInput.setText(String.valueOf(cartItems.get(itemIndex).getQuantity()));
				quantityInput.setSelection(quantityInput.getText().length());

				((Button) findViewById(R.id.btn_add_edited_item))
						.setOnClickListener(new SaveEditItemClickListener(this));
				((Button) findViewById(R.id.btn_cancel_edit_item))
						.setOnClickListener(new CancelEditItemClickListener(this));
			} catch (Exception e) {
				new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
						EditItemDialog.class.getSimpleName()).execute();
			}
		}


	}
}
