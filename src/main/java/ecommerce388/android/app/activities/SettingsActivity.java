package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.widget.TextView;

import ecommerce388.android.app.R;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        TextView editProfile = (TextView) findViewById(R.id.txtView_settings_edit_profile);
        editProfile.setOnClickListener(new SettingsEditProfileListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        setHtmlTitle(Html.fromHtml(getString(R.string.settings)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
