/*
 * Lets the keyboard's done action submit the password reset form: it hides the soft keyboard and
 * then calls submitReset on the activity.
 */
package ecommerce388.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ForgotPasswordEditorListener implements TextView.OnEditorActionListener {
	final ForgotPasswordActivity activity;

	ForgotPasswordEditorListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			activity.submitReset();

			// Returning true consumes the done action. Any other action returns false, so the
			// default editor handling still runs.
			return true;
		}

		return false;
	}
}
