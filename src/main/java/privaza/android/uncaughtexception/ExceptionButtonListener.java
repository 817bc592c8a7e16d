/*
 * Handles the error screen's button by closing the activity and broadcasting the four values it
 * saved, limited to the app's own package.
 */
package privaza.android.uncaughtexception;

import android.content.Intent;
import android.view.View;

class ExceptionButtonListener implements View.OnClickListener
{
    final ExceptionActivity activity;

    ExceptionButtonListener(ExceptionActivity paramActivity)
    {
        activity = paramActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        // finish only schedules the close, so the activity's fields can still be read below.
        activity.finish();

        Intent intent = new Intent();
        intent.setAction(ExceptionIntentActions.ACTION_EXCEPTION);
        // Setting the package limits delivery of this broadcast to receivers in this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("error", activity.errorMessage.toString());
        intent.putExtra("app_id", activity.appId);
        intent.putExtra("deviceInfo", activity.deviceInfo.toString());
        intent.putExtra("firmware", activity.firmware.toString());

        activity.sendBroadcast(intent);


    }
}
