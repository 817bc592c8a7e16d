/*
 * Receives an integration's HTML description from an RxJava stream and shows it in a WebView of
 * ProductDetailsActivity, or hides the web content when nothing arrives. Whether the activity's
 * bottom share bar is shown depends on whether the integration id appears in the activity's
 * imageUrls list; onError and the empty-description path both test that condition. Integrations
 * that carry observer models are added to the activity's activeIntegrations once content arrives.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;

class HtmlDescriptionSubscriber extends DisposableObserver<String> {
    final ProductDetailsActivity activity;
    final IntegrationsModel integrationModel;
    final RelativeLayout layout;
    final ProgressBar progressBar;
    final WebView webView;

    HtmlDescriptionSubscriber(ProductDetailsActivity activity, IntegrationsModel integrationModel, WebView webView, RelativeLayout layout, ProgressBar progressBar) {
        this.activity = activity;
        this.integrationModel = integrationModel;
        this.webView = webView;
        this.layout = layout;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(Throwable e) {
        // isAuth records that the integration id was found in imageUrls. Only then is the share
        // bar hidden; otherwise it is shown.
        boolean isAuth = false;
        // Membership is checked only when imageUrls is non-null and non-empty and the integration
        // id is non-empty.
        if (!(this.activity.imageUrls == null || this.activity.imageUrls.size() <= 0 || TextUtils.isEmpty(this.integrationModel.getIntegration_id()))) {
            if (this.activity.imageUrls.contains(this.integrationModel.getIntegration_id())) {
                isAuth = true;
                this.activity.bottomShareLayout.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
            }
        }
        if (!isAuth) {
            this.activity.bottomShareLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
        }
        // On any error the description container and the web view are both hidden.
        this.layout.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String htmlDescription) {
        // An empty or null description shows the share bar and hides the container only when the
        // id is in imageUrls. The spinner and web view are hidden either way.
        if (TextUtils.isEmpty(htmlDescription)) {
            if (!(this.activity.imageUrls == null || this.activity.imageUrls.size() <= 0 || TextUtils.isEmpty(this.integrationModel.getIntegration_id()))) {
                if (this.activity.imageUrls.contains(this.integrationModel.getIntegration_id())) {
                    this.activity.bottomShareLayout.setVisibility(View.VISIBLE);
                    this.layout.setVisibility(View.GONE);
                }
            }
            this.progressBar.setVisibility(View.GONE);
            this.webView.setVisibility(View.GONE);
            return;
        }
        ArrayList<ObserverModel> arrayList = this.integrationModel.getObserverModelArrayList();
        // Only integrations with at least one observer model are recorded as active.
        if (arrayList != null && arrayList.size() > 0) {
            this.activity.activeIntegrations.add(this.integrationModel);
        }
        // The integration's value serves as the base URL, so relative links and resources in the
        // HTML resolve against it.
        this.webView.loadDataWithBaseURL(this.integrationModel.getValue(), htmlDescription, "text/html; charset=UTF-8", null, null);
    }

    @Override
    public void onComplete() {
    }
}
