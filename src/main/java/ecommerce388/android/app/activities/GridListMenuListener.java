/*
 * Menu handler that swaps the product list's layout manager between grid and list, records the
 * mode and refreshes the list.
 */
package ecommerce388.android.app.activities;

import android.view.MenuItem;

// Switches the product list between grid and list layout.
class GridListMenuListener implements MenuItem.OnMenuItemClickListener {
	
	final ProductActivity activity;
	
	GridListMenuListener(ProductActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menu) {
		
		// The title is compared ignoring case; any title other than grid_view selects the list
		// layout.
		if (menu.getTitle().toString().equalsIgnoreCase("grid_view")) {
			activity.productRecyclerView.setLayoutManager(activity.gridLayoutManager);
			activity.gridMode = true;
			activity.refreshProductList(true);
		}
		else {
			activity.productRecyclerView.setLayoutManager(activity.listLayoutManager);
			activity.gridMode = false;
			activity.refreshProductList(true);
		}
		
		// Asks the system to rebuild the options menu after the mode change.
		activity.invalidateOptionsMenu();
		
		// Returning false lets normal menu item handling continue.
		return false;
	}
}
