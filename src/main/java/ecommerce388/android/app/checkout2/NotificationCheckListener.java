package ecommerce388.android.app.checkout2;

import android.widget.CompoundButton;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProfileFragment2 fragment;

    NotificationCheckListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.cacheManager.notificationSetting(true, isChecked);
        fragment.trackProfileAnalytics(isChecked);
    }
}
