/*
 * Builds the "more" settings screen. onCreateView inflates the layout, wires each row to a
 * listener object, and asks the host BaseActivity's service for info pages, policy pages, settings
 * and login/config state through requestData. Every reply comes back on this fragment's Messenger,
 * and MessageHandler passes it to one handler per message.what, which shows or hides sections,
 * fills the currency and language pickers, and updates the login/logout row. Page lists are
 * compared with the last response saved under PAGE_RESPONSE or POLICIES_RESPONSE; a changed list
 * is kept in the static CartManager caches and an updates notice is shown instead. A receiver for
 * logout_broadcast, registered in onCreateView and removed in onDestroyView, resets the login row.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.network.ConnectivityChecker;

import ecommerce.privaza.shopify.common.GetConfigHandler;

import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.activities.ReviewMainActivity;
import ecommerce388.android.app.activities.SplashActivity;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;

import com.facebook.FacebookSdk;

import io.intercom.android.sdk.Intercom;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.LanguageModel;

/**
 * The view references are filled in onCreateView and read later by the message handlers. Handlers
 * that touch views either check isAdded() first or rely on onCreateView having run.
 */
public class MorePageFragment extends BasePreferenceFragment {
    private ProgressBar infoProgress, moreProgress;
    private TextView moreTitleText, showLoveText, currencyText, currencyNameText, multiLangText, infoText, logoutText;
    TextView langNameText;
    private LinearLayout infoLayout, policyLayout, integrationsLayout, showLoveLayout;

    private RelativeLayout currencyLayout, multiLangLayout;
    private ImageView loginArrow;
    private View rootView;
    private LayoutInflater inflater;

    /**
     * This is the reply address sent with every requestData call. Its MessageHandler is built in
     * onCreateView on the main thread, so the reply handlers can change views directly.
     */
    private Messenger messenger;
    private LogoutReceiver logoutReceiver;

    /**
     * Both lists are rebuilt by parseLanguages or parseCurrencies whenever a settings reply turns
     * the matching picker on. showLanguageDialog and showCurrencyDialog read them, so those
     * dialogs need such a reply to have arrived first.
     */
    ArrayList<LanguageModel> languages;
    ArrayList<CurrencyModel> currencies;

    /**
     * Set in onCreateView when the launcher activity's class name contains PreviewMainActivity. It
     * swaps the logout label, skips login handling in handleConfigMessage, and makes restartApp
     * open ReviewMainActivity.
     */
    boolean isPreview = false;

    int pagePosition = -1;

    /**
     * Starts false, so a freshly created view always shows the login arrow. It is updated from
     * replies in handleLoginStatus and handleConfigMessage, and cleared by LogoutReceiver.
     */
    boolean isLoggedIn = false;
    /**
     * Holds the share_app value from the config JSON. It is read in handleConfigMessage and stays
     * null until a config-tagged reply succeeds.
     */
    String shareApp;
    ShopManager appConfig;
    private ShopListener navigator;
    /**
     * Created non-cancelable in onCreateView. handleLoginStatus and handleCurrencyChanged dismiss
     * it as soon as their replies arrive, whether the request succeeded or not.
     */
    ProgressDialog progressDialog = null;
    TextView updatesAvailableText;
    /**
     * Defaults to true. It is replaced by the guest_login flag from the config reply, which is
     * read only outside preview mode.
     */
    private boolean isGuestLogin = true;
    /**
     * These are positions inside currencies and languages. The parse methods set them only when an
     * entry's code matches the current selection, so with no match the previous value stays.
     * handleCurrencyChanged also sets the currency index from the reply.
     */
    int selectedCurrencyIndex = 0, selectedLanguageIndex = 0;
    /**
     * Defaults to "external", and a settings reply may override it. initInfoPages reads it only
     * while building page items, so items that already exist keep the tag they were given.
     */
    private String webviewType = "external";
    private TextView profileText;
    /**
     * Read from the fragment arguments in onCreateView. openFeature uses it to choose between
     * starting MainActivityContainer and notifying the navigator.
     */
    private boolean isMainActivityContainer;

    private RelativeLayout contactUsLayout;
    /**
     * A single listener instance shared by the updates notice. The notice is made visible when a
     * cached or changed page list exists.
     */
    View.OnClickListener updatesClickListener = new UpdatesClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            CrashLogger.log("MorPg-onCreateView");
            // The arguments bundle is required. If it is null, this line throws into the catch
            // below and all the wiring after it is skipped.
            pagePosition = getArguments().getInt("page_position");
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.more_page, container, false);
            updatesAvailableText = (TextView) rootView.findViewById(R.id.home_new_updates_available);
            updatesAvailableText.setOnClickListener(updatesClickListener);
            // The singleton is kept for openFeature, which reads base parameters from it.
            appConfig = ShopManager.getInstance();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);

            // The inherited activity reference must implement ShopListener. If it does not, the
            // cast throws into the catch and the later setup does not run.
            navigator = (ShopListener) activity;
            messenger = new Messenger(new MessageHandler());
            infoProgress = (ProgressBar) rootView.findViewById(R.id.more_info_progressBar);
            infoText = (TextView) rootView.findViewById(R.id.txtview_info);
            policyLayout = (LinearLayout) rootView.findViewById(R.id.more_LinearLayout);
            moreProgress = (ProgressBar) rootView.findViewById(R.id.more_progressBar);
            moreTitleText = (TextView) rootView.findViewById(R.id.txtview_more);
            showLoveLayout = (LinearLayout) rootView.findViewById(R.id.layout_show_yor_love);
            currencyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_currency);
            currencyText = (TextView) rootView.findViewById(R.id.txtview_currency);
            currencyNameText = (TextView) rootView.findViewById(R.id.txtview_currency_name);

            multiLangLayout = (RelativeLayout) rootView.findViewById(R.id.layout_multi_lang);
            multiLangText = (TextView) rootView.findViewById(R.id.txtview_multi_lang);
            langNameText = (TextView) rootView.findViewById(R.id.txtview_multi_lang_name);

            showLoveText = (TextView) rootView.findViewById(R.id.txtview_show_love);
            logoutText = (TextView) rootView.findViewById(R.id.txtview_logout);
            // Assigns the inherited preferences field, using a file named after the app's package
            // in private mode.
            preferences = getActivity().getSharedPreferences(getActivity().getPackageName(),
                    Context.MODE_PRIVATE);
            infoLayout = (LinearLayout) rootView.findViewById(R.id.more_info_LinearLayout);
            loginArrow = (ImageView) rootView.findViewById(R.id.imageView_loginarrow);

            // isLoggedIn is still false on first creation, so this branch shows the arrow. Later
            // login replies hide it.
            if (isLoggedIn) {
                loginArrow.setVisibility(View.GONE);
            } else {
                loginArrow.setVisibility(View.VISIBLE);
            }
            integrationsLayout = (LinearLayout) rootView.findViewById(R.id.layout_top_integrations);
            contactUsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_contact_us);
            profileText = (TextView) rootView.findViewById(R.id.txtview_profile);
            contactUsLayout.setOnClickListener(new ContactUsClickListener(this));

            RelativeLayout manageOrders = (RelativeLayout) rootView.findViewById(R.id.layout_manage_orders);
            manageOrders.setOnClickListener(new MyOrdersClickListener(this));

            RelativeLayout logoutButton = (RelativeLayout) rootView.findViewById(R.id.layout_logout);
            // The launcher activity's class name decides preview mode. When the name contains
            // PreviewMainActivity, the logout row uses the preview label instead.
            String activityName = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName()).getComponent().getClassName();
            if (activityName.contains("PreviewMainActivity")) {
                isPreview = true;
                logoutText.setText(getString(R.string.preview_logout));

            }
            logoutButton.setOnClickListener(new LogoutClickListener(this));
            RelativeLayout rateUs = (RelativeLayout) rootView.findViewById(R.id.layout_rate_us);
            rateUs.setOnClickListener(new RateUsClickListener(this));
            RelativeLayout shareApp = (RelativeLayout) rootView.findViewById(R.id.layout_share_app);
            shareApp.setOnClickListener(new ShareAppClickListener(this));

            currencyLayout.setOnClickListener(new ToggleClickListener(this));
            multiLangLayout.setOnClickListener(new NonEmptyCartClickListener(this));

            // When a changed info list was cached earlier, the cached copy is drawn at once and
            // the updates notice is shown. The fresh request below can then confirm it or flag
            // another change.
            if (CartManager.callerInfoCache != null) {
                updatesAvailableText.setVisibility(View.VISIBLE);
                initInfoPages(CartManager.callerInfoCache, getResources().getString(R.string.caller_info));
            }

            // The reply arrives with what 11 and is handled by handleInfoPagesMessage.
            requestData(11, null);

            // This mirrors the info-page block for the policy list: the cache is drawn first, then
            // the request with what 38 goes out and its reply is handled by handlePoliciesMessage.
            if (CartManager.callerMoreCache != null) {
                updatesAvailableText.setVisibility(View.VISIBLE);
                initInfoPages(CartManager.callerMoreCache, getResources().getString(R.string.caller_more));
            }

            requestData(38, null);
            Bundle bundle2 = new Bundle();
            bundle2.putString("TAG", getString(R.string.more_page));

            // The request carries the more-page string as its TAG. Its reply, with what 34, goes
            // to handleSettingsMessage, which toggles sections and fills the pickers.
            requestData(34, bundle2);


        } catch (Exception e) {
            // Any failure above is reported, and the view is returned even though it may be only
            // partly wired.
            new ErrorReportTask(getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "", MorePageFragment.class.getSimpleName()).execute();
        }
        // The receiver is registered outside the try, so it is set up even after a setup failure.
        // Each registration is matched by the unregister in onDestroyView.
        logoutReceiver = new LogoutReceiver();
        getActivity().registerReceiver(logoutReceiver, new IntentFilter("logout_broadcast"));
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("is_MainActivityContainer"))
            isMainActivityContainer = bundle.getBoolean("is_MainActivityContainer", false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset keep a second onDestroyView from unregistering the same
        // receiver twice.
        if (logoutReceiver != null) {
            getActivity().unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainMenuTypeThree.menuPositionSet && MainMenuTypeThree.lastFeatureId.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_more))) {

            requestData(11, null);
            requestData(38, null);
        }
        Bundle args = new Bundle();
        // This reply also arrives as what 8 and goes to handleConfigMessage. That handler updates
        // the login row but skips the config parse, because this TAG is not the config string.
        args.putString("TAG", getResources().getString(R.string.is_user_loged_in));
        requestData(8, args);

        CrashLogger.log("MorPg-onResume");
        Bundle args1 = new Bundle();
        // This request's TAG equals the config string, so handleConfigMessage also parses the
        // share and login-button settings from the reply.
        args1.putString("TAG", getResources().getString(R.string.config));
        requestData(8, args1);
    }

    @Override
    public void onStart() {
        // The more-page configuration is requested again on every start, so the integrations can
        // change between visits.
        super.onStart();
        fetchMoreConfig();

    }


    final void trackPageClick(String pageName) {
        // An empty or null name is ignored. Otherwise the page name goes into the global
        // properties, and the event data always records the more feature with the page-click
        // action.
        try {
            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            HashMap<String, Object> globalProps = new HashMap<>();
            globalProps.put(getString(R.string.tag_analytics_macro_page_name), pageName);
            JSONObject data = new JSONObject();
            data.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_more));
            data.put(getString(R.string.tag_analytics_action), getString(R.string.action_more_page_click));
            cacheManager.trackAnalytics(globalProps, data);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
        }
    }


    private void trackScreenView(String screenName) {
        // Unlike the click events, the platform value goes in the global properties here, and the
        // screen name is stored as the feature with the screens action.
        try {
            JSONObject data = new JSONObject();
            data.put(getString(R.string.tag_analytics_feature_name), screenName);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> globalProps = new HashMap<>();
            globalProps.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            cacheManager.trackAnalytics(globalProps, data);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "", MorePageFragment.class.getSimpleName()).execute();
        }

    }

    final void showLogoutDialog() {
        // Tapping the positive button runs LogoutDialogListener2, and the negative button runs
        // DismissDialogListener. The dialog closes when either is tapped.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(getString(R.string.dialog_logout_message));
        dialog.setPositiveButton(getString(R.string.Ok),
                new LogoutDialogListener2(this));
        dialog.setNegativeButton(getResources().getString(R.string.cancel_btn),
                new DismissDialogListener(this));
        AlertDialog alert = dialog.create();
        alert.show();
    }


    final void trackAppRate() {
        // The send_nothing macro is set to "1" together with the platform and e-commerce platform
        // values. The event data records the app-rate action under the more feature.
        try {
            JSONObject data = new JSONObject();
            data.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_more));
            data.put(getString(R.string.tag_analytics_action), getString(R.string.action_app_rate));
            HashMap<String, Object> globalProps = new HashMap<>();
            globalProps.put(getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));
            globalProps.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            globalProps.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));
            cacheManager.trackAnalytics(globalProps, data);
            FacebookSdk.isInitialized();

        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
        }
    }


    final void trackAppShare() {
        // Built the same way as trackAppRate, but with the app-shared action.
        try {
            JSONObject data = new JSONObject();
            data.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_more));
            data.put(getString(R.string.tag_analytics_action), getString(R.string.action_app_shared));
            HashMap<String, Object> globalProps = new HashMap<>();
            globalProps.put(getString(R.string.tag_analytics_macro_send_nothing), String.valueOf(1));
            globalProps.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            globalProps.put(getString(R.string.tag_analytics_macro_ecom_platform), getString(R.string.tag_analytics_macro_value_ecom_platform));
            cacheManager.trackAnalytics(globalProps, data);

        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
        }
    }

    public void trackMoreScreen() {
        trackScreenView(getString(R.string.tag_analytics_more));
    }


    /**
     * In preview mode ReviewMainActivity is started before the current activity finishes.
     * Otherwise the activity finishes first and SplashActivity is started, which restarts from the
     * splash flow.
     */
    public void restartApp(String message) {
        if (isPreview) {
            startActivity(new Intent(this.activity, ReviewMainActivity.class));
            this.activity.finish();
        } else {
            this.activity.finish();
            startActivity(new Intent(this.activity, SplashActivity.class));
        }
    }

    public void requestData(int requestType, Bundle data) {
        // While the fragment is detached the request is dropped silently and no reply will come.
        // The host activity must be a BaseActivity, or the cast throws.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendToService(requestType, data, messenger);
        }
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 24:
                    handleClearCache(message);
                    break;
                case 23:
                    handleLoginStatus(message);
                    break;
                case 60:
                    handleCurrencyChanged(message);
                    break;
                case 8:
                    handleConfigMessage(message);
                    break;

                case 38:
                    handlePoliciesMessage(message);
                    break;

                case 11:
                    handleInfoPagesMessage(message);
                    break;
                case 34:
                    handleSettingsMessage(message);
                    break;

            }
        }
    }

    private void handleSettingsMessage(Message message) {

        try {
            if (!isAdded()) {
                return;
            }
            Bundle bundle = message.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            if (success) {

                // Bundle.getBoolean returns false when a key is absent. So a successful reply
                // without, for example, the contact-us flag hides that row instead of leaving it
                // as it was.
                boolean isContactUS = bundle.getBoolean(getString(R.string.is_contact_us));
                boolean isShowYourLove = bundle.getBoolean(getString(R.string.is_show_your_love));
                boolean isToChangeCurrency = bundle.getBoolean(getString(R.string.tag_multi_currency));
                boolean isToChangeLang = bundle.getBoolean(getString(R.string.tag_multi_lang));

                if (isShowYourLove) {
                    showLoveLayout.setVisibility(View.VISIBLE);
                    showLoveText.setVisibility(View.VISIBLE);

                } else {
                    showLoveLayout.setVisibility(View.GONE);
                    showLoveText.setVisibility(View.GONE);
                }


                if (isToChangeCurrency) {

                    // The currency list JSON is parsed before the row is shown. That way the
                    // selected name and selectedCurrencyIndex are already set when the row
                    // appears.
                    String currencies = bundle.getString(getString(R.string.tag_multi_currency_list));
                    parseCurrencies(currencies, AppConfig.clientBasicInfo.getSelectedCurrency());
                    currencyLayout.setVisibility(View.VISIBLE);
                    currencyText.setVisibility(View.VISIBLE);

                } else {
                    currencyLayout.setVisibility(View.GONE);
                    currencyText.setVisibility(View.GONE);
                }


                if (isToChangeLang) {

                    String languages = bundle.getString(getString(R.string.tag_multi_lang_list));
                    parseLanguages(languages, AppConfig.clientBasicInfo.getSelectedLanguage());
                    multiLangLayout.setVisibility(View.VISIBLE);
                    multiLangText.setVisibility(View.VISIBLE);

                } else {
                    multiLangLayout.setVisibility(View.GONE);
                    multiLangText.setVisibility(View.GONE);
                }


                // Each title replaces the layout text only when its key is present, so the
                // layout's own strings stay as defaults.
                if (bundle.containsKey(getString(R.string.tag_more_title))) {
                    moreTitleText.setText(bundle.getString(getString(R.string.tag_more_title)));
                }

                if (bundle.containsKey(getString(R.string.tag_info_title))) {

                    infoText.setText(bundle.getString(getString(R.string.tag_info_title)));
                }
                if (bundle.containsKey(getString(R.string.tag_show_love_title))) {

                    showLoveText.setText(bundle.getString(getString(R.string.tag_show_love_title)));
                }
                if (bundle.containsKey(getString(R.string.tag_showContactUs_title))) {

                    profileText.setText(bundle.getString(getString(R.string.tag_showContactUs_title)));
                }
                // Only page items built after this change pick up the new type. Lists drawn
                // earlier keep the tag given by the previous value.
                if (bundle.containsKey(getString(R.string.tag_more_webview_type))) {

                    webviewType = (bundle.getString(getString(R.string.tag_more_webview_type)));
                }


                if (isContactUS) {
                    contactUsLayout.setVisibility(View.VISIBLE);
                    profileText.setVisibility(View.VISIBLE);

                } else {
                    contactUsLayout.setVisibility(View.GONE);
                    profileText.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
        }

    }



    private void handleLoginStatus(Message message) {

        try {

            Bundle bundle = message.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            progressDialog.dismiss();

            if (success) {
                navigator.flush();
                // If the key is absent, the previous isLoggedIn value is kept.
                if (bundle.containsKey(getString(R.string.is_user_loged_in))) {
                    isLoggedIn = bundle.getBoolean(getString(R.string.is_user_loged_in));
                }
                if (isLoggedIn) {
                    logoutText.setText(getString(R.string.logout));
                    loginArrow.setVisibility(View.GONE);
                } else {
                    // When logged out and not in preview, Intercom is switched to an unidentified
                    // user. user_update_broadcast is then sent so other screens can react.
                    if (!AppConfig.clientBasicInfo.is_preview_app()) {
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }
                    Intent userUpdateIntent = new Intent("user_update_broadcast");
                    activity.sendBroadcast(userUpdateIntent);
                    logoutText.setText(getString(R.string.title_login));
                    loginArrow.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            if (isAdded()) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
            }
        }

    }


    final void showLogoutConfirm() {
        // Same message as showLogoutDialog, but the positive button runs MoreLogoutDialogListener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(getString(R.string.dialog_logout_message));
        dialog.setPositiveButton(getString(R.string.Ok),
                new MoreLogoutDialogListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.cancel_btn),
                new DismissDialogListener(this));
        AlertDialog alert = dialog.create();
        alert.show();
    }

    private void handleInfoPagesMessage(Message message) {
        try {
            // The menu flag is cleared even if the fragment has detached, so the refresh in
            // onResume is not repeated.
            if (MainMenuTypeThree.menuPositionSet) {
                MainMenuTypeThree.menuPositionSet = false;
            }

            if (!isAdded()) {
                return;
            }
            Bundle bundle = message.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            // On success the reply is compared with the saved PAGE_RESPONSE. On a first run
            // nothing is saved yet, so the reply is drawn. If it matches the saved copy, the cache
            // is drawn when present, otherwise the reply. If it differs, the views stay unchanged,
            // the cache is set to the saved copy if it was empty, and the updates notice is shown.
            if (success) {
                String result = bundle.getString("TAG");
                String oldResult = getString2("PAGE_RESPONSE", "");
                if (TextUtils.isEmpty(oldResult)) {
                    initInfoPages(new JSONArray(result), getResources().getString(R.string.caller_info));
                } else {
                    if (!oldResult.equals(result)) {
                        if (CartManager.callerInfoCache == null) {
                            CartManager.callerInfoCache = new JSONArray(oldResult);

                        }
                        updatesAvailableText.setVisibility(View.VISIBLE);

                    } else {
                        if (null != CartManager.callerInfoCache)
                            initInfoPages(CartManager.callerInfoCache, getResources().getString(R.string.caller_info));
                        else
                            initInfoPages(new JSONArray(result), getResources().getString(R.string.caller_info));
                    }
                }
                // The newest response is saved whichever branch ran, so the next reply is compared
                // against it.
                saveString("PAGE_RESPONSE", result);

            } else {

                // On failure, items that were already drawn stay visible. Otherwise the section
                // and its spinner are hidden.
                if (infoLayout != null && infoLayout.getChildCount() > 0) {
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.VISIBLE);
                } else {
                    infoText.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                    infoProgress.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
        }

    }

    private void handleClearCache(Message message) {
        // Empties the static product and banner lists held by HomeFragment2, so that screen
        // rebuilds them on its next load. The message data is read but not used.
        try {
            message.getData();
            HomeFragment2.products.clear();
            HomeFragment2.customBanners.clear();
            HomeFragment2.smartBanners.clear();
            HomeFragment2.products.clear();

        } catch (Exception e) {
            if (isAdded()) {
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
            }
        }

    }

    private void handleCurrencyChanged(Message message) {

        try {
            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has detached.
            progressDialog.dismiss();
            if (!isAdded()) return;
            Bundle bundle = message.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");

            if (success) {
                // The reply carries the chosen list position and the CurrencyModel under "ID". The
                // model's toString() form is stored in preferences with commit, which writes
                // synchronously.
                int position = bundle.getInt(getString(R.string.tag_position));
                CurrencyModel im = (CurrencyModel) bundle.getParcelable("ID");
                currencyNameText.setText(im.getName());
                selectedCurrencyIndex = position;
                editor.putString(getString(R.string.tag_selected_currency), im.toString());
                editor.commit();
                // The previous code and name are read before setSelectedCurrency replaces them, so
                // this step must stay ahead of that call. For example, a change from USD to EUR
                // logs Code EUR and Previous Code USD.
                if (AppConfig.clientBasicInfo.getSelectedCurrency() != null) {
                    LinkedHashMap<String, Object> param = new LinkedHashMap<>();
                    param.put("Name", im.getName());
                    param.put("Code", im.getCurrency_code());
                    param.put("Previous Code", AppConfig.clientBasicInfo.getSelectedCurrency().getCurrency_code());
                    param.put("Previous Name", AppConfig.clientBasicInfo.getSelectedCurrency().getName());
                    cacheManager.trackEvent("Currency Changed", param);

                }


                AppConfig.clientBasicInfo.setSelectedCurrency(im);
            } else {
                // A failed change shows a toast only when the network is unavailable. Any
                // exception in this handler is swallowed without a report.
                if (!ConnectivityChecker.isNetworkAvailable()) {
                    showToast(getString(R.string.check_internet));
                }
            }
        } catch (Exception e) {

        }

    }

    private void handlePoliciesMessage(Message message) {
        // Follows the same flow as handleInfoPagesMessage, but uses POLICIES_RESPONSE,
        // CartManager.callerMoreCache and the policy layout. Its failure branch also hides the
        // title spinner.
        try {
            if (MainMenuTypeThree.menuPositionSet) {
                MainMenuTypeThree.menuPositionSet = false;
            }
            if (!isAdded()) {
                return;
            }
            Bundle bundle = message.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            if (success) {
                String result = bundle.getString("TAG");

                String oldResult = getString2("POLICIES_RESPONSE", "");
                if (TextUtils.isEmpty(oldResult)) {
                    initInfoPages(new JSONArray(result), getResources().getString(R.string.caller_more));
                } else {
                    if (!oldResult.equals(result)) {
                        if (CartManager.callerMoreCache == null) {
                            CartManager.callerMoreCache = new JSONArray(oldResult);

                        }
                        updatesAvailableText.setVisibility(View.VISIBLE);

                    } else {
                        if (null != CartManager.callerMoreCache)
                            initInfoPages(CartManager.callerMoreCache, getResources().getString(R.string.caller_more));
                        else
                            initInfoPages(new JSONArray(result), getResources().getString(R.string.caller_more));
                    }
                }
                saveString("POLICIES_RESPONSE", result);

            } else {
                if (policyLayout != null && policyLayout.getChildCount() > 0) {
                    policyLayout.setVisibility(View.VISIBLE);
                    moreTitleText.setVisibility(View.VISIBLE);
                    moreProgress.setVisibility(View.GONE);
                } else {
                    moreTitleText.setVisibility(View.GONE);
                    policyLayout.setVisibility(View.GONE);
                    moreProgress.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
        }


    }

    private void handleConfigMessage(Message message) {
        try {

            // user_update_broadcast is sent before the status is read, so every reply sends it
            // while the fragment is attached, including failed ones.
            if (!isAdded()) return;
            Intent userUpdateIntent = new Intent("user_update_broadcast");
            activity.sendBroadcast(userUpdateIntent);
            Bundle bundle = message.getData();
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            if (success) {
                // The login row is left alone in preview mode, because onCreateView has already
                // given it the preview label.
                if (!isPreview) {
                    if (bundle.containsKey(getString(R.string.is_user_loged_in))) {
                        isLoggedIn = bundle.getBoolean(getString(R.string.is_user_loged_in));
                    }
                    if (isLoggedIn) {
                        logoutText.setText(getString(R.string.logout));
                    } else {
                        logoutText.setText(getString(R.string.title_login));
                        loginArrow.setVisibility(View.VISIBLE);
                    }
                }
                // Only the reply whose TAG equals the config string holds the config JSON.
                // getString and getBoolean throw if a key is absent, and the catch reports the
                // error, so login-button and guest settings stay unchanged.
                if (bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getResources().getString(R.string.config))) {
                    String configData = bundle.getString(getString(R.string.config));
                    JSONObject configObject = new JSONObject(configData);
                    shareApp = configObject.getString(getString(R.string.share_app));
                    if (!isPreview) {
                        boolean isLoginBtn = configObject.getBoolean(getString(R.string.is_login_btn_req));
                        isGuestLogin = configObject.getBoolean(getString(R.string.guest_login));
                        RelativeLayout logout = (RelativeLayout) rootView.findViewById(R.id.layout_logout);
                        if (isLoginBtn) {
                            logout.setVisibility(View.VISIBLE);
                        } else {
                            logout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
        }

    }

    final void showLanguageDialog(int selected) {
        // Names are added in list order, so dialog position i maps to languages.get(i). The
        // selected argument checks that entry in advance, and on Lollipop and later the Material
        // light alert theme is used.
        ArrayList<String> langList = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            langList.add(languages.get(i).getName());
        }
        final CharSequence[] items = langList.toArray(new CharSequence[langList.size()]);
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(getString(R.string.change_language))
                .setSingleChoiceItems(items, selected, new LanguageChangeListener(this));

        AlertDialog alert = builder.create();
        alert.show();


    }

    private void fetchMoreConfig() {
        // Sends an empty JSON body for this config id. subscribeOn moves the request to the io
        // scheduler, and observeOn delivers ConfigJsonObserver's callbacks on the main thread,
        // where views can be updated.
        String configId = "more_page_configuration";
        JSONObject jsonObject = new JSONObject();
        GetConfigHandler getConfig = new GetConfigHandler(activity, configId, jsonObject);
        getConfig.sendRequest().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ConfigJsonObserver(this));


    }

    public void trackFeatureClick(String featureId, String featureName) {
        // The event name is the feature name plus " Clicked", so "Wishlist" is logged as "Wishlist
        // Clicked". The source is always "More Setting", and any exception is ignored.
        try {
            LinkedHashMap<String, Object> param = new LinkedHashMap<>();
            param.put("ID", featureId);
            param.put("LinkType", "feature_link");
            param.put("Name", featureName);
            param.put("Source", "More Setting");
            cacheManager.trackEvent(featureName + " Clicked", param);

        } catch (Exception e) {

        }
    }


    private void parseCurrencies(String currencies, CurrencyModel currentlySelectedCurrency) {
        // The list is rebuilt from scratch. Matching uses the selected currency's code, or the
        // app's default currency when nothing is selected yet.
        this.currencies = new ArrayList<>();
        String currentCurrency = currentlySelectedCurrency != null ? currentlySelectedCurrency.getCurrency_code() : AppConfig.clientBasicInfo.getCurrency();
        try {
            JSONArray jsonArray = new JSONArray(currencies);
            for (int i = 0; i < jsonArray.length(); i++) {
                CurrencyModel currencyModel = new CurrencyModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each entry must have value, format, decimal and label. If one is absent,
                // getString throws, the loop stops, and the list keeps only the entries before it.
                String code = jsonObject.getString("value");
                String currency_format = jsonObject.getString("format");
                String decimal = jsonObject.getString("decimal");
                currencyModel.setDecimal(decimal);
                currencyModel.setCurrency_code(code);
                currencyModel.setCurrency_format(currency_format);
                String label = jsonObject.getString("label");
                try{
                    // A code that java.util.Currency knows, such as EUR, gets its locale display
                    // name instead of the label. An unknown code makes getInstance throw, and the
                    // JSON label is kept.
                    label = Currency.getInstance(code).getDisplayName();
                }
                catch (Exception e){

                }
                currencyModel.setName(label);
                // The matching entry sets both the index that preselects the dialog choice and the
                // name shown in the row.
                if (currentCurrency.equals(code)) {
                    selectedCurrencyIndex = i;
                    currencyNameText.setText(label);
                }
                this.currencies.add(currencyModel);
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }

    private void parseLanguages(String languages, LanguageModel lm) {
        // The list is rebuilt on each call. Matching compares the selected model's country code
        // with each entry's value.
        this.languages = new ArrayList<>();
        String lang = lm != null ? lm.getCountry_code() : "";
        try {
            JSONArray jsonArray = new JSONArray(languages);

            for (int i = 0; i < jsonArray.length(); i++) {
                LanguageModel im = new LanguageModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("value");
                // language_namespace is optional, while value and label are required. An entry
                // without them stops the loop, like in parseCurrencies.
                if (jsonObject.has("language_namespace")) {
                    String language_namespace = jsonObject.getString("language_namespace");
                    im.setLanguage_namespace(language_namespace);
                }
                im.setCountry_code(code);
                String label = jsonObject.getString("label");
                im.setName(label);
                if (lang.equals(code)) {
                    selectedLanguageIndex = i;
                    langNameText.setText(label);
                }
                this.languages.add(im);
            }

        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }


    final void initInfoPages(JSONArray pages, String callerType) {

        CrashLogger.log("MorPg-initInfoPages");

        if (callerType.equalsIgnoreCase(getResources().getString(R.string.caller_info))) {
            infoLayout.removeAllViews();
        }
        if (callerType.equalsIgnoreCase(getResources().getString(R.string.caller_more))) {
            policyLayout.removeAllViews();
        }
        for (int i = 0; i < pages.length(); i++) {
            try {
                JSONObject page = pages.getJSONObject(i);
                boolean isUrl = false;
                // Tag for the item view: the custom tab marker for external urls, otherwise empty
                String url = "";
                // A page is shown only if it has a non-empty url, body_html or body, checked in
                // that order. Only url pages under the external type get the custom-tab tag, and
                // every other page is tagged with an empty string.
                if (page.has("url") && !TextUtils.isEmpty(page.getString("url"))) {
                    isUrl = true;
                    if (webviewType.equals("external")) {

                        url = getString(R.string.customtabview);
                    }
                } else if (page.has("body_html") && !TextUtils.isEmpty(page.getString("body_html"))) {
                    isUrl = true;
                } else if (page.has("body") && !TextUtils.isEmpty(page.getString("body"))) {
                    isUrl = true;
                }


                if (isUrl) {
                    View view = inflater.inflate(R.layout.more_list_item, null);
                    TextView titleItem = (TextView) view.findViewById(R.id.more_list_item_TextView);

                    // The divider is hidden for the last entry of the array. The position is
                    // judged in pages, not among the items actually drawn.
                    if (pages != null && i == pages.length() - 1) {

                        TextView divider_TextView = (TextView) view.findViewById(R.id.more_list_item_divider_TextView);
                        divider_TextView.setVisibility(View.GONE);
                    }

                    String title = "";
                    if (page.has("title")) {
                        title = page.getString("title");
                        // JSON null comes through getString as the text "null", so it is treated
                        // like an empty title. A real title is rendered as HTML.
                        if (!TextUtils.isEmpty(title) && !title.toString().equals("null")) {

                            titleItem.setText(Html.fromHtml(title));
                        } else {
                            title = "";
                            titleItem.setText(title);
                        }
                    }
                    view.setTag(url);
                    // The listener gets the whole page object and the caller type, so a tap can
                    // open the url or body and report which list it came from.
                    view.setOnClickListener(new InfoItemClickListener(this, page, callerType, titleItem));
                    if (callerType.equalsIgnoreCase(getResources().getString(R.string.caller_info))) {

                        infoLayout.addView(view);

                    }

                    if (callerType.equalsIgnoreCase(getResources().getString(R.string.caller_more))) {


                        policyLayout.addView(view);
                    }

                }
            } catch (Exception e) {
                // Each page has its own try, so one bad entry is reported and the rest are still
                // drawn.
                new ErrorReportTask(getActivity(), e, "YOUR_APP_ID", "YOUR_APP_KEY", MorePageFragment.class.getSimpleName()).execute();
            }
        }


        // Once the items are built, the section and its title are shown only if at least one item
        // was added. The spinner is hidden either way.
        if (callerType.equalsIgnoreCase(getResources().getString(R.string.caller_info))) {


            if (infoLayout != null && infoLayout.getChildCount() > 0) {
                infoLayout.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.VISIBLE);
                infoProgress.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                infoProgress.setVisibility(View.GONE);
            }
        }
        if (callerType.equalsIgnoreCase(getResources().getString(R.string.caller_more))) {



            if (policyLayout != null && policyLayout.getChildCount() > 0) {
                policyLayout.setVisibility(View.VISIBLE);
                moreTitleText.setVisibility(View.VISIBLE);
                moreProgress.setVisibility(View.GONE);
            } else {
                moreTitleText.setVisibility(View.GONE);
                policyLayout.setVisibility(View.GONE);
                moreProgress.setVisibility(View.GONE);
            }
        }
    }


    final void showCurrencyDialog(int selected) {
        // Built like showLanguageDialog: position i maps to currencies.get(i), and the list must
        // have been filled by a settings reply first.
        ArrayList<String> langList = new ArrayList<>();
        for (int i = 0; i < currencies.size(); i++) {
            langList.add(currencies.get(i).getName());
        }
        final CharSequence[] items = langList.toArray(new CharSequence[langList.size()]);
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(getString(R.string.change_currency))
                .setSingleChoiceItems(items, selected, new CurrencyChoiceListener(this));

        AlertDialog alert = builder.create();
        alert.show();

    }


    public void initIntegrations(JSONObject jsonObject) {
        // Nothing happens unless show is true and arrangement is present. An empty arrangement
        // clears the old rows but leaves the section's visibility as it was.
        try {
            if (jsonObject == null) return;
            JSONArray features;
            if (jsonObject.has("show") && jsonObject.getBoolean("show") && jsonObject.has("arrangement")) {
                features = jsonObject.getJSONArray("arrangement");
                String title = "";
                integrationsLayout.removeAllViews();

                if (features.length() > 0) {
                    integrationsLayout.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < features.length(); i++) {
                    JSONObject feature = features.getJSONObject(i);
                    View view = inflater.inflate(R.layout.items_more_page, null);
                    TextView titleItem = (TextView) view.findViewById(R.id.txtView_title);

                    // A feature whose show flag is false or absent is inflated but never added, so
                    // it does not appear.
                    if (feature.has("show") && feature.getBoolean("show")) {
                        if (feature.has("title")) {
                            title = feature.getString("title");
                            titleItem.setText(feature.getString("title"));
                        }
                        view.setOnClickListener(new AppFeatureClickListener(this, feature, title));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Each row fills the available width and height and is spaced by the
                        // top-margin dimension.
                        params.topMargin = (int) getResources().getDimension(R.dimen.top_margin_10);
                        view.setLayoutParams(params);
                        integrationsLayout.addView(view);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openFeature(JSONObject data, String type, String title) {

        try {
            if (getString(R.string.config_shop_more).equalsIgnoreCase(type)) {
                data.put("container_id", "7");
            } else if (getString(R.string.config_shop_profile).equalsIgnoreCase(type)) {
                data.put("container_id", "5");
            } else if (getString(R.string.config_shop_cart).equalsIgnoreCase(type)) {
                data.put("container_id", "2");
            } else if (getString(R.string.config_shop_categories).equalsIgnoreCase(type)) {
                data.put("container_id", "CONTAINER_CATEGORY");
            } else if (getString(R.string.config_shop_home).equalsIgnoreCase(type)) {
                data.put("container_id", "8");
            } else if (getString(R.string.config_shop_image_gallery).equalsIgnoreCase(type)) {
                data.put("container_id", "CONTAINER_IMAGES_GRID");
            }
            // Inside a container activity, the feature is opened in a new MainActivityContainer
            // that receives the feature JSON as an extra. Otherwise the navigator gets the title
            // with the "more_page" source.
            if (isMainActivityContainer) {
                Bundle bundle = new Bundle();
                bundle.putString("app_details", appConfig.getBaseParams(activity).toString());
                bundle.putString("feature_details", data.toString());
                bundle.putString("app_feature_id", title);
                Intent intent = new Intent(activity, MainActivityContainer.class);
                intent.putExtra("feature_details", data.toString());
                activity.startActivity(intent);
            } else {
                navigator.setUserProperty(title, "more_page");
            }
        } catch (Exception e) {

        }
    }


    public class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                logoutText.setText(getString(R.string.title_login));
                loginArrow.setVisibility(View.VISIBLE);
                isLoggedIn = false;
            } catch (Exception e) {

            }
        }
    }


}
