/*
 * Click listener that loads the built-in sample app: it stores a fixed code as enteredCode and
 * sets isSampleApp before calling loadAppWithCode with that code.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SampleAppClickListener implements View.OnClickListener {
    final ReviewMainActivity fragment;

    SampleAppClickListener(ReviewMainActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.enteredCode = "plobalsampleapp";
        fragment.isSampleApp = true;
        fragment.loadAppWithCode(fragment.enteredCode);
    }
}
