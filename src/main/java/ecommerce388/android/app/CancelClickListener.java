package ecommerce388.android.app;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MainMenuTypeThree activity;

    CancelClickListener(MainMenuTypeThree activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
