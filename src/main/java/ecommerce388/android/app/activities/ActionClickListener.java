/*
 * Click handler that calls the owner's onLoadingChanged with true on every click.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final BaseActivity owner;
	ActionClickListener(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onLoadingChanged(true);

	}
};
