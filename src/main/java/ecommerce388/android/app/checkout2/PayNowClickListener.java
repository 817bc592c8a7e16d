/*
 * Validates CreditCardPaymentSheet's card form when pay is pressed, and starts a checkout request
 * only if every check passes. Checks run in a fixed order; the first failure shows its message on
 * that field's layout and stops. A full pass clears every error, serialises the card to JSON with
 * Gson into a Bundle, and shows the progress dialog. It then hands CheckoutTask the billing
 * address and a PaymentCallback bound to this listener.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.ErrorSpan;

import app.model.Checkout;
import app.checkout.CheckoutTask;

import payment.card.model.CardModel;

class PayNowClickListener implements View.OnClickListener {
    final CreditCardPaymentSheet fragment;
    final ErrorSpan errorSpan;

    PayNowClickListener(CreditCardPaymentSheet fragment, ErrorSpan errorSpan) {
        this.fragment = fragment;
        this.errorSpan = errorSpan;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            CrashLogger.log("CredPg-pay_now_click_listener");
            // Both values are trimmed here, and the trimmed forms are the ones length-checked and
            // sent.
            String cvvNumberString = this.fragment.cvvEdit.getText().toString().trim();
            String cCNumberString = this.fragment.cardNumberEdit.getText().toString().trim();
            if (this.fragment.isFieldEmpty(this.fragment.cardNumberEdit)) {
                this.fragment.cardNumberLayout.setErrorEnabled(true);
                SpannableString errorString = new SpannableString(this.fragment.getString(R.string.please_enter_card_number));
                errorString.setSpan(this.errorSpan, 0, errorString.length(), 33);
                this.fragment.cardNumberLayout.setError(errorString);
            } else if (cCNumberString.length() > 19) {
                this.fragment.cardNumberLayout.setErrorEnabled(true);
                SpannableString errorString2 = new SpannableString(this.fragment.getString(R.string.please_enter_valid_card_number));
                errorString2.setSpan(this.errorSpan, 0, errorString2.length(), 33);
                this.fragment.cardNumberLayout.setError(errorString2);
            } else if (this.fragment.isFieldEmpty(this.fragment.firstNameEdit)) {
                // Reaching this check means the card number passed, so its error is cleared before
                // the first-name error is set.
                this.fragment.cardNumberLayout.setErrorEnabled(false);
                this.fragment.cardNumberLayout.setError("");
                this.fragment.firstNameLayout.setErrorEnabled(true);
                SpannableString errorString3 = new SpannableString(this.fragment.getString(R.string.please_enter_firstname));
                errorString3.setSpan(this.errorSpan, 0, errorString3.length(), 33);
                this.fragment.firstNameLayout.setError(errorString3);
                this.fragment.firstNameEdit.requestFocus();
            } else if (this.fragment.isFieldEmpty(this.fragment.lastNameEdit)) {
                this.fragment.firstNameLayout.setErrorEnabled(false);
                this.fragment.firstNameLayout.setError("");
                this.fragment.lastNameLayout.setErrorEnabled(true);
                SpannableString errorString4 = new SpannableString(this.fragment.getString(R.string.please_enter_lastname));
                errorString4.setSpan(this.errorSpan, 0, errorString4.length(), 33);
                this.fragment.lastNameLayout.setError(errorString4);
                this.fragment.lastNameEdit.requestFocus();
            } else if (this.fragment.isFieldEmpty(this.fragment.expiryEdit)) {
                this.fragment.expiryLayout.setErrorEnabled(true);
                SpannableString errorString5 = new SpannableString(this.fragment.getString(R.string.please_enter_valid_month_year));
                errorString5.setSpan(this.errorSpan, 0, errorString5.length(), 33);
                this.fragment.expiryLayout.setError(errorString5);
            } else if (this.fragment.isFieldEmpty(this.fragment.cvvEdit)) {
                this.fragment.lastNameLayout.setErrorEnabled(false);
                this.fragment.lastNameLayout.setError("");
                SpannableString errorString6 = new SpannableString(this.fragment.getString(R.string.please_enter_cvv_nuymber));
                errorString6.setSpan(this.errorSpan, 0, errorString6.length(), 33);
                this.fragment.cvvLayout.setError(errorString6);
                this.fragment.cvvEdit.requestFocus();
            } else if (cvvNumberString.length() < 3 || cvvNumberString.length() > 4) {
                SpannableString errorString7 = new SpannableString(this.fragment.getString(R.string.msg_verify_cvv_number));
                errorString7.setSpan(this.errorSpan, 0, errorString7.length(), 33);
                this.fragment.cvvLayout.setError(errorString7);
                this.fragment.cvvEdit.requestFocus();
            } else {
                // All checks passed, so every field's error is cleared before the request is
                // built.
                this.fragment.cardNumberLayout.setErrorEnabled(false);
                this.fragment.cardNumberLayout.setError("");
                this.fragment.firstNameLayout.setErrorEnabled(false);
                this.fragment.firstNameLayout.setError("");
                this.fragment.lastNameLayout.setErrorEnabled(false);
                this.fragment.lastNameLayout.setError("");
                this.fragment.cvvLayout.setErrorEnabled(false);
                this.fragment.cvvLayout.setError("");
                this.fragment.expiryLayout.setErrorEnabled(false);
                this.fragment.expiryLayout.setError("");
                String firstNameString = this.fragment.firstNameEdit.getText().toString().trim();
                String lastNameString = this.fragment.lastNameEdit.getText().toString().trim();
                // Expiry must contain a slash: 07/27 gives month 07 and, with the 20 prefix, year
                // 2027. Text without a slash makes index 1 throw, which the catch below handles.
                String[] monthYearString = this.fragment.expiryEdit.getText().toString().split("/");
                String expMonth = monthYearString[0];
                String expYear = "20" + monthYearString[1];
                CardModel cardModel = new CardModel(cCNumberString, firstNameString, lastNameString, expMonth, expYear, cvvNumberString);
                String modelString = new Gson().toJson(cardModel);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", this.fragment.getString(R.string.add));
                // The card travels as JSON under the tag_model_json key, and TAG is set to the add
                // string.
                bundle.putString(this.fragment.getString(R.string.tag_model_json), modelString);
                // The progress dialog is shown before the request starts and stays up, since it
                // cannot be cancelled.
                this.fragment.progressDialog.show();
                // The billing address defaults to the checkout's shipping address. It is replaced
                // only when sameAsShipping is false and an address has been picked, after
                // conversion by toAddressParams.
                Checkout.CheckoutAddress checkoutAddresss = SDKUtility.getInstance(this.fragment.activity.getApplicationContext()).getCheckoutNew().shippingAddress;
                if (!this.fragment.sameAsShipping) {
                    if (this.fragment.selectedAddress != null) {
                        checkoutAddresss = this.fragment.toAddressParams(this.fragment.selectedAddress);
                    }
                }
                new CheckoutTask(-1, null, this.fragment.activity.getApplicationContext(), bundle, checkoutAddresss, new PaymentCallback(this)).fetchCheckout();
                this.fragment.trackPaymentInitiated();
            }
        } catch (Exception e) {
            // Any exception, such as an expiry without a slash, only hides the progress dialog; no
            // field error is shown.
            this.fragment.progressDialog.dismiss();
        }
    }
}
