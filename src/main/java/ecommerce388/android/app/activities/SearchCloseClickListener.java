/*
 * Click handler that closes the search screen.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class SearchCloseClickListener implements View.OnClickListener {
	
	final SearchProductActivity activity;
	
	SearchCloseClickListener(SearchProductActivity owner) {
		
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
		// Slides in the opposite direction to the forward animation the other screens use.
		activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}
}
