/*
 * Serves as the positive-button handler of SimpleDrawerAdapter's logout dialog. It dismisses the
 * dialog first, then starts a LogoutTask on the adapter's context.
 */
package ecommerce388.android.app.adapters;

import android.content.DialogInterface;

import app.core.LogoutTask;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SimpleDrawerAdapter adapter;

    LogoutConfirmListener(SimpleDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new LogoutTask(adapter.context, "YOUR_APP_SECRET", "YOUR_APP_ID").execute();
    }
}
