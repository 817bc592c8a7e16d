/*
 * Forwards any click on its view to the contact screen's sendEmail method, whichever view was
 * clicked.
 */
package ecommerce388.android.app.activities;

import android.view.View;

    class ContactUsClickListener implements View.OnClickListener {
    final ContactUsActivity activity;
        ContactUsClickListener(ContactUsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.sendEmail();
        }
    }
