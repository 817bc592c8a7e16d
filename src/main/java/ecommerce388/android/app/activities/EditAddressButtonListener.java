/*
 * Click handler for the address submit button: it logs a breadcrumb made from the activity tag and
 * then hands off to the activity's submitAddress.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class EditAddressButtonListener
    implements android.view.View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressButtonListener(EditAddressActivity editaddressactivity) {
        activity = editaddressactivity;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log((new StringBuilder(String.valueOf(activity.TAG))).append("mbtnlistener").toString());
        // Submission is skipped when the form field list is null or empty, so nothing is sent
        // before any fields exist.
        if(activity.formFields != null && activity.formFields.size() > 0)
            activity.submitAddress();
    }
}
