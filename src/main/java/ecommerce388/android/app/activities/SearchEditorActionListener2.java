/*
 * Handles the keyboard's search action in the search field. With text entered, it shows the
 * product list if any products are loaded; with an empty field, it shows the category container.
 * In both cases it hides the soft keyboard and consumes the event.
 */
package ecommerce388.android.app.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final SearchProductNewActivity activity;

    SearchEditorActionListener2(SearchProductNewActivity searchProductNewActivity) {
        this.activity = searchProductNewActivity;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is the search action of the keyboard
        if (i != 3) {
            // Any other action returns false so that default handling still runs.
            return false;
        }
        if (this.activity.searchEditText.getText().length() != 0) {
            if (!(this.activity.productList == null || this.activity.productList.size() <= 0)) {
                this.activity.showProductList();
            }
        } else {
            this.activity.categoryContainer.setVisibility(View.VISIBLE);
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchEditText.getWindowToken(), 2);
        return true;
    }
}
