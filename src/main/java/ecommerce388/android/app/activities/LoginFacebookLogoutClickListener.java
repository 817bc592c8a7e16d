package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.view.View;

import com.facebook.B;
import com.facebook.T;
import com.facebook.login.J;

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
		if (B.s()) {
			if (T.p() != null) {
				J.a().b();
			}
		}
	}
}
