/*
 * Bottom sheet that collects credit-card details and a billing address. onCreateView inflates the
 * layout, reads an optional payment model, buy-now flag and guest email from the arguments, and
 * binds the views. It then attaches helper listeners that work directly on this sheet's
 * package-visible fields and methods. The billing address toggles between "same as shipping",
 * which is the default, and a different address picked in a separate address sheet.
 * onAddressSelected stores that address, flips the toggle and renders it. toAddressParams converts
 * the stored AddressModel into the checkout address type.
 */
package ecommerce388.android.app.checkout2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import app.core.AppConfig;
import app.core.AppHelper;
import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.view.ErrorSpan;
import app.model.Checkout;

import java.util.LinkedHashMap;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.PaymentOptionsModel;

public class CreditCardPaymentSheet extends BottomSheetDialogFragment {

    ImageView billingEditImage;
    TextView selectedAddressText;
    TextView billingNameText;
    private ImageView sameShippingImage;
    private ImageView differentImage;
    FragmentActivity activity;
    /**
     * Billing address picked by the user. It is null until onAddressSelected runs, and is
     * forwarded to the address sheet only when set.
     */
    AddressModel selectedAddress;
    private RelativeLayout sameShippingLayout;
    private RelativeLayout differentLayout;
    TextInputLayout cardNumberLayout;
    private SDKUtility sdkUtility;
    TextInputLayout firstNameLayout;
    TextInputLayout lastNameLayout;
    TextInputLayout cvvLayout;
    EditText firstNameEdit;
    EditText lastNameEdit;
    EditText cardNumberEdit;
    EditText cvvEdit;
    TextInputLayout expiryLayout;
    EditText expiryEdit;
    private String guestEmail;
    AppHelper analytics;
    PaymentOptionsModel paymentModel;
    /**
     * Stays false unless the arguments carry the buy-now key.
     */
    boolean fromBuyNow = false;
    /**
     * Created and made non-cancelable in onCreateView; it is null before then.
     */
    ProgressDialog progressDialog = null;
    /**
     * True means billing equals shipping. It starts true, and in this class only onAddressSelected
     * sets it to false.
     */
    boolean sameAsShipping = true;
    /**
     * The hosting activity cast to ShopListener. The cast throws ClassCastException if the
     * activity does not implement that interface.
     */
    ShopListener host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credit_card_payment, container, false);
        // The dialog already exists when onCreateView runs for a shown bottom sheet. getDialog()
        // returns null if the fragment is used without a dialog, and this line would then throw.
        getDialog().getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        getDialog().setOnShowListener(new BottomSheetShowListener3(this));

        // Each argument is read only when its key is present, so missing keys leave the defaults
        // in place: a null model, false, and a null email.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(getString(R.string.tag_payment_model))) {
                paymentModel = args.getParcelable(getString(R.string.tag_payment_model));
            }
            if (args.containsKey(getString(R.string.tag_is_from_buy_now))) {
                fromBuyNow = args.getBoolean(getString(R.string.tag_is_from_buy_now), false);
            }
            if (args.containsKey(getString(R.string.guest_email))) {
                guestEmail = args.getString(getString(R.string.guest_email));
            }
        }

        activity = getActivity();
        host = (ShopListener) activity;
        analytics = AppHelper.getInstance(activity);
        // A single ErrorSpan is shared by the expiry watcher and the pay-now listener.
        ErrorSpan errorSpan = new ErrorSpan(AppConfig.typeface);

        billingEditImage = rootView.findViewById(R.id.credit_card_billing_address_edit_imageView);

        sameShippingImage = rootView.findViewById(R.id.credit_card_billing_same_shipping_image);
        differentImage = rootView.findViewById(R.id.credit_card_billing_different_image);
        billingNameText = rootView.findViewById(R.id.credit_card_billing_different_TextView);
        sameShippingLayout = rootView.findViewById(R.id.credit_card_billing_same_shipping_RelativeLayout);
        differentLayout = rootView.findViewById(R.id.credit_card_billing_different_RelativeLayout);

        selectedAddressText = rootView.findViewById(R.id.credit_card_billing_selected_address_textview);

        expiryEdit = rootView.findViewById(R.id.EditText_expire_date);
        expiryLayout = rootView.findViewById(R.id.txtinput_expiry_date);

        sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());

        // This call must come after activity and both toggle images are assigned, because it uses
        // them to pick the icons and tints. With the default state it marks "same as shipping" as
        // selected.
        updateAddressSelection();

        // Each listener receives this sheet and reads or changes its fields when an event fires.
        sameShippingLayout.setOnClickListener(new BillingAddressClickListener(this));
        differentLayout.setOnClickListener(new BillingToggleClickListener(this));
        expiryEdit.addTextChangedListener(new ExpiryDateTextWatcher(this, errorSpan));

        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(getString(R.string.loading));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        cardNumberLayout = rootView.findViewById(R.id.txtView_card_number);
        cardNumberEdit = rootView.findViewById(R.id.editTxt_card_number);
        firstNameLayout = rootView.findViewById(R.id.txtView_credit_card_firstname);
        firstNameEdit = rootView.findViewById(R.id.editTxt_card_firstname);
        lastNameLayout = rootView.findViewById(R.id.txtView_credit_card_lastname);
        lastNameEdit = rootView.findViewById(R.id.editTxt_card_lastname);
        cvvLayout = rootView.findViewById(R.id.txtinput_cvv);
        cvvEdit = rootView.findViewById(R.id.EditText_cvv);

        TextView payNow = rootView.findViewById(R.id.btn_pay_now);
        payNow.setOnClickListener(new PayNowClickListener(this, errorSpan));
        billingEditImage.setOnClickListener(new AddressEditClickListener(this));

        return rootView;
    }


    /**
     * Builds a multi-line address summary in which optional parts appear only when they are
     * non-empty. Address1, city and country are always appended. For example, company "Acme",
     * address1 "1 Main St", empty address2, city "Springfield", state "IL", pincode "62701",
     * country "US" and no mobile give "Acme\n1 Main St, Springfield, IL - 62701, US".
     */
    private void showSelectedAddress(AddressModel selectedAddress) {
        String shippingDetails = "";
        if (!TextUtils.isEmpty(selectedAddress.getCompany())) {
            shippingDetails = shippingDetails + selectedAddress.getCompany();
        }
        // shippingDetails starts empty, so the newline is added only when a company was written.
        if (!TextUtils.isEmpty(shippingDetails)) {
            shippingDetails = shippingDetails + "\n";
        }
        shippingDetails = shippingDetails + selectedAddress.getAddress1();

        if (!TextUtils.isEmpty(selectedAddress.getAddress2())) {
            shippingDetails = shippingDetails + ", " + selectedAddress.getAddress2();
        }

        shippingDetails = shippingDetails + ", ";
        if (!TextUtils.isEmpty(selectedAddress.getState())) {
            shippingDetails = shippingDetails + selectedAddress.getCity() + ", " + selectedAddress.getState();
        } else {
            shippingDetails = shippingDetails + selectedAddress.getCity();
        }

        if (!TextUtils.isEmpty(selectedAddress.getPincode())) {
            shippingDetails = shippingDetails + " - " + selectedAddress.getPincode();
        }
        shippingDetails = shippingDetails + ", " + selectedAddress.getCountry();

        if (!TextUtils.isEmpty(selectedAddress.getMobile())) {
            shippingDetails = shippingDetails + "\n" + selectedAddress.getMobile();
        }

        selectedAddressText.setVisibility(View.VISIBLE);
        selectedAddressText.setText(shippingDetails);

        // The name line is first and last name joined by a single space.
        billingNameText.setText(selectedAddress.getFirst_name() + " " + selectedAddress.getLast_name());
    }

    /**
     * Passes the model's fields to the constructor in its argument order. A null model returns
     * null, so callers must handle a null result.
     */
    final Checkout.CheckoutAddress toAddressParams(AddressModel model) {
        if (model != null) {
            Checkout.CheckoutAddress params = new Checkout.CheckoutAddress(model.getId(), model.getAddress1(), model.getAddress2(), model.getMobile(), model.getCompany(),
                    model.getFirst_name(),
                    model.getLast_name(), model.getPincode(), model.getCountry(), model.getCity(), model.getState(), model.getCountryCode());
            return params;
        }
        return null;
    }

    /**
     * Draws the two radio-style icons from sameAsShipping. The active option gets the selected
     * icon tinted with the toolbar color; the other gets a bordered circle tinted with the grid
     * color.
     */
    final void updateAddressSelection() {
        if (sameAsShipping) {
            sameShippingImage.setImageResource(R.drawable.icon_address_selected);
            sameShippingImage.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
            differentImage.setImageResource(R.drawable.circle_with_border_drawable);
            differentImage.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
        } else {
            differentImage.setImageResource(R.drawable.icon_address_selected);
            differentImage.setColorFilter(ContextCompat.getColor(activity, R.color.toolbar_background_color));
            sameShippingImage.setImageResource(R.drawable.circle_with_border_drawable);
            sameShippingImage.setColorFilter(ContextCompat.getColor(activity, R.color.grid_background_color));
        }
    }

    /**
     * Sends the "Credit Card Payment Initiated" event through AppHelper with a null property map.
     */
    final void trackPaymentInitiated() {
        FacebookSdk.isInitialized();
        analytics.trackEvent("Credit Card Payment Initiated", (LinkedHashMap) null);
    }

    /**
     * Opens a fresh CheckoutAddressSheet through the activity's support fragment manager. It
     * passes the guest email and the current selection only when they are present, plus a fixed
     * source_screen value.
     */
    public void showAddressList() {
        CheckoutAddressSheet addressSheet = new CheckoutAddressSheet();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(guestEmail)) {
            bundle.putString(getString(R.string.guest_email), guestEmail);
        }
        if (selectedAddress != null) {
            bundle.putParcelable(getString(R.string.selected_address), selectedAddress);
        }
        bundle.putString("source_screen", "checkout_credit_card_page");
        addressSheet.setArguments(bundle);
        addressSheet.show(activity.getSupportFragmentManager(), addressSheet.getTag());
    }

    /**
     * Whitespace-only input counts as empty; for example, "   " trims to length 0 and returns
     * true.
     */
    public boolean isFieldEmpty(EditText edittxt) {
        return edittxt.getText().toString().trim().length() == 0;
    }

    /**
     * Shows a non-cancelable alert with the given body and an OK button that only dismisses it.
     * Any exception while building or showing it is swallowed, including getString failing after
     * the fragment is detached.
     */
    void showMessageDialog(String msBody) {
        try {
            CrashLogger.log("CredPg-showDialogWithMessage");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.dialog_update_cart_alert));
            builder.setCancelable(false);
            builder.setMessage(msBody);
            builder.setPositiveButton(getString(R.string.Ok), new DismissDialogListener5(this));
            builder.create().show();
        } catch (Exception ex) {
        }
    }

    /**
     * The switch away from "same as shipping" happens once: the first selection flips the flag,
     * reveals the edit icon and redraws the toggle. Later selections only update the stored
     * address and re-render it.
     */
    public void onAddressSelected(AddressModel address) {
        selectedAddress = address;
        if (sameAsShipping) {
            sameAsShipping = false;
            billingEditImage.setVisibility(View.VISIBLE);
            updateAddressSelection();
        }
        showSelectedAddress(address);
    }
}
