/*
 * Dialog button handler that closes the address editing screen, whichever button it is attached
 * to.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

// Closes the screen from a dialog button.
class CloseClickListener implements DialogInterface.OnClickListener{
	
	final EditAddressActivity activity;
	
	CloseClickListener(EditAddressActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// No result is set, so any caller sees the screen as cancelled.
		activity.finish();
	}
}
