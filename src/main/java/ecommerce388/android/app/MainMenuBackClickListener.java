/*
 * Toolbar navigation handler that sends a tap on the back icon through the activity's own
 * onBackPressed, so it pops the fragment stack the same way.
 */
package ecommerce388.android.app;

import android.view.View;

class MainMenuBackClickListener implements View.OnClickListener {
    final MainMenuContainerActivity activity;

    MainMenuBackClickListener(MainMenuContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
