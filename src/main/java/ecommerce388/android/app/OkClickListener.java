package ecommerce388.android.app;

import android.content.DialogInterface;
import android.os.Bundle;

class OkClickListener implements DialogInterface.OnClickListener {
    final MainMenuTypeThree activity;

    OkClickListener(MainMenuTypeThree activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_side_panel));
        activity.progressDialog.show();
        activity.sendMessage(23, bundle);
        activity.onLoadingChanged(false);
    }
}
