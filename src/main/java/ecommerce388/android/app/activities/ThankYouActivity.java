package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

/**
 * Tells the buyer that the order is placed, with its number when known.
 */
public class ThankYouActivity extends BaseActivity {
    final String TAG = "ThankYouPg-";
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        CrashLogger.log(TAG + "onCreate");
        orderId = getIntent().getStringExtra("orderId");

        TextView placedText = (TextView) findViewById(R.id.thank_you_order_placed_textview);
        TextView orderNumberText = (TextView) findViewById(R.id.thank_you_order_number_textview);
        ImageView bannerImage = (ImageView) findViewById(R.id.thank_you_banner_imageview);
        RelativeLayout okButton = (RelativeLayout) findViewById(R.id.ok_button);
        Button paymentFailureButton = (Button) findViewById(R.id.button_payment_failure);
        Button trackOrderButton = (Button) findViewById(R.id.thank_you_order_trackorder_button);

        placedText.setText(getString(R.string.title_thank_you));
        String message = getString(R.string.payment_success);
        if (!TextUtils.isEmpty(orderId) && !orderId.equals("0")) {
            message = message + "\n" + String.format(getString(R.string.myorders_tab_order_no), orderId);
        }
        orderNumberText.setText(message);
        bannerImage.setImageResource(R.drawable.thankyou_image);
        trackOrderButton.setVisibility(View.GONE);
        paymentFailureButton.setVisibility(View.GONE);

        okButton.setOnClickListener(new ThankYouOkClickListener(this));
        paymentFailureButton.setOnClickListener(new ThankYouRetryClickListener(this));
        findViewById(R.id.thank_you_view).setOnClickListener(new ThankYouNoopClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHtmlTitle(Html.fromHtml(getString(R.string.title_thank_you)));
        try {
            toolbar.setNavigationIcon(null);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.ok_button).performClick();
    }
}
