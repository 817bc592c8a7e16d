package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.widget.TextView;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;

import app.net.store.client.model.Customer;

public class EditProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Customer customer = SDKUtility.getCustomer();
        if (customer != null) {
            ((TextView) findViewById(R.id.txtView_edit_profile_name)).setText(customer.firstName + " " + customer.lastName);
            ((TextView) findViewById(R.id.txtView_edit_profile_email)).setText(customer.email);
        }
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        setHtmlTitle(Html.fromHtml(getString(R.string.edit_profile)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
