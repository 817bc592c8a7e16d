/*
 * Close-button listener that finishes the web view title activity on tap, returning to the screen
 * that started it.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class WebViewTitleCloseListener implements View.OnClickListener {
    final WebViewTitleActivity activity;

    WebViewTitleCloseListener(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
