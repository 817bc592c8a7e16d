/*
 * Dials the contact number from a row's text view on the contact page, and requests CALL_PHONE
 * first when it is not yet granted.
 */
package ecommerce388.android.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ecommerce388.android.app.analytics.CrashLogger;

class PhoneNumberClickListener implements View.OnClickListener
{
    final ContactUsActivity activity;
    final TextView numberView;
    PhoneNumberClickListener(ContactUsActivity activity, TextView txtView)
    {
        this.activity = activity;
        numberView = txtView;
    }

    @Override
    public void onClick(View v)
    {
        CrashLogger.log("CntctPg-layout_contact_number-setOnClickListener");
        // Trimming and then removing hyphens turns " 555-123-4567 " into "5551234567". The result
        // is stored on the activity because callPhone reads phoneNumber rather than taking an
        // argument.
        String value = numberView.getText().toString().trim();
        //Gets the trimmed value
        activity.phoneNumber = value.replaceAll("-", "");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            // Request code 1 matches the case in ContactUsActivity.onRequestPermissionsResult that
            // calls callPhone once the user grants the permission.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        else
        {
            //Invoke method
            activity.callPhone();
        }
    }
}
