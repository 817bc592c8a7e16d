/*
 * Runnable that calls the owner's onServiceConnected with null arguments and discards any
 * exception that call throws.
 */
package ecommerce388.android.app.activities;

class DelayedRefreshRunnable implements Runnable {
	final BaseActivity owner;
	DelayedRefreshRunnable(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {

			owner.onServiceConnected(null, null);
		} catch (Exception e) {

			// do nothing
		}
	}
}
