package ecommerce388.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's search key searches at once and closes the keyboard.
 */
class SearchProductEditorActionListener implements TextView.OnEditorActionListener {
    final SearchProductActivity activity;

    SearchProductEditorActionListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        if (activity.searchEditText.getText().length() != 0) {
            activity.handler.removeCallbacks(activity.searchRunnable);
            if (!activity.searching && activity.products.isEmpty()) { // a list shown is not asked for again (past its last page)
                activity.searchIfOnline();
            }
        } else {
            activity.categoryContainer.setVisibility(View.VISIBLE);
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        return true;
    }
}
