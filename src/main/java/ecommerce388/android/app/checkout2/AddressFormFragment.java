/*
 * Builds an address entry form inside a bottom sheet from a JSON form definition kept in shared
 * preferences, checks the values, and submits a new or edited address. onCreateView must run
 * first: it sets the inflater, host activity, callback and the lists that every other method
 * reads. When the definition has a country drop-down and the device is online, countries are
 * fetched first and the JSON is handed to CountrySubscriber. Otherwise buildForm runs at once.
 * buildForm keeps formFields (one FormModel per built entry) in step with the views in formLayout,
 * each view tagged with its model. Validation, place autofill and clearing read and write both
 * through that tag, and the field helper classes get a position into formFields.
 */
package ecommerce388.android.app.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import ecommerce388.android.app.R;
import ecommerce388.android.app.adapters.PlacesAutocompleteAdapter;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.checkout2.AddressFillTask;
import ecommerce388.android.app.checkout2.AddressSaveCallback;
import ecommerce388.android.app.checkout2.BottomSheetShowListener;
import ecommerce388.android.app.checkout2.CountryFieldSpinnerListener;
import ecommerce388.android.app.checkout2.CountrySelectionListener;
import ecommerce388.android.app.checkout2.CountrySubscriber;
import ecommerce388.android.app.checkout2.FormFieldTextWatcher;
import ecommerce388.android.app.checkout2.FormFieldWatcher;
import ecommerce388.android.app.checkout2.ItemClickListener2;
import ecommerce388.android.app.checkout2.PlacesTextWatcher;
import ecommerce388.android.app.checkout2.RetryDialogListener2;
import ecommerce388.android.app.checkout2.SubmitClickListener;
import app.callback.KeyValueCallback;
import app.checkout.AddressManager;
import app.checkout.AddressTask;
import app.checkout.ApiRequest;
import app.core.AppHelper;
import app.network.ConnectivityChecker;
import lib.core.service.BackgroundServiceCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;

public class AddressFormFragment extends BottomSheetDialogFragment implements BackgroundServiceCallback  {
    /**
     * Prefix added to CrashLogger breadcrumbs and Log tags, so entries from this form can be told
     * apart.
     */
    private String logTag = "AdLPg-";
    private LayoutInflater inflater;
    /**
     * Set only when the arguments carry the edit tag. Its fields prefill the form, and
     * validateAndSubmit overwrites them and submits this same object.
     */
    private AddressModel editAddress;
    /**
     * When true, buildForm and createDropdownField use plain text fields instead of autocomplete
     * and spinners, and submission sends the update action instead of add.
     */
    private boolean isEditMode;
    FragmentActivity activity;
    LinearLayout formLayout;
    ProgressBar progressBar;
    /**
     * One FormModel per successfully parsed JSON entry, appended in JSON order. Entries that get
     * no view, such as submit, are still listed, so validation walks them as well.
     */
    ArrayList<FormModel> formFields;
    /**
     * AppHelper singleton; only its isPhoneNumber check is used here, for mobile_no fields.
     */
    private AppHelper phoneValidator;
    private ConnectivityChecker connectivityChecker;
    private TextView submitButton;
    private AddressModel savedAddress;
    /**
     * Filled from the guest-email argument. A non-empty value routes submission to
     * submitGuestAddress instead of submitAddress.
     */
    private String guestEmail;
    /**
     * The host activity cast to KeyValueCallback in onCreateView. onCancel reports to it.
     */
    KeyValueCallback callback;
    String sourceScreen;
    /**
     * Created non-cancelable in onCreateView and shown by both submit methods before the save task
     * starts.
     */
    ProgressDialog progressDialog = null;
    private TextView titleView;
    /**
     * One listener instance shared by every autocomplete field. It is passed the fragment, not a
     * field position.
     */
    private AdapterView.OnItemClickListener onItemClickListener =
            new ItemClickListener2(this);

    /**
     * Created only in createAutocompleteField, and only when Places is initialized at that point.
     */
    PlacesClient placesClient;
    /**
     * Suggestion adapter of the most recently built autocomplete field; clearDependentFields
     * empties it.
     */
    PlacesAutocompleteAdapter placesAdapter;

    /**
     * Country list used by the country spinner and handed to the places adapter.
     * createCountryDropdown reorders it, so both see the same order.
     */
    ArrayList<CountryModel> countries;
    /**
     * Province list of the current country. createStateSpinner reads it, and createCountryDropdown
     * replaces it and may put a label placeholder at index 0. Whether it is empty decides if state
     * is handled as a text field.
     */
    ArrayList<CountryModel> provinces;

    int counter = 0;

    /**
     * Only request code 202 is handled. Success fills the form from the chosen place; an error or
     * a cancel wipes the address fields. Any exception while reading the intent is swallowed and
     * leaves the form untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the places autocomplete screen
        if (requestCode == 202) {
            try{
                if (resultCode == Activity.RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    // Fill runs before the log line, so the log reflects a place whose fields have
                    // already been applied.
                    fillFromPlace(place);
                    Log.i(logTag, "Place: " + place.getName() + ", " + place.getId());
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i(logTag, status.getStatusMessage());
                    // An error result clears the same fields a cancel does, so no half-filled
                    // address remains from an earlier pick.
                    clearDependentFields();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    clearDependentFields();
                }
            }catch (Exception ex){
                ex.getLocalizedMessage();
            }
        }
    }

    /**
     * Runs only when the sheet is cancelled (back press or outside tap), not on every dismissal.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A null or empty source screen counts as "not the checkout page", so the host is told to
        // show the address list. From the checkout shipping page nothing is reported.
        if(TextUtils.isEmpty(sourceScreen) || !sourceScreen.equals("checkout_shipping_page")) {
            callback.onValue("address_shipping_page_display_addresses", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        // Inflated with attachToRoot false because the dialog fragment attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_add_address, container, false);
        activity = getActivity();
        // The host activity must implement KeyValueCallback, or this cast throws
        // ClassCastException.
        callback = (KeyValueCallback) activity;
        // The dialog already exists here, so the window animation can be set before it is shown.
        getDialog().getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        getDialog().setOnShowListener(new BottomSheetShowListener(this));
        titleView = (TextView) rootView.findViewById(R.id.add_address_title_textView);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Keys come from string resources, so sender and receiver must use the same resource
            // values.
            if(bundle.containsKey(getString(R.string.guest_email))){
                guestEmail = bundle.getString(getString(R.string.guest_email));
            }
            if (bundle.containsKey("TAG")) {
                String tag = bundle.getString("TAG");
                // The tag match ignores case. Any other tag leaves the form in add mode with the
                // default title.
                if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(getString(R.string.edit))) {
                    // The address arrives as a Parcelable under the address-model key; it may be
                    // null if absent, and later code checks for that.
                    editAddress = bundle.getParcelable(getString(R.string.address_model));
                    isEditMode = true;
                    titleView.setText(R.string.title_edit_address);
                }
            }
            if(bundle.containsKey("source_screen")){
                sourceScreen = bundle.getString("source_screen");
            }
        }
        // Not cancelable so the user cannot dismiss it while a save request is still running.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // New lists on every view creation, so a recreated view never reuses fields or countries
        // from an earlier one.
        formFields = new ArrayList<>();
        countries = new ArrayList<>();
        provinces = new ArrayList<>();
        phoneValidator = AppHelper.getInstance(activity.getApplicationContext());
        connectivityChecker = ConnectivityChecker.getInstance(activity.getApplicationContext());
        formLayout = (LinearLayout)rootView.findViewById(R.id.layout_editaddress_details);
        submitButton = (TextView)rootView.findViewById(R.id.editaddressactivity_submit_button);
        progressBar = (ProgressBar) rootView.findViewById(R.id.add_address_progressbar);
        // Form definitions are read from the app's private preferences file, which is named after
        // the package.
        SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // The "" default makes new JSONObject throw a JSONException. The empty catch below then
        // leaves the form empty, but the submit listener is still attached.
        String formJson = settings.getString(getString(R.string.tag_user_addresses), "");
        try {
            JSONObject parentJsonObject = new JSONObject(formJson);
            JSONArray jsonArray = parentJsonObject.getJSONArray("form");
            // A country drop-down needs the country list first. Offline, a toast is shown and
            // buildForm runs with an empty country list, so createDropdownField builds country
            // (and state) as plain text fields.
            if(hasCountryField(jsonArray)){
                if(connectivityChecker.isOnline()) {
                    progressBar.setVisibility(View.VISIBLE);
                    Bundle b = new Bundle();
                    ApiRequest apiRequest = new ApiRequest(activity.getApplicationContext(), b);
                    // The network call runs on the io scheduler and results arrive on the main
                    // thread, where views can be touched. The subscriber gets this fragment and
                    // the form array.
                    apiRequest.getCountries().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new CountrySubscriber(this, jsonArray));
                }else{
                    showToast(getString(R.string.check_internet));
                    buildForm(jsonArray);
                }
            }else{
                buildForm(jsonArray);
            }

        } catch (Exception e) {

        }

        // Attached after the try block, so the button is wired even when the form JSON failed to
        // parse.
        submitButton.setOnClickListener(new SubmitClickListener(this));

        return rootView;
    }


    /**
     * Builds a spinner for the state field. Labels follow the provinces list order, so spinner
     * index n is provinces.get(n), which the listener relies on. Any exception returns null, and
     * buildForm then adds no view for the field.
     */
    View createStateSpinner(int position, ArrayList<CountryModel> provinces) {
        try {
            // Inflated with a null parent, so layout params are set by hand; otherwise the view
            // would get default params when added.
            View rootView  = inflater.inflate(R.layout.ui_spinner, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            rootView.setLayoutParams(layoutParams);

            Spinner spinner = (Spinner)rootView.findViewById(R.id.ui_spinner);
            spinner.setVisibility(View.VISIBLE);

            ArrayList<String> provinceLabels = new ArrayList<>();
            int size=0;
            while(size<provinces.size()){
                provinceLabels.add(provinces.get(size).getName());
                size++;
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                    R.layout.ui_spinner_textview, provinceLabels);
            spinner.setAdapter(dataAdapter);
            // The listener gets the formFields position and the same provinces list, so it can map
            // a selected index back to a model.
            spinner.setOnItemSelectedListener(new CountryFieldSpinnerListener(this, position, provinces));
            return rootView;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a simpler text field. The hint is the label, the keyboard type comes from input_type,
     * and no values are prefilled.
     */
    private View createMidTextField(int position) {
        View rootView  = inflater.inflate(R.layout.ui_midtext, null);
        EditText textField = (EditText)rootView.findViewById(R.id.ui_midText);
        textField.setHint(formFields.get(position).getLabel());
        // A null input_type would throw here. buildForm only calls this for the "midtext" type, so
        // the value is always set on this path.
        if(formFields.get(position).getInput_type().equalsIgnoreCase("mobile_no")){
            textField.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("email")){
            textField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if(formFields.get(position).getInput_type().equalsIgnoreCase("number")){
            textField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // FormFieldTextWatcher gets the position and is the only link from typed text back to the
        // model.
        textField.addTextChangedListener(new FormFieldTextWatcher(  this, position));
        return rootView;
    }

    /**
     * Checks fields in list order and stops at the first failure. Each value is trimmed, required
     * fields must be non-empty, and phone and email formats are checked. Material-style fields
     * show inline errors and suppress the toast. Example: an optional mobile_no of "12" that
     * isPhoneNumber rejects breaks the loop and toasts the valid-mobile message. An empty required
     * "city" field toasts please_enter followed directly by its label. Any exception ends
     * validation silently, with no submit and no message.
     */
    final void validateForm() {
        try {

            // Crash breadcrumb so a crash report shows validation was reached.
            CrashLogger.log(logTag + "checkEditAddress");
            boolean isValid = true;
            String validationMsg = "";
            boolean showToast = true;
            int index=0;

            while(index<formFields.size()){

                String value = formFields.get(index).getValue();
                // Trimmed in place, so the stored model value (not just the check) loses
                // surrounding spaces, and whitespace-only input counts as empty below.
                if(value!=null){
                    formFields.get(index).setValue(value.trim());
                }

                // Reset on every field, so after a failure only the failing field's message
                // remains.
                validationMsg = getString(R.string.please_enter);

                // Required and empty: fail at once. The break below leaves the while loop, so
                // later fields are neither trimmed nor checked.
                if(formFields.get(index).isRequired() && TextUtils.isEmpty(formFields.get(index).getValue())){
                    isValid = false;

                    switch (formFields.get(index).getInput_type()){
                        case "material_name":
                            showToast = false;
                            // inputLayoutFor finds the TextInputLayout of the view tagged with
                            // this model; it is called twice, once per setter.
                            inputLayoutFor(index).setError(getString(R.string.please_enter_firstname));
                            inputLayoutFor(index).setErrorEnabled(true);
                            break;
                        case "material_last_name":
                            showToast = false;
                            inputLayoutFor(index).setError(getString(R.string.please_enter_lastname));
                            inputLayoutFor(index).setErrorEnabled(true);
                            break;
                        case "material_email":
                            showToast = false;
                            inputLayoutFor(index).setError(getString(R.string.please_enter_email));
                            inputLayoutFor(index).setErrorEnabled(true);
                            break;
                        // Other types get a toast built by appending the raw label, with no
                        // separator, to the please_enter text.
                        default:
                            validationMsg = validationMsg + formFields.get(index).getLabel();
                            break;
                    }
                    // This break is outside the switch, so it ends the while loop. That is why
                    // index++ only sits in the else branch.
                    break;
                }else{
                    // Required and filled: only format checks remain. For material name fields
                    // this clears an inline error left by an earlier attempt.
                    if(formFields.get(index).isRequired() && !TextUtils.isEmpty(formFields.get(index).getValue())){
                        boolean isError = false;
                        switch (formFields.get(index).getInput_type()){
                            case "mobile_no":
                                if(!TextUtils.isEmpty(formFields.get(index).getValue())){
                                    if(!phoneValidator.isPhoneNumber(formFields.get(index).getValue())) {
                                        isError = true;
                                        isValid = false;
                                        validationMsg = getString(R.string.please_enter_valid_mobile_no);
                                    }
                                }
                                break;
                            case "email":
                                if(!TextUtils.isEmpty(formFields.get(index).getValue())){
                                    // Android's built-in email pattern; a mismatch replaces the
                                    // toast text with the valid-email message.
                                    if(!Patterns.EMAIL_ADDRESS.matcher(formFields.get(index).getValue()).matches()) {
                                        isError = true;
                                        isValid = false;
                                        validationMsg = getString(R.string.please_enter_valid_email);
                                    }
                                }
                                break;
                            case "material_name":
                                if(!TextUtils.isEmpty(formFields.get(index).getValue())){
                                    inputLayoutFor(index).setErrorEnabled(false);
                                }else{
                                    isError = true;
                                    showToast = false;
                                    isValid = false;
                                    inputLayoutFor(index).setError(getString(R.string.please_enter_valid_name));
                                    inputLayoutFor(index).setErrorEnabled(true);
                                }
                                break;
                            case "material_last_name":
                                if(!TextUtils.isEmpty(formFields.get(index).getValue())){
                                    inputLayoutFor(index).setErrorEnabled(false);
                                }else{
                                    isError = true;
                                    showToast = false;
                                    isValid = false;
                                    inputLayoutFor(index).setError(getString(R.string.please_enter_valid_lastname));
                                    inputLayoutFor(index).setErrorEnabled(true);
                                }
                                break;
                            case "material_email":
                                if(!TextUtils.isEmpty(formFields.get(index).getValue())){
                                    if(!Patterns.EMAIL_ADDRESS.matcher(formFields.get(index).getValue()).matches()) {
                                        isError = true;
                                        isValid = false;
                                        showToast = false;
                                        inputLayoutFor(index).setError(getString(R.string.please_enter_valid_email));
                                        inputLayoutFor(index).setErrorEnabled(true);
                                    }else{
                                        inputLayoutFor(index).setErrorEnabled(false);
                                    }
                                }
                                break;
                        }
                        // A format error also ends the loop, so at most one field is reported per
                        // tap.
                        if(isError){
                            break;
                        }
                    }else{
                        // Optional fields: empty ones always pass; filled mobile_no and email
                        // values still get the same format checks as required ones.
                        boolean isError = false;
                        switch (formFields.get(index).getInput_type()){
                            case "mobile_no":
                                if(!TextUtils.isEmpty(formFields.get(index).getValue())){

                                    if(formFields.get(index).getValue().length()>0){
                                        if(!phoneValidator.isPhoneNumber(formFields.get(index).getValue())) {
                                            isError = true;
                                            isValid = false;
                                            validationMsg = getString(R.string.please_enter_valid_mobile_no);
                                        }
                                    }
                                }
                                break;
                            case "email":
                                if(!TextUtils.isEmpty(formFields.get(index).getValue())){
                                    if(!Patterns.EMAIL_ADDRESS.matcher(formFields.get(index).getValue()).matches()) {
                                        isError = true;
                                        isValid = false;
                                        validationMsg = getString(R.string.please_enter_valid_email);
                                    }
                                }
                                break;
                        }
                        if(isError){
                            break;
                        }
                    }
                    index++;
                }
            }

            // All fields passed, so collection and submission follow. On failure the toast appears
            // only when no inline error was set.
            if (isValid) {
                validateAndSubmit();
            } else {
                if(showToast) {
                    showToast(validationMsg);
                }
            }
        }catch(Exception e){

        }
    }

    /**
     * Empties address1, address2, city and zipcode, in both their views and their models, and
     * empties the suggestion adapter. Fields are found by the FormModel tag buildForm put on each
     * view, not by index.
     */
    final void clearDependentFields(){

        // placesAdapter must already exist, which is only true once an autocomplete field was
        // built.
        placesAdapter.clear();

        if(formFields!=null && formFields.size()>0) {
            if (formLayout != null) {
                int index=0;
                while(index< formLayout.getChildCount()){
                    View fieldView = formLayout.getChildAt(index);
                    FormModel form = (FormModel)fieldView.getTag();
                    if(form!=null){

                        switch (form.getId()){
                            case "address1":
                                ((AutoCompleteTextView)fieldView.findViewById(R.id.ui_autocomplete)).setText("");
                                form.setValue("");
                                break;
                            case "address2":
                                ((EditText)fieldView.findViewById(R.id.ui_editText)).setText("");
                                form.setValue("");
                                break;
                            case "city":
                                ((EditText)fieldView.findViewById(R.id.ui_editText)).setText("");
                                form.setValue("");
                                break;
                            case "zipcode":
                                ((EditText)fieldView.findViewById(R.id.ui_editText)).setText("");
                                form.setValue("");
                                break;
                            // State is only a text field when there are no provinces; with
                            // provinces it is a spinner with no ui_editText, so it is left alone.
                            case "state":
                                if(provinces==null || provinces.size()==0) {
                                    ((EditText) fieldView.findViewById(R.id.ui_editText)).setText("");
                                    form.setValue("");
                                }
                                break;
                        }

                    }
                    index++;
                }
            }
        }
    }

    /**
     * Offline, only a toast is shown. Online, values are gathered by field id into one set of
     * strings. A missing id keeps "", an id seen twice keeps its last value, and a model whose
     * value was never set passes null. The address then goes to the signed-in or the guest path.
     */
    private void validateAndSubmit() {
        CrashLogger.log(logTag + "validateInputData");
        if(connectivityChecker.isOnline()) {
            String firstNameStr = "", lastNameStr = "", mobileNoStr = "",
                    address1Str = "", address2Str = "", companyStr = "", cityStr = "",
                    stateStr = "", zipcodeStr = "", countryStr = "";

            FormModel model;
            int i=0;

            while(i<formFields.size()){
                model = formFields.get(i);
                if(!TextUtils.isEmpty(model.getValue())){
                    // Trims again because values may have changed since validation.
                    model.setValue(model.getValue().trim());
                }
                switch (model.getId()){
                    case "first_name":
                        firstNameStr = model.getValue();
                        break;
                    case "last_name":
                        lastNameStr = model.getValue();
                        break;
                    case "company":
                        companyStr = model.getValue();
                        break;
                    case "contact_number":
                        mobileNoStr = model.getValue();
                        break;
                    case "address1":
                        address1Str = model.getValue();
                        break;
                    case "address2":
                        address2Str = model.getValue();
                        break;
                    case "country":
                        countryStr = model.getValue();
                        break;
                    case "state":
                        stateStr = model.getValue();
                        break;
                    case "city":
                        cityStr = model.getValue();
                        break;
                    case "zipcode":
                        zipcodeStr = model.getValue();
                        break;
                }
                i++;
            }

            // An empty guest email means a signed-in user and AddressManager. Otherwise
            // AddressTask is used.
            if (TextUtils.isEmpty(guestEmail)) {
                // Edit mode writes into the passed-in address object, so any fields this form does
                // not cover keep their earlier values.
                if (isEditMode && editAddress != null) {
                    editAddress.setFirst_name(firstNameStr);
                    editAddress.setLast_name(lastNameStr);
                    editAddress.setMobile(mobileNoStr);
                    editAddress.setAddress1(address1Str);
                    editAddress.setAddress2(address2Str);
                    editAddress.setCompany(companyStr);
                    editAddress.setCity(cityStr);
                    editAddress.setState(stateStr);
                    editAddress.setCountry(countryStr);
                    editAddress.setPincode(zipcodeStr);

                    submitAddress(editAddress);
                } else {
                    AddressModel address = new AddressModel();
                    address.setFirst_name(firstNameStr);
                    address.setLast_name(lastNameStr);
                    address.setMobile(mobileNoStr);
                    address.setAddress1(address1Str);
                    address.setAddress2(address2Str);
                    address.setCompany(companyStr);
                    address.setCity(cityStr);
                    address.setState(stateStr);
                    address.setCountry(countryStr);
                    address.setPincode(zipcodeStr);

                    submitAddress(address);
                }
            } else {
                if (isEditMode && editAddress != null) {

                    editAddress.setFirst_name(firstNameStr);
                    editAddress.setLast_name(lastNameStr);
                    editAddress.setMobile(mobileNoStr);
                    editAddress.setAddress1(address1Str);
                    editAddress.setAddress2(address2Str);
                    editAddress.setCompany(companyStr);
                    editAddress.setCity(cityStr);
                    editAddress.setState(stateStr);
                    editAddress.setCountry(countryStr);
                    editAddress.setPincode(zipcodeStr);

                    submitGuestAddress(editAddress);
                } else {
                    AddressModel address = new AddressModel();
                    // A new guest address uses the guest email as both user id and email. The
                    // guest edit branch above leaves those two unchanged.
                    address.setUser_id(guestEmail);
                    address.setFirst_name(firstNameStr);
                    address.setLast_name(lastNameStr);
                    address.setEmail(guestEmail);
                    address.setMobile(mobileNoStr);
                    address.setAddress1(address1Str);
                    address.setAddress2(address2Str);
                    address.setCompany(companyStr);
                    address.setCity(cityStr);
                    address.setState(stateStr);
                    address.setCountry(countryStr);
                    address.setPincode(zipcodeStr);

                    submitGuestAddress(address);
                }
            }
        }else{
            showToast(getString(R.string.check_internet));
        }
    }

    /**
     * Rebuilds the whole form from the JSON array. The previous models and views are cleared, and
     * each entry becomes a FormModel plus, depending on input_type, a view tagged with that model.
     * required, id, min, max and dependent_on are optional keys. key and default_values are
     * skipped when missing or null. An entry that throws is skipped without stopping the rest.
     */
    void buildForm(JSONArray jsonArray){
        CrashLogger.log(logTag + "initForm");
        // Hides the progress bar shown while countries load, since the form is about to appear.
        progressBar.setVisibility(View.GONE);
        formFields.clear();
        formLayout.setVisibility(View.VISIBLE);
        formLayout.removeAllViews();

        for(int i = 0; i < jsonArray.length(); i++){
            try {
                FormModel model = new FormModel();
                JSONObject formObject = jsonArray.getJSONObject(i);
                String inputType = formObject.getString("input_type");
                String label = formObject.getString("label");
                // has() is used here, so a JSON null would reach getBoolean and throw, dropping
                // the whole entry.
                if(formObject.has("required")) {
                    model.setRequired(formObject.getBoolean("required"));
                }
                if(formObject.has("id")){
                    model.setId(formObject.getString("id"));
                }
                if(formObject.has("min")){
                    model.setMinimum_range(formObject.getString("min"));
                }
                if(formObject.has("max")){
                    model.setMaximum_range(formObject.getString("max"));
                }
                if(formObject.has("dependent_on")){
                    model.setDependent_on(formObject.getInt("dependent_on"));
                }
                // isNull is true for both a missing key and a JSON null, so either leaves the
                // model value unset.
                if(!formObject.isNull("key")){
                    model.setKey(formObject.getString("key"));
                }
                if(!formObject.isNull("default_values")){
                    model.setDefault_values(formObject.getString("default_values"));
                }

                model.setLabel(label);
                model.setInput_type(inputType);
                // Added before the view is built, because the builders read formFields.get(i) for
                // label, id and type.
                formFields.add(model);
                View view;
                switch (inputType){
                    case "text":
                        // A text field gets places autocomplete only when "autocomplete" is
                        // present and non-empty. In edit mode it still gets a plain text field, so
                        // existing values are not replaced by suggestions.
                        String autoCompleteState = formObject.isNull("autocomplete") ? null : formObject.getString("autocomplete");
                        boolean isAutoCompleteEnabled = !TextUtils.isEmpty(autoCompleteState);
                        String widget = !isAutoCompleteEnabled ? "EditTextView" : "autocomplete";
                        if(widget.equals("EditTextView")){
                            view = createEditTextField(i);
                        }else{
                            if(isEditMode){
                                view = createEditTextField(i);
                            }else {
                                view = createAutocompleteField(i);
                            }
                        }
                        break;
                    case "email":
                        view = createEditTextField(i);
                        break;
                    case "password":
                        view = createEditTextField(i);
                        break;
                    case "confirm_password":
                        view = createEditTextField(i);
                        break;
                    case "mobile_no":
                        view = createEditTextField(i);
                        break;
                    // A drop_down without an id gets no view, but its model stays in formFields
                    // and is still validated.
                    case "drop_down":
                        if(formObject.has("id")) {
                            String id = formObject.getString("id");
                            view = createDropdownField(i, id);
                        }else{
                            view = null;
                        }
                        break;
                    case "submit":
                        view = null;
                        break;
                    case "number":
                        view = createEditTextField(i);
                        break;
                    case "midtext":
                        view = createMidTextField(i);
                        break;
                    default:
                        view = null;
                        break;
                }

                if (view != null) {
                    // The tag is how clearDependentFields, fillFromPlace and inputLayoutFor find
                    // this field's model from its view.
                    view.setTag(model);
                    if (!inputType.equals("time")) {
                        formLayout.addView(view);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a labelled text field. If an existing address is present, the field's text and its
     * model value are both set from it, so prefilled values pass validation without typing.
     * Country and state become read-only when prefilled. The keyboard type comes from input_type,
     * and a FormFieldWatcher keeps the model in step with later typing.
     */
    View createEditTextField(int position) {
        View rootView  = inflater.inflate(R.layout.ui_edittext, null);

        EditText textField = (EditText)rootView.findViewById(R.id.ui_editText);
        textField.setHint(formFields.get(position).getLabel());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        rootView.setLayoutParams(layoutParams);

        // Prefill matches on field id, not input_type, so a "country" drop-down built as text is
        // filled here too.
        switch (formFields.get(position).getId()){
            case "contact_number":
                if(editAddress!=null){
                    String strValue = editAddress.getMobile();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getMobile();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;

            case "address1":
                if(editAddress!=null){
                    String strValue = editAddress.getAddress1();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);

                }else if(savedAddress!=null){
                    String strValue = savedAddress.getAddress1();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;
            case "address2":
                if(editAddress!=null){
                    String strValue = editAddress.getAddress2();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getAddress2();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;
            case "company":
                if(editAddress!=null){
                    String strValue = editAddress.getCompany();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getCompany();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;
            case "city":
                if(editAddress!=null){
                    String strValue = editAddress.getCity();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getCity();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;

            case "last_name":
                if(editAddress!=null){
                    String strValue = editAddress.getLast_name();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getLast_name();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;
            case "first_name":
                if(editAddress!=null){
                    String strValue = editAddress.getFirst_name();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getFirst_name();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;

            case "country":
                if(editAddress!=null){
                    String strValue = editAddress.getCountry();
                    textField.setText(strValue);
                    // Disabled so the country of an existing address is shown but cannot be
                    // changed on this form.
                    textField.setEnabled(false);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getCountry();
                    textField.setText(strValue);
                    textField.setEnabled(false);
                    formFields.get(position).setValue(strValue);
                }
                break;
            case "zipcode":
                if(editAddress!=null){
                    String strValue = editAddress.getPincode();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);

                }if(savedAddress!=null){
                    String strValue = savedAddress.getPincode();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                }
                break;
            case "state":
                if(editAddress!=null){
                    String strValue = editAddress.getState();
                    textField.setText(strValue);
                    // Disabled for the same reason; createDropdownField also marks state as not
                    // required in edit mode.
                    textField.setEnabled(false);
                    formFields.get(position).setValue(strValue);
                }else if(savedAddress!=null){
                    String strValue = savedAddress.getState();
                    textField.setText(strValue);
                    formFields.get(position).setValue(strValue);
                    textField.setEnabled(false);
                }
                break;
            default:
                break;
        }

        // Each branch sets the input type, text style and hint colour together; other types keep
        // the layout defaults.
        if(formFields.get(position).getInput_type().equalsIgnoreCase("mobile_no")){
            textField.setInputType(InputType.TYPE_CLASS_PHONE);
            textField.setTextAppearance(activity,R.style.textStyle);
            textField.setHintTextColor(getResources().getColor(R.color.hint_color));
        }else if(formFields.get(position).getInput_type().equalsIgnoreCase("password")
                || formFields.get(position).getInput_type().equalsIgnoreCase("confirm_password")){
            // Class text plus password variation so input is masked; the variation alone would not
            // select a text keyboard.
            textField.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            textField.setTextAppearance(activity,R.style.textStyle);
            textField.setHintTextColor(getResources().getColor(R.color.hint_color));
        }else if(formFields.get(position).getInput_type().equalsIgnoreCase("email")){
            textField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            textField.setTextAppearance(activity,R.style.textStyle);
            textField.setHintTextColor(getResources().getColor(R.color.hint_color));
        }else if(formFields.get(position).getInput_type().equalsIgnoreCase("number")) {
            textField.setInputType(InputType.TYPE_CLASS_NUMBER);
            textField.setTextAppearance(activity,R.style.textStyle);
            textField.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        // Watcher is added after prefilling, so setText above does not trigger it.
        textField.addTextChangedListener(new FormFieldWatcher(this, position));

        return rootView;
    }

    /**
     * Builds an address field with place suggestions. Suggestions start after one character, picks
     * go to the shared item listener, and typing is reported through PlacesTextWatcher. If Places
     * ends up uninitialized, the field is returned without an adapter or listeners.
     */
    private View createAutocompleteField(int position) {
        View rootView  = inflater.inflate(R.layout.ui_autocomplete, null);

        AutoCompleteTextView textField = (AutoCompleteTextView)rootView.findViewById(R.id.ui_autocomplete);
        FormModel model = formFields.get(position);
        textField.setHint(model.getLabel());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        rootView.setLayoutParams(layoutParams);
        String apiKey = "";

        // Places is initialized here only if it is not already initialized and apiKey is
        // non-empty.
        if(!Places.isInitialized() && !TextUtils.isEmpty(apiKey)){
            Places.initialize(getContext(), apiKey);
        }

        if(Places.isInitialized()){
            placesClient = Places.createClient(activity);
            textField.setThreshold(1);
            textField.setOnItemClickListener(onItemClickListener);
            // Given the shared countries list, so the adapter sees the same list that
            // createCountryDropdown reorders.
            placesAdapter = new PlacesAutocompleteAdapter(activity, placesClient, countries);
            textField.setAdapter(placesAdapter);
            textField.addTextChangedListener(new PlacesTextWatcher(this, model));
        }

        return rootView;
    }

    /**
     * Chooses the widget for a drop_down field. Country and state use spinners only outside edit
     * mode and when their lists are non-empty, and fall back to text fields otherwise. Any other
     * id returns null, so buildForm adds no view. Exceptions are printed and the view built so far
     * (possibly null) is returned.
     */
    private View createDropdownField(int position, String fieldID) {
        View rootView = null;
        try{
            if(fieldID.equalsIgnoreCase("country")){
                if(isEditMode){
                    rootView = createEditTextField(position);
                }else{
                    if(countries!=null && countries.size()>0){
                        rootView = createCountryDropdown(position, countries);
                    }else{
                        rootView = createEditTextField(position);
                    }
                }
            }else if(fieldID.equalsIgnoreCase("state")){
                if(isEditMode) {
                    // In edit mode state is a disabled text field, so it is made optional to avoid
                    // an error the user could not fix.
                    formFields.get(position).setRequired(false);
                    rootView = createEditTextField(position);
                }else{
                    // Because buildForm builds fields in JSON order, provinces is only non-empty
                    // here when a country drop-down earlier in the array already set it.
                    if(provinces!=null && provinces.size()>0) {
                        rootView = createStateSpinner(position, provinces);
                    }else{
                        rootView = createEditTextField(position);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            return rootView;
        }
    }

    /**
     * Builds the country spinner. Names in default_values (comma-separated, matched without case)
     * are moved to the front in the listed order. Example: defaults "India,Canada" with countries
     * [Australia, Canada, India] gives [India, Canada, Australia]. Names are not trimmed, so "
     * Canada" with a leading space matches nothing, and each name moves at most one country.
     * Returns null on any exception.
     */
    private View createCountryDropdown(int position, ArrayList<CountryModel> countries){
        try {
            String defaultValue = formFields.get(position).getDefault_values();
            if(!TextUtils.isEmpty(defaultValue)){
                String[] defaultCountryNames = defaultValue.split(",");
                ArrayList<CountryModel> sortedDefaultCountries = new ArrayList<>();
                int i=0;
                while(i<defaultCountryNames.length){
                    int j=0;
                    while(j<countries.size()){
                        CountryModel model = countries.get(j);
                        if(model.getName().equalsIgnoreCase(defaultCountryNames[i])){
                            sortedDefaultCountries.add(model);
                            // Removing, then re-inserting at the front, changes the shared
                            // countries list itself, not a copy.
                            countries.remove(j);
                            break;
                        }
                        j++;
                    }
                    i++;
                }
                countries.addAll(0, sortedDefaultCountries);
            }

            View rootView  = inflater.inflate(R.layout.ui_spinner, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            rootView.setLayoutParams(layoutParams);
            Spinner spinner = (Spinner)rootView.findViewById(R.id.ui_spinner);
            spinner.setVisibility(View.VISIBLE);

            ArrayList<String> countryLabels = new ArrayList<>();
            int size=0;
            while(size<countries.size()){
                countryLabels.add(countries.get(size).getName());
                size++;
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.ui_spinner_textview, countryLabels);
            spinner.setAdapter(dataAdapter);
            // Listener gets the reordered list, so spinner index n maps to countries.get(n).
            spinner.setOnItemSelectedListener(new CountrySelectionListener(this, countries, position));

            if(countries!=null && countries.size()>0) {
                String countryValue = "";
                if(editAddress!=null){
                    countryValue = editAddress.getCountry();
                }else if(savedAddress!=null){
                    countryValue = savedAddress.getCountry();
                }
                // With no saved country, the spinner's current selection becomes the field value,
                // and its provinces decide the state field. If there are provinces, a placeholder
                // named with the state label goes first and state is required; otherwise state is
                // optional.
                if (TextUtils.isEmpty(countryValue)) {
                    CountryModel country = countries.get(spinner.getSelectedItemPosition());
                    formFields.get(position).setValue(country.getName());
                    provinces = country.getProvinces();
                    if (provinces != null && provinces.size() > 0) {
                        int i = 0;
                        while(i<formFields.size()){
                            if(formFields.get(i).getId().equalsIgnoreCase("state")){
                                CountryModel model = new CountryModel();
                                model.setName(formFields.get(i).getLabel());
                                // The placeholder sits at index 0, so the first spinner entry
                                // shows the state label.
                                provinces.add(0, model);
                                formFields.get(i).setRequired(true);
                                break;
                            }
                            i++;
                        }
                    }else{
                        int i=0;
                        while(i<formFields.size()){
                            if(formFields.get(i).getId().equalsIgnoreCase("state")){
                                formFields.get(i).setRequired(false);
                                break;
                            }
                            i++;
                        }
                    }
                }else {
                    // A saved country selects the entry whose label matches without case. With no
                    // match the spinner keeps its current selection.
                    int i = 0;
                    while(i<countryLabels.size()){
                        if(countryLabels.get(i).equalsIgnoreCase(countryValue)){
                            spinner.setSelection(i);
                            break;
                        }
                        i++;
                    }
                }
            }
            return rootView;
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Guest save path. The action is add or update by mode, and AddressTask runs with an
     * AddressSaveCallback that gets both the fragment and the submitted address.
     */
    private void submitGuestAddress(AddressModel address) {
        progressDialog.setMessage(getString(R.string.please_wait));
        String action = getString(R.string.add);

        if (isEditMode) {
            action = getString(R.string.tag_update);
        }

        // The dialog is shown before the task starts so it covers the whole request.
        progressDialog.show();
        new AddressTask(-1, null, activity.getApplicationContext(), address, action, new AddressSaveCallback(this, address)).execute();
    }

    /**
     * True when any entry has id "country" and input_type "drop_down", compared without case. An
     * entry missing either key throws, which ends the scan and returns the result so far. So such
     * an entry before the country entry gives false.
     */
    private boolean hasCountryField(JSONArray jsonArray){
        boolean country = false;
        try {
            int i=0;
            while(i<jsonArray.length()) {
                JSONObject formObject = jsonArray.getJSONObject(i);
                String inputType = formObject.getString("input_type");
                String id = formObject.getString("id");
                if(id.equalsIgnoreCase("country") && inputType.equalsIgnoreCase("drop_down")){
                    country = true;
                    break;
                }
                i++;
            }
        }catch (Exception e){

        }
        return country;
    }

    /**
     * Signed-in save path, the same as the guest one but through AddressManager. Any exception is
     * swallowed; if it happens after show(), the progress dialog stays visible.
     */
    private void submitAddress(AddressModel address) {
        try {
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            String addMode = getString(R.string.add);

            if (isEditMode) {
                addMode = getString(R.string.tag_update);
            }

            new AddressManager(-1, null, activity.getApplicationContext(), address, addMode, new AddressSaveCallback(this, address)).execute();
        }catch (Exception e){

        }
    }

    /**
     * Short toast on the host activity, shared by validation and connectivity messages.
     */
    void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds the field view whose tag is this exact model object (identity, not equals) and returns
     * its TextInputLayout. Returns null when no view carries that model.
     */
    private TextInputLayout inputLayoutFor(int index) {
        int c = 0;
        while (c < formLayout.getChildCount()) {
            View child = formLayout.getChildAt(c);
            if (child.getTag() == formFields.get(index)) {
                return (TextInputLayout) child.findViewById(R.id.ui_Material_EditText_TextInputLayout);
            }
            c++;
        }
        return null;
    }

    /**
     * Fills the form from a picked place. Each address component is stored in a map under its
     * first type, with its name as value and short name as id; a later component of the same type
     * overwrites an earlier one. A place whose country is not in the loaded list, or that has no
     * country component, only shows a dialog. Otherwise country is applied, the related fields are
     * reset, and street parts are joined into address2. The rest goes to AddressFillTask.
     */
    private void fillFromPlace(Place place) {
        // Nothing happens without address components, built fields or the layout.
        if(place.getAddressComponents()!=null && (formFields!=null && formFields.size()>0) && formLayout!=null){
            List<AddressComponent> addressComponents = place.getAddressComponents().asList();
            FormModel model, countryField;
            AddressComponent addressComponent;
            HashMap<String, FormModel> addressMap = new HashMap<>();
            boolean isCountrySupported=false;

            int i=0;
            while(i<addressComponents.size()){
                addressComponent = addressComponents.get(i);
                List<String> addressTypeList = addressComponent.getTypes();
                if(addressTypeList.size()>0){
                    model = new FormModel();
                    String addressValue = addressComponent.getName();
                    String addressTypeStr = "";
                    int j=0;
                    // Only the first entry of each component's type list is read.
                    while(j<1){
                        String addressType = addressTypeList.get(j);
                        switch (addressType){
                            case "country":
                                if(countries!=null && countries.size()>0){
                                    int c=0;
                                    while(c<countries.size()){
                                        // Exact, case-sensitive name match against the loaded
                                        // countries. With no countries loaded, any country is
                                        // accepted.
                                        if(countries.get(c).getName().equals(addressValue)){
                                            isCountrySupported=true;
                                            break;
                                        }
                                        c++;
                                    }
                                }else{
                                    isCountrySupported=true;
                                }
                                break;
                            default:

                                break;
                        }
                        addressTypeStr = addressType;
                        model.setInput_type(addressTypeStr);
                        model.setValue(addressValue);
                        model.setId(addressComponent.getShortName());
                        j++;
                    }
                    // The map key is the component's first type, such as "country" or "route",
                    // which the lookups below depend on.
                    addressMap.put(addressTypeStr, model);
                }
                i++;
            }

            // No match returns before any field is touched, so the form keeps its earlier values.
            if(!isCountrySupported){

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getString(R.string.country_not_supported))
                        .setCancelable(false)
                        .setPositiveButton("OK", new RetryDialogListener2(this));
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }
            // The country is applied to the spinner by exact name or written to the text field.
            // Then address2, city, zipcode and text-field state are cleared so no values remain
            // from the previous address.
            if(addressMap.containsKey("country")) {
                countryField = addressMap.get("country");
                int f = 0;
                while(f < formLayout.getChildCount()){
                    View fieldView = formLayout.getChildAt(f);
                    FormModel fView = (FormModel)fieldView.getTag();

                    if(fView!=null){
                        switch (fView.getId()){
                            case "country":
                                if(countries!=null && countries.size()>0){
                                    int size = 0;
                                    while(size < countries.size()){
                                        if(countries.get(size).getName().equals(countryField.getValue())){
                                            Spinner spinner = (Spinner)fieldView.findViewById(R.id.ui_spinner);
                                            spinner.setSelection(size);
                                            break;
                                        }
                                        size++;
                                    }
                                }else {
                                    ((EditText) fieldView.findViewById(R.id.ui_editText)).setText(countryField.getValue());
                                }
                                break;
                        }
                    }
                    f++;
                }
                // Removed so the country entry is not passed on to AddressFillTask.
                addressMap.remove("country");

                int g = 0;
                while(g < formLayout.getChildCount()){
                    View fieldView = formLayout.getChildAt(g);
                    FormModel fView = (FormModel)fieldView.getTag();
                    if(fView!=null){
                        switch (fView.getId()){
                            case "address2":
                                ((EditText) fieldView.findViewById(R.id.ui_editText)).setText("");
                                fView.setValue("");
                                break;
                            case "state":
                                if(provinces==null || provinces.size()==0) {
                                    ((EditText) fieldView.findViewById(R.id.ui_editText)).setText("");
                                    fView.setValue("");
                                }
                                break;
                            case "city":
                                ((EditText) fieldView.findViewById(R.id.ui_editText)).setText("");
                                fView.setValue("");
                                break;
                            case "zipcode":
                                ((EditText) fieldView.findViewById(R.id.ui_editText)).setText("");
                                fView.setValue("");
                                break;
                        }
                    }
                    g++;
                }

            }

            // Street parts are joined in the order route, sublocality_level_2, sublocality_level_1
            // with ", ". Example: route "Main St" and sublocality_level_1 "Old Town" give "Main
            // St, Old Town". Each used key is removed from the map.
            if(addressMap.containsKey("route") ||
                    addressMap.containsKey("sublocality_level_1") ||
                    addressMap.containsKey("sublocality_level_2")){
                String address1 = "";

                if(addressMap.containsKey("route")){
                    FormModel fView = addressMap.get("route");
                    address1 = fView.getValue();
                    addressMap.remove("route");
                }

                if(addressMap.containsKey("sublocality_level_2")){
                    FormModel fView = addressMap.get("sublocality_level_2");
                    if(!TextUtils.isEmpty(address1)) {
                        address1 = address1 + ", " + fView.getValue();
                    }
                    else {
                        address1 = fView.getValue();
                    }
                    addressMap.remove("sublocality_level_2");
                }

                if(addressMap.containsKey("sublocality_level_1")){
                    FormModel fView = addressMap.get("sublocality_level_1");
                    if(!TextUtils.isEmpty(address1)) {
                        address1 = address1 + ", " + fView.getValue();
                    }
                    else {
                        address1 = fView.getValue();
                    }
                    addressMap.remove("sublocality_level_1");
                }
                // Only the first view with id address2 is filled; the flag stops the loop after
                // it.
                boolean autofillAddress = false;
                int g=0;
                while(g < formLayout.getChildCount()){
                    View fieldView = formLayout.getChildAt(g);
                    FormModel fView = (FormModel)fieldView.getTag();
                    if(fView!=null){
                        switch (fView.getId()){
                            case "address2":
                                ((EditText)fieldView.findViewById(R.id.ui_editText)).setText(address1);
                                fView.setValue(address1);
                                autofillAddress = true;
                                break;
                        }
                    }
                    if(autofillAddress){
                        break;
                    }
                    g++;
                }
            }

            // The remaining map entries and the place are handed to AddressFillTask 300 ms later,
            // on the calling thread's looper, after the clears and writes above.
            new Handler().postDelayed(
                    new AddressFillTask(this, addressMap, place), 300);

        }
    }

}
