/*
 * Checks the password typed on the login screen and, if it passes, starts a customer login using
 * the email already held in loginRequest. A failed check is shown as a styled error on the
 * password field. A valid password shows a progress dialog and runs CustomerLoginHandler2, whose
 * result goes to LoginResponseCallback2 together with the typed password.
 */
package ecommerce388.android.app.activities;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import ecommerce388.android.app.R;

import app.net.store.client.model.Customer;
import app.checkout.CustomerLoginHandler2;

class LoginClickListener2 implements View.OnClickListener {
	final EditText passwordField;
	final TextInputLayout passwordLayout;
	final LoginActivity activity;
	final Customer loginRequest;
	
	LoginClickListener2(LoginActivity activity, EditText passwordField, TextInputLayout passwordLayout, Customer loginRequest)
	{
		this.activity = activity;
		this.passwordField = passwordField;
		this.passwordLayout = passwordLayout;
		this.loginRequest = loginRequest;
	}
	
	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden first, whatever the outcome.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		String pass = passwordField.getText().toString();

		// An empty password and one shorter than five characters get separate messages. For
		// example, abcd (four characters) is rejected as too short, while abcde is accepted.
		if (pass.isEmpty()) {
			// Both error branches enable the error, clear it, focus the field and then set the
			// message, wrapped over its full length in the activity's errorSpan.
			passwordLayout.setErrorEnabled(true);
			passwordLayout.setError("");
			passwordLayout.requestFocus();
			SpannableString span = new SpannableString(activity.getString(R.string.please_enter_password));
			span.setSpan(activity.errorSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			passwordLayout.setError(span);
		} else if (pass.length() < 5) {
			passwordLayout.setErrorEnabled(true);
			passwordLayout.setError("");
			passwordLayout.requestFocus();
			SpannableString span = new SpannableString(activity.getString(R.string.short_password_msg));
			span.setSpan(activity.errorSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			passwordLayout.setError(span);
		} else {
			activity.progressDialog.setTitle(activity.getResources().getString(R.string.verify_login));
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
			activity.progressDialog.show();

			// The password is passed exactly as typed, and it also goes to the response callback
			// so that it can be stored after a successful login.
			CustomerLoginHandler2 mainHandler = new CustomerLoginHandler2(
					-1,
					null,
					activity.getApplicationContext(),
					loginRequest.email,
					pass,
					new LoginResponseCallback2(LoginClickListener2.this, pass));

			mainHandler.start();
		}
	}
}
