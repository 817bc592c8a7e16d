/*
 * Displays bank deposit instructions for an order. onCreate reads the buy-now flag, then initViews
 * takes the amount and order id from the intent and binds the views. After that, loadBankDetails
 * turns the JSON object in the "bank_deposit_detail" extra into one label/value row per key. The
 * back key is ignored and the toolbar navigation icon is removed in onStart, so neither one leaves
 * the screen. Every resume logs a screen-view analytics event.
 */
package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import ecommerce388.android.app.R;

import java.util.Iterator;

import org.json.JSONObject;

public class BankDepositActivity extends BaseActivity {
    /**
     * Set in initViews from the "payment_amount" extra. It is 0 when that extra is absent.
     */
    float paymentAmount;
    String orderId;
    boolean isFromBuyNow = false;
    /**
     * Inflates a row with no parent and appends it to detailsContainer. initViews must have run
     * first, or detailsContainer is still null.
     */
    private void addDetailRow(String label,String value) {
        View listItemView = getLayoutInflater().inflate(R.layout.bank_details_list, null);
        TextView valueLabel = (TextView) listItemView.findViewById(R.id.textview_label);
        TextView valueTextView = (TextView) listItemView.findViewById(R.id.textview_value);
        valueLabel.setText(label);
        valueTextView.setText(value);
        detailsContainer.addView(listItemView);
    }
    private LinearLayout detailsContainer;
    private Button confirmButton;
    private void initViews() {
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
        // This is null when the launching intent has no "orderId" extra.
        orderId = getIntent().getStringExtra("orderId");
        detailsContainer = (LinearLayout) findViewById(R.id.linearLayout_below_list);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        setTitle(getString(R.string.title_bank_deposit));
        confirmButton.setOnClickListener(new BankDepositClickListener(this));
    }
    private void loadBankDetails(){
        try{
            Intent intent = getIntent();
            if(intent!=null){
                Bundle bundle = intent.getExtras();
                // A missing extras bundle, a missing key or malformed JSON all throw inside this
                // try. The catch reports the error, and any rows already added remain on screen.
                String bank_deposit_detail = bundle.getString("bank_deposit_detail");
                JSONObject bankDetailJsonObject = new JSONObject(bank_deposit_detail);
                Iterator<String> iterate = bankDetailJsonObject.keys();
                //iterating
                while (iterate.hasNext()) {
                    String key = iterate.next();
                    // Values of any JSON type are shown through toString. For example, the number
                    // 12345 becomes the text "12345", and a nested object shows as its JSON text.
                    String value = bankDetailJsonObject.get(key).toString();
                    addDetailRow(key, value);
                }
            }
        }
        catch (Exception error){
            error.printStackTrace();
            ErrorReportTask errorReportTask = new ErrorReportTask(this, error, "YOUR_APP_ID", "YOUR_API_KEY", BankDepositActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    /**
     * No work is needed when a service connects on this screen.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_deposit);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        Logger.log("is_from_buy_now", BankDepositActivity.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));
        // Order matters here: initViews binds the container that loadBankDetails fills.
        initViews();
        loadBankDetails();
    }

    /**
     * Consumes the back press without calling super, so the back key never closes this activity.
     */
    @Override
    public void onBackPressed() {
        // do nothing
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        // Drops the search action from the shared toolbar menu for this screen only.
        menu.removeItem(R.id.action_search);

        return true;
    }
    private void trackScreen() {
        try {
            JSONObject screenDetails = new JSONObject();
            String screenName = getString(R.string.tag_analytics_bank_deposit);
            screenDetails.put(getString(R.string.tag_analytics_feature_name), screenName);
            screenDetails.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            // Passes null instead of a data map, so only the screen details are sent.
            userSession.trackAnalytics(null, screenDetails);
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", BankDepositActivity.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Any exception from clearing the icon is caught, so onStart always completes.
            toolbar.setNavigationIcon(null);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }
}
