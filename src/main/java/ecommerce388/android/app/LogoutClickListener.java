package ecommerce388.android.app;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final MainMenuTypeThree activity;

    LogoutClickListener(MainMenuTypeThree activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAlert(activity.getString(R.string.dialog_logout_message), true);
    }
}
