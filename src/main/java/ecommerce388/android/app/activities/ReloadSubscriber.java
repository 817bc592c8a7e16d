package ecommerce388.android.app.activities;

import shop.api.client.model.customer.Customer;
import g.b.f.a_2;

class ReloadSubscriber extends a_2<Customer> {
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
