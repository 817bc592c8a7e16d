/*
 * Click listener for an EditAddressActivity that keeps the activity it was built with in a final
 * field.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class EditAddressEmptyClickListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressEmptyClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
