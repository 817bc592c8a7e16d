package ecommerce388.android.app.checkout2;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final VariantsChooser.VariantsChooserDialog dialog;

    CancelClickListener(VariantsChooser.VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();
    }
}
