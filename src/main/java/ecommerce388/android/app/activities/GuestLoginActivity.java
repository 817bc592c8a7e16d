/*
 * Drives a guest checkout screen: once the background service connects, it asks for a form
 * definition, builds input views from the returned JSON, validates them, and then takes one of two
 * checkout paths depending on the service's reply. Every service exchange goes out through
 * sendMessage and comes back to MessageHandler, which routes on the message's what value (16 for
 * validation, 43 for checkout setup) or, for any other reply, on the TAG in its bundle. formModels
 * and the children of formLayout are kept as parallel lists, and each field's watcher is built
 * with the activity and that field's index. The outcome is returned to the caller through
 * setResult, either directly in handleResultMessage or by relaying results from the checkout
 * screens started with request codes 301 and 307.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.material.textfield.TextInputLayout;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.DialogHelper;
import ecommerce388.android.app.view.ErrorSpan;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.ConnectivityChecker;
import lib.core.service.BackgroundServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.FormModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;

public class GuestLoginActivity extends BaseActivity implements BackgroundServiceCallback {

    /**
     * Value put under the "GLGPg-" extra when handleResultMessage finishes with success.
     */
    private final int guestResultCode = 10;
    /**
     * Field models in the same order as the views added to formLayout; rebuilt by initForm and
     * read by validateForm and by handleValidateResponse, which takes the email from index 0.
     */
    ArrayList<FormModel> formModels;
    private LinearLayout formLayout;
    /**
     * Created on first use in handleValidateResponse and reused after that; handleCheckoutResponse
     * dismisses it, so it covers the checkout setup request.
     */
    private AlertDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * Read from the launching intent, 0 when the extra is absent, and forwarded unchanged to each
     * checkout screen started from here.
     */
    private float paymentAmount ;
    /**
     * Wraps MessageHandler and is handed to sendToService with every outgoing message.
     */
    private Messenger messenger6;
    private ArrayList<IntegrationsModel> integrations;
    /**
     * Copied from the launching intent and sent with the validation request, to the existing-user
     * checkout and into analytics; both 301 paths put false instead.
     */
    private boolean isFromBuyNow = false;
    /**
     * Hooks and order attributes are forwarded only on the path that opens checkout directly;
     * order attributes are also left out when empty.
     */
    private HashMap<String,String> hooks;
    private HashMap<String,String> orderAttributes;

    /**
     * Inflates the midtext layout for the model at position. Only mobile_no, email and number
     * change the input type; other types keep the layout's default.
     */
    private View createMidTextField(int position) {
        View inputTextField = inflater.inflate(R.layout.ui_midtext,
                null);

        EditText edittext = (EditText) inputTextField.findViewById(R.id.ui_midText);
        edittext.setHint(formModels.get(position).getLabel());
        if (formModels.get(position).getInput_type().equalsIgnoreCase("mobile_no")) {
            edittext.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("email")) {
            edittext.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("number")) {
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        edittext.addTextChangedListener(new GuestLoginFieldWatcher(this,position));

        return inputTextField;
    }

     /**
      * Checks fields in form order and stops at the first problem. A required empty field produces
      * either an inline error (material_email) or a toast; a required filled material_email is
      * matched against Patterns.EMAIL_ADDRESS. When every field passes, it sends message 16 to the
      * service and pushes a CleverTap profile.
      */
     final void validateForm() {
        boolean isValid = true;
        String message = "";
        // Stays true unless an inline TextInputLayout error was shown; the toast is shown only
        // while it is true, so the user never gets both.
        boolean emailError = true;
        try {

            // The label lets the email check inside the switch leave the whole loop; a plain break
            // there would leave only the switch.
            formLoop:
            for (int count = 0; count < formModels.size(); count++) {
                // Reset on each pass so the toast text holds only the prefix plus the failing
                // field's label: for a required empty field labelled "Phone", the toast becomes
                // the please_enter text followed directly by "Phone", with nothing inserted
                // between them.
                message = getString(R.string.please_enter);
                if ((formModels.get(count).isRequired()) &&
                        TextUtils.isEmpty(formModels.get(count).getValue())) {
                    if (formModels.get(count).getInput_type().equals("material_email")) {
                            // Finds the view at the same index as the model, so this relies on
                            // formLayout children lining up one-to-one with formModels.
                            TextInputLayout layout = formLayout.getChildAt(count).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            SpannableString error = new SpannableString(getString(R.string.please_enter_email));
                            error.setSpan(new ErrorSpan(AppConfig.typeface), 0, error.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setError(error);

                            emailError = false;
                            isValid = false;
                            // This break is outside any switch, so it ends the loop; the toast is
                            // suppressed because emailError is now false.
                            break;
                        }


                    message = message + formModels.get(count).getLabel();
                    isValid = false;

                    break;
                } else if ((formModels.get(count).isRequired()) && !TextUtils.isEmpty(formModels.get(count).getValue())) {

                    // Only material_email has a format check; other required, filled types pass
                    // without further tests.
                    switch (formModels.get(count).getInput_type()) {
                        case "material_email":
                            TextInputLayout layout = formLayout.getChildAt(count).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            if (!TextUtils.isEmpty(formModels.get(count).getValue()) && !Patterns.EMAIL_ADDRESS.matcher(formModels.get(count).getValue()).matches()) {
                                SpannableString error = new SpannableString(getString(R.string.please_enter_valid_email));
                                error.setSpan(new ErrorSpan(AppConfig.typeface), 0, error.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                layout.setError(error);
                                isValid = false;
                                emailError = false;
                                break formLoop;
                            }else{
                                // Clears an error left from an earlier attempt once the address
                                // matches.
                                layout.setError("");
                            }

                            break;
                    }
                }
            }


            if (isValid) {
                Bundle bundle = new Bundle();
                // The ID extra is the get_view_type string, which handleValidateResponse compares
                // against to recognise this reply; MessageHandler routes what 16 to that method.
                bundle.putString(
                        "ID", getString(R.string.get_view_type));

                bundle.putBoolean(getString(R.string.tag_is_from_buy_now),isFromBuyNow);

                sendMessage(16, bundle);
                try {
                    // Runs after the request is already sent, inside its own catch, so a profile
                    // failure is reported without reaching the outer catch.
                    pushCleverTapProfile("");
                }catch (Exception e){
                    new ErrorReportTask(GuestLoginActivity.this,e, "YOUR_APP_ID",
                            "YOUR_API_KEY",getClass().getSimpleName()).execute();
                }
            } else {
                if (emailError) {
                    showToast(message);
                }
            }
        } catch (Exception ex) {
            // Any other exception, such as a missing layout child, is reported and leaves the form
            // as it was.
            new ErrorReportTask(this,ex,AppConfig.clientBasicInfo.getApp_id(),"",GuestLoginActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Binds formLayout, which initForm fills later, and the fixed proceed button; no fields are
     * made here because the definition arrives only after the service connects.
     */
    private void initViews() {

        CrashLogger.log("GLGPg-initializeIDS");

        formLayout = findViewById(R.id.layout_register_details);

        Button mBtnProceed = (Button) findViewById(R.id.btn_proceed);

        mBtnProceed.setOnClickListener(new GuestLoginClickListener(this));

    }


    /**
     * Sends a screen-view event (guest login feature, screens action, platform property) through
     * userSession; it runs on each onResume, so returning from a checkout screen records another
     * view.
     */
    private void trackGuestLoginScreen(){

        try {
            JSONObject analyticsJObj = new JSONObject();
            analyticsJObj.put(getString(R.string.tag_analytics_feature_name),
                    getString(R.string.tag_analytics_guest_login));
            analyticsJObj.put(getString(R.string.tag_analytics_action),getString(R.string.tag_analytics_screens));
            HashMap<String,Object> properties = new HashMap<>();
            properties.put(getString(R.string.tag_analytics_macro_platform),
                    getString(R.string.tag_analytics_macro_value_platform));
            userSession.trackAnalytics(properties,analyticsJObj);
        }catch (Exception ex){
            new ErrorReportTask(GuestLoginActivity.this, ex, AppConfig.clientBasicInfo.getApp_id(), "",GuestLoginActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Relays the results of the two checkout launches: 301 comes from the container screen started
     * by handleCheckoutResponse, 307 from the checkout screen started by handleValidateResponse.
     * Exceptions are caught and ignored, so a malformed result leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            CrashLogger.log("GLGPg-onActivityResult");

            switch (requestCode){
                case 301:
                    // Continues only for a reply that carries a url extra; this screen is not
                    // finished, so backing out of that checkout returns here.
                    if(data!=null && data.hasExtra("url")) {

                        Intent checkoutIntent = new Intent(this, OnePageCheckoutActivity.class);
                        checkoutIntent.putExtra("payment_amount", paymentAmount);

                        if (integrations != null && integrations.size() > 0)
                            checkoutIntent.putExtra(getString(R.string.integrations), integrations);

                        Bundle extra = new Bundle();
                        // Uses the same Other payment model that handleCheckoutResponse sent, and
                        // opens checkout in its webview type with buy-now set to false.
                        PaymentOptionsModel webModel = new PaymentOptionsModel();
                        webModel.setName("Other");
                        webModel.setId("other");
                        extra.putParcelable(getString(R.string.tag_payment_model), webModel);
                        extra.putBoolean(getString(R.string.tag_is_from_buy_now), false);

                        checkoutIntent.putExtra(getString(R.string.type), "checkout_type_webview");
                        checkoutIntent.putExtra("EXTRA", extra);
                        startActivity(checkoutIntent);
                    }
                    break;
                case 307:
                    if(data!=null){
                        // A checkout failure is passed up to the caller, with the cart-validation
                        // list included only when cartValid is the string "false", compared
                        // case-insensitively.
                        if(data.hasExtra(getString(R.string.tag_checkout_failure))){
                            Intent intent = new Intent();

                            if (data.hasExtra(getString(R.string.cartValid)) &&
                                    data.getStringExtra(getString(R.string.cartValid)).equalsIgnoreCase("false")){
                                intent.putExtra(getString(R.string.cartValid),"false");
                                intent.putExtra(getString(R.string.validate_list),
                                        data.getParcelableArrayListExtra(getString(R.string.validate_list)));
                            }

                            intent.putExtra(getString(R.string.tag_checkout_failure), true);
                            setResult(Activity.RESULT_OK,intent);

                            finish();
                            overridePendingTransition(R.anim.shopify_right_in,
                                    R.anim.shopify_left_out);
                        }else if(data.hasExtra(getString(R.string.address_status)) &&
                                data.getIntExtra(getString(R.string.address_status),0)==11){
                            Intent intent = new Intent();
                            intent.putExtra(getString(R.string.tag_guest_status),11);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                    }
                    break;
            }

        }catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applies the reverse slide after the default back handling has finished the activity.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /**
     * Reads the optional extras and prepares the empty model list, the views and the reply
     * messenger; the form itself is requested later, in onServiceConnected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);

        CrashLogger.log("GLGPg-onCreate");

        Intent intent = getIntent();

        // Keeps false when the extra is absent.
        if (intent != null && intent.hasExtra(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        }

        if (intent.hasExtra(getString(R.string.integrations))) {
            // Unchecked casts: the extras must hold an ArrayList and HashMaps respectively, and
            // element types are not checked at the cast.
            integrations = (ArrayList<IntegrationsModel>) intent.
                    getSerializableExtra(getString(R.string.integrations));
        }
        if (intent.hasExtra("hooks")) {
            hooks = (HashMap<String, String>) intent.
                    getSerializableExtra("hooks");
        }

        if (intent.hasExtra("order_attributes")) {
            orderAttributes = (HashMap<String, String>) intent.
                    getSerializableExtra("order_attributes");
        }

        Logger.log("is_from_buy_now",GuestLoginActivity.class.getSimpleName()+" "+String.valueOf(isFromBuyNow));

        // Must exist before any reply arrives, since initForm clears and fills it.
        formModels=new ArrayList<>();

        inflater = getLayoutInflater();

        initViews();

        messenger6 = new Messenger(new MessageHandler());

        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);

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
        CrashLogger.log("GLGPg-onResume");
        trackGuestLoginScreen();
    }

    /**
     * Inflates a plain edit text for the model at position with its label as the hint. It can
     * prefill name, email or mobile_no, giving the value to both view and model so validation sees
     * it, then picks the keyboard from input_type: phone pad, masked text, email text without
     * suggestions, or digits. Other types, such as text, keep the layout's input type and styling.
     */
    private View createEditTextField(int position) {
        View inputTextField = inflater.inflate(R.layout.ui_edittext,
                null);

        EditText editText = inputTextField.findViewById(R.id.ui_editText);
        editText.setHint(formModels.get(position).getLabel());
        String id = formModels.get(position).getId();
        // Switching on a String throws NullPointerException when id is null; initForm sets id only
        // when the JSON has one, and its per-entry catch then reports that entry.
        switch (id) {
            case "name":
                String fName = "";
                if (!TextUtils.isEmpty(fName)) {
                    editText.setText(fName);
                    formModels.get(position).setValue(fName);
                }
                break;
            case "email":
                String email = "";
                if (!TextUtils.isEmpty(email)){
                    editText.setText(email);
                    formModels.get(position).setValue(email);
                }

                break;
            case "mobile_no":
                String mobileNo = "";
                if (!TextUtils.isEmpty(mobileNo)){
                    editText.setText(mobileNo);
                    formModels.get(position).setValue(mobileNo);
                }
                break;
            case "password":

                break;
        }

        if (formModels.get(position).getInput_type().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("password")||
                formModels.get(position).getInput_type().equalsIgnoreCase("confirm_password")) {
            // The password variation applies within the text class, so both flags are combined.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("email")) {
            // The no-suggestions flag stops the keyboard from offering word completions in the
            // address.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        }

        editText.addTextChangedListener(new GuestLoginFieldWatcherB(this,position));

        return inputTextField;
    }

    /**
     * Works like createEditTextField, but the label goes on the TextInputLayout as a floating hint
     * and the material_ input types map to the same keyboards; validateForm later looks up this
     * TextInputLayout by index to show email errors.
     */
    private View createMaterialTextField(int position) {

        View inputTextField = inflater.inflate(R.layout.ui_material_edittext,
                null);
        TextInputLayout layout = inputTextField.findViewById(R.id.ui_Material_EditText_TextInputLayout);
        EditText editText = inputTextField.findViewById(R.id.ui_Material_EditText_EditText);
        layout.setHint(formModels.get(position).getLabel());
        String id = formModels.get(position).getId();

        switch (id) {
            case "name":
                String fName = "";
                if (!TextUtils.isEmpty(fName)) {
                    editText.setText(fName);
                    formModels.get(position).setValue(fName);
                }
                break;
            case "email":
                String email = "";
                if (!TextUtils.isEmpty(email)){
                    editText.setText(email);
                    formModels.get(position).setValue(email);
                }

                break;
            case "mobile_no":
                String mobileNo = "";
                if (!TextUtils.isEmpty(mobileNo)){
                    editText.setText(mobileNo);
                    formModels.get(position).setValue(mobileNo);
                }
                break;
            case "password":

                break;

        }

        if (formModels.get(position).getInput_type().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("password")||
                formModels.get(position).getInput_type().equalsIgnoreCase("confirm_password")||
                formModels.get(position).getInput_type().equalsIgnoreCase("material_password")||
                formModels.get(position).getInput_type().equalsIgnoreCase("material_confirm_password")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("email")||
                formModels.get(position).getInput_type().equalsIgnoreCase("material_email")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        } else if (formModels.get(position).getInput_type().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(this.getResources().getColor(R.color.hint_color));
        }

        editText.addTextChangedListener(new FormFieldWatcher2(this,position));

        return inputTextField;
    }

    /**
     * Rebuilds the form from the JSON array. Each entry needs input_type and label and may carry
     * required, id, min, max and dependent_on; it becomes a FormModel appended to formModels and,
     * for the listed types, a view appended to formLayout.
     */
    private void initForm(JSONArray form_array) {
        CrashLogger.log("GLGPg-initForm");

        // Both lists are reset first, so a second form reply replaces the form rather than
        // extending it.
        formModels.clear();

        try {
            // Removing views has its own catch, so a failure here is reported and the models are
            // still rebuilt.
            formLayout.removeAllViews();
        }catch (Exception e){
            new ErrorReportTask(this,e,AppConfig.clientBasicInfo.getApp_id(),"",
                    GuestLoginActivity.class.getSimpleName()).execute();
        }

        // An entry that throws is reported and skipped; the remaining entries are still built.
        for(int counter = 0; counter < form_array.length(); counter++) {
            View currentView = null;
            try {
                FormModel formModel = new FormModel();
                JSONObject json = form_array.getJSONObject(counter);

                // getString throws when a key is missing, so entries without input_type or label
                // are skipped before any model is added.
                String inputType = json.getString("input_type");
                String label = json.getString("label");
                if (json.has("required")) {
                    formModel.setRequired(json.getBoolean("required"));
                }
                if (json.has("id")) {
                    formModel.setId(json.getString("id"));
                }
                if (json.has("min")) {
                    formModel.setMinimum_range(json.getString("min"));
                }
                if (json.has("max")) {
                    formModel.setMaximum_range(json.getString("max"));
                }
                if (json.has("dependent_on")) {
                    formModel.setDependent_on(json.getInt("dependent_on"));
                }
                formModel.setLabel(label);
                formModel.setInput_type(inputType);

                // The model is appended before its view is made because the create methods read it
                // back through formModels.get(counter); that index equals counter only while every
                // earlier entry was appended.
                formModels.add(formModel);

                // Types not listed here get a model but no view, which leaves formLayout with
                // fewer children than formModels.
                switch (inputType){
                    case "text":
                        currentView = createEditTextField(counter);
                        break;
                    case "email":
                        currentView = createEditTextField(counter);
                        break;
                    case "material_email":
                        currentView = createMaterialTextField(counter);
                        break;
                    case "mobile_no":
                        currentView = createEditTextField(counter);
                        break;
                    case "number":
                        currentView = createEditTextField(counter);
                        break;
                    case "midtext":
                        currentView = createMidTextField(counter);
                        break;
                    case "password":
                        currentView = createEditTextField(counter);
                        break;
                    case "material_password":
                        currentView = createMaterialTextField(counter);
                        break;
                    case "confirm_password":
                        currentView = createEditTextField(counter);
                        break;
                    case "material_confirm_password":
                        currentView = createMaterialTextField(counter);
                        break;

                    case "submit":
                        currentView = createSubmitButton(counter);
                        break;

                }

                if(currentView!=null){
                    // Tagging the view with its model lets code that holds only the view reach the
                    // model.
                    currentView.setTag(formModel);
                    if(!inputType.equals("time")) {
                        formLayout.addView(currentView);
                    }
                }


            }catch (Exception e){
                new ErrorReportTask(this,e,AppConfig.clientBasicInfo.getApp_id(),"",
                        GuestLoginActivity.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * The button label is parsed as HTML, so markup in the label is rendered; its click listener
     * is built with the activity.
     */
    private View createSubmitButton(int position) {
        View inputTextField = inflater.inflate(R.layout.ui_button,
                null);
        Button submit = (Button) inputTextField.findViewById(R.id.ui_button);
        submit.setText(Html.fromHtml(
                formModels.get(position).getLabel()));
        submit.setOnClickListener(new GuestLoginClickListener2(this));

        return inputTextField;
    }


    /**
     * Handles the reply to message 16. On success with the matching ID it reads the boolean stored
     * under the get_view_type key: false opens a progress dialog and sends message 43 with the
     * email, true opens the checkout screen directly as a guest with request code 307. On failure
     * it shows a toast only when there is no connectivity, and exceptions are ignored.
     */
    private void handleValidateResponse(Message msg) {
        try {
            Bundle data = msg.getData();

            boolean status = data.getBoolean("REQUEST_STATUS");

            if (status) {

                // Compares against the ID set by validateForm; a reply without an ID throws and is
                // dropped by the catch.
                if((data.getString("ID")).
                        equalsIgnoreCase(GuestLoginActivity.this.getString(R.string.get_view_type))) {
                    boolean isExistingShopifyUser = data.getBoolean(getString(R.string.get_view_type));

                    if(!isExistingShopifyUser) {

                        if(progressDialog==null){
                            progressDialog = DialogHelper.instance.createProgressDialog(this,getString(R.string.please_wait),getLayoutInflater());
                        }

                        progressDialog.show();

                        Bundle extras = new Bundle();
                        if (integrations != null && integrations.size() > 0)
                            extras.putSerializable(getString(R.string.integrations), integrations);

                        // Takes the email from the first model, so the form must list the email
                        // field first.
                        String email = formModels.get(0).getValue();
                        extras.putString(getString(R.string.email), email);
                        extras.putSerializable("TAG", getResources().getString(R.string.webview));
                        sendMessage(43, extras);
                    } else {

                        String email = formModels.get(0).getValue();
                        Intent intent = new Intent(this, OnePageCheckoutActivity.class);
                        intent.putExtra("is_guest_login",true);
                        intent.putExtra(getResources().getString(R.string.guest_email),email);

                        if (hooks != null) {
                            intent.putExtra("hooks", hooks);
                        }

                        // Empty order attributes are left out, while hooks are sent whenever they
                        // are present.
                        if (orderAttributes != null && orderAttributes.size()!=0) {
                            intent.putExtra("order_attributes", orderAttributes);
                        }

                        intent.putExtra(getString(R.string.tag_is_from_buy_now),
                                isFromBuyNow);

                        intent.putExtra("payment_amount", paymentAmount);
                        if (integrations != null && integrations.size() > 0)
                            intent.putExtra(getString(R.string.integrations), integrations);

                        startActivityForResult(intent, 307);
                        overridePendingTransition(R.anim.shopify_right_in,
                                R.anim.shopify_left_out);

                        // Analytics are sent after the checkout launch, with the same email.
                        trackGuestLogin(email);

                    }

                }

            } else {

                if (!ConnectivityChecker.isConnected()) {
                    showToast(GuestLoginActivity.this.getString(R.string.check_internet));
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Handles the reply to message 43. It dismisses the progress dialog; on success it opens the
     * container screen for a webview checkout (request 301) with the Other payment model, orderId
     * "0" and buy-now false, and on failure it shows the service message if there is one.
     */
    private void handleCheckoutResponse(Message msg) {

        try {
            Bundle data = msg.getData();

            boolean status = data.getBoolean("REQUEST_STATUS");
            // Relies on handleValidateResponse having created the dialog before message 43 was
            // sent; a null dialog throws into the catch below, which ignores it.
            progressDialog.dismiss();
            if (status) {

                PaymentOptionsModel model = new PaymentOptionsModel();

                model.setName("Other");
                model.setId("other");

                // Feature details are sent as a JSON string of the form {"feature_name": checkout
                // title, "container_id": "1"}.
                JSONObject checkoutJson = new JSONObject();
                checkoutJson.put("feature_name", getString(R.string.title_checkout));
                checkoutJson.put("container_id", "1");

                Intent service = new Intent(getApplicationContext(), MainActivityContainer.class);

                service.putExtra("feature_details", checkoutJson.toString());
                service.putExtra("payment_amount", paymentAmount);
                service.putExtra("orderId", "0");
                service.putExtra(getString(R.string.tag_payment_model), model);
                service.putExtra(getString(R.string.tag_is_from_buy_now), false);

                startActivityForResult(service, 301);
                overridePendingTransition(R.anim.shopify_right_in,
                        R.anim.shopify_left_out);
            } else {
                if (data.containsKey(getString(R.string.message))) {
                    showToast(data.getString(getString(R.string.message)));
                }
            }


        } catch (Exception e) {

        }

    }

    /**
     * Records a guest login event with the customer's email and a source screen of buy now or
     * place order, chosen by isFromBuyNow.
     */
    private void trackGuestLogin(String email){

        try {

            JSONObject analyticsJObj = new JSONObject();
            analyticsJObj.put(getString(R.string.tag_analytics_feature_name),
                    getString(R.string.tag_analytics_guest_login));
            analyticsJObj.put(getString(R.string.tag_analytics_action),getString(R.string.action_guest_login));
            HashMap<String,Object> properties = new HashMap<>();

            properties.put(getString(R.string.tag_analytics_macro_cust_email), email);

            if(isFromBuyNow){
                properties.put(getString(R.string.tag_analytics_macro_source_screen),
                        getString(R.string.tag_source_screen_buy_now));
            }else{
                properties.put(getString(R.string.tag_analytics_macro_source_screen),
                        getString(R.string.tag_source_screen_place_order));
            }



            userSession.trackAnalytics(properties,analyticsJObj);
        }catch (Exception ex){
            new ErrorReportTask(this,ex,"YOUR_APP_ID",
                    "YOUR_API_KEY",GuestLoginActivity.class.getSimpleName()).execute();
        }

    }

    /**
     * Pushes an Email field and three messaging opt-ins (email, push, sms, each true) to the
     * CleverTap instance from CartManager, then logs each key and value.
     */
    private void pushCleverTapProfile(String email){
        try {


            CleverTapAPI cleverTapDefaultInstance
                    = CartManager.getCleverTapInstance(this);

            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Email", email);
            profileUpdate.put("MSG-email",true);
            profileUpdate.put("MSG-push", true);
            profileUpdate.put("MSG-sms", true);
            cleverTapDefaultInstance.pushProfile(profileUpdate);

            Logger.log("Analytics","Analytics : Clevertap");
            // Logs every entry as key : value, for example "MSG-sms : true".
            for (Map.Entry<String,Object> entry : profileUpdate.entrySet()){
                Logger.log("Analytics",entry.getKey().toString()+" : "+entry.getValue().toString());
            }

        }catch (Exception e){
            new ErrorReportTask(this,e,AppConfig.clientBasicInfo.getApp_id(),"",GuestLoginActivity.class.getSimpleName());
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it; onCreate creates
     * it on the main thread, so the handle methods can touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {

            // 16 and 43 are the ids that validateForm and handleValidateResponse send with; every
            // other reply is routed by its TAG.
            switch (msg.what) {
                case 16:
                    handleValidateResponse(msg);
                    break;
                case 43:
                    handleCheckoutResponse(msg);
                    break;
                default:
                    Bundle data = msg.getData();

                    // Messages without a TAG are ignored.
                    if (data != null && data.containsKey("TAG")) {

                        // The init TAG is the one onServiceConnected attaches to the form request;
                        // any other TAG is treated as a final result.
                        if ((data.getString("TAG")).
                                equalsIgnoreCase(GuestLoginActivity.this.getResources().getString(R.string.init))) {

                            handleFormResponse(msg);
                        } else {
                            handleResultMessage(msg);
                        }

                    }
                    break;
            }
        }
    }


    /**
     * Passes messenger6, which wraps this activity's MessageHandler, to sendToService together
     * with the id and bundle.
     */
    @Override
    public void sendMessage(int messageId, Bundle data) {
        sendToService(messageId, data, messenger6);
    }

    /**
     * Sets the title and requests the form definition (message 37 with TAG init); until this runs,
     * the form area stays empty.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        CrashLogger.log("GLGPg-onBackgroundServiceConnected");
        setHtmlTitle(Html.fromHtml(getString(R.string.title_checkout_as_guest)));
        Bundle data1 = new Bundle();
        data1.putSerializable("TAG", getResources().getString(R.string.init));
        sendMessage(37, data1);
    }

    /**
     * On success it returns RESULT_OK with "GLGPg-" set to guestResultCode (10) and finishes with
     * the back slide; any non-empty message is shown as a toast whether or not the request
     * succeeded.
     */
    private void handleResultMessage(Message msg) {

        Bundle reply = msg.getData();

        boolean status = reply.getBoolean("REQUEST_STATUS");
        String message = reply.getString(GuestLoginActivity.this.getResources().getString(R.string.message));

        if (status) {

            Intent intent = new Intent();
            intent.putExtra("GLGPg-", guestResultCode);

            GuestLoginActivity.this.setResult(Activity.RESULT_OK, intent);

            GuestLoginActivity.this.finish();

            GuestLoginActivity.this.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

        }

        if (!TextUtils.isEmpty(message))
            showToast(message);
    }


    /**
     * On success it builds the form from the list string; on failure it shows the reply's message
     * as a toast.
     */
    private void handleFormResponse(Message msg) {
        Bundle reply = msg.getData();

        boolean status = reply.getBoolean("REQUEST_STATUS");

        if (status) {

            String apiData = reply.getString(getString(R.string.list));

            final JSONObject apiResponse;

            try {
                // String.format puts the email resource string in place of a format specifier in
                // the reply, for example a "%s" placeholder; text with no specifiers passes
                // through unchanged, and a malformed % sequence throws into the catch below.
                String getEmailUrl = String.format(apiData, getString(R.string.email));
                apiResponse = new JSONObject(getEmailUrl);
                // Only the "form" array is used; if that key is missing, the call throws and no
                // form is built.
                JSONArray formArray = apiResponse.getJSONArray("form");
                initForm(formArray);
            } catch (Exception ex) {

                new ErrorReportTask(this,ex,AppConfig.clientBasicInfo.getApp_id(),"",
                        GuestLoginActivity.class.getSimpleName()).execute();

            }

        } else {
            try {
                showToast(reply.getString(GuestLoginActivity.this.getResources().getString(R.string.message)));
            } catch (Exception e) {
                new ErrorReportTask(this,e,AppConfig.clientBasicInfo.getApp_id(),"",
                        GuestLoginActivity.class.getSimpleName()).execute();
            }
        }
    }

}
