/*
 * Handles the splash dialog's negative button by finishing the splash activity and then ending the
 * whole process.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final SplashDialogShowListener parent;

    ExitClickListener(SplashDialogShowListener splashDialogShowListener) {
        parent = splashDialogShowListener;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
        // Stops the entire process with status 0, not just this activity, so no code after this
        // line runs.
        System.exit(0);
    }
}
