/*
 * When the toggle changes, it stores the checked state through the cache manager's
 * notificationSetting, with true as the first argument, then passes the same value to the
 * fragment's profile update.
 */
package ecommerce388.android.app.checkout2;

import android.widget.CompoundButton;

class PaymentCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ProfileFragment fragment;

    PaymentCheckedListener(ProfileFragment profilefragment) {
        fragment = profilefragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        fragment.cacheManager.notificationSetting(true, flag);
        fragment.updateClevertapProfile(flag);
    }
}
