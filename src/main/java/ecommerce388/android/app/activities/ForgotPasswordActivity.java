/*
 * Runs the forgot-password screen. submitReset checks the typed email, then sends request 52 to a
 * bound service through sendToService. The reply arrives as message 52 on ResponseHandler, which
 * closes the progress dialog, clears the field on success and shows the returned message. A result
 * from request code 1 with OTP extra 10 closes the screen. Replies are routed through messenger4,
 * and the dialog is shown only after validation succeeds.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ecommerce388.android.app.R;
import ecommerce388.android.app.view.ErrorSpan;
import app.core.AppConfig;
import app.core.ErrorReportTask;

public class ForgotPasswordActivity extends BaseActivity {


    private EditText emailField;
    private TextView resetButton;


    /**
     * Wraps ResponseHandler and is passed with every request, so replies come back to this
     * activity.
     */
    private Messenger messenger4;
    private ProgressDialog progressDialog = null;
    private TextInputLayout inputLayout;

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendToService(what,bundle,messenger4);
    }

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 52:
                    onResetResponse(msg);
                    break;
            }
        }
    }

    /**
     * Expects the service's reply bundle, with REQUEST_STATUS and a message stored under the
     * R.string.message key.
     */
    private void onResetResponse(Message msg) {
        try {
            // The dialog is cancelled before the bundle is read, so it closes even when the status
            // is false.
            progressDialog.cancel();
            Bundle response = msg.getData();
            if (response.getBoolean("REQUEST_STATUS")) {
                // The email is cleared only on success, so a failed request leaves it for the user
                // to correct.
                emailField.setText("");
            }
            showToast(response.getString(getString(R.string.message)));
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", ForgotPasswordActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1) {
                if (data != null) {
                    // A missing extra reads as 0, which does not match 10, so the screen stays
                    // open; only the value 10 finishes it.
                    int i = data.getIntExtra("OTP", 0);
                    if (i == 10) {
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", ForgotPasswordActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        messenger4 = new Messenger(new ResponseHandler());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while a request is pending; only
        // onResetResponse closes it.
        progressDialog.setCancelable(false);

        emailField = (EditText) findViewById(R.id.editTxt_userinput);
        emailField.setOnEditorActionListener(new ForgotPasswordEditorListener(this));
        inputLayout = (TextInputLayout) findViewById(R.id.userinput_TextInputLayout);

        resetButton = (TextView) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    /**
     * Trims the input before checking it. Blank input and input that fails the platform email
     * pattern each set a styled error on the input layout and stop. Valid input goes on to the
     * network check.
     */
    void submitReset() {

        String email = emailField.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {

            SpannableString spannableString = new SpannableString(getString(R.string.please_enter_email));
            // ErrorSpan covers the whole message, from 0 to its length, so the entire error text
            // is drawn with the app typeface.
            spannableString.setSpan(new ErrorSpan(AppConfig.typeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setError(spannableString);

        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            SpannableString spannableString = new SpannableString(getString(R.string.please_enter_valid_email));
            spannableString.setSpan(new ErrorSpan(AppConfig.typeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setError(spannableString);

        } else {

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Clears any earlier error once the email passes both checks.
            inputLayout.setError("");

            // With no network, only a toast appears; no dialog is shown and no request is sent.
            boolean isNetWork = appConfigManager.isNetworkAvailable();
            if (isNetWork) {
                progressDialog.setTitle(getResources().getString(R.string.loading));
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();

                Bundle data = new Bundle();
                data.putString(getString(R.string.email), email);
                // The TAG entry carries the forgot_password string alongside the email for the
                // service.
                data.putString("TAG", getResources().getString(R.string.forgot_password));
                sendMessage(52, data);

            } else {

                showToast(getResources().getString(R.string.check_internet));

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sets the title only after the service connection is ready.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        setHtmlTitle(Html.fromHtml(getString(R.string.forgot_password)));
    }
}
