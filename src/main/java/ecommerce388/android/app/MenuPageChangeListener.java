/*
 * Reacts to a tab being selected in the menu pager. It records the tab as defaultTab and logs a
 * screen view for its feature. Unless the last feature opened was the cart, it also makes the
 * pager's fragment at that position current and refreshes it. Scroll callbacks are ignored.
 */
package ecommerce388.android.app;

import org.json.JSONObject;

import app.core.ErrorReportTask;

class MenuPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final MainMenuTypeThree activity;

    MenuPageChangeListener(MainMenuTypeThree activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            JSONObject json = activity.menuItems.getJSONObject(position);
            activity.defaultTab = position;
            String featureId = json.getString("feature_id");
            activity.trackScreenView(json.getString("feature_name"), featureId);
            // lastFeatureId is static on the activity, so this check depends on the feature opened
            // last, not on the tab being selected.
            if (!MainMenuTypeThree.lastFeatureId.equalsIgnoreCase(activity.getApplicationContext().getResources().getString(R.string.config_shop_cart)) && activity.pagerAdapter != null) {
                activity.currentFragment = activity.pagerAdapter.getFragment(position);
                activity.refreshCurrentFragment();
            }
        } catch (Exception e) {
            new ErrorReportTask(activity,
                    e,
                    "YOUR_APP_CODE",
                    "YOUR_APP_KEY", MenuPageChangeListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
