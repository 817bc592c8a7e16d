// Stand-in for Google Pay's AutoResolveHelper: returns a task's payment to the activity as an activity result (cancelled when unpaid).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        TResult result = task.getResult(RuntimeException.class);
        if (result instanceof PaymentData) {
            ((PaymentData) result).putIntoIntent(data);
            resultCode = Activity.RESULT_OK;
        }
        PendingIntent pendingResult = activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT);
        if (pendingResult != null) {
            try {
                pendingResult.send(resultCode);
            } catch (PendingIntent.CanceledException e) {
            }
        }
    }

    public static Status getStatusFromIntent(Intent data) {
        return (Status) data.getSerializableExtra("status");
    }
}
