package ecommerce388.android.app.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;

/**
 * Builds the app's progress dialogs.
 */
public class DialogHelper {
    public static final DialogHelper instance = new DialogHelper();

    public AlertDialog createProgressDialog(Context context, String message, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_progress, null);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_progress_message);
        messageView.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        return builder.create();
    }
}
