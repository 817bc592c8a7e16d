package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.ErrorSpan;

import privaza.android.baselib.model.PaymentOptionsModel;

/**
 * Card payment: takes the card details and pays the checkout with them (message 46).
 */
public class CardDetailsActivity extends BaseActivity {
    TextInputLayout cardNumberLayout;
    TextInputLayout firstNameLayout;
    TextInputLayout lastNameLayout;
    EditText cardNumberEdit;
    EditText firstNameEdit;
    EditText lastNameEdit;
    EditText cvvEdit;
    Spinner expiryMonthSpinner;
    Spinner expiryYearSpinner;
    ErrorSpan errorColorSpan;
    ProgressDialog progressDialog;
    private PaymentOptionsModel paymentModel;
    private boolean isFromBuyNow = false;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);
        CrashLogger.log("CredPg-onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            paymentModel = intent.getParcelableExtra(getString(R.string.tag_payment_model));
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }
        messenger = new Messenger(new CardResponseHandler());
        errorColorSpan = new ErrorSpan(AppConfig.typeface);

        cardNumberLayout = (TextInputLayout) findViewById(R.id.txtView_card_number);
        cardNumberEdit = (EditText) findViewById(R.id.editTxt_card_number);
        firstNameLayout = (TextInputLayout) findViewById(R.id.txtView_credit_card_firstname);
        firstNameEdit = (EditText) findViewById(R.id.editTxt_card_firstname);
        lastNameLayout = (TextInputLayout) findViewById(R.id.txtView_credit_card_lastname);
        lastNameEdit = (EditText) findViewById(R.id.editTxt_card_lastname);
        cvvEdit = (EditText) findViewById(R.id.EditText_cvv);
        expiryMonthSpinner = (Spinner) findViewById(R.id.spinner_expiry_month);
        expiryYearSpinner = (Spinner) findViewById(R.id.spinner_expiry_year);

        ArrayList<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format("%02d", month));
        }
        expiryMonthSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, months));
        ArrayList<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = currentYear; year <= currentYear + 20; year++) {
            years.add(String.valueOf(year));
        }
        expiryYearSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));

        findViewById(R.id.layout_expiry_month).setOnClickListener(new ExpiryMonthClickListener(this));
        findViewById(R.id.layout_expiry_year).setOnClickListener(new ExpiryYearClickListener(this));
        findViewById(R.id.img_cvv_info).setOnClickListener(new CvvInfoClickListener(this));
        findViewById(R.id.btn_pay_now).setOnClickListener(new CardPayClickListener(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHtmlTitle(Html.fromHtml(getString(R.string.credit_card_title)));
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendToService(what, bundle, messenger);
    }

    /**
     * Clears the card number and security code once they are sent.
     */
    final void resetFields() {
        cardNumberEdit.setText("");
        cvvEdit.setText("");
    }

    final void showCvvInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cvv_info);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.img_cancel);
        closeImage.setOnClickListener(new CardDetailsDialogCloseListener(this, dialog));
        dialog.show();
    }

    private void handlePaymentResponse(Message msg) {
        try {
            progressDialog.dismiss();
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                Intent thankYouIntent = new Intent(this, ThankYouActivity.class);
                if (paymentModel != null) {
                    thankYouIntent.putExtra(getString(R.string.tag_payment_model), paymentModel);
                }
                thankYouIntent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                finish();
                startActivity(thankYouIntent);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } else {
                String message = bundle.getString(getString(R.string.tag_error_message));
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.unexpected_error);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.dialog_update_cart_alert));
                builder.setMessage(message);
                if (message.equals(getString(R.string.check_internet))) {
                    builder.setPositiveButton(getString(R.string.Ok), new CardDetailsDismissListener(this));
                } else {
                    builder.setPositiveButton(getString(R.string.Ok), new CardDetailsFailureListener(this));
                }
                builder.create().show();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", CardDetailsActivity.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class CardResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 46:
                    handlePaymentResponse(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
