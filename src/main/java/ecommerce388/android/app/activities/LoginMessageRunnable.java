/*
 * Runnable that hands a text to the login screen's onGuestLogin, reaching the screen through the
 * observer that created it.
 */
package ecommerce388.android.app.activities;

class LoginMessageRunnable implements Runnable{
	
	final LoginResponseObserver owner;
	final String text;
	
	LoginMessageRunnable(LoginResponseObserver owner, String text) {
		
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		
		owner.activity.onGuestLogin(text);
	}
}
