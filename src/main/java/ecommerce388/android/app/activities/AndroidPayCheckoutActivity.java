/*
 * Shows a checkout confirmation screen. onCreate inflates the layout and binds the address and
 * phone text views. It reads the buy-now flag and the address extra from the launching intent, and
 * attaches click listeners to the confirm button and to a full-screen overlay view. The overlay
 * starts hidden, so its listener only receives taps after something else makes the overlay
 * visible.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Logger;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;

public class AndroidPayCheckoutActivity extends BaseActivity {

    private TextView deliveryToTextView, deliveryToAddressTextView, addressCityTextView, addressStateTextView,
            addressCountryTextView, placeholderTextView, mobileNumberTextView;
    private Button confirmButton;
    private SDKUtility sdkUtility;
    RelativeLayout paymentTransparentView;
    /**
     * Stays false when the launching intent is null or has no buy-now extra. In this class the
     * value is only logged.
     */
    private boolean isFromBuyNow = false;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed() so that the slide animation replaces the default
        // transition of the finishing activity.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_pay_checkout_activity);
        sdkUtility = SDKUtility.getInstance(this);
        paymentTransparentView = (RelativeLayout) findViewById(R.id.payment_transparent_view);
        paymentTransparentView.setOnClickListener(new AndroidPayCheckoutClickListener(this));
        // Starts as GONE, so the overlay neither draws nor takes clicks until its visibility is
        // changed.
        paymentTransparentView.setVisibility(View.GONE); //initially invisible

        deliveryToTextView = (TextView) findViewById(R.id.delivery_to_textview);
        deliveryToAddressTextView = (TextView) findViewById(R.id.delivery_to_address_textview);
        addressCityTextView = (TextView) findViewById(R.id.address_city_textview);
        addressStateTextView = (TextView) findViewById(R.id.address_state_textview);
        addressCountryTextView = (TextView) findViewById(R.id.address_country_textview);
        mobileNumberTextView = (TextView) findViewById(R.id.mobile_number_value_textview);
        placeholderTextView = new TextView(this);
        confirmButton = (Button) findViewById(R.id.confirm_button);

        Intent intent = getIntent();
        // The key comes from a string resource. If the intent is null or lacks that key, the flag
        // keeps its false default.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        Logger.log("is_from_buy_now", AndroidPayCheckoutActivity.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));
        parseAddress(intent);

        confirmButton.setOnClickListener(new AndroidPayShowPanelListener(this));
    }

    private void parseAddress(Intent intent) {
        // Parsing runs only when the address extra is present under the resource-defined key. A
        // null intent or a missing key skips it.
        if (intent != null && intent.hasExtra(getString(R.string.address))) {
            String addressString = intent.getStringExtra(getString(R.string.address));
            Gson gson = new Gson();
        }
    }


}
