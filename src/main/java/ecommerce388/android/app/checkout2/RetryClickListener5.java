/*
 * Retry button handler for the profile screen's error view: it logs the tap, asks the fragment to
 * show its logged-in content again, and plays the fragment's fade animation on the tapped view.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class RetryClickListener5 implements android.view.View.OnClickListener {

    final ProfileFragment2 owner;

    RetryClickListener5(ProfileFragment2 profileFragment2) {
        owner = profileFragment2;
    }

    @Override
    public void onClick(final View view) {
        CrashLogger.log("ProPg-error_screen_retry_btn-setOnClickListener");
        owner.showLoggedInContent();
        view.startAnimation(owner.fadeAnimation);
    }
}
