/*
 * Click handler that opens the login screen from the side panel. It acts only while the activity's
 * name label still shows the login title.
 */
package ecommerce388.android.app;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.activities.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MainMenuTypeThree activity;

    LoginClickListener(MainMenuTypeThree activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This text comparison is the only check, so any other label text makes the click do
        // nothing.
        if (activity.nameText.getText().toString().equals(activity.getString(R.string.title_login))) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("isFromPlaceOrder", true);
            intent.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_side_panel));
            intent.putExtra("is_guest_login", false);
            // The login result comes back to the activity under request code 201, with the side
            // panel recorded as the analytics source.
            activity.startActivityForResult(intent, 201);
            activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    }
}
