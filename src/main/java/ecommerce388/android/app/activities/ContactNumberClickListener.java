/*
 * Dials the number shown in a text view when it is clicked, and asks for CALL_PHONE first if it
 * has not been granted. The cleaned number is stored on the parent observer's activity before the
 * branch. The call reads it from there, either right away or after a later grant.
 */
package ecommerce388.android.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ecommerce388.android.app.analytics.CrashLogger;

/**
 *  This onClick listener does the following actions:
 *  <li>Calls the retrieved phone number</li>
 */
class ContactNumberClickListener implements View.OnClickListener
{
    final ContactUsConfigObserver parent;

    final TextView numberView;

    ContactNumberClickListener(ContactUsConfigObserver parent, TextView txtView)
    {
        this.parent = parent;
        this.numberView = txtView;
    }

    //Handles the on click action
    @Override
    public void onClick(View v)
    {
        CrashLogger.log("CntctPg-layout_contact_number-setOnClickListener");
        String value = this.numberView.getText().toString().trim();
        // Example: " 555-123-4567 " is trimmed and then every hyphen is dropped, giving
        // "5551234567".
        parent.activity.phoneNumber = value.replaceAll("-", "");
        // Request the permission if it is not granted
        if (ContextCompat.checkSelfPermission(parent.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            // This uses request code 1, and the number is then dialled only after the permission
            // result comes back, not here.
            ActivityCompat.requestPermissions(parent.activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        else
        {
            parent.activity.callPhone();
        }
    }
}
