package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class RegisterErrorDialogListener implements DialogInterface.OnClickListener {

    final LoginRegisterActivity activity;

    RegisterErrorDialogListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
