/*
 * Fragment that reads feature_details from its arguments and shows the elements_json content in a
 * WebView. A url is loaded directly, while body and body_html are wrapped in HTML and loaded as
 * data. Paths that need the network switch to the error view when offline. Any exception while
 * reading the arguments or JSON is sent through ErrorReportTask, and the view is still returned.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import androidx.fragment.app.Fragment;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.ConnectivityChecker;

import org.json.JSONObject;

/**
 * Shows a page of the More menu in a web view,
 * either from a url or from an html body.
 */
public class MoreSubPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Set up in initViews with JavaScript and zoom enabled, and shared with the client, key and
     * retry listeners built there.
     */
    WebView webView;
    private JSONObject featureDetails;
    ProgressBar progressBar;
    private View rootView;
    private Button retryButton;
    private TextView errorDescription;
    /**
     * Shown in place of the web view when a network-backed page is opened offline.
     */
    View errorView;
    protected ConnectivityChecker networkHelper;
    JSONObject elementsJson;
    int pageIndex;
    int errorCode;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu removes items contributed by the host, so this page shows no options.
        menu.clear();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.more_sub_page, container, false);
        setHasOptionsMenu(true);
        // Must run before the arguments are read, because the branches below use the views and
        // networkHelper that it assigns.
        initViews();
        Bundle bundle = this.getArguments();
        // A missing arguments bundle or feature_details string throws here and goes to the error
        // report.
        try {
            String json1 = bundle.getString("feature_details");
            featureDetails = new JSONObject(json1);
            Logger.log("morepagewebview",featureDetails.toString());
            elementsJson = featureDetails.getJSONObject("elements_json");
            // Keys are checked in order: url, then body, then body_html. Only the first key
            // present is used.
            if (elementsJson.has("url")) {
                String url = elementsJson.getString("url");
                if (networkHelper.isOnline()) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                } else {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }

            } else if (elementsJson.has("body")) {

                // A plain body is loaded without a connectivity check.
                loadHtmlBody(elementsJson.getString("body"));

            } else if(elementsJson.has("body_html")){
                String body = elementsJson.getString("body_html");
                String bodyinhttps = body.replace("src=\"//", "src=\"http://");
                boolean check_http = body.contains("http");
                // The check runs on the text before the rewrite, so a body whose only links were
                // protocol-relative loads without a connectivity check.
                if (!check_http)
                    loadHtmlBody(bodyinhttps);
                else {
                    if (networkHelper.isOnline()) {
                        errorView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        loadHtmlBody(bodyinhttps);
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }

                }
            }

        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(getActivity(), e,"1080","YOUR_APP_KEY", MoreSubPageFragment.class.getSimpleName());
            errorReportTask.execute();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

         return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        progressBar = rootView.findViewById(R.id.more_sub_page_progressBar);
        webView = rootView.findViewById(R.id.more_page_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        networkHelper = ConnectivityChecker.getInstance(getActivity());
        errorView = rootView.findViewById(R.id.error_more_page);
        retryButton = rootView.findViewById(R.id.error_screen_retry_btn);
        errorDescription = rootView.findViewById(R.id.error_screen_description);
        webView.setWebViewClient(new WebViewErrorClient(this));
        // Setting animation for retry Button
        final AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0.5f);
        retryButton.setOnClickListener(new ContentButtonListener(this,fadeAnimation));

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setOnKeyListener(new WebViewBackKeyListener(this));

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Wraps the body in a justified paragraph with a black Helvetica 15 span and a line break. The
     * html and body tags are added only when the body does not already contain "<html><body>". The
     * viewport meta and an image-scaling style are appended after the markup. The content is then
     * shown as base64 UTF-8 data and the progress bar is hidden.
     */
    final void loadHtmlBody(String body) {

        String mainBody = "";
        String endBody = "";
        boolean containsMainTags = body.contains("<html><body>");
        if (!containsMainTags) {
            mainBody = "<html><body>";
            // Closes the span and paragraph opened below, and also the html and body tags added in
            // this case.
            endBody = "</span></p></body></html>";
        } else {
            mainBody = "";
            endBody = "</span></p>";
        }

        body = mainBody + "<p align=\"justify\" ><font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">" + body +
                "<br/>" + endBody;

        String head = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "<style type=\"text/css\">\n" +
                "img{display: block;\n" +
                "   max-width: 100%;\n" +
                "   height: auto;}\n" +
                "</style>";

        String content = body + head;

        webView.setVisibility(View.VISIBLE);
        // Base64 data is passed to loadData so the markup is not read as URL-encoded text.
        webView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html;charset=utf-8", "base64");
        progressBar.setVisibility(View.GONE);

    }



    /**
     * Runs a javascript: URL in the given page that appends a style element to the head. That
     * style forces width 95% and automatic height on common layout and media elements.
     */
    final void injectResponsiveStyle(WebView webview) {
        try {
            String css = "table, td , tr, img, iframe, video, body, form, label, div, th, canvas, article, section " +
                    "{width:95%!important; height:auto!important;} ";
            webview.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('style');" +
                    "script.type = 'text/css';" +
                    // Tell the browser to BASE64-decode the string into the style
                    "script.innerHTML = window.atob('" + Base64.encodeToString(css.getBytes(), Base64.NO_WRAP) + "');" +
                    "parent.appendChild(script);" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
