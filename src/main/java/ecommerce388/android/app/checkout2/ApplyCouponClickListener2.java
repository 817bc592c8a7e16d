/*
 * Handles the apply button in CartFragment's coupon bottom sheet. It validates the typed code and
 * shows an error span in the input layout when the code is empty or the device is offline.
 * Otherwise it locks the input, shows progress, appends a stored suffix and looks the code up
 * through AdminPriceRuleHandler on an io thread. The result comes back on the main thread to
 * CouponRetryObserver, which uses this listener's views and fragment to update or restore the
 * sheet.
 */
package ecommerce388.android.app.checkout2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import app.admin.pricerule.AdminPriceRuleHandler;
import app.core.AppConfig;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.ErrorSpan;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class ApplyCouponClickListener2 implements View.OnClickListener
{
    /**
     * These views, the fragment and the dialog are read later by CouponRetryObserver and
     * CouponResultObserver to restore or close the sheet.
     */
    final TextView applyButton;
    final EditText couponInput;
    final CartFragment fragment;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final BottomSheetDialog dialog;

    ApplyCouponClickListener2(CartFragment cartFragment, EditText editText,
                              TextInputLayout textInputLayout, RelativeLayout relativeLayout,
                              TextView textView, BottomSheetDialog bottomSheetDialog)
    {
        fragment = cartFragment;
        couponInput = editText;
        inputLayout = textInputLayout;
        progressLayout = relativeLayout;
        applyButton = textView;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            CrashLogger.log("CarPg-showApplyCouponDialog-tv_proceed_button");
            // Trimmed, so input of only spaces counts as empty.
            String msg = couponInput.getText().toString().trim();

            if (msg.isEmpty()) {
                inputLayout.setErrorEnabled(true);
                SpannableString errorMessage = new SpannableString(fragment.getString(R.string.offer_empty_coupon));
                // The ErrorSpan with the app typeface covers the whole message, from 0 to its
                // length.
                errorMessage.setSpan(new ErrorSpan(AppConfig.typeface), 0, errorMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(errorMessage);
            } else if (!fragment.networkUtils.isOnline()) {
                inputLayout.setErrorEnabled(true);
                SpannableString errorMessage = new SpannableString(fragment.getString(R.string.internet_unavailble));
                errorMessage.setSpan(new ErrorSpan(AppConfig.typeface), 0, errorMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(errorMessage);
            }else {

                // Clearing the error before disabling it removes any message left from an earlier
                // attempt.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);

                // The button stays hidden and the input disabled until an observer restores them
                // on failure, so a second tap can't start another lookup while one runs.
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                couponInput.setEnabled(false);

                // The suffix is read from shared preferences; an empty or missing value leaves the
                // code as typed.
                String suffix = fragment.preferences.getString(fragment.getString(R.string.tag_mobile_discount), "");
                //If coupon code does not contain suffix, add suffix
                if (!TextUtils.isEmpty(suffix)) {
                    // Example: code SAVE10 with suffix -M becomes SAVE10-M, while SAVE10-M is left
                    // unchanged because it already contains the suffix.
                    if (!msg.contains(suffix)) {
                        msg = msg + suffix;
                    }
                }
                // The code sent here already carries the suffix, and the same string is handed to
                // the observer so it can retry without it.
                AdminPriceRuleHandler adminPriceRuleHandler = new AdminPriceRuleHandler(fragment.activity.getApplicationContext(), msg);
                //On failure the observer retries the code without the suffix
                adminPriceRuleHandler.fetchPriceRules()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CouponRetryObserver(this, msg, suffix));
            }
        }catch (Exception e){ }
    }
}
