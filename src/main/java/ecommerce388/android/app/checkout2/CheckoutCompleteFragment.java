/*
 * Shows a checkout page in a WebView, inside a bottom sheet when shown as a dialog, and can swap
 * it for a native result list with a success or failure header and recommendation rows.
 * onCreateView inflates and wires the views, then asks the host activity's service (message code
 * 16) for the config, for the page URL when the arguments carry none, and for the URL keyword
 * list. Replies come back through a Messenger to ResponseHandler and handleServiceResponse, which
 * load the page, store the keywords and apply the back-press setting. The WebView client lets
 * keyword-matching URLs load in place and hands other URLs to NavigationHandler. showPaymentResult
 * hides the WebView and fills the list through CheckoutAdapter, whose rows depend on
 * paymentSuccess, orderNumber and integrations.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;

import app.callback.ObjectCallback;
import app.checkout.PaymentResultHandler;
import app.renravan.feed.RecommendationRequest;
import app.model.Checkout.CheckoutLineItem;

public class CheckoutCompleteFragment extends BaseBottomSheetFragment {
    WebView webView;
    private LayoutInflater layoutInflater;
    /**
     * Substrings of URLs the WebView may load itself; setupUI starts it empty, so
     * matchesAllowedUrl is false for every URL until the call_back reply replaces it.
     */
    private ArrayList<String> urlKeywords;
    private JSONObject featureDetails;
    RelativeLayout checkoutCompleteLayout, checkoutLayout;
    NestedScrollView scrollView;
    /**
     * Read from the arguments, 0 when the key is absent.
     */
    float paymentAmount;
    /**
     * POST target taken from a get_url reply that carries form parameters.
     */
    private String url;
    String orderId;
    private Messenger messenger;
    /**
     * TAG value of a get_url reply, stored only on the POST path; resolveAccountRedirect returns
     * it for account URLs, and it is null before such a reply.
     */
    private String tag;
    private View rootView;
    /**
     * Stays true until a config reply sets checkout_backpress; only false makes
     * configureBackNavigation change anything.
     */
    private boolean backPressEnabled = true;
    String orderNumber;
    ProgressBar progressBar;
    boolean fromBuyNow = false;
    private RecyclerView integrationsRecyclerView;
    ecommerce388.android.app.analytics.AnalyticsTracker analytics;
    boolean paymentSuccess = false;
    PaymentOptionsModel paymentModel;
    ArrayList<IntegrationsModel> integrations;
    /**
     * inProgress is set on the first finished page, so openWebView runs once per fragment
     * instance.
     */
    boolean pageLoaded,inProgress = false;
    /**
     * Row count for CheckoutAdapter: row 0 is the header and row 1 the integrations list, as
     * resolveViewType maps them.
     */
    private int itemCount = 2;
    private View headerView = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears every item in the menu passed in, so no options show while this fragment is on
     * screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This inflater is kept for the header inflation in setupUI; the inflater argument
        // inflates the root view.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        analytics = ecommerce388.android.app.analytics.AnalyticsTracker.getInstance(activity.getApplicationContext());
        // cacheManager must be set before trackWebviewScreen, which sends its analytics event
        // through it.
        cacheManager = app.core.AppHelper.getInstance(activity.getApplicationContext());
        CrashLogger.log("LSCHK-onCreateView");
        trackWebviewScreen();
        rootView = inflater.inflate(R.layout.fragment_live_streaming_layout, container, false);
        setHasOptionsMenu(true);
        // The Messenger must exist before any sendServiceRequest call, because it is the reply
        // address handed to the service; replies land in ResponseHandler on the thread running
        // onCreateView.
        messenger = new Messenger(new ResponseHandler());
        // setupUI finds webView, which the URL loading below relies on.
        setupUI();
        fetchCheckoutConfig();
        // Only when shown as a dialog: once the dialog appears, its bottom sheet is forced to the
        // fully expanded state instead of its peek height.
        if (getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
            getDialog().setOnShowListener(dialog -> {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(ecommerce388.android.app.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }
        final Bundle args = getArguments();
        // fromBuyNow stays false when the argument is missing; its value goes out with each
        // get_url request.
        if (args != null && args.containsKey(getString(R.string.tag_is_from_buy_now))) {
            fromBuyNow = args.getBoolean(getString(R.string.tag_is_from_buy_now), false);
        }
        Logger.log("is_from_buy_now", CheckoutCompleteFragment.class.getSimpleName() + " " + String.valueOf(fromBuyNow));
        if (args != null && args.containsKey(getString(R.string.tag_payment_model))) {
            paymentModel = args.getParcelable(getString(R.string.tag_payment_model));
            Logger.log("payment_model", "Mode " + paymentModel.getName());
        } else {
            Logger.log("payment_model", "Mode Not Received");
        }
        try {
            Bundle bundle = new Bundle();
            // First request: the config whose checkout_backpress flag handleServiceResponse
            // applies.
            bundle.putString("ID", getString(R.string.config));
            sendServiceRequest(16, bundle);
            // args is read here without a null check inside the try, so missing arguments end in
            // the catch and its error report, and the URL and keyword requests below are not sent.
            String elementsString = args.getString("feature_details");
            paymentAmount = args.getFloat("payment_amount", 0);
            featureDetails = new JSONObject(elementsString);
            //if url in feature details
            if (featureDetails.has("elements_json")) {
                JSONObject jsonObject = featureDetails.getJSONObject("elements_json");
                if (jsonObject.has("webview_url")) {
                    String url = jsonObject.getString("webview_url");
                    // With a param entry, its JSON object becomes a form body posted to the URL;
                    // without it the URL is loaded with GET.
                    if(jsonObject.has(getString(R.string.param))) {
                        String post = jsonObject.getString(getString(R.string.param));
                        JSONObject postObject = new JSONObject(post);
                        Iterator<String> keys = postObject.keys();
                        // Each key and value is URL-encoded as UTF-8 and pairs are joined with
                        // '&'; for example {"a":"1 2","b":3} gives a=1+2&b=3. Pair order follows
                        // the JSONObject's key iteration.
                        String postData = "";
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object object = postObject.get(key);
                            // An empty postData marks the first pair, which gets no leading '&'.
                            if (!TextUtils.isEmpty(postData)) {
                                postData = postData + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(object), "UTF-8");
                            } else {
                                postData = postData+URLEncoder.encode(key, "UTF-8")+"="+URLEncoder.encode(String.valueOf(object), "UTF-8");
                            }
                        }
                        webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
                    }else {
                        webView.loadUrl(url);
                    }
                } else {
                    Bundle getUrlBundle = new Bundle();
                    getUrlBundle.putString("ID", getString(R.string.get_url));
                    getUrlBundle.putBoolean(getString(R.string.tag_is_from_buy_now),fromBuyNow);
                    sendServiceRequest(16, getUrlBundle);

                }
            } else {
                Bundle getUrlBundle = new Bundle();
                getUrlBundle.putString("ID", getString(R.string.get_url));
                getUrlBundle.putBoolean(getString(R.string.tag_is_from_buy_now),fromBuyNow);
                sendServiceRequest(16, getUrlBundle);
            }

            Bundle callBackBundle = new Bundle();
            // Last request: the keyword list that decides which URLs stay inside the WebView.
            callBackBundle.putString("ID", getString(R.string.call_back));
            sendServiceRequest(16, callBackBundle);

        } catch (Exception ex) {
            new app.core.ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    CheckoutCompleteFragment.class.getSimpleName()).execute();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reapplies the back-press setting on each resume; with the default true this does nothing
     * until a config reply turns it off.
     */
    @Override
    public void onResume() {
        super.onResume();
        configureBackNavigation();
        ecommerce388.android.app.analytics.CrashLogger.log("LSCHK-onResume");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * When back press is disabled, removes the toolbar's navigation icon and makes the root view
     * consume the back key; focus is requested in touch mode because a View gets key events only
     * while it holds focus. When enabled it leaves the views as they are. Any failure, such as a
     * missing toolbar, goes to ErrorReportTask.
     */
    private void configureBackNavigation() {

        try {

            if (!backPressEnabled) {
                Toolbar toolbar = activity.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(null);
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Returning true consumes both the down and up back-key events, so the
                        // press never reaches the activity.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            //handle back navigation by disabling it
                            return true;
                        }
                        return false;
                    }
                });
            }
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    CheckoutCompleteFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Requests the checkout_complete_page config with an empty JSON body; the request runs on the
     * IO scheduler and CheckoutConfigObserver gets the result on the main thread.
     */
    private void fetchCheckoutConfig(){
        GetConfigHandler getConfigHandler = new GetConfigHandler(activity.getApplicationContext(),"checkout_complete_page",new JSONObject());
        getConfigHandler.sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CheckoutConfigObserver(this));
    }

    /**
     * Builds one analytics Bundle per checkout line item, keyed by its index and kept in insertion
     * order. Returns null when there is no checkout or it has no line items, and also when any
     * step throws, so callers must handle null rather than an empty map.
     */
    final LinkedHashMap<Integer, Bundle> buildProductBundles() {
        try {
            SDKUtility cacheManager = SDKUtility.getInstance(activity.getApplicationContext());

            LinkedHashMap<Integer, Bundle> productBundle = new LinkedHashMap<>();
            if (cacheManager.getCheckoutNew() != null && cacheManager.getCheckoutNew().lineItems.size() > 0) {

                List<CheckoutLineItem> lineItems = cacheManager.getCheckoutNew().lineItems;

                for (int i = 0; i < lineItems.size(); i++) {
                    CheckoutLineItem lineItem = lineItems.get(i);
                    Bundle item = new Bundle();

                    // Product IDs are held Base64-encoded; after decoding, the text of
                    // R.string.encode_product_id is removed, leaving the bare ID.
                    byte[] dataVariant = Base64.decode(lineItem.productId.getBytes(), Base64.DEFAULT);
                    String text = new String(dataVariant, StandardCharsets.UTF_8);

                    if (text.contains(getString(R.string.encode_product_id))) {
                        text = text.replace(getString(R.string.encode_product_id), "");
                    }

                    item.putString(getString(R.string.tag_analytics_macro_product_id), text);
                    item.putString(getString(R.string.tag_analytics_macro_product_title), lineItem.title);
                    // price is read through floatValue, so its precision is cut to a float.
                    item.putFloat(getString(R.string.tag_analytics_macro_product_price), lineItem.price.floatValue());

                    // The variant ID goes through the same decode and strip, using
                    // R.string.encode_product_variant.
                    dataVariant = Base64.decode(lineItem.variantId.getBytes(), Base64.DEFAULT);
                    text = new String(dataVariant, StandardCharsets.UTF_8);
                    if (text.contains(getString(R.string.encode_product_variant))) {
                        text = text.replace(getString(R.string.encode_product_variant), "");
                    }

                    item.putString(getString(R.string.tag_analytics_macro_variant_id), text);
                    item.putString(getString(R.string.tag_analytics_macro_variant_name), lineItem.variantTitle);
                    // Quantity is stored as text with ".0" appended; an integer quantity of 3
                    // becomes "3.0".
                    item.putString(getString(R.string.tag_analytics_macro_quantity), lineItem.quantity + ".0");

                    productBundle.put(i,item);
                }

                return productBundle;
            }
            return null;
        } catch (Exception e){
            return null;
        }

    }

    /**
     * Finds the views, prepares the integrations list and configures the WebView; it must run
     * after rootView is inflated and before any URL is loaded.
     */
    @SuppressLint("NewApi")
    private void setupUI() {
        ecommerce388.android.app.analytics.CrashLogger.log("LSCHK-setupUI");
        // Starts with no keywords, so every navigation goes to NavigationHandler until the
        // call_back reply fills the list.
        urlKeywords = new ArrayList<>();
        webView = rootView.findViewById(R.id.webview_1_webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_1_progressBar);
        checkoutCompleteLayout = rootView.findViewById(R.id.checkout_complete);
        integrationsRecyclerView = rootView.findViewById(R.id.checkout_complete_recyclerview);
        scrollView = rootView.findViewById(R.id.scrollbar);
        checkoutLayout = rootView.findViewById(R.id.layout_checkout);

        integrationsRecyclerView.setLayoutManager(new PALinearLayoutManager(activity));
        integrationsRecyclerView.setHasFixedSize(true);
        // Inflated against the list for its layout params but not attached to it.
        headerView = layoutInflater.inflate(R.layout.complete_checkout_header, integrationsRecyclerView, false);


        webView.getSettings().setJavaScriptEnabled(true);    // enable javascript

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network rather than the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(true);
        }
        // Keeps the default user agent and appends the text of R.string.native_useragent to it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + getString(R.string.native_useragent));

        final Activity activity = this.activity;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (matchesAllowedUrl(url)) {
                    return false;
                } else {
                    try {
                        new NavigationHandler(view.getContext(), "", "Page", url, -1, false).start();
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error description is shown as a short toast.
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Result code 1 is set on the host activity each time any page finishes loading.
                CheckoutCompleteFragment.this.activity.setResult(1);

                // The progress bar gives way to the WebView only on the first finished page; later
                // pages leave visibility alone.
                if (!inProgress) {
                    inProgress = true;
                    openWebView();
                }
            }
        });
        // When not shown as a dialog, PaymentWebViewClient replaces the client above, so its
        // keyword routing and page-finished handling do not apply.
        if (!getShowsDialog()) {
            webView.setWebViewClient(new PaymentWebViewClient(this));
        }
    }


    /**
     * Sends a screen-view analytics event for the webview checkout feature with the platform
     * macro; errors are reported with the app ID from AppConfig.
     */
    private void trackWebviewScreen() {
        try {
            JSONObject eventJson = new JSONObject();
            String feature_name = getString(R.string.tag_analytics_webview_checkout);
            eventJson.put(getString(R.string.tag_analytics_feature_name), feature_name);
            eventJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> cacheMap = new HashMap<>();
            cacheMap.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            cacheManager.trackAnalytics(cacheMap, eventJson);
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, AppConfig.clientBasicInfo.getApp_id(), "",
                    activity.getClass().getSimpleName()).execute();
        }
    }


    /**
     * Swaps the WebView for the result list and gives it a new CheckoutAdapter built from the
     * current paymentSuccess, so paymentSuccess, orderNumber and integrations should be set before
     * calling.
     */
    public void showPaymentResult() {
        integrationsRecyclerView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        integrationsRecyclerView.setAdapter(new CheckoutAdapter(paymentSuccess));
        String status = getString(R.string.action_payment_success);
        if (!paymentSuccess) {
            status = getString(R.string.action_payment_fail);
        }

    }

    /**
     * Starts a PaymentResultHandler with code -1 and an empty JSON object only when orderId is
     * null or empty; with an orderId set it does nothing.
     */
    public void loadPaymentOptions() {
        if (TextUtils.isEmpty(orderId)) {
            new PaymentResultHandler(-1, null, activity.getApplicationContext(),
                    new JSONObject(), true, new ObjectCallback() {
                @Override
                public void onAccepted(Object response) {

                }

                @Override
                public void onRejected(Object response) {

                }
            }).start();
        }
    }

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    handleServiceResponse(msg);
                    break;
            }
        }
    }


    /**
     * Substring match against each keyword, returning true on the first hit and false for an empty
     * list; a keyword of "" would match every URL.
     */
    boolean matchesAllowedUrl(String url) {

        for (int i = 0; i < urlKeywords.size(); i++) {
            if (url.contains(urlKeywords.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the request with this fragment's Messenger as the reply address; with no activity
     * attached the request is dropped. The activity must be a BaseActivity for the cast to
     * succeed.
     */
    public void sendServiceRequest(int what, Bundle data) {
        if (activity != null) {
            ((BaseActivity) activity).sendToService(what, data, messenger);
        }
    }


    /**
     * Ignores replies that arrive while the fragment is not added, and replies whose
     * REQUEST_STATUS is false or absent. The ID picks the handling: get_url loads the page,
     * call_back replaces the keyword list, config applies checkout_backpress.
     */
    private void handleServiceResponse(Message msg) {
        try {
            if (isAdded()) {
                final Bundle bundle = msg.getData();
                boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
                if (requestStatus) {
                    String id = bundle.getString("ID");
                    if (id.equalsIgnoreCase(getString(R.string.get_url))) {
                        // Without form parameters, TAG itself is the URL loaded by GET; with them,
                        // the page is posted to URL and TAG is kept for resolveAccountRedirect.
                        String tagUrl = bundle.getString("TAG");
                        if (bundle.containsKey(getString(R.string.param))) {
                            String post = bundle.getString(getString(R.string.param));
                            JSONObject postObject = new JSONObject(post);
                            Iterator<String> keys = postObject.keys();
                            String postData = "";
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Object object = postObject.get(key);
                                if (!TextUtils.isEmpty(postData)) {
                                    // Same encoding as in onCreateView: pairs URL-encoded as UTF-8
                                    // and joined with '&'.
                                    postData = postData + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(object), "UTF-8");
                                } else {
                                    postData = postData+URLEncoder.encode(key, "UTF-8")+"="+URLEncoder.encode(String.valueOf(object), "UTF-8");
                                }

                            }
                            url = bundle.getString("URL");
                            tag = tagUrl;
                            webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
                        } else {
                            webView.loadUrl(tagUrl);
                        }
                    } else if (id.equalsIgnoreCase(getString(R.string.call_back))) {
                        // The keyword list is stored under its own ID key and replaces the empty
                        // list set in setupUI.
                        urlKeywords = (ArrayList<String>) bundle.getSerializable(id);
                    } else if (id.equalsIgnoreCase(getString(R.string.config))) {
                        String json = (String) bundle.getSerializable(id);
                        JSONObject jsonObject = new JSONObject(json);
                        // Only a config holding checkout_backpress changes anything; it is applied
                        // at once rather than waiting for the next onResume.
                        if (jsonObject.has("checkout_backpress")) {
                            backPressEnabled = jsonObject.getBoolean("checkout_backpress");
                            configureBackNavigation();
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    CheckoutCompleteFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns the stored tag when url is exactly the account path on the shop URL or the shop
     * domain, with or without the trailing slash, and "" for anything else. Matching is exact
     * string equality over https, so a query string, different case or http scheme gives "".
     * Before a POST-path get_url reply, tag is null and matching URLs get null.
     */
    String resolveAccountRedirect(String url) {
        //resolve url
        //from the base domain and current domain
        Utility utility = Utility.getInstance(activity);

        //base domain links
        String base_domain_node = "https://" + utility.getShop_url() + "/account/";
        String base_domain_no_slash = "https://" + utility.getShop_url() + "/account";

        //current domain links
        String domain_node = "https://" + utility.getShopDomain() + "/account/";
        String domain_no_slash = "https://" + utility.getShopDomain() + "/account";

        if (url.equals(base_domain_node) || url.equals(base_domain_no_slash)) {
            return tag;
        } else if (url.equals(domain_node) || url.equals(domain_no_slash)) {
            return tag;
        } else {
            return "";
        }
    }

    /**
     * Two rows, header then integrations; thankYouMode, fixed at construction, picks success or
     * failure content for the header.
     */
    class CheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final CheckoutCompleteFragment owner = CheckoutCompleteFragment.this;
        private boolean thankYouMode;
        public CheckoutAdapter( boolean thankYouMode) {
            this.thankYouMode = thankYouMode;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return resolveViewType(position);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The branch follows the holder's view type, which onCreateViewHolder took from
            // resolveViewType.
            int type = holder.getItemViewType();
            switch (type){
                case 1:
                    HeaderViewHolder holderGeneralInfo = (HeaderViewHolder)holder;
                    holderGeneralInfo.okButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // Success header: thank-you title, success message with the order number on a
                    // second line when one is known, OK button shown and track-order button
                    // hidden.
                    if (thankYouMode) {
                        holderGeneralInfo.titleText.setText(getString(R.string.title_thank_you));
                        String messageString = getString(R.string.payment_success);
                        if (!TextUtils.isEmpty(orderNumber)) {
                            messageString = messageString + "\n";
                            // The order number is filled into the R.string.myorders_tab_order_no
                            // template with String.format.
                            messageString += String.format(getString(R.string.myorders_tab_order_no), orderNumber);
                        }
                        holderGeneralInfo.trackOrderButton.setVisibility( View.GONE );
                        holderGeneralInfo.okButtonText.setPadding( 0, 50, 0, 0 );
                        holderGeneralInfo.messageText.setText(messageString);
                        holderGeneralInfo.okButtonLayout.setVisibility(View.VISIBLE);
                        holderGeneralInfo.okButtonText.setText(getString(R.string.live_streaming_button_text));
                        holderGeneralInfo.bannerImage.setImageResource(R.drawable.thankyou_image);
                        holderGeneralInfo.messageText.setVisibility(View.VISIBLE);
                    } else {
                        // Failure header: failure title and message, failure button shown, OK and
                        // track-order buttons hidden.
                        holderGeneralInfo.titleText.setText(getString(R.string.title_payment_fail));
                        holderGeneralInfo.messageText.setText(getString(R.string.payment_fail));
                        holderGeneralInfo.paymentFailureButton.setVisibility(View.VISIBLE);
                        holderGeneralInfo.trackOrderButton.setVisibility( View.GONE );
                        holderGeneralInfo.okButtonLayout.setVisibility(View.GONE);
                        holderGeneralInfo.bannerImage.setImageResource(R.drawable.failed_payment);
                        holderGeneralInfo.messageText.setVisibility(View.VISIBLE);
                    }
                    // This listener replaces the empty one set above; tapping OK dismisses the
                    // dialog when there is one and finishes the host activity, only while the
                    // fragment is added.
                    holderGeneralInfo.okButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isAdded()) {
                                if (CheckoutCompleteFragment.this.getDialog() != null) {
                                    CheckoutCompleteFragment.this.getDialog().dismiss();
                                }
                                activity.finish();
                            }
                        }
                    });

                    break;
                case 2:
                    final IntegrationsViewHolder integrationsHolder = (IntegrationsViewHolder) holder;
                    // Nothing is bound when integrations is null or empty; the container is
                    // emptied first so a rebind does not add the views twice.
                    if (integrations != null && integrations.size() > 0) {
                        integrationsHolder.integrationsContainer.removeAllViews();
                        try {
                            for (int i = 0; i < integrations.size(); i++) {
                                final IntegrationsModel integrationsModel = integrations.get(i);
                                View view = null;
                                // Only the YouMayLike type gets a view; other types leave view
                                // null and are skipped below.
                                switch (integrationsModel.getType()) {
                                    case "YouMayLike":
                                        view = getLayoutInflater().inflate(R.layout.horizontal_scroll_products_view, null);
                                        TextView labelTV = view.findViewById(R.id.horizontal_scroll_products_textView);
                                        labelTV.setText(integrationsModel.getLabel());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TAG", "LIMESPOT");
                                        bundle.putString(getString(R.string.type), integrationsModel.getType());
                                        bundle.putSerializable(getResources().getString(R.string.integrations), integrationsModel);
                                        bundle.putString(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_analytics_checkout));
                                        // The recommendation load runs on a new thread and
                                        // HorizontalProductsSubscriber receives it on the main
                                        // thread, after the view has been added below.
                                        RecommendationRequest request = new RecommendationRequest(activity.getApplicationContext(), bundle,
                                                integrationsModel.getType());
                                        request.load()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.newThread())
                                                .subscribe(new HorizontalProductsSubscriber(this,integrationsModel,integrationsHolder));
                                        break;
                                }
                                if (view != null) {
                                    // The model keeps a reference to its inflated view.
                                    integrationsModel.setDetailsObject(view);
                                    integrationsHolder.integrationsContainer.addView(view);
                                }
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    break;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View itemLayoutView;
            switch (viewType) {

                case 1:
                    itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_checkout_header, null);
                    holder = new HeaderViewHolder(itemLayoutView);
                    break;
                case 2:
                    itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_checkout_integrations, null);
                    holder = new IntegrationsViewHolder(itemLayoutView);
                    break;
                // resolveViewType yields only 1 or 2, so this branch is not reached for this
                // adapter's own rows.
                default:
                    holder = null;
                    break;
            }

            return holder;
        }


        @Override
        public long getItemId(int position) {

            // The position doubles as the item ID.
            return position;
        }

        public class IntegrationsViewHolder extends RecyclerView.ViewHolder {

            LinearLayout integrationsContainer;

            public IntegrationsViewHolder(View v) {
                super(v);
                integrationsContainer = (LinearLayout) v.findViewById(R.id.complete_checkout_integrations);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView titleText, messageText, okButtonText;
            ImageView bannerImage;
            Button paymentFailureButton;
            Button trackOrderButton;
            RelativeLayout okButtonLayout;

            public HeaderViewHolder(View v) {
                super(v);
                okButtonLayout = v.findViewById(R.id.ok_button);
                okButtonText = v.findViewById(R.id.tv_ok_button);
                trackOrderButton = v.findViewById(R.id.thank_you_order_trackorder_button);
                paymentFailureButton = v.findViewById(R.id.button_payment_failure);
                bannerImage = v.findViewById(R.id.thank_you_banner_imageview);
                titleText = v.findViewById(R.id.thank_you_order_placed_textview);
                messageText = v.findViewById(R.id.thank_you_order_number_textview);
            }
        }
    }

    /**
     * Hides the loading bar and shows the WebView; onPageFinished calls it once.
     */
    void openWebView() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    // position 1 holds the integrations, every other position the header
    private int resolveViewType(int position) {
        if (position != 1) {
            return 1;
        } else {
            return 2;
        }
    }


}
