package privaza.android.uncaughtexception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ErrorReportTask;

/** Receives ExceptionActivity's ACTION_EXCEPTION and sends the crash to the platform's error report. */
public class ExceptionReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the crash's stack trace as the activity shows it, printed as it is
        Throwable crash = new Throwable(intent.getStringExtra("error"), null, false, false) {
            @Override
            public String toString() {
                return getMessage();
            }
        };
        new ErrorReportTask(context, crash, intent.getStringExtra("app_id"), "", ExceptionActivity.class.getSimpleName()).execute();
    }
}
