/*
 * When the toggle changes, passes the checked state to the cache manager's notificationSetting,
 * with true as the first argument, then to the fragment's profile update.
 */
package ecommerce388.android.app.checkout2;

import android.widget.CompoundButton;

class SaveCardCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ProfileFragment fragment;

    SaveCardCheckedListener(ProfileFragment profilefragment) {
        fragment = profilefragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        fragment.cacheManager.notificationSetting(true, flag);
        fragment.updateClevertapProfile(flag);
    }
}
