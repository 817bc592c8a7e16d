/*
 * Editor-action listener for the code input: the keyboard's Done action calls submitCode and
 * returns true to mark the event handled. Any other action returns false, so the system's default
 * handling still runs.
 */
package ecommerce388.android.app.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ReviewMainActivity fragment;

    SearchEditorActionListener(ReviewMainActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is matched; Go, Search or Enter key events with other action ids do
        // not submit.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitCode();
            return true;
        } else {
            return false;
        }
    }
}
