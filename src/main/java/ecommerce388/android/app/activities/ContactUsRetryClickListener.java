/*
 * Retry handler for the contact screen's error state. It shows the progress bar and hides the
 * error view, then repeats the refresh sequence: message 21, then a new contact-config request.
 * Finally it plays the activity's shared click animation on the tapped view.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ContactUsRetryClickListener implements View.OnClickListener {
    final ContactUsActivity activity;
    ContactUsRetryClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);
        activity.sendMessage(21, null);
        activity.requestContactConfig();
        v.startAnimation(activity.clickAnimation);
    }
}
