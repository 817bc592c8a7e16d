/*
 * Shows the trial-expired screen and a contact form that replaces it. The launching intent
 * supplies the message shown and a preview code. setupToolbar checks email and phone, then sends
 * request 54 with those values, the preview code and the shop's base parameters. MessageHandler
 * passes reply 54 to onResponse. On success, that shows the server message and switches back to
 * the expired view. setContactUsVisible keeps exactly one of the two layouts visible.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;

import org.json.JSONObject;

public class FreeTrialExpiredActivity extends BaseActivity {

    /**
     * Wraps MessageHandler and is handed to sendToService, so replies reach this activity.
     */
    private Messenger messenger5;
    private TextView headerText, messageText, contactUsHeaderText;
    private RelativeLayout expiredLayout, contactUsLayout;
    private Button submitButton;
    private EditText emailInput, mobileInput;
    private Button logoutButton, contactUsButton;
    private ProgressDialog progressDialog = null;
    private ShopManager appDetails;

    /**
     * Read from the intent extras in onCreate. errorMessage is shown at first and again as a toast
     * when the server rejects a request.
     */
    private String errorMessage, errorIdMessage, errorCode, previewCode;


    @Override
    public void sendMessage(int what, Bundle data) {
        sendToService(what,data,messenger5);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {


        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 54:
                    onResponse(msg);
                    break;

                default:
                    // Messages other than 54 go to the default Handler behaviour.
                    super.handleMessage(msg);

            }
        }
    }

    /**
     * Parses the reply JSON only when REQUEST_STATUS is true and RESPONSE is non-empty. Both must
     * hold: with status 200 and error 0 the reply counts as success, but status 200 with error 1
     * shows errorMessage. A missing key or bad JSON throws and lands in the generic-error branch.
     */
    private void onResponse(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            String response = data.getString("RESPONSE");
            // Closed first, so every path below leaves the dialog dismissed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (status) {

                if (!TextUtils.isEmpty(response)) {
                    JSONObject resObject = new JSONObject(response);
                    int error = resObject.getInt("error");
                    int errorCode = resObject.getInt("status");
                    if (errorCode == 200 && error == 0) {

                        String message = resObject.getString("message");
                        messageText.setText(message);
                        mobileInput.setText("");
                        emailInput.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the email field's window token after the fields
                        // are cleared.
                        imm.hideSoftInputFromWindow(emailInput.getApplicationWindowToken(), 0);
                        // A successful submit leaves the contact form and returns to the expired
                        // layout, now showing the server's message.
                        setContactUsVisible(false);
                    } //status 200
                    else {
                        // Shows the message passed in by the launching intent, not text from the
                        // server.
                        showToast(errorMessage);
                    }

                }//response not empty

                else {
                    showToast(getString(R.string.unexpected_error));
                }
            } //status true
            else {
                showToast(getString(R.string.unexpected_error));
            }


        } catch (Exception e) {
            // Dismissed here as well because the exception may come before or after the dismiss
            // above.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showToast(getString(R.string.unexpected_error));
            e.printStackTrace();
        }
    }

    /**
     * True shows the contact form and hides the expired layout; false does the reverse.
     */
    void setContactUsVisible(boolean b) {
        if (b) {
            expiredLayout.setVisibility(View.GONE);
            contactUsLayout.setVisibility(View.VISIBLE);
        } else {
            expiredLayout.setVisibility(View.VISIBLE);
            contactUsLayout.setVisibility(View.GONE);
        }


    }

    private void initViews() {

        contactUsLayout = (RelativeLayout) findViewById(R.id.rl_contact_us);
        expiredLayout = (RelativeLayout) findViewById(R.id.rl_free_trial_exp);
        // The expired layout is visible first; the contact form stays hidden until
        // setContactUsVisible(true).
        expiredLayout.setVisibility(View.VISIBLE);
        contactUsLayout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        headerText = (TextView) findViewById(R.id.tvHeader);
        messageText = (TextView) findViewById(R.id.tvMessage);

        contactUsHeaderText = (TextView) findViewById(R.id.tvContactUsHeader);

        contactUsButton = (Button) findViewById(R.id.btnContactUs);
        logoutButton = (Button) findViewById(R.id.btnLogout);
        submitButton = (Button) findViewById(R.id.btnSubmit);


        emailInput = (EditText) findViewById(R.id.etEmail);
        mobileInput = (EditText) findViewById(R.id.etMobile);

    }


    /**
     * Checks, in order, for an empty email, an email failing the platform pattern and a phone
     * rejected by userSession.isPhoneNumber. The first failure shows a toast and stops. Otherwise
     * it shows the progress dialog and sends request 54.
     */
    void setupToolbar() {
        String email = emailInput.getText().toString().trim();
        String mobileNo = mobileInput.getText().toString().trim();


        if (email.isEmpty()) {
            showToast(getString(R.string.please_enter_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.toString()).matches()) {
            showToast(getString(R.string.please_enter_valid_email));
        } else if (!userSession.isPhoneNumber(mobileNo)) {
            showToast(getString(R.string.please_enter_valid_mobile_no_type2));
        } else {


            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();

            Bundle request = new Bundle();
            request.putString(getResources().getString(R.string.email), email);
            request.putString(getResources().getString(R.string.id_phone), mobileNo);
            // previewCode is "" when extras exist but lack the key, and null when the intent had
            // no extras at all.
            request.putString(getResources().getString(R.string.preview_activity_preview_code), previewCode);
            // Sends the shop's base parameters as one JSON string under app_details.
            request.putString("app_details", appDetails.getBaseParams(this).toString());
            sendMessage(54, request);

        }
    }

    @Override
    public void onBackPressed() {
        // From the contact form, back returns to the expired layout; while the expired layout
        // shows, back does nothing here.
        if (!(expiredLayout.getVisibility() == View.VISIBLE))
            setContactUsVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_trial_expired);
        initViews();
        messenger5 = new Messenger(new MessageHandler());
        appDetails = ShopManager.getInstance();


        // Without extras the message, error fields and preview code stay null, and messageText is
        // set to null.
        if (getIntent().getExtras() != null) {

            Bundle extrasBundle = getIntent().getExtras();
            errorMessage = extrasBundle.getString(getString(R.string.message));
            errorIdMessage = extrasBundle.getString(getString(R.string.id_error_msg));
            errorCode = extrasBundle.getString(getString(R.string.error_code));
            previewCode = extrasBundle.getString(getString(R.string.preview_activity_preview_code), "");

        }

        messageText.setText(errorMessage); // error message

        contactUsButton.setOnClickListener(new FreeTrialClickListener(FreeTrialExpiredActivity.this));

        logoutButton.setOnClickListener(new LogoutClickListener(this));
        submitButton.setOnClickListener(new FreeTrialRetryClickListener(this));


    }

    @Override
    protected void onStart() {
        super.onStart();
        // setStatusBarColor only exists from Lollipop on, so older devices keep their default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        // The toolbar is hidden on every start because the layout provides its own header text.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        setHtmlTitle(Html.fromHtml(getString(R.string.title_free_trial_expired)));
    }
}
