/*
 * Startup screen that loads the app configuration, exchanges messages with a bound service, and
 * then opens either the login screen or the main menu. When the service connects, the cached
 * config is applied and startAppFlow asks the service for fresh app details. Replies come back
 * through MessageHandler into handleResponseMessage and handleResponseJson. Those methods cache
 * and apply the config, show error, expiry or update views, and navigate through openNextScreen,
 * either at once or after a currency message. The shared navigated flag keeps the cached path, the
 * response path and the currency path from opening the next screen twice. Push token fetching and
 * Intercom user registration run alongside this flow.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.MainMenuTypeSeven;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.services.RegisterDeviceTask;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.renravan.feed.UserAuthenticator;
import app.network.ConnectivityChecker;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Uses the inherited userSession, preferences, toolbar and sendToService, none of which are
 * declared here.
 */
public class SplashActivity extends BaseActivity {

	private ImageView logoView2;
	private TextView messageView;
	private Button retryButton;
	ProgressBar progressBar;
	View errorView ;
	/**
	 * Set before any navigation, and checked by startAppFlow's callers, handleResponseJson and
	 * onProceedMessage.
	 */
	private boolean navigated = false;
	/**
	 * True after the first service connection that had a device id; later connections only reapply
	 * the cached config.
	 */
	boolean initialized = false;

	private TextView expireTextView;
	private View errorLayout;
	String pushToken;

	private String logoVisibility = "1";

	/**
	 * Becomes true once stored customer account settings are seen, and nothing here sets it back.
	 */
	private boolean hasAccount = false;
	private String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Package-named private prefs holding the cached app config under the review_client_details
	 * key. They are separate from the inherited preferences used for token_sent and
	 * LIMESPOTEXPIRE_DATE.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Reply messenger passed with each outgoing message, so the service's answers arrive in
	 * MessageHandler on the main thread.
	 */
	private Messenger messenger15;
	private ShopManager shopManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		MainMenuTypeThree.navigatingToTab = true;
		
		shopManager = ShopManager.getInstance();
		prefs = super.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		messenger15 = new Messenger(new MessageHandler());

		try {
			// Setup failures here are ignored so that startup continues.
			CartManager.getCleverTapInstance(getApplicationContext());
		}
		catch (Exception exception) {
			
			//No Log.
		}

		// This is the token saved on an earlier run, if any; registerPushToken fetches one when it
		// is empty.
		pushToken = userSession.getRegistrationId();
		registerPushToken();
		Logger.log("RegisterActivity", "GCM RegId: " + pushToken);


		logoView2 = (ImageView)findViewById(R.id.imageView);
		errorView = findViewById(R.id.error_Splash);
		retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
		messageView = (TextView) findViewById(R.id.error_screen_description);
		progressBar = (ProgressBar)findViewById(R.id.splash_progressBar);
		errorLayout = findViewById(R.id.rlErrorView);
		expireTextView = (TextView) findViewById(R.id.ui_expire_textView);
		
		retryButton.setOnClickListener(new SplashRetryClickListener(this));
		
		try {
			// Deferred app link results go to SplashAppLinkHandler. A throw here is reported but
			// does not stop startup, because the flow itself starts in onServiceConnected.
			AppLinkData.fetchDeferredAppLinkData(this, new SplashAppLinkHandler(this));
		}
		catch (Exception exception) {
			new ErrorReportTask(this, exception, "1080", "YOUR_API_KEY", SplashActivity.class.getSimpleName()).execute();
		}
	}

	private void registerPushToken() {
		
		// 0 means Google Play services are available.
		int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		// Without Play services, no token is fetched or saved.
		if (isAvailable == 0) {
			if (TextUtils.isEmpty(pushToken)) {
				// setupToolbar starts a background fetch and returns the stored id at once, so
				// pushToken can still be empty here. TokenFetchTask saves the fetched token later.
				pushToken = setupToolbar();
			}
			
			try {
				if (!TextUtils.isEmpty(pushToken)) {
					CartManager.getInstance(this).savePushToken(pushToken, true);
				}
			} 
			catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Registers the stored customer with Intercom, or an unidentified user when no customer id is stored.
	 */

	private void registerIntercomUser() {
		
		try {
			Utility utility = Utility.getInstance(this);
			String customerID = utility.getKeyValuePair("ID");
			if (TextUtils.isEmpty(customerID)) {
				
				Intercom.client().registerUnidentifiedUser();
			}
			else {
				
				Intercom client = Intercom.client();
				Registration registration = Registration.create().withUserId(customerID).withEmail(utility.getKeyValuePair("EMAIL"));
				client.registerIdentifiedUser(registration);
			}
			
			Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
			// The push token thread starts only when every Intercom call before it succeeded.
			startBackgroundTask();
		}
		catch (Exception exception) {
			new ErrorReportTask(this, exception, "1080", "YOUR_API_KEY", SplashActivity.class.getSimpleName()).execute();
		}	
	}

	private void startBackgroundTask() {
		
		// A new thread is started on each call; this happens from registerIntercomUser and again
		// from TokenFetchTask.
		SplashPushTokenThread pushTokenThread = new SplashPushTokenThread(this);
		pushTokenThread.start();
	}
	
	private void openNextScreen() {
		
		// Both messages are sent on every call, including the repeat call after login.
		sendMessage(14, null);
		sendMessage(61, null);
		
		// Login is required only when the first menu feature has the id loginscreen; the size
		// check stops an empty feature list from throwing.
		boolean isLoginScreenRequired =
			AppConfig.menuFeatures.size() > 0 &&
			AppConfig.menuFeatures.get(0).getId().equals("loginscreen");
		
		boolean isLoggedIn = false;
		
		if (isLoginScreenRequired) {
			isLoggedIn = Utility.getInstance(this).IsUserLoggedIn();
		}
		
		// The login screen reports back through onActivityResult under request code 201, and this
		// screen stays open in the meantime.
		if (isLoginScreenRequired && !isLoggedIn) {
			
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), "Splash Screen");
			intent.putExtra("is_guest_login", false);
			startActivityForResult(intent, 201);
		} 
		else {
			
			Intent intent = new Intent(this, MainMenuTypeThree.class);
			// Menu type 7, in any case, picks MainMenuTypeSeven; an empty value or any other value
			// keeps MainMenuTypeThree.
			if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("7")) {
				intent = new Intent(this, MainMenuTypeSeven.class);
			}
			// The start feature's menu entry is passed along as feature_json.
			intent.putExtra("feature_json", userSession.findMenuFeature(AppConfig.clientBasicInfo.getStart_feature()));
			Intent sourceIntent = getIntent();
			if (sourceIntent != null) {
				
				Uri data = sourceIntent.getData();
				if (data != null) { //Incoming intent.
					// Forwards the launching URI unchanged.
					intent.setData(data);
				}
				
				try {
					
					String targetUrl = "";
					// The app link bundle takes priority: when al_applink_data exists, the plain
					// target_url extra is not read, even if the bundle has no target_url.
					if (sourceIntent.hasExtra("al_applink_data")) {
						// A missing or non-bundle extra gives null here. containsKey then throws
						// into the catch, and navigation continues without a target.
						Bundle bundle = sourceIntent.getBundleExtra("al_applink_data");
						if (bundle.containsKey("target_url")) {
							targetUrl = bundle.getString("target_url");
						}
					} 
					else if (sourceIntent.hasExtra("target_url")) {
						targetUrl = sourceIntent.getStringExtra("target_url");
					}
					
					// Only a non-empty target is passed on.
					if (!TextUtils.isEmpty(targetUrl)) {
						intent.putExtra("target_url", targetUrl);
					}
					
					if (sourceIntent.hasExtra("live_streaming_redirect")) {
						intent.putExtra("live_streaming_redirect", sourceIntent.getBooleanExtra("live_streaming_redirect", false));
					}
				}
				catch (Exception exception) {
					new ErrorReportTask(this, exception, "1080", "YOUR_API_KEY", SplashActivity.class.getSimpleName()).execute();
				}
			}

			// Registration runs before leaving; its errors are reported but never block
			// navigation.
			registerIntercomUser();

			startActivity(intent);
			// Finish the Splash Activity
			finish();
			// A fade replaces the default transition for this switch.
			overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
		}
	}

	public String setupToolbar() {
		
		// Returns the stored registration id, not the token being fetched; the fetched one reaches
		// pushToken and userSession later.
		pushToken = userSession.getRegistrationId();
		new TokenFetchTask().execute();
		return pushToken;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the login request started by openNextScreen is handled here.
		if (requestCode == 201) {
			
			if (data != null){
				
				int guestLoginResult = data.getIntExtra("login", 0);
				// A login extra of 10 continues to the main menu through openNextScreen. Any other
				// value, or no data at all, finishes this screen and ends the process.
				if (guestLoginResult == 10) {
					openNextScreen();
				}
				else {
					finish();
					// System.exit(0) ends the whole process, not just this screen.
					System.exit(0);
				}
			}
			else {
				finish();
				System.exit(0);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		// Hides the inherited toolbar each time the screen starts.
		toolbar.setVisibility(View.GONE);
	}

	private void handleResponseMessage(Message message) {
		
		Bundle data = message.getData();
		
		// A false or missing REQUEST_STATUS takes the else branch.
		boolean status = data.getBoolean("REQUEST_STATUS");

		if (status) {

			try {
				
				String responseJson = data.getString("RESPONSE");
				// The reply is cached, applied and routed first; the account and LimespotConfig
				// steps below run afterwards.
				handleResponseJson(responseJson);
				
				// With no customer account value, the same reply bundle is forwarded to the
				// service as message 42.
				if (TextUtils.isEmpty(AppConfig.clientBasicInfo.getCustomer_account())) {
					sendMessage(42, data);
				}
				else if(AppConfig.clientBasicInfo.getCustomer_account().equals(getString(R.string.disabled))) {

					// With the account disabled, the local login, checkout and customer data are
					// cleared.
					Utility utility = Utility.getInstance(getApplicationContext());
					utility.logoutLocally();

					SDKUtility sdkUtility = SDKUtility.getInstance(getApplicationContext());
					sdkUtility.clearCheckOut();
					sdkUtility.clearCustomer();
				}

				if (AppConfig.LimespotConfig.enabled) {
					
					long now = System.currentTimeMillis();
					long expireDate = preferences.getLong("LIMESPOTEXPIRE_DATE", 0);

					// A request is due when no context id exists or the stored expiry has passed.
					// An expiry that was never stored reads as 0, so any current time counts as
					// passed.
					boolean requested = TextUtils.isEmpty(AppConfig.LimespotConfig.contextId) || (now >= expireDate);
					// The static requested flag allows only one authentication request while it
					// stays true; it is set before subscribing.
					if (requested && !AppConfig.LimespotConfig.requested) {
						AppConfig.LimespotConfig.requested = true;
						// The request runs on a new thread, and its result goes to
						// LimespotAuthObserver on the main thread.
						new UserAuthenticator(getApplicationContext()).requestAuthentication()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.newThread())
							.subscribe(new LimespotAuthObserver(this));
					}
				}
			} 
			catch (Exception exception) {
				new ErrorReportTask(this, exception, "1080", "YOUR_API_KEY", SplashActivity.class.getSimpleName()).execute();
			}
		}
		else {
			// A failed request is still handled; an empty RESPONSE falls back to the cached config
			// inside handleResponseJson.
			String responseJson = data.getString("RESPONSE");
			handleResponseJson(responseJson);				
		}
	}

	private void onCustomerAccountMessage(Message message) {}

	private void showUpdateDialog(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.msg_update));
		builder.setCancelable(false);
		// The dialog is not cancelable, so back presses and outside taps do not close it. Both
		// buttons get null listeners here, and the dialog is handed to SplashDialogShowListener,
		// which runs when it is shown.
		builder.setMessage(message)
			.setPositiveButton(getString(R.string.msg_update), null)
			.setNegativeButton(getString(R.string.btn_close), null);
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new SplashDialogShowListener(this, dialog));
		dialog.show();
	}

	private void showErrorMessage(String message) {
		
		try {
			messageView.setText(message);
			// Swaps the logo and progress bar for the error view.
			errorView.setVisibility(View.VISIBLE);
			logoView2.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		catch (Exception exception) {
			new ErrorReportTask(this, exception, "1080", "YOUR_API_KEY", SplashActivity.class.getSimpleName()).execute();
		}
	}

	final void onSetupDone() {}
	
	private void onProceedMessage(Message message) {
		
		try {
			// navigated is set before openNextScreen runs. If that call throws, the error is
			// swallowed and no later message navigates again.
			if (!navigated) {
				navigated = true;
				openNextScreen();
			}
		}
		catch (Exception exception) {
			//No Log.
		}
	}
	
	private void applyAppConfig(String textValue) {
		
		try {
			
			// An empty config string leaves everything unchanged.
			if (!TextUtils.isEmpty(textValue)) {
				
				// Client settings are applied before the text is parsed, so they run even when the
				// JSON is invalid.
				shopManager.applyClientSettings(getApplicationContext());
				
				JSONObject appContentJson = new JSONObject(textValue);
				// Everything else lives under the app object; if it is missing, the parse throws
				// and the error is reported.
				appContentJson = appContentJson.getJSONObject("app");

				if (appContentJson.has("dependency_json")) {
					
					JSONObject dependencyJSON = appContentJson.getJSONObject("dependency_json");
					dependencyJSON = dependencyJSON.getJSONObject("ecomm");
					// The platform comes from app.dependency_json.ecomm and is stored both in
					// clientBasicInfo and through saveEcommerceData.
					String platform = dependencyJSON.getString("platform");
					AppConfig.clientBasicInfo.setPlatform(platform);
					shopManager.saveEcommerceData(getApplicationContext(), dependencyJSON);
				}
				
				// theme_json is required; if it is missing, the parse throws after the dependency
				// data has already been saved.
				JSONObject themeJSON = appContentJson.getJSONObject("theme_json");

				if (themeJSON.has("show_logo_on_splash")) {
					
					logoVisibility = themeJSON.getString("show_logo_on_splash");
					// Only the exact string 1 shows the logo and any other value hides it; a
					// missing key leaves the logo as it was.
					if (logoVisibility.equals("1")) {
						logoView2.setVisibility(View.VISIBLE);
					}
					else {
						logoView2.setVisibility(View.GONE);
					}
				}
			}
		}
		catch (Exception exception) {
			
			exception.printStackTrace();
			new ErrorReportTask(this, exception, "1080", "YOUR_API_KEY", SplashActivity.class.getSimpleName()).execute();
		}
	}

	@Override
	public void sendMessage(int what, Bundle data) {
		
		// Every outgoing message carries messenger15 as its reply target.
		sendToService(what, data, messenger15);
	}
	
	@Override
	protected void onServiceConnected(ComponentName name, IBinder service) {
		
		//Load local App config.
		String textValue = prefs.getString(getResources().getString(R.string.review_client_details), "");
		
		// Applied on every connection, so the cached logo and platform settings take effect before
		// any network reply.
		applyAppConfig(textValue);
		
		if (!initialized) {
			
			// The flow starts only with a non-empty device id; otherwise initialized stays false
			// and the next connection tries again.
			String deviceId = userSession.getOrCreateUuid();
			
			if (!TextUtils.isEmpty(deviceId)) {
				
				startAppFlow();
				
				onSetupDone();
				
				initialized = true;
			}
		}
	}
	
	final void startAppFlow() {
		
		// Whether cached ecommerce data exists decides both the offline path and the early path
		// below.
		boolean ecommConfigAvailable = shopManager.isEcomDataAvailable(getApplicationContext());
		
		if (!TextUtils.isEmpty(Utility.getInstance(this).getCustomerAccountSettings())) {
			hasAccount = true;
		}
		if (ConnectivityChecker.isConnected()) {
			
			Bundle data = new Bundle();
			// The request payload is the base params JSON, sent as a string under app_details.
			data.putString("app_details", shopManager.getBaseParams(getApplicationContext()).toString());
			
			sendMessage(1, data);
			
			// With cached config and account settings the app can go on before the response arrives.
			if (ecommConfigAvailable && hasAccount) {
				
				// Take cached data and account settings with a selected currency whose rate is 0:
				// message 60 is sent and the screen waits. With a non-zero rate or no selected
				// currency, the next screen opens now, before the reply to message 1.
				if (AppConfig.clientBasicInfo.getSelectedCurrency() != null && AppConfig.clientBasicInfo.getSelectedCurrency().getRate() == 0) {
					sendMessage(60, new Bundle());
				}
				else {
					navigated = true;
					openNextScreen();
				}
			}
		}
		else {
			
			// Offline with cached data, the app still opens; offline without it, the no-internet
			// error is shown.
			if (ecommConfigAvailable) {
				
				navigated = true;
				openNextScreen();
				return;
			}
			
			messageView.setText(getResources().getString(R.string.check_internet));
			errorView.setVisibility(View.VISIBLE);
			logoView2.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	private void handleResponseJson(String responseJson) {
		
		try {
			
			// An empty reply is retried with the cached config; with no cache either, the base URL
			// failure message is shown.
			if (TextUtils.isEmpty(responseJson)) {
				
				String configJson = prefs.getString(getResources().getString(R.string.review_client_details), "");
				if (!TextUtils.isEmpty(configJson)) {
					// This recursive call always gets a non-empty string, so it goes straight to
					// the parsing branch.
					handleResponseJson(configJson);
				}
				else {
					String message = getResources().getString(R.string.base_url_failure);
					showErrorMessage(message);
				}
			}
			else {
				
				JSONObject jsonObject = new JSONObject(responseJson);
				// error, message and status are all required. A missing one throws before anything
				// is cached or shown, and the exception is only reported.
				int error = jsonObject.getInt("error");
				String errorMessage = jsonObject.getString("message");
				int status_code = jsonObject.getInt("status");
				
				if (jsonObject.has("mac_id")) {
					
					String macId = jsonObject.getString("mac_id");
					
					// A returned mac_id is saved through putPreference.
					putPreference("mac_id", macId);
				}
				
				// This local variable reads the saved registration id, not the field.
				String pushToken = userSession.getRegistrationId();
				String macId = userSession.getMacId();
				// The device is registered only when token_sent is not set and both the token and
				// the mac id are present.
				if (!preferences.getBoolean("token_sent", false) && 
					!TextUtils.isEmpty(pushToken) && 
					!TextUtils.isEmpty(macId)) {
					
					//Register push-token.
					new RegisterDeviceTask(getApplicationContext(), pushToken, macId).execute();
				}
				
				// Every reply that parses replaces the cached config, including 404, 426 and other
				// error replies.
				prefsEditor.putString(getString(R.string.review_client_details), responseJson);
				prefsEditor.commit();
				
				// Status 200 with error 0 applies the config and then either navigates or, when
				// the selected rate is 0, requests currency handling first.
				if (status_code == 200 && error == 0) {
					
					applyAppConfig(responseJson);
					
					if (!navigated) {
						
						boolean navigate = false;
						if (AppConfig.clientBasicInfo.getSelectedCurrency() != null) {
							navigate = AppConfig.clientBasicInfo.getSelectedCurrency().getRate() == 0;
						}
						if (navigate) {
							sendMessage(60, new Bundle());
						}
						else {
							navigated = true;
							openNextScreen();
						}
					}
					else {
						// If the cached path already navigated, message 60 is still sent, and
						// onProceedMessage ignores it because navigated is set.
						sendMessage(60, new Bundle());
					}
				}
				else if (status_code == 404 && error == 1) {
					
					// Status 404 with error 1 clears the platform and shows the expiry layout with
					// the server's message.
					AppConfig.clientBasicInfo.setPlatform("");
					errorLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					expireTextView.setText(errorMessage);
				}
				else if (status_code == 426 && error == 1) {
					
					// Status 426 with error 1 asks the user to update.
					showUpdateDialog(errorMessage);
				}
				else {
					
					// Any other combination, such as 200 with error 1, shows the server message on
					// the error view.
					showErrorMessage(errorMessage);
				}
			}
		} 
		catch (Exception exception) {
			new ErrorReportTask(this, exception, "1080", "YOUR_API_KEY", getClass().getSimpleName()).execute();
		}
	} 

	/**
	 * Created in onCreate on the main thread, so messages are handled there; unlisted codes fall
	 * through to the default Handler behavior.
	 */
	@SuppressLint("HandlerLeak")
	private class MessageHandler extends android.os.Handler {
		
		@Override
		public void handleMessage(Message message) {
			
			switch (message.what) {
			
				// App details response.
				case 1:
					handleResponseMessage(message);
					break;
				
				// Customer account response.
				case 42:
					onCustomerAccountMessage(message);
					break;
					
				// Currency conversion done.
				case 60:
					onProceedMessage(message);
					break;

				default:
					super.handleMessage(message);
					break;
			}
		}
	}
	
	/**
	 * Fetch Push token from Google/Firebase.
	 */
	
	private class TokenFetchTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings) {
			
			try {
				
				// Runs off the main thread; auto-init is turned on before the token is read.
				FirebaseMessaging.getInstance().setAutoInitEnabled(true);

				Log.e("Token", "" + FirebaseInstanceId.getInstance().getToken());

				// Writes the activity's field from the background thread; this value is the one
				// that gets saved and returned.
				pushToken = FirebaseInstanceId.getInstance().getToken();

				CartManager.getInstance(SplashActivity.this).savePushToken(pushToken, true);
				// After saving, another SplashPushTokenThread is started.
				startBackgroundTask();
				userSession.saveRegId(pushToken);
			}
			catch (Exception exception) {
				//Just Handle to avoid crash.
			}
			
			// The field is returned even if an exception was swallowed, in which case it may still
			// hold the earlier value.
			return pushToken;
		}

		@Override
		protected void onPostExecute(String s) {
			
			super.onPostExecute(s);
		}
	}
}
