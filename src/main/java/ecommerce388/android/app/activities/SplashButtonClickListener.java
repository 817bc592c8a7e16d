/*
 * Forwards a tap on the attached button to the screen's submitCode, ignoring which view was
 * tapped.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SplashButtonClickListener implements View.OnClickListener {

    final ReviewMainActivity screen;

    SplashButtonClickListener(ReviewMainActivity reviewMainActivity) {
        this.screen = reviewMainActivity;
    }

    public void onClick(View view) {
        this.screen.submitCode();
    }
}
