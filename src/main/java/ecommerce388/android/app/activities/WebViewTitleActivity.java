package ecommerce388.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ecommerce388.android.app.R;

/**
 * Shows a page (e.g. a product's size chart) under a title bar with a close button.
 * Extras: "url", "title".
 */
public class WebViewTitleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_title);
        TextView titleView = (TextView) findViewById(R.id.webview_title_textView);
        ImageView closeView = (ImageView) findViewById(R.id.webview_title_close_imageView);
        WebView webView = (WebView) findViewById(R.id.webview_title_webView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.webview_title_progressBar);
        closeView.setOnClickListener(new WebViewTitleCloseListener(this));
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
