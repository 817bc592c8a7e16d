/*
 * Drawer toggle that ties drawer events to the main menu activity's state. When the drawer state
 * changes to 2 while neither edge's drawer is open, a cart fragment, if present, is asked to
 * resend its cart request. Opening the drawer also refreshes the menu list when the session flags
 * it, and hides the keyboard. Opening and closing both invalidate the options menu so that it is
 * rebuilt.
 */
package ecommerce388.android.app;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import ecommerce388.android.app.checkout2.CartFragment;

class MenuDrawerToggle extends ActionBarDrawerToggle {

    final MainMenuTypeSeven activity;
    MenuDrawerToggle(MainMenuTypeSeven activity,
                                                   Activity hostActivity,
                                                   DrawerLayout drawerLayout,
                                                   Toolbar toolbar,
                                                   int openDrawerContentDescRes,
                                                   int closeDrawerContentDescRes

    ) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState == 2 && !activity.drawerLayout.isDrawerOpen(8388613) && !activity.drawerLayout.isDrawerOpen(8388611)) {
            // The instanceof check skips a null cartFragment and any fragment of another type.
            if (activity.cartFragment instanceof CartFragment) {
                ((CartFragment) activity.cartFragment).sendCartRequest();
            } else if (activity.cartFragment instanceof CartFragment) {
                ((CartFragment) activity.cartFragment).sendCartRequest();
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.invalidateOptionsMenu();
        // This applies only to the drawer at 8388611. The flag is cleared before the adapter is
        // notified, so one flagged change causes one rebuild.
        if (activity.drawerLayout.isDrawerOpen(8388611) && activity.sessionManager.isMenuRefreshNeeded()) {
            activity.sessionManager.setMenuRefreshNeeded(false);
            if (activity.menuAdapter != null) {
                activity.menuAdapter.notifyDataSetChanged();
            }
        }
        boolean menuPositionSet = activity.menuPositionSet;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        // The keyboard is hidden only when some view has focus, because the window token is taken
        // from that focused view.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }
}
