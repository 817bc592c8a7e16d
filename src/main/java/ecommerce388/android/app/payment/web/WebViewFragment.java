package ecommerce388.android.app.payment.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.BaseActivity;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.activities.LoginRegisterActivity;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.analytics.WebAppBridge;
import ecommerce388.android.app.checkout2.BasePreferenceFragment;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import shop.android.api.network.requests.ApiRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;

public class WebViewFragment extends BasePreferenceFragment {

    private View rootView;
    ProgressBar progressBar;
    WebView webView;
    String phoneNumber;
    private String url = "";
    private String appId;
    private String apiKey;
    private JSONObject featureDetails;
    private JSONObject elementsJson;
    boolean needsReload = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            CrashLogger.log("WebPg-onActivityResult-requestCode-" + requestCode);
            switch (requestCode) {

                case 201:

                    if (data != null) {
                        int flag = data.getIntExtra("login",
                                0);
                        // if the customer logged in, reload the page with the customer details
                        if (flag == 10) {

                            JSONObject result = ShopManager.getInstance().buildCustomerDetails(this.activity, null);

                            Iterator<String> elemenItr = result.keys();

                            while (elemenItr.hasNext()) {
                                String key = null;
                                try {
                                    key = elemenItr.next();

                                    Object value = result.get(key);

                                    elementsJson.put(key, value);

                                } catch (Exception e) {

                                }
                            }
                            this.progressBar.setVisibility(View.VISIBLE);
                            this.webView.setVisibility(View.GONE);
                            needsReload = true;
                            sendPostRequest(elementsJson);

                        }

                    }
                    break;
                case 202:
                    if (data != null) {
                        int flag = data.getIntExtra("register",
                                0);
                        // if the customer registered, reload the page with the customer details
                        if (flag == 10) {

                            JSONObject result = ShopManager.getInstance().buildCustomerDetails(this.activity, null);

                            Iterator<String> elemenItr = result.keys();

                            while (elemenItr.hasNext()) {
                                String key = null;
                                try {
                                    key = elemenItr.next();

                                    Object value = result.get(key);

                                    elementsJson.put(key, value);

                                } catch (Exception e) {

                                }
                            }
                            this.progressBar.setVisibility(View.VISIBLE);
                            this.webView.setVisibility(View.GONE);
                            needsReload = true;
                            sendPostRequest(elementsJson);

                        }

                    }
                    break;
            }
        } catch (Exception e) {
            (new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    WebViewFragment.class.getSimpleName())).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        //menu.clear() method clears all the existing options set from screen to screen
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.webview_1_layout, container, false);
        setHasOptionsMenu(true);

        setupWebView();

        Bundle bundle = getArguments();
        try {
            String featureDetailsStr = bundle.getString("feature_details");
            String appDetailsStr = bundle.getString("app_details");

            JSONObject appDetails = new JSONObject(appDetailsStr);
            if (appDetails.has("app_id")) {
                appId = appDetails.getString("app_id");
            }
            if (appDetails.has("api_key")) {
                apiKey = appDetails.getString("api_key");
            }

            featureDetails = new JSONObject(featureDetailsStr);
            elementsJson = featureDetails.getJSONObject("elements_json");

            if (elementsJson.has("webview_url")) {
                url = elementsJson.getString("webview_url");
            } else if (elementsJson.has("url")) {
                url = elementsJson.getString("url");
            }

            if (!TextUtils.isEmpty(url)) {
                webView.setOnKeyListener(new BackKeyListener(this));

                trackScreen(this.getString(R.string.tag_analytics_webview));

                if (elementsJson.has("screen_type") && elementsJson.get("screen_type").equals("full")) {
                    hideActionBar();
                }
            }

        } catch (Exception e) {

            new ErrorReportTask(this.getActivity(), e, appId, apiKey,
                    WebViewFragment.class.getSimpleName());
        }

        return rootView;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNumber);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(url)) {
            try {
                String request_method;

                if (elementsJson.has("request_method")) {
                    request_method = elementsJson.getString("request_method");
                } else {
                    request_method = "GET";
                }

                needsReload = true;

                if (request_method.equals("GET")) {
                    if (!url.contains("http")) {
                        url = "http://" + url;
                    }

                    webView.loadUrl(url);
                } else if (request_method.equals("POST")) {

                    sendPostRequest(elementsJson);

                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void trackScreen(String featureName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(getString(R.string.tag_analytics_feature_name), featureName);
            obj.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macro = new HashMap<>();
            macro.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            cacheManager.trackAnalytics(macro, obj);
        } catch (Exception e) {
            (new ErrorReportTask(this.getActivity(), e, AppConfig.clientBasicInfo.getApp_id(), "", WebViewFragment.class.getSimpleName())).execute();
        }
    }


    private void hideActionBar() {
        try {
            ((BaseActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception e) {
            new ErrorReportTask(this.getActivity(), e, appId, apiKey,
                    WebViewFragment.class.getSimpleName());
        }
    }

    public void sendPostRequest(JSONObject elementsJson) {
        try {
            String url = elementsJson.getString("url");
            JSONObject params = new JSONObject();
            params.put("json_data", elementsJson);

            ApiRequest request = new ApiRequest(url,
                    params, null, "POST");
            request.execute()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new ResponseObserver(WebViewFragment.this,
                            elementsJson, url));


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    final void
    callPhone(String phone_no) {
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phone_no)));
        }
    }


    @SuppressLint("NewApi")
    private void setupWebView() {
        webView = (WebView) rootView.findViewById(R.id.webview_1_webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_1_progressBar);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(true);
        }

        WebAppInterface appInterface = new WebAppInterface(getContext());
        webView.addJavascriptInterface(appInterface, "AndroidBridge");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new HostWebViewClient(this));
    }


    public class WebAppInterface extends WebAppBridge {
        final WebViewFragment fragment = WebViewFragment.this;

        private Context context4;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            super(c);
            context4 = c;
        }


        @JavascriptInterface
        public void openURLNew(String type) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {

                JSONObject result = new JSONObject(type);
                String typeTarget = "";
                if (result.has("type")) {
                    typeTarget = result.getString("type");
                }

                String url = "";

                if (result.has("url")) {
                    url = result.getString("url");
                }

                if (!TextUtils.isEmpty(url)) {

                    switch (typeTarget) {
                        case "in_app": {

                            ShopManager shopManager = new ShopManager();
                            JSONObject featureDetails = new JSONObject();
                            try {
                                String feature_name = "";
                                if (!result.isNull("title")) {
                                    feature_name = result.getString("title");
                                }
                                if (!TextUtils.isEmpty(feature_name)) {
                                    featureDetails.put("feature_name", feature_name);
                                } else {
                                    featureDetails.put("feature_name", "");
                                }
                                featureDetails.put("container_id", "4");
                                featureDetails.put("app_details", shopManager.getBaseParams(WebViewFragment.this.activity));


                                JSONObject elements = new JSONObject();
                                elements.put("webview_url", url);
                                featureDetails.put("elements_json", elements);

                                Intent intent = new Intent(WebViewFragment.this.activity, MainActivityContainer.class);
                                intent.putExtra("feature_details", featureDetails.toString());
                                WebViewFragment.this.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                        case "dialog": {

                            break;
                        }
                        case "browser": {

                            Uri uri = Uri.parse(url);
                            CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
                            customTabsBuilder.setToolbarColor(WebViewFragment.this.cacheManager.getHeaderBgColor());
                            customTabsBuilder.setShowTitle(true);
                            customTabsBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(WebViewFragment.this.getResources(), R.drawable.back_arrow));
                            customTabsBuilder.enableUrlBarHiding();
                            customTabsBuilder.build().launchUrl(WebViewFragment.this.activity, uri);
                            WebViewFragment.this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                            break;
                        }
                        default:


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void redirectTo(String type) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {

                JSONObject result = new JSONObject(type);
                String app_id = "";
                if (result.has("app_feature_id")) {
                    app_id = result.getString("app_feature_id");
                }

                switch (app_id) {
                    case "loginscreen": {
                        Intent intent = new Intent(WebViewFragment.this.activity,
                                LoginActivity.class);
                        intent.putExtra("is_guest_login",
                                false);

                        intent.putExtra("isFromPlaceOrder",
                                true);
                        intent.putExtra(WebViewFragment.this.getString(R.string.tag_analytics_macro_source_screen), WebViewFragment.this.getString(R.string.tag_source_screen_my_profile));

                        WebViewFragment.this.startActivityForResult(intent, 201);
                        WebViewFragment.this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                        break;
                    }
                    case "registerscreen": {
                        Intent intent = new Intent(WebViewFragment.this.activity,
                                LoginRegisterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        WebViewFragment.this.startActivityForResult(intent, 202);
                        WebViewFragment.this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                        break;
                    }
                    case "previousmenu": {
                        WebViewFragment.this.activity.finish();
                        break;
                    }

                }
            } catch (Exception e) {

            }
        }

        /**
         * Share content with other applications in device
         */
        @Override
        @JavascriptInterface
        public void shareData(String content) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                WebViewFragment.this.startActivity(Intent.createChooser(sendIntent, "Sharing via " + WebViewFragment.this.getString(R.string.app_name)));
            } catch (Exception e) {
            }
        }


        @JavascriptInterface
        public void success(String orderId) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            Handler handler = new Handler();
            handler.postDelayed(new OrderResultRunnable(this, orderId), 1000);

        }


    }
}
