/*
 * Click listener that cancels the variant chooser dialog it was built with.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ProfileFragment2.VariantsChooserDialog dialog;

    CancelClickListener(ProfileFragment2.VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();
    }
}
