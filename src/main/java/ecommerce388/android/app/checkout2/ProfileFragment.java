/*
 * Drives the account profile screen. It looks up its views, wires click and toggle listeners, and
 * asks the host activity's service for login status, customer details and orders, passing its own
 * Messenger so replies come back to ProfileHandler. The handler routes each reply by message code
 * to a method that switches the screen between a logged-in layout (name, email, enabled order and
 * address rows, logout label) and a logged-out one (dimmed rows, login prompt). Server-supplied
 * "webview" integrations are inflated into a container, sent customer details by POST, and given a
 * WebBridge so page scripts can open in-app features, start login or registration, or share text.
 * Results from the screens the bridge starts come back through onActivityResult and re-render the
 * integrations. Once sessionExpireShown is set, both reply handlers stop showing the
 * session-expired dialog.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.activities.LoginRegisterActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.analytics.WebAppBridge;
import app.net.store.client.model.Customer;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import shop.android.api.network.requests.ApiRequest;

import io.intercom.android.sdk.Intercom;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.WishListItem;

public class ProfileFragment extends BasePreferenceFragment {

    private Switch notificationSwitch;
    ShopListener activity2;

    private RelativeLayout orderLayout, addressLayout, favoritesLayout;
    private View rootView = null;
    private TextView userNameView, userEmailView;
    Button loginButton;
    private Customer customer;
    private Messenger messenger;
    private LayoutInflater inflater = null;
    private ArrayList<WishListItem> wishList = null;
    private AnalyticsTracker settings;
    LinearLayout integrationsContainer;
    ArrayList<IntegrationsModel> integrations;
    ProgressDialog progressDialog = null;

    private CheckBox notificationCheckBox;
    boolean sessionExpireShown = false;
    private boolean active = true;

    private void loadAccountConfig() {
        // Requests the "account" config with an empty JSON body. The work runs on an IO thread,
        // and ConfigSubscriber2 receives the result on the main thread, so it may touch views.
        GetConfigHandler accountConfigHandler = new GetConfigHandler(activity.getApplicationContext(), "account", new JSONObject());
        accountConfigHandler.sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ConfigSubscriber2(this));
    }

    /**
     * Must run after rootView is inflated, since every lookup here goes through it. It also
     * creates the messenger that sendToActivity hands to the service, so no request can get a
     * reply before this runs.
     */
    private void initViews() {
        CrashLogger.log("ProPg-initComponents");
        // Not cancellable, so a back press cannot close it; handleLogoutResult dismisses it when
        // the logout reply arrives.
        this.progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setCancelable(false);
        // The host activity must implement ShopListener, or this cast throws ClassCastException
        // and the view is never built. handleLogoutResult later calls flush() on it.
        activity2 = (ShopListener) activity;
        // ProfileHandler is created here on the main thread, so it binds to the main Looper and
        // service replies are handled on the UI thread.
        messenger = new Messenger(new ProfileHandler());
        addressLayout = rootView.findViewById(R.id.profile_35_address_relativeLayout);
        orderLayout = rootView.findViewById(R.id.profile_35_my_order_relativeLayout);
        favoritesLayout = rootView.findViewById(R.id.profile_35_fav_relativeLayout);
        userNameView = rootView.findViewById(R.id.profile_35_user_name);
        userEmailView = rootView.findViewById(R.id.profile_35_user_email);
        notificationSwitch = rootView.findViewById(R.id.switch_notification);
        integrationsContainer = rootView.findViewById(R.id.profile_top_integrations);
        loginButton = rootView.findViewById(R.id.profile_35_login_button);

        loginButton.setOnClickListener(new LoginClickListener2(this));
        favoritesLayout.setOnClickListener(new ProfileFavouriteClickListener(this));
        orderLayout.setOnClickListener(new OrderHistoryClickListener(this));
        addressLayout.setOnClickListener(new MyAddressClickListener(this));
        // Called last, so the config request starts only after the views and listeners are in
        // place.
        loadAccountConfig();

    }

    /**
     * Handles results from screens this fragment starts. Code 201 is the login screen opened by
     * WebBridge.redirectTo, and 301 is the feature container opened by WebBridge.openURLNew.
     * Exceptions in the UI updates are passed to ErrorReportTask.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            CrashLogger.log("ProPg-onActivityResult-requestCode-" + requestCode);
            switch (requestCode) {
                case 201:
                    if (data != null) {
                        // A "login" extra of 10 marks a completed login. Any other value, or a
                        // missing extra (read as 0), leaves the screen unchanged.
                        if (data.getIntExtra("login", 0) == 10) {
                            loginButton.setText(getString(R.string.logout));
                            renderIntegrations();
                            refreshState();
                        }
                    }
                    break;
                // Returning from the in-app feature container only re-renders the integrations;
                // login state is not re-queried here.
                case 301: {
                    renderIntegrations();
                }
                default:
                    break;
            }

        } catch (final Exception e) {
            new ErrorReportTask(activity, e, "1080", "YOUR_SECRET_KEY", ProfileFragment.class.getSimpleName()).execute();
        }

    }

    /**
     * Order matters here. The inflater is stored first because renderIntegrations reuses it, and
     * rootView is inflated before initViews, which reads all its views from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CrashLogger.log("ProPg-onCreateView");
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_profile_35, container, false);
        initViews();
        notificationCheckBox = (CheckBox)rootView.findViewById(R.id.checkbox_notification);
        this.settings = AnalyticsTracker.getInstance(this.activity);
        // The checkbox and the switch start from the same cached notification setting. Their
        // listeners are attached only after setChecked, so the initial value does not fire a
        // change event.
        notificationCheckBox.setChecked(this.cacheManager.notificationSetting(false, false));
        notificationCheckBox.setOnCheckedChangeListener(new SaveCardCheckedListener(this));
        notificationSwitch.setChecked(this.cacheManager.notificationSetting(false, false));
        notificationSwitch.setOnCheckedChangeListener(new PaymentCheckedListener(this));

        return rootView;
    }


    @Override
    public void onResume() {
        CrashLogger.log("ProPg-onResume");
        // Re-queries login status every time the screen resumes, so the profile rows reflect a
        // login or logout that happened on another screen.
        refreshState();
        super.onResume();
    }

    /**
     * Opens a CheckoutAddressSheet with the profile page as its source screen. It needs an
     * attached activity, since it uses that activity's support fragment manager.
     */
    public void showProfileDialog() {
        CheckoutAddressSheet CheckoutAddressSheet = new CheckoutAddressSheet();
        Bundle bundle = new Bundle();
        bundle.putString("source_screen", "user_profile_page_35");
        CheckoutAddressSheet.setArguments(bundle);
        CheckoutAddressSheet.show(activity.getSupportFragmentManager(), CheckoutAddressSheet.getTag());
    }

    /**
     * Sends two requests through the service. Code 8 asks for login status, and a reply with that
     * code is routed to handleLoginStatus. Code 10 carries the wish list, but ProfileHandler has
     * no case for 10, so a reply with that code is ignored.
     */
    public void refreshState() {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.is_user_loged_in));
        sendToActivity(8, bundle);
        bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.list));
        bundle.putParcelableArrayList(getString(R.string.wish_list), wishList);
        sendToActivity(10, bundle);
    }

    /**
     * Rebuilds the integrations container from scratch on each call. Repeated calls after login,
     * logout or activity results therefore do not stack duplicate views.
     */
    public void renderIntegrations() {

        this.integrationsContainer.removeAllViews();
        try {
            // If integrations is null, or any step throws, the catch below ends the loop and later
            // integrations are not added. With a null list the container stays empty.
            for (int i = 0; i < this.integrations.size(); i++) {
                IntegrationsModel integration = this.integrations.get(i);
                View integrationView = null;
                String type = integration.getType();
                // Only the "webview" type produces a view. Any other type leaves integrationView
                // null and is skipped below.
                switch (type) {
                    case "webview":
                        integrationView = this.inflater.inflate(R.layout.webview_integrations, null);
                        ProgressBar progress = integrationView.findViewById(R.id.webview_1_progressBar);
                        // Each webview integration sets a top padding of 20 pixels on the whole
                        // container, not on its own view.
                        integrationsContainer.setPadding(0, 20, 0, 0);
                        WebView webView = integrationView.findViewById(R.id.webview_1_webview);
                        webView.setWebViewClient(new WebViewClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        // Exposes a WebBridge to the page's scripts under the name
                        // "AndroidBridge". From API 17 on, only its @JavascriptInterface methods
                        // are callable from JavaScript.
                        webView.addJavascriptInterface(new WebBridge(this.getContext()), "AndroidBridge");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Third-party cookies are accepted per WebView only from Lollipop on,
                            // where this API exists.
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setAcceptThirdPartyCookies(webView, true);
                        }
                        webView.getSettings().setDomStorageEnabled(true);
                        ShopManager manager = ShopManager.getInstance();
                        JSONObject JsonData = new JSONObject();
                        // The request body carries customer details with no address, plus the shop
                        // domain, integration label, integration id and a get_customer_details
                        // flag of 1. All of these are nested under "json_data" in the outer
                        // object.
                        JSONObject jsonData = manager.buildCustomerDetails(this.activity, (AddressModel) null);
                        jsonData.put("shop", AppConfig.clientBasicInfo.getMyshopify_domain());
                        jsonData.put("integration", integration.getLabel());
                        jsonData.put("info", integration.getId());
                        jsonData.put("get_customer_details", 1);
                        JsonData.put("json_data", jsonData);
                        // POSTs that body to the URL held in the integration's value, on a new
                        // thread. PolicyWebSubscriber receives the response on the main thread,
                        // together with the progress bar, WebView and integration.
                        new ApiRequest(integration.getValue(), JsonData, null, "POST").execute().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new PolicyWebSubscriber(this, progress, webView, integration));
                        break;
                }
                // The view is tagged with its integration model. It is attached only when its
                // position is "below_profile"; views for other positions are built but never
                // added.
                if (integrationView != null) {
                    integrationView.setTag(integration);
                    String pos = integration.getPosition();
                    switch (pos) {
                        case "below_profile":
                            integrationsContainer.addView(integrationView);
                            break;

                    }
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Pushes the current customer's name, email and id to CleverTap, with email and SMS messages
     * on and push set from isPushEnabled. For example, firstName "Ana" and lastName "Lee" give a
     * Name of "Ana Lee". Any failure, such as a missing customer, goes to ErrorReportTask.
     */
    final void updateClevertapProfile(boolean isPushEnabled) {
        try {
            CleverTapAPI cleverTapDefaultInstance = CartManager.getCleverTapInstance(activity);
            SDKUtility sdkUtility = SDKUtility.getInstance(activity);
            Customer customer = sdkUtility.getCustomer();
            HashMap<String, Object> profileUpdate = new HashMap<>();

            profileUpdate.put("Name", (customer.firstName + " " +
                    customer.lastName));
            profileUpdate.put("Email", customer.email);
            profileUpdate.put("Identity", customer.id);
            profileUpdate.put("MSG-email", true);
            profileUpdate.put("MSG-push", isPushEnabled); // enable push notifications
            profileUpdate.put("MSG-sms", true);

            // The profile is pushed before the entries are logged. An error while logging, such as
            // a null value, is therefore reported after the push has already gone out.
            cleverTapDefaultInstance.pushProfile(profileUpdate);

            Logger.log("ProPg-", "Analytics : Clevertap");
            // Logs one line per map entry, for example "MSG-push : true". Because the map is a
            // HashMap, the lines come out in no fixed order.
            Set setObj = profileUpdate.entrySet();
            Iterator iterator = setObj.iterator();
            while (iterator.hasNext()) {
                Map.Entry set = (Map.Entry) iterator.next();
                Logger.log("ProPg-", set.getKey().toString() + " : " + set.getValue().toString());
            }

        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1080", "YOUR_SECRET_KEY", this.getContext().getClass().getSimpleName()).execute();
        }
    }

    /**
     * Records eventName with a single property, the source screen, set to flow. Errors are
     * reported rather than thrown.
     */
    final void trackScreenEvent(String flow, String eventName) {
        try {
            LinkedHashMap<String, Object> eventProps = new LinkedHashMap<>();
            eventProps.put(getString(R.string.tag_analytics_macro_source_screen), flow);
            cacheManager.trackEvent(eventName, eventProps);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1080", "YOUR_SECRET_KEY", ProfileFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles replies with code 48 (order list), and only while the fragment is attached. A
     * successful reply returns without touching the views; only a failed reply can lead to a
     * dialog.
     */
    private void handleOrderResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean isRequestSuccess = bundle.getBoolean("REQUEST_STATUS");
            if (isAdded()) {
                if (isRequestSuccess) {
                    if (bundle.containsKey("TAG")) {

                        ArrayList orderHistory = (ArrayList) bundle.getSerializable(getResources().getString(R.string.order_history));
                    }
                    return;
                }
                String messageText = bundle.getString(getString(R.string.message));
                // Shows the session-expired dialog when the failure message matches the
                // access-denied text, ignoring case, and only if no such dialog has been shown
                // yet.
                if (!TextUtils.isEmpty(messageText) && messageText.equalsIgnoreCase(getString(R.string.tag_access_denied)) && !sessionExpireShown) {
                    String errorMsg = getString(R.string.session_expire);
                    showMessageDialog(errorMsg, false);
                }
            }

        } catch (final Exception e) {
            if (isAdded()) {
                new ErrorReportTask(getActivity(), e, "1080", "YOUR_SECRET_KEY", ProfileFragment.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Sets sessionExpireShown first, so both reply handlers skip their session-expired dialog from
     * then on. OK runs LogoutConfirmClickListener. When isCancellable is true, the dialog can also
     * be cancelled or closed with a cancel button; otherwise only OK closes it.
     */
    final void showMessageDialog(String msg, boolean isCancellable) {
        sessionExpireShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.Ok), new LogoutConfirmClickListener(this));
        if (isCancellable) {
            builder.setCancelable(true);
            builder.setNegativeButton(getResources().getString(R.string.cancel_btn), new DismissDialogClickListener(this));
        }
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    private void handleLogoutResult(Message message) {
        try {
            Bundle messageBundle = message.getData();
            boolean isRequestSuccess = messageBundle.getBoolean("REQUEST_STATUS");
            // Dismissed before the status check, so the progress dialog closes on failure as well
            // as on success.
            this.progressDialog.dismiss();
            if (isRequestSuccess) {
                this.activity2.flush();
                // The login flag defaults to false when the reply does not carry it. A successful
                // reply without the key still switches the screen to the logged-out layout.
                boolean isLoggedIn = messageBundle.containsKey(getString(R.string.is_user_loged_in)) ? messageBundle.getBoolean(getString(R.string.is_user_loged_in)) : false;
                if (!isLoggedIn) {
                    // Intercom is logged out and reset to an anonymous user only when this is not
                    // a preview app.
                    if (!AppConfig.clientBasicInfo.is_preview_app()) {
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }
                    this.loginButton.setVisibility(View.VISIBLE);
                    this.loginButton.setText(getString(R.string.login));
                    // An alpha of 0.3, together with disabled, non-clickable rows, shows order
                    // history and addresses as unavailable while logged out.
                    this.orderLayout.setAlpha((float) 0.3);
                    this.orderLayout.setEnabled(false);
                    this.orderLayout.setClickable(false);
                    this.addressLayout.setAlpha((float) 0.3);
                    this.addressLayout.setEnabled(false);
                    this.addressLayout.setClickable(false);
                    this.userEmailView.setVisibility(View.VISIBLE);
                    this.userEmailView.setText(getString(R.string.myprofile_login));
                    this.userNameView.setVisibility(View.GONE);
                    this.renderIntegrations();

                } else {
                    this.loginButton.setText(getString(R.string.logout));
                }
            }

        } catch (final Exception e) {
            if (isAdded()) {
                new ErrorReportTask(activity, e, "1080", "YOUR_SECRET_KEY", ProfileFragment.class.getSimpleName()).execute();
            }
        }

    }

    /**
     * Receives the service replies sent to messenger and routes them by message.what. Codes other
     * than the four handled here, such as 10, are dropped.
     */
    @SuppressLint("HandlerLeak")
    private class ProfileHandler extends Handler {

        // 8: login status, 23: logout, 48: order list, 49: customer details
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 48:
                    handleOrderResponse(message);
                    break;
                case 23:
                    handleLogoutResult(message);
                    break;
                case 8:
                    handleLoginStatus(message);
                    break;
                case 49:
                    handleCustomerDetails(message);
                    break;
            }
        }
    }

    /**
     * Handles code 49 replies while attached. On success with a TAG, it decodes the customer JSON
     * with Gson and fills the header; without a TAG or without JSON, nothing changes. Failed
     * replies follow the same session-expired rule as order replies.
     */
    private void handleCustomerDetails(final Message message) {
        Bundle bundle = message.getData();
        boolean isRequestSuccess = bundle.getBoolean("REQUEST_STATUS");
        if (isAdded()) {
            if (isRequestSuccess) {
                if (bundle.containsKey("TAG")) {
                    Gson gson = new Gson();
                    String customerString = bundle.getString(getString(R.string.customer_details));
                    if (customerString != null) {
                        this.customer = gson.fromJson(customerString, Customer.class);
                        // For the name, a first name alone gives "Ana", both names give "Ana Lee",
                        // and a last name alone gives "Lee". With neither, the view keeps its
                        // previous text.
                        if (!TextUtils.isEmpty(this.customer.firstName)) {
                            userNameView.setText(this.customer.firstName);
                        }
                        if (!TextUtils.isEmpty(this.customer.lastName)) {
                            if (!TextUtils.isEmpty(this.customer.firstName)) {
                                this.userNameView.setText(this.customer.firstName + " " + this.customer.lastName);
                            } else {
                                this.userNameView.setText(this.customer.lastName);
                            }

                        }
                        // An empty email hides the email line rather than showing it blank.
                        if (!TextUtils.isEmpty(this.customer.email)) {
                            userEmailView.setText(this.customer.email);
                        } else {
                            userEmailView.setVisibility(View.GONE);
                        }
                        // Integrations are rebuilt after the customer details arrive, so their
                        // requests are sent again once the header is filled.
                        renderIntegrations();

                    }
                }
                return;
            }
            String messageText = bundle.getString(getString(R.string.message));
            if (!TextUtils.isEmpty(messageText) && messageText.equalsIgnoreCase(getString(R.string.tag_access_denied)) && !sessionExpireShown) {
                String errorMsg = getString(R.string.session_expire);
                showMessageDialog(errorMsg, false);
            }
        }
    }

    /**
     * Handles code 8 replies, but only those whose TAG is the logged-in tag. Any exception is
     * passed to ErrorReportTask.
     */
    private void handleLoginStatus(Message message) {
        try {
            Bundle messageBundle = message.getData();
            boolean isRequestSuccess = messageBundle.getBoolean("REQUEST_STATUS");
            if (messageBundle.containsKey("TAG")) {
                if (messageBundle.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                    // A reply without the login flag counts as logged out.
                    boolean isLoggedIn = messageBundle.containsKey(getString(R.string.is_user_loged_in)) ? messageBundle.getBoolean(getString(R.string.is_user_loged_in)) : false;
                    if (isLoggedIn) {
                        this.userNameView.setVisibility(View.VISIBLE);
                        this.orderLayout.setAlpha((float) 1);
                        this.orderLayout.setEnabled(true);
                        this.orderLayout.setClickable(true);
                        this.addressLayout.setAlpha((float) 1);
                        this.addressLayout.setEnabled(true);
                        this.addressLayout.setClickable(true);
                        this.loginButton.setText(getString(R.string.logout));
                        Utility utility = Utility.getInstance(getContext());
                        // Fills the header straight away from the customer JSON cached in the
                        // "user_new_basic_details" preferences, using the same name rules as
                        // handleCustomerDetails. An empty cache skips this and leaves the header
                        // to the code 49 reply.
                        SharedPreferences preferences = getActivity().getSharedPreferences("user_new_basic_details", Context.MODE_PRIVATE);
                        String customerString = preferences.getString("CUSTOMERNEWOBJECT", "");
                        if (!TextUtils.isEmpty(customerString)) {
                            Gson gson = new Gson();
                            Customer customerNew = gson.fromJson(customerString, Customer.class);
                            if (!TextUtils.isEmpty(customerNew.firstName)) {
                                userNameView.setText(customerNew.firstName);
                            }
                            if (!TextUtils.isEmpty(customerNew.lastName)) {
                                if (!TextUtils.isEmpty(customerNew.firstName)) {
                                    userNameView.setText(customerNew.firstName + " " + customerNew.lastName);
                                } else {
                                    userNameView.setText(customerNew.lastName);
                                }

                            }
                            if (!TextUtils.isEmpty(customerNew.email)) {
                                userEmailView.setText(customerNew.email);
                            } else {
                                userEmailView.setVisibility(View.GONE);
                            }
                        }
                        // Then requests fresh customer details (49) and the order list (48).
                        // ProfileHandler routes their replies to handleCustomerDetails and
                        // handleOrderResponse.
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", getString(R.string.customer_details));
                        sendToActivity(49, bundle);
                        bundle = new Bundle();
                        bundle.putString("TAG", getString(R.string.order_list));
                        sendToActivity(48, bundle);

                    } else {
                        // Same dimmed rows and login prompt as after a logout, but the name view
                        // and the integrations are left as they are.
                        this.orderLayout.setAlpha((float) 0.3);
                        this.orderLayout.setEnabled(false);
                        this.orderLayout.setClickable(false);
                        this.addressLayout.setAlpha((float) 0.3);
                        this.addressLayout.setEnabled(false);
                        this.addressLayout.setClickable(false);
                        this.userEmailView.setVisibility(View.VISIBLE);
                        this.userEmailView.setText(getString(R.string.myprofile_login));
                        this.loginButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1080", "YOUR_SECRET_KEY", ProfileFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Does nothing when the fragment is detached. The host must be a BaseActivity, and the
     * messenger is passed as the reply target, so initViews must have run first.
     */
    public void sendToActivity(int type, Bundle bundle) {
        if (this.getActivity() != null) {
            ((BaseActivity) this.getActivity()).sendToService(type, bundle, this.messenger);
        }
    }

    public class WebBridge extends WebAppBridge {
        private Context appContext;
        final ProfileFragment fragment = ProfileFragment.this;

        public WebBridge(Context context) {
            super(context);
            this.appContext = context;
        }

        /**
         * Takes a JSON string from the page. With type "in_app" it opens MainActivityContainer;
         * otherwise it POSTs the JSON to the page's "url". In both cases the customer details are
         * first merged into the page's JSON, overwriting keys with the same name.
         */
        @JavascriptInterface
        public void openURLNew(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
                // A missing "type" counts as "", which takes the POST branch.
                String type = json.has("type") ? json.getString("type") : "";
                if (type.equals("in_app")) {
                    String title = "";
                    ShopManager shopManager = new ShopManager();

                    JSONObject params = new JSONObject();
                    // getString throws when "title" is absent; the outer catch then prints the
                    // trace and no screen opens. An empty title becomes an empty feature_name.
                    title = json.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        params.put("feature_name", title);
                    } else {
                        params.put("feature_name", "");
                    }
                    // feature_name, container_id "4", app_details and elements_json are handed to
                    // MainActivityContainer as one JSON string under the "feature_details" extra.
                    params.put("container_id", "4");
                    JSONObject appDetailsJson = shopManager.getBaseParams(activity);
                    params.put("app_details", appDetailsJson);
                    JSONObject userJson = shopManager.buildCustomerDetails(activity, (AddressModel) null);
                    // Copies each customer-detail key into the page's JSON. A key that fails is
                    // skipped, and the loop continues.
                    Iterator<String> userIterator = userJson.keys();
                    while (userIterator.hasNext()) {
                        try {
                            String key = userIterator.next();
                            json.put(key, userJson.get(key));
                        } catch (Exception e) {

                        }
                    }
                    params.put("elements_json", json);
                    Intent intent = new Intent(activity, MainActivityContainer.class);
                    intent.putExtra("feature_details", params.toString());
                    // Request code 301 makes onActivityResult re-render the integrations when that
                    // screen returns.
                    startActivityForResult(intent, 301);
                    return;

                } else {
                    String url = "";
                    try {
                        // Without a "url" key, the inner catch silently ends this branch and
                        // nothing is posted.
                        url = json.getString("url");
                        ShopManager shopManager = ShopManager.getInstance();
                        JSONObject userJson = shopManager.buildCustomerDetails(activity, (AddressModel) null);
                        Iterator<String> userIterator = userJson.keys();
                        while (userIterator.hasNext()) {
                            try {
                                String key = userIterator.next();
                                json.put(key, userJson.get(key));
                            } catch (Exception e) {

                            }
                        }
                        // The request runs on a new thread, and StringErrorObserver, given this
                        // bridge, receives the response on the main thread.
                        new ApiRequest(url, json, null, "POST").execute().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new StringErrorObserver(this));

                    } catch (Exception e) {

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Shows raw HTML in a cancellable dialog with no title, reusing the integration layout.
         * The progress bar is hidden and the WebView shown directly, since nothing is fetched
         * before loading.
         */
        final void openHtmlDialog(String html) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.webview_integrations);
            dialog.setCancelable(true);

            WebView webView = dialog.findViewById(R.id.webview_1_webview);
            ProgressBar progress = dialog.findViewById(R.id.webview_1_progressBar);
            progress.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            // Encoding the UTF-8 bytes as base64 lets loadData take the HTML without
            // percent-escaping characters such as '#' or '%'.
            webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
            webView.getSettings().setJavaScriptEnabled(true);
            // The dialog page gets its own WebBridge, so it can call the same methods as the
            // inline integration pages.
            webView.addJavascriptInterface(new WebBridge(activity), "AndroidBridge");
            dialog.show();
        }

        /**
         * Opens login or registration according to the page's "app_feature_id". A missing key
         * leaves id empty, which matches neither case. Parse errors are swallowed.
         */
        @JavascriptInterface
        public void redirectTo(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            String id = "";
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("app_feature_id")) {
                    id = json.getString("app_feature_id");
                }
                switch (id) {
                    case "loginscreen":

                        // Login uses request code 201, so onActivityResult updates the button, the
                        // integrations and the login state after a successful login.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("is_guest_login", false);
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_profile));
                        startActivityForResult(intent, 201);
                        activity.overridePendingTransition(
                                R.anim.shopify_right_in, R.anim.shopify_left_out);
                        break;
                    case "registerscreen":
                        // Registration clears the activities above it and uses request code 202,
                        // which onActivityResult sends to its default branch with no action.
                        intent = new Intent(activity, LoginRegisterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 202);
                        activity.overridePendingTransition(
                                R.anim.shopify_right_in, R.anim.shopify_left_out);
                        break;
                }
            } catch (Exception e) {

            }

        }

        /**
         * Opens the system share chooser with the page's data as plain text, titled "Sharing via"
         * followed by the app name. Failures are swallowed.
         */
        @Override
        @JavascriptInterface
        public void shareData(String data) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = data;
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Sharing via " + getString(R.string.app_name)));
            } catch (Exception e) {

            }

        }
    }


}
