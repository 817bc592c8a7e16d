/*
 * Closes the review screen when a button of the dialog it is attached to is pressed, whatever
 * index arrives in which.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

    class FinishDialogListener implements DialogInterface.OnClickListener {
    final ReviewMainActivity activity;
        FinishDialogListener(ReviewMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.activity.finish();
        }
    }
