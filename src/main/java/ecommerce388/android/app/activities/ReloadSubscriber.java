/*
 * Receives the result of the customer update sent after login. It calls onFacebookLoginSuccess on
 * the login screen both when a customer arrives and when an error arrives, so the flow continues
 * either way.
 */
package ecommerce388.android.app.activities;

import app.net.store.client.model.Customer;
import io.reactivex.observers.DisposableObserver;

class ReloadSubscriber extends DisposableObserver<Customer> {
	final LoginResponseCallback2 owner;
	
	ReloadSubscriber(LoginResponseCallback2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onNext(Customer customer) {
		owner.loginHolder.activity.onFacebookLoginSuccess();
	}

	@Override
	public void onError(Throwable t) {
		owner.loginHolder.activity.onFacebookLoginSuccess();
	}

	@Override
	public void onComplete() {
		
	}
}
