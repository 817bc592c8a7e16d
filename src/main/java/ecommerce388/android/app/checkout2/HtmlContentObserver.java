/*
 * Loads an HTML string from an RxJava stream into a home page WebView. The layout model's URL is
 * used as the base, so relative links and resources resolve against it. An error hides both the
 * progress bar and the WebView. An empty string leaves the WebView as it is.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.LayoutModel;

class HtmlContentObserver extends DisposableObserver<String>
{
    final HomeFragment fragment;
    final WebView webView;
    final LayoutModel layoutModel;
    final ProgressBar progressBar;

    HtmlContentObserver(HomeFragment fragment, WebView webView, LayoutModel layoutModel,
                        ProgressBar progressBar)
    {
        this.fragment = fragment;
        this.webView = webView;
        this.layoutModel = layoutModel;
        this.progressBar = progressBar;
    }

    @Override public void onNext(String html)
    {
        // Null or empty html is ignored, and nothing here hides the progress bar on success.
        if (!TextUtils.isEmpty(html))
        {
            // The charset is given in the MIME type, so the encoding argument is null. The history
            // URL is also null.
            webView.loadDataWithBaseURL(layoutModel.getUrl(), html,
                    "text/html; charset=UTF-8", null, null);
        }
    }

    @Override public void onError(Throwable e)
    {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override public void onComplete()
    {
    }
}
