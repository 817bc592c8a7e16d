/*
 * Closes the dialog and then ends the Facebook login session, but only when the Facebook SDK is
 * initialized and a current profile exists.
 */
package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

class LoginFacebookLogoutClickListener implements View.OnClickListener {
	final Dialog dialog;
	final LoginActivity activity;

	LoginFacebookLogoutClickListener(LoginActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// Kill this Facebook session
		if (FacebookSdk.isInitialized()) {
			// When there is no current profile, the logout call is skipped.
			if (Profile.getCurrentProfile() != null) {
				LoginManager.getInstance().logOut();
			}
		}
	}
}
