package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.FormModel;

/**
 * Adds a new address or edits an existing one, with the fields of the shop's address form.
 */
public class EditAddressActivity extends BaseActivity {
    final String TAG = "EditAddPg-";
    ArrayList<FormModel> formFields;
    RelativeLayout loadingView;
    private LinearLayout formLayout;
    private AddressModel editAddress;
    private boolean isEditMode;
    private String guestEmail;
    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        CrashLogger.log(TAG + "onCreate");
        messenger = new Messenger(new EditAddressHandler());
        formFields = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            guestEmail = intent.getStringExtra(getString(R.string.guest_email));
            String tag = intent.getStringExtra("TAG");
            if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(getString(R.string.edit))) {
                isEditMode = true;
                if (intent.hasExtra(getString(R.string.address_model))) {
                    editAddress = intent.getParcelableExtra(getString(R.string.address_model));
                } else {
                    editAddress = CartManager.getInstance(this).getAddressModel();
                }
            }
        }
        formLayout = (LinearLayout) findViewById(R.id.layout_editaddress_details);
        loadingView = (RelativeLayout) findViewById(R.id.edit_address_loading_view);
        loadingView.setOnClickListener(new EditAddressEmptyClickListener(this));
        Button submitButton = (Button) findViewById(R.id.editaddressactivity_submit_button);
        submitButton.setOnClickListener(new EditAddressButtonListener(this));
        buildForm();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHtmlTitle(Html.fromHtml(getString(isEditMode ? R.string.title_edit_address : R.string.title_add_address)));
    }

    @Override
    public void sendMessage(int what, Bundle bundle) {
        sendToService(what, bundle, messenger);
    }

    private void buildForm() {
        try {
            String formJson = preferences.getString(getString(R.string.tag_user_addresses), "");
            JSONArray jsonArray = new JSONObject(formJson).getJSONArray("form");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject formObject = jsonArray.getJSONObject(i);
                String inputType = formObject.getString("input_type");
                if (inputType.equals("submit")) {
                    continue;
                }
                FormModel model = new FormModel();
                model.setId(formObject.optString("id"));
                model.setLabel(formObject.optString("label"));
                model.setInput_type(inputType);
                if (formObject.has("required")) {
                    model.setRequired(formObject.getBoolean("required"));
                }
                model.setValue(valueOf(model.getId()));
                formFields.add(model);
                int position = formFields.size() - 1;

                View fieldView = getLayoutInflater().inflate(R.layout.ui_edittext, null);
                EditText editText = (EditText) fieldView.findViewById(R.id.ui_editText);
                editText.setHint(model.getLabel());
                editText.setText(model.getValue());
                switch (inputType) {
                    case "number":
                    case "mobile_no":
                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        editText.addTextChangedListener(new AddressFieldWatcher2(this, position));
                        break;
                    case "midtext":
                        editText.addTextChangedListener(new AddressFieldWatcher(this, position));
                        break;
                    default:
                        editText.addTextChangedListener(new FormFieldWatcher(this, position));
                        break;
                }
                fieldView.setTag(model);
                formLayout.addView(fieldView);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    private String valueOf(String fieldId) {
        if (editAddress == null || fieldId == null) {
            return "";
        }
        switch (fieldId) {
            case "first_name":
                return editAddress.getFirst_name();
            case "last_name":
                return editAddress.getLast_name();
            case "company":
                return editAddress.getCompany();
            case "contact_number":
                return editAddress.getMobile();
            case "address1":
                return editAddress.getAddress1();
            case "address2":
                return editAddress.getAddress2();
            case "city":
                return editAddress.getCity();
            case "state":
                return editAddress.getState();
            case "country":
                return editAddress.getCountry();
            case "zipcode":
                return editAddress.getPincode();
            default:
                return "";
        }
    }

    final void submitAddress() {
        for (FormModel field : formFields) {
            if (field.isRequired() && TextUtils.isEmpty(field.getValue())) {
                showToast(String.format(getString(R.string.msg_field_required), field.getLabel()));
                return;
            }
        }
        AddressModel address = editAddress != null ? editAddress : new AddressModel();
        for (FormModel field : formFields) {
            String value = field.getValue() == null ? "" : field.getValue().trim();
            switch (field.getId()) {
                case "first_name":
                    address.setFirst_name(value);
                    break;
                case "last_name":
                    address.setLast_name(value);
                    break;
                case "company":
                    address.setCompany(value);
                    break;
                case "contact_number":
                    address.setMobile(value);
                    break;
                case "address1":
                    address.setAddress1(value);
                    break;
                case "address2":
                    address.setAddress2(value);
                    break;
                case "city":
                    address.setCity(value);
                    break;
                case "state":
                    address.setState(value);
                    break;
                case "country":
                    address.setCountry(value);
                    break;
                case "zipcode":
                    address.setPincode(value);
                    break;
                default:
                    break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(isEditMode ? R.string.tag_update : R.string.add));
        if (!TextUtils.isEmpty(guestEmail)) {
            address.setEmail(guestEmail);
            address.setUser_id(guestEmail);
            bundle.putString(getString(R.string.guest_email), guestEmail);
            bundle.putParcelable(getString(R.string.address_model), address);
        } else {
            CartManager.getInstance(this).setEditAddress(address);
        }
        loadingView.setVisibility(View.VISIBLE);
        sendMessage(22, bundle);
    }

    private void handleAddressResponse(Message msg) {
        try {
            loadingView.setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                showToast(getString(R.string.address_add_message));
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
            } else {
                String tag = bundle.getString("TAG");
                String message = tag != null ? bundle.getString(tag) : null;
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.unexpected_error);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(message);
                if (isEditMode && TextUtils.isEmpty(guestEmail)) {
                    builder.setPositiveButton(getString(R.string.btn_retry), new EditAddressDialogListener(this));
                }
                builder.setNegativeButton(getString(R.string.btn_close), new CloseClickListener(this));
                builder.create().show();
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", EditAddressActivity.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class EditAddressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                case 51:
                    handleAddressResponse(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
