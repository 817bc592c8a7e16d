/*
 * A WebViewClient for a CartFragment integration. When a page finishes, it dispatches an "onload"
 * event. If this integration's id is in the blocking list, it marks the id as loaded and has the
 * fragment recompute place-order visibility. Returning false from shouldOverrideUrlLoading keeps
 * navigation inside the WebView.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationLoadViewClient extends WebViewClient
{
    final CartFragment fragment;
    final IntegrationsModel integration;

    IntegrationLoadViewClient(CartFragment cartFragment, IntegrationsModel integration1)
    {
        this.fragment = cartFragment;
        this.integration = integration1;
    }

    @Override public void onPageFinished(WebView view, String url)
    {
        fragment.dispatchObserverEvent("onload");
        // All four checks must pass. A null or empty list, an empty id, or an id missing from the
        // list leaves integrationLoaded and place-order visibility unchanged.
        if (fragment.blockingIntegrationIds != null && fragment.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(integration.getIntegration_id()) && fragment.blockingIntegrationIds.contains(integration.getIntegration_id()))
        {
            // onPageFinished can fire more than once, for example after redirects. Putting true
            // again under the same key just overwrites it.
            fragment.integrationLoaded.put(integration.getIntegration_id(), true);
            fragment.updatePlaceOrderVisibility();
        }
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return false;
    }
}
