/*
 * Dialog button handler built by an ErrorDialogRunnable. If the dialog came from the login screen,
 * it returns RESULT_OK with a register extra of 10, then closes the activity with a slide
 * transition. The dialog is cancelled in every case.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import ecommerce388.android.app.R;

class LoginScreenDialogListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;
    final String source;

    LoginScreenDialogListener(ErrorDialogRunnable owner, String source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // isEmpty also covers null, so a null source skips to cancel without calling equals on it.
        if (!TextUtils.isEmpty(this.source) && this.source.equals("loginscreen")) {
            Intent intent = new Intent();
            intent.putExtra("register", 10);
            this.owner.dialogHost.activity.setResult(Activity.RESULT_OK, intent);
            this.owner.dialogHost.activity.finish();
            // Calling overridePendingTransition right after finish sets the animation for this
            // close.
            this.owner.dialogHost.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
        dialog.cancel();
    }
}
