/*
 * Shows one error from a JSON array of error objects as a dialog on the observer's activity. If
 * the next element carries "redirectTo", that value goes into the one-slot redirectHolder shared
 * with the caller, and the holder's current value is given to LoginScreenDialogListener for the Ok
 * button. Any JSON failure is swallowed and no dialog appears.
 */
package ecommerce388.android.app.activities;

import android.app.AlertDialog;

import org.json.JSONArray;

class ErrorDialogRunnable implements Runnable {
    final JSONArray array;
    final int index;
    final LoginResponseObserver2 dialogHost;
    final String[] redirectHolder;

    ErrorDialogRunnable(LoginResponseObserver2 owner, JSONArray tmp, int tmpIndex, String[] redirectHolder) {
        this.dialogHost = owner;
        array = tmp;
        index = tmpIndex;
        this.redirectHolder = redirectHolder;
    }

    @Override
    public void run() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialogHost.activity);
            alertDialog.setMessage(array.getJSONObject(index).getString("error"));
            alertDialog.setCancelable(true);
            // Example: for index 0 with a second element {"redirectTo": ...}, the holder takes
            // that value; otherwise it keeps any earlier value.
            if (index + 1 < array.length() && array.getJSONObject(index + 1).has("redirectTo")) {
                redirectHolder[0] = array.getJSONObject(index + 1).getString("redirectTo");
            }
            String redirectTo = redirectHolder[0];
            alertDialog.setPositiveButton("Ok", new LoginScreenDialogListener(this, redirectTo));
            alertDialog.create().show();
        } catch (Exception ex) {
        }
    }
}
