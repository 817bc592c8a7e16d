/*
 * Runs the sign-in screen: it validates an email and password, sends them to a bound service as
 * request 8, and reacts to replies on a Messenger whose handler routes codes 8 and 9 to the login
 * and cart handlers. Facebook sign-in and an optional post-login web hook are turned on by a JSON
 * integration setting read from preferences while the views are built. Without a hook, successful
 * logins register the stored user with Intercom outside preview apps, record analytics and finish,
 * returning a "login" extra where a result is set. Child screens for registration and guest
 * checkout report back through onActivityResult. onCreate must build the views and then create the
 * reply Messenger and progress dialog before any listener can start a login.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.view.ErrorSpan;

import app.checkout.CustomerRequest;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.net.store.client.model.Customer;

import shop.android.api.network.requests.ApiRequest;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;

public class LoginActivity extends BaseActivity {

    /**
     * Prefix for every CrashLogger breadcrumb written by this screen.
     */
    String TAG = "LogPg-";
    private TextInputLayout usernameLayout, passwordLayout;
    private EditText usernameField, passwordField;
    private TextView forgotPasswordView;
    /**
     * Styles validation error text with the app typeface. It is created in onCreate after
     * initializeViews, so it is set before any click can reach attemptLogin.
     */
    ErrorSpan errorSpan;
    /**
     * Passed to the service with each request so that replies reach MessageHandler, which is
     * created on the main thread in onCreate.
     */
    private Messenger replyMessenger2;
    /**
     * Non-cancelable dialog shown while a credential login or customer fetch is in flight; created
     * in onCreate.
     */
    ProgressDialog progressDialog = null;
    /**
     * Values placed in the "login" result extra: 10 for signed in and 2 for failed. Registration
     * and guest checkout results are compared against the same 10.
     */
    private final int loggedInStatus = 10;
    private final int failedStatus = 2;

    /**
     * Outcome of the last credential reply: 0 before any reply, then loggedInStatus or
     * failedStatus. handleCartResponse maps it to the result extra.
     */
    private int loginStatus = 0;
    private String responseMessage = "";

    /**
     * Read from the launching intent in onCreate. fromPlaceOrder decides whether a credential
     * login sets a result before finishing.
     */
    boolean fromPlaceOrder = false, fromBuyNow = false;
    /**
     * Name of the launching screen, sent as an analytics macro. "Splash Screen" also hides toolbar
     * navigation in onStart and forces a result on credential login.
     */
    String sourceScreen = "";
    private CallbackManager facebookCallbackManager;
    private LoginButton facebookLoginButton;
    float paymentAmount;
    HashMap<String, String> orderAttributes,hooks;
    /**
     * Link of the last enabled hook found by loadIntegrationSettings. When set, successful logins
     * go through postLoginHook instead of finishing here.
     */
    private String hookUrl;
    ShopManager configManager;

    /**
     * Binds the form widgets and their click and editor listeners, hides the guest option when the
     * intent opts out, then reads the integration settings that may reveal the Facebook button.
     */
    private void initializeViews() {
        CrashLogger.log(TAG + "initializeIDS");
        TextView checkoutAsGuest = (TextView) findViewById(R.id.checkoutAsGuestButton);
        forgotPasswordView = (TextView) findViewById(R.id.txtView_forgot_password);
        usernameLayout = (TextInputLayout) findViewById(R.id.login_username_TextInputLayout);
        passwordLayout = (TextInputLayout) findViewById(R.id.login_password_TextInputLayout);
        forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordView.setOnClickListener(new LoginClickListener(this));
        usernameField = (EditText) findViewById(R.id.editTxt_edit_username);
        passwordField = (EditText) findViewById(R.id.editTxt_password);
        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordField.setTextAppearance(LoginActivity.this, R.style.textStyle);
        passwordField.setHintTextColor(getResources().getColor(R.color.hint_color));
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
        TextView loginButton = (TextView) findViewById(R.id.btn_login);
        TextView registerButton = (TextView) findViewById(R.id.btnRegister_ActivityLogin);
        loginButton.setOnClickListener(new RefreshPresenter(this));

        // A missing extra defaults to true, so the guest checkout option stays visible unless the
        // caller passes false. The same flag is handed to the register listener.
        boolean isCheckoutAsGuest = getIntent().getBooleanExtra("is_guest_login", true);
        registerButton.setOnClickListener(new RegisterScreenClickListener(this, isCheckoutAsGuest));

        if (!isCheckoutAsGuest) {
            checkoutAsGuest.setVisibility(View.GONE);
            findViewById(R.id.view_space).setVisibility(View.GONE);
        }

        checkoutAsGuest.setOnClickListener(new GuestCheckoutClickListener(this));
        loadIntegrationSettings();

    }

    /**
     * Checks the fields in order, shows at most one error, and focuses the field that failed. Only
     * when every check passes does it show the progress dialog and send the credentials. Example:
     * "user" fails the email pattern and shows the valid-email message. A valid email with
     * password "abc" has length 3, which is below 5, so it gets the short-password message.
     */
    final void attemptLogin() {
        CrashLogger.log(TAG + "sendLoginRequest");
        // Both values are trimmed, so a password made only of spaces counts as empty.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        if (username.isEmpty()) {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError("");
            usernameLayout.requestFocus();
            SpannableString error = new SpannableString(getString(R.string.please_enter_email));
            error.setSpan(errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            usernameLayout.setError(error);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(username.toString()).matches()) {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError("");
            usernameLayout.requestFocus();
            SpannableString error = new SpannableString(getString(R.string.please_enter_valid_email));
            error.setSpan(errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            usernameLayout.setError(error);
        } else if (password.isEmpty() && password.length() < 5) {
            usernameLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("");
            passwordLayout.requestFocus();
            SpannableString error = new SpannableString(getString(R.string.please_enter_password));
            error.setSpan(errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            passwordLayout.setError(error);
        } else if (password.length() < 5) {
            usernameLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError("");
            passwordLayout.requestFocus();
            SpannableString error = new SpannableString(getString(R.string.short_password_msg));
            error.setSpan(errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            passwordLayout.setError(error);
        } else {
            progressDialog.setTitle(getResources().getString(R.string.verify_login));
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // Reset before each request; handleLoginResponse replaces it with the message from the
            // reply.
            responseMessage = "";
            Bundle extras = new Bundle();
            extras.putString("EMAIL", username);
            extras.putString("PASSWORD", password);
            // MessageHandler routes replies with code 8 to handleLoginResponse.
            sendMessage(8, extras);
            // Clears errors left by earlier attempts once the input has passed every check.
            usernameLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(false);
        }
    }

    /**
     * Every request from this screen carries replyMessenger2, so replies arrive at MessageHandler
     * rather than at another screen's handler.
     */
    @Override
    public void sendMessage(int requestId, Bundle extras) {
        sendToService(requestId, extras, replyMessenger2);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    handleLoginResponse(msg);
                    break;
                case 9:
                    handleCartResponse(msg);
                    break;
            }
        }

    }

    /**
     * Sets only the title when the service binds; no request is sent here.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        setHtmlTitle(Html.fromHtml((getString(R.string.title_login))));
    }

    /**
     * Reports a screen-view analytics event with a platform macro. It is called from onResume, so
     * it fires again on every return to this screen. Failures are reported through ErrorReportTask
     * instead of being thrown.
     */
    private void trackLoginScreen(){
        try{
            JSONObject feature = new JSONObject();
            String featureName = getString(R.string.tag_analytics_login);
            feature.put(getString(R.string.tag_analytics_feature_name), featureName);
            feature.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String,Object> macros = new HashMap<String,Object>();
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(macros,feature);
        }catch (Exception e){
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "",
                    LoginActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * For request 202, it checks for a "register" extra of 10. For request 203, it checks for a
     * checkout-failure flag or a "guest_login" extra of 10. Codes the Facebook SDK claims are
     * forwarded to the Facebook callback manager. A null intent does nothing, and any exception is
     * reported instead of crashing the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        try {
            CrashLogger.log(TAG + "onActivityResult");
            if (requestCode == 202) {
                if (intent != null) {
                    // A value of 10 matches loggedInStatus, so the signed-in result is passed
                    // upward and the screen closes. Intercom registration needs a non-preview app
                    // and a stored ID.
                    if (intent.getIntExtra("register", 0) == 10) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("login", loggedInStatus);
                        setResult(RESULT_OK, returnIntent);
                        // send user details to Intercom
                        if(!AppConfig.clientBasicInfo.is_preview_app()) {
                            Utility device = Utility.getInstance(this);
                            String id = device.getKeyValuePair("ID");
                            if (!TextUtils.isEmpty(id)) {
                                Intercom.client().registerIdentifiedUser(Registration.create().withUserId(id).withEmail(device.getKeyValuePair("EMAIL")));
                            }
                        }
                        finish();
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                }
            } else if (requestCode == 203) {
                if (intent != null) {
                    // A checkout failure takes precedence over the guest login check. The returned
                    // intent carries the failure flag and, when the cart was reported invalid, the
                    // validation list copied from the child result.
                    if (intent.hasExtra(getString(R.string.tag_checkout_failure))) {
                        Intent returnIntent = new Intent();
                        // The comparison ignores case, so "FALSE" also copies the validation list.
                        if (intent.hasExtra(getString(R.string.cartValid)) && intent.getStringExtra(getString(R.string.cartValid)).equalsIgnoreCase("false")) {
                            returnIntent.putExtra(getString(R.string.cartValid), "false");
                            returnIntent.putExtra(getString(R.string.validate_list), intent.getParcelableArrayListExtra(getString(R.string.validate_list)));
                        }
                        returnIntent.putExtra(getString(R.string.tag_checkout_failure), true);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    } else if (intent.getIntExtra("guest_login", 0) == 10) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("login", loggedInStatus);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                }

            } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
                facebookCallbackManager.onActivityResult(requestCode, responseCode, intent);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    LoginActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Reads REQUEST_STATUS and the message string from the reply. On success, it records
     * loggedInStatus and either hands off to postLoginHook or completes the login here. On
     * failure, it dismisses the dialog, records failedStatus and shows the returned message as a
     * toast.
     */
    private void handleLoginResponse(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean requestStatus = data.getBoolean("REQUEST_STATUS");
            responseMessage = data.getString(getString(R.string.message));

            if (requestStatus) {
                loginStatus = loggedInStatus;

                // With a hook URL configured, this method neither sets a result nor finishes.
                if (!TextUtils.isEmpty(hookUrl)) {
                    postLoginHook();
                } else {

                    // A result is set only when the screen was opened from place order or from the
                    // splash screen. Other callers see the screen finish without a "login" extra.
                    if (fromPlaceOrder || (!TextUtils.isEmpty(sourceScreen) && sourceScreen.equals("Splash Screen"))) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("login", loginStatus);
                        setResult(RESULT_OK, returnIntent);
                    }
                    // send user details to Intercom
                    if(!AppConfig.clientBasicInfo.is_preview_app()) {
                        Utility device = Utility.getInstance(this);
                        String id = device.getKeyValuePair("ID");
                        // Registration is skipped in preview apps and when no customer ID has been
                        // stored.
                        if (!TextUtils.isEmpty(id)) {
                            Intercom.client().registerIdentifiedUser(Registration.create().withUserId(id).withEmail(device.getKeyValuePair("EMAIL")));
                        }
                    }
                    trackLogin("Shopify");
                    finish();
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                loginStatus = failedStatus;
                showToast(responseMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    LoginActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends a login analytics event. Its macros are the stored first and last name joined by a
     * space, the email, the ID, the source screen and the given login type, which is "Shopify" for
     * credentials and "Facebook" for social login. Then, for each of two enabled integration
     * flags, it queues request 59 with that integration's TAG. Errors are reported, not thrown.
     */
    final void trackLogin(String loginType) {
        try {
            Utility device = Utility.getInstance(this);

            JSONObject feature = new JSONObject();
            String featureName = getString(R.string.tag_analytics_login);
            feature.put(getString(R.string.tag_analytics_feature_name), featureName);
            feature.put(getString(R.string.tag_analytics_action), getString(R.string.action_login));
            HashMap<String, String> macros = new HashMap<String, String>();
            macros.put(getString(R.string.tag_analytics_macro_cust_name), device.getKeyValuePair("FIRSTNAME")+" " + device.getKeyValuePair("LASTNAME"));
            macros.put(getString(R.string.tag_analytics_macro_cust_email), device.getKeyValuePair("EMAIL"));
            macros.put(getString(R.string.tag_analytics_macro_source_screen), sourceScreen);
            macros.put(getString(R.string.tag_analytics_macro_cust_id), device.getKeyValuePair("ID"));
            macros.put(getString(R.string.tag_analytics_macro_login_type), loginType);
            userSession.trackAnalytics(macros, feature);

            FacebookSdk.isInitialized();


            // The flags are checked independently, so one login may send two separate 59 requests.
            if(AppConfig.LimespotConfig.enabled){
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "LIMESPOT");
                bundle.putString(getString(R.string.type), "Users");
                sendMessage(59, bundle);
            }
            if(AppConfig.KlaviyoConfig.enabled){
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "klaviyo");
                bundle.putString(getString(R.string.type), "User Login");
                bundle.putString(getString(R.string.param), "User Login");
                sendMessage(59, bundle);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    LoginActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Posts a JSON body to hookUrl. The request work runs on a new thread, and the response is
     * delivered to LoginResponseObserver on the main thread. Customer fields are added only when
     * Utility reports a logged-in user and SDKUtility holds a customer; otherwise an empty object
     * is posted. Exceptions while building or sending are swallowed.
     */
    private void postLoginHook() {
        try {
            JSONObject body = new JSONObject();


            if(Utility.getInstance(this).IsUserLoggedIn()) {
                if(SDKUtility.getCustomer() != null) {
                    // add customer details to body
                    body.put("firstName", SDKUtility.getCustomer().firstName);
                    body.put("lastName", SDKUtility.getCustomer().lastName);
                    body.put("email", SDKUtility.getCustomer().email);
                    body.put("screen", "login_register");
                    body.put("event","login");
                    // add shopify data to body
                    JSONObject jsonObject = ShopManager.getInstance().buildCustomerDetails(getApplicationContext(),(AddressModel)null);
                    if(jsonObject.has("customer_details")){
                        body.put("shopify_data",jsonObject.getJSONObject("customer_details"));
                    }
                }
            }

            new ApiRequest(hookUrl, body, null, "POST").execute().
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribeOn(Schedulers.newThread()).
                            subscribe(new LoginResponseObserver(this));
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the dialog, then shows a toast when offline and an alert otherwise. When the SDK
     * is initialized and holds an access token, it logs out of Facebook so the next attempt starts
     * without that session.
     */
    final void onFacebookLoginError() {
        progressDialog.dismiss();
        if (!appConfigManager.isConnected())
            showToast(getString(R.string.check_internet));
        else showAlert(getString(R.string.facebook_login_failed), false, null);
        if (FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null)
            LoginManager.getInstance().logOut();
    }

    /**
     * The signed-in result is set before the branch, so the hook path also returns loggedInStatus
     * to the caller. Without a hook, it registers with Intercom, calls finish and then tracks the
     * Facebook login. trackLogin still runs because finish only requests that the activity close.
     */
    final void onFacebookLoginSuccess() {
        progressDialog.dismiss();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("login", loggedInStatus);
        setResult(RESULT_OK, returnIntent);
        if (!TextUtils.isEmpty(hookUrl)) {
            postLoginHook();
        } else {
            // send user details to Intercom
            if(!AppConfig.clientBasicInfo.is_preview_app()) {
                Utility d = Utility.getInstance(this);
                String id = d.getKeyValuePair("ID");
                if (!TextUtils.isEmpty(id)) {
                    Intercom.client().registerIdentifiedUser(Registration.create().withUserId(id).withEmail(d.getKeyValuePair("EMAIL")));
                }
            }
            finish();
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            trackLogin("Facebook");
        }
    }

    /**
     * Opens the forgot-password screen without expecting a result, so this screen stays
     * underneath.
     */
    final void goToForgotPassword() {
        CrashLogger.log(TAG + "goToForgotPassword");
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

    /**
     * Shows the message in a cancelable alert whose OK button only dismisses it.
     */
    final void onGuestLogin(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(getString(android.R.string.ok), null)
                .show();
    }

    /**
     * Uses the reverse of the slide animation applied on forward transitions from this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

    }

    /**
     * initializeViews runs first. Then the intent extras, reply Messenger, progress dialog, error
     * span and ShopManager instance are set up. These must all exist before a user action reaches
     * attemptLogin, fetchUserDetails or the Facebook handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CrashLogger.log(TAG + "onCreate");
        initializeViews();
        Intent in = getIntent();
        if (in != null) {
            // Missing extras leave fromPlaceOrder and fromBuyNow false, sourceScreen empty and
            // paymentAmount at 0.
            fromPlaceOrder = in.hasExtra("isFromPlaceOrder") ? in.getBooleanExtra("isFromPlaceOrder", false) : false;
            fromBuyNow = in.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
            if (in.hasExtra("hooks"))
                hooks = (HashMap<String, String>) in.getSerializableExtra("hooks");
            if(in.hasExtra("order_attributes"))
                orderAttributes = (HashMap<String, String>)in.getSerializableExtra("order_attributes");
            if(in.hasExtra(getString(R.string.tag_analytics_macro_source_screen)))
                sourceScreen = in.getStringExtra(getString(R.string.tag_analytics_macro_source_screen));
            paymentAmount = in.getFloatExtra("payment_amount",0.0f);
        }
        // Created after initializeViews; sendMessage attaches it to every request.
        replyMessenger2 = new Messenger(new MessageHandler());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        errorSpan = new ErrorSpan(AppConfig.typeface);
        configManager = ShopManager.getInstance();
        // fromBuyNow is only logged in this screen.
        Logger.log("is_from_buy_now", LoginActivity.class.getSimpleName() + " " + String.valueOf(fromBuyNow));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Tracks the screen view on each resume, including returns from child screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CrashLogger.log(TAG + "onResume");
        trackLoginScreen();
    }

    /**
     * Only the "Splash Screen" source changes the toolbar: the navigation icon is removed and the
     * logo view is left invisible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!TextUtils.isEmpty(sourceScreen)) {
            switch (sourceScreen) {
                case "Splash Screen":
                    toolbar.setNavigationIcon(null);
                    logoView.setImageResource(R.drawable.back_arrow);
                    logoView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * A null customer does nothing. Otherwise, it shows the progress dialog and runs a GET
     * CustomerRequest built from ShopManager base params on a new thread. The result is reported
     * to LoginObserver on the main thread.
     */
    final void fetchUserDetails(Customer customer) {
        if (customer != null) {
            progressDialog.setTitle(getResources().getString(R.string.verify_login));
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            Observable<Customer> single =
                    new CustomerRequest(getApplicationContext(), configManager.getBaseParams(getApplicationContext()),customer,"GET").
                            build().
                            observeOn(AndroidSchedulers.mainThread()).
                            subscribeOn(Schedulers.newThread());
            single.subscribeWith(new LoginObserver(this));
        }
    }

    /**
     * Builds a non-cancelable dialog showing errorMsg, with the customer's email filled in, so
     * customer must be non-null. The connect button passes the dialog's own password field and
     * layout, with the customer, to LoginClickListener2. Skip passes the dialog to
     * LoginFacebookLogoutClickListener.
     */
    final void showAlreadyExistsDialog(String errorMsg, Customer customer) {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fb_already_exists_user);
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(R.id.fb_already_exists_user_textView);
        TextView skipTextView = (TextView) dialog.findViewById(R.id.fb_already_exists_user_skip_textView);
        Button button = (Button) dialog.findViewById(R.id.fb_already_exists_user_connect);
        EditText emailTextView = (EditText) dialog.findViewById(R.id.editTxt_edit_username);
        // These locals hide the activity fields of the same names, so the connect handler reads
        // the dialog's widgets, not the main form.
        EditText passwordField = (EditText) dialog.findViewById(R.id.editTxt_password);
        TextInputLayout passwordLayout = (TextInputLayout) dialog.findViewById(R.id.login_password_TextInputLayout);

        passwordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordField.setTextAppearance(this, R.style.textStyle);

        emailTextView.setText(customer.email);
        textView.setText(errorMsg);

        button.setOnClickListener(new LoginClickListener2(LoginActivity.this, passwordField, passwordLayout, customer));
        skipTextView.setOnClickListener(new LoginFacebookLogoutClickListener(LoginActivity.this, dialog));

        dialog.show();
    }

    /**
     * Parses the login integration JSON stored in preferences. Under scripts.hooks, each entry
     * with call set to true overwrites hookUrl, so the last such entry wins. Under
     * social_login.arrangement, a shown "Facebook" entry reveals and wires the Facebook button
     * when the SDK is initialized. A missing preference or malformed JSON throws, and the empty
     * catch leaves both unset. An error partway through keeps whatever was set before it.
     */
    private void loadIntegrationSettings() {
        try {
            String response = preferences.getString(getString(R.string.integrations) + getString(R.string.tag_analytics_login), "");
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull("scripts")) {
                JSONObject scripts = jsonObject.getJSONObject("scripts");
                if (!scripts.isNull("hooks")) {
                    JSONArray array = scripts.getJSONArray("hooks");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            boolean call = obj.getBoolean("call");
                            if (call) {
                                hookUrl = obj.getString("link");
                            }
                        }
                    }
                }
            }
            if (!jsonObject.isNull("social_login")) {
                jsonObject = jsonObject.getJSONObject("social_login");
                if (!jsonObject.isNull("arrangement")) {
                    JSONArray array = jsonObject.getJSONArray("arrangement");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            boolean show = obj.getBoolean("show");
                            if (show) {
                                String type = obj.getString("type");
                                switch (type) {
                                    case "Facebook":
                                        if (FacebookSdk.isInitialized()) {
                                            facebookLoginButton = (LoginButton) findViewById(R.id.login_button);
                                            facebookLoginButton.setVisibility(View.VISIBLE);
                                            // Asks only for the public profile and email
                                            // permissions.
                                            facebookLoginButton.setPermissions(Arrays.asList("public_profile", "email"));
                                            // The callback manager exists only when this branch
                                            // runs; onActivityResult forwards Facebook request
                                            // codes to it.
                                            facebookCallbackManager = CallbackManager.Factory.create();
                                            facebookLoginButton.registerCallback(facebookCallbackManager, new FacebookLoginCallback2(this));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void showWebDialog(String link) {
        Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.webview_integrations);
        dialog.setCancelable(true);
        WebView webView = (WebView) dialog.findViewById(R.id.webview_1_webview);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.webview_1_progressBar);
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
        webView.getSettings().setJavaScriptEnabled(true);
        dialog.show();
    }

    /**
     * Handles code 9 replies. Only a TAG equal, ignoring case, to the list string resource acts:
     * it cancels the dialog and finishes with loginStatus mapped to 10. Any other value, including
     * the initial 0, maps to 2. A TAG matching the merge resource, or a reply without TAG, changes
     * nothing.
     */
    private void handleCartResponse(Message msg) {
        CrashLogger.log(TAG + "_handleCartResponse");
        try {
            Bundle data = msg.getData();
            data.getBoolean("REQUEST_STATUS");
            if (data.containsKey("TAG")) {
                String tag = data.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.merge))) {

                } else if (tag.equalsIgnoreCase(getString(R.string.list))) {

                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    Intent returnIntent = new Intent();
                    if (loginStatus == loggedInStatus)
                        returnIntent.putExtra("login", loggedInStatus);
                    else returnIntent.putExtra("login", failedStatus);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    LoginActivity.class.getSimpleName()).execute();
        }
    }
}
