/*
 * Receives the result of the customer login started by LoginClickListener2. On acceptance it
 * copies the password onto the login request and sends a customer UPDATE request, whose result
 * goes to ReloadSubscriber. On rejection it closes the progress dialog and shows the error text.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;

import app.callback.ObjectCallback;
import app.checkout.CustomerRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import privaza.android.baselib.model.ResponseModel;

class LoginResponseCallback2 implements ObjectCallback {
	final LoginClickListener2 loginHolder;
	final String password;
	
	LoginResponseCallback2(LoginClickListener2 loginHolder, String password)
	{
		this.loginHolder = loginHolder;
		this.password = password;
	}

	@Override
	public void onAccepted(Object address) {
		loginHolder.loginRequest.password = password;

		CustomerRequest updateTask = new CustomerRequest(
				loginHolder.activity.getApplicationContext(),
				loginHolder.activity.configManager.getBaseParams(loginHolder.activity.getApplicationContext()),
				loginHolder.loginRequest, "UPDATE");

		// The request runs on a new thread, and its results are delivered on the Android main
		// thread, where the activity is updated.
		updateTask.build()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.newThread())
				.subscribeWith(new ReloadSubscriber(LoginResponseCallback2.this));
	}

	@Override
	public void onRejected(Object error) {
		loginHolder.activity.progressDialog.dismiss();
		// A null or blank error only closes the dialog. A ResponseModel shows its response text,
		// and any other error shows its toString.
		if (error != null && !TextUtils.isEmpty(error.toString())) {
			// Show message to user.
			if (error instanceof ResponseModel) {
				ResponseModel model = (ResponseModel) error;
				loginHolder.activity.showToast(model.getResponse());
			} else {
				loginHolder.activity.showToast(error.toString());
			}
		}
	}
}
