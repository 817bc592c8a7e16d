/*
 * Handles Firebase Cloud Messaging events for the app. onMessageReceived ignores messages without
 * a data payload, hands Intercom pushes to the Intercom SDK and sends all others to
 * handleDataPush. handleDataPush maps the known keys into a JSON extra for
 * HandleNotificationActivity and, when allowed, calls showNotification or
 * showNotificationWithImage, which build a NotificationHelper that posts the notification.
 * onNewToken stores a refreshed token and registers the device with it when a MAC id is known.
 */
package ecommerce388.android.app.background;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.HandleNotificationActivity;
import ecommerce388.android.app.services.RegisterDeviceTask;

import app.core.AppHelper;
import app.core.CartManager;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PAFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = PAFirebaseMessagingService.class.getSimpleName();
    /**
     * Replaced by a new helper for each notification shown; nothing reads it between messages.
     */
    private NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            // Exceptions from the Intercom SDK or from handleDataPush are logged here, so they do
            // not escape the service.
            try {
                Map<String, String> map = remoteMessage.getData();

                //For receiving an intercom push notification
                IntercomPushClient intercomPushClient = new IntercomPushClient();

                // Pushes that Intercom recognises are displayed by its SDK and skip
                // handleDataPush. Other pushes go there with an empty send time, so parseTimestamp
                // fails and the notification time becomes 0.
                if (intercomPushClient.isIntercomPush(map)) {
                    //Pass the push data to Intercom and Intercom will handle displaying the notification
                    intercomPushClient.handlePush(getApplication(), map);
                } else {
                    //Pass the push data to display a regular notification
                    handleDataPush(remoteMessage.getData(), "");
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // An empty token is ignored. Otherwise it is saved in CartManager and AppHelper in every
        // case, and RegisterDeviceTask runs only when AppHelper already holds a MAC id.
        AppHelper appHelper = AppHelper.getInstance(getApplicationContext());
        String macAddress = appHelper.getMacId();
        if (!TextUtils.isEmpty(token)) {
            CartManager.getInstance(this).updateToken(token, true);
            appHelper.saveRegId(token);
            if (!TextUtils.isEmpty(macAddress)) {
                new RegisterDeviceTask(getApplicationContext(), token, macAddress).execute();
            }
        }
    }

    /**
     * Builds the notification payload from the push data and shows it
     */
    private void handleDataPush(Map<String, String> json, String sendTime) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            // Only the keys listed in the switch are copied, and unknown keys are dropped.
            // "nm"/"message" and "nt"/"title" are aliases, so if both appear the one iterated last
            // wins. The title defaults to the app name.
            JSONObject jObj = new JSONObject();

            String message = "";
            String imageUrl = "";
            String title = getResources().getString(R.string.app_name);

            Iterator entryIterator = json.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                switch ((String) entry.getKey()) {
                    case "message":
                    case "nm":
                        message = (String) entry.getValue();
                        jObj.put("message", message);
                        break;
                    case "title":
                    case "nt":
                        title = (String) entry.getValue();
                        jObj.put("title", title);
                        break;
                    case "notification_id":
                        jObj.put("notification_id", entry.getValue());
                        break;
                    case "feature_id":
                        jObj.put("feature_id", entry.getValue());
                        break;
                    case "app_feature_id":
                        jObj.put("app_feature_id", entry.getValue());
                        break;
                    case "trigger_id":
                        jObj.put("trigger_id", entry.getValue());
                        break;
                    // Stored as target_url, which is also copied into its own intent extra below.
                    case "wzrk_dl":
                        jObj.put("target_url", entry.getValue());
                        break;
                    case "wzrk_bp":
                        imageUrl = (String) entry.getValue();
                        jObj.put("image_url", imageUrl);
                        break;
                    case "wzrk_id":
                        // Keeps only the text before the first underscore; for example "abc_12_x"
                        // gives "abc". A value made only of underscores splits into an empty
                        // array, so the index throws and the outer catch logs it, leaving no
                        // notification.
                        String campaignName = (String) entry.getValue();
                        if (campaignName.contains("_")) {
                            campaignName = campaignName.split("_")[0];
                        }
                        jObj.put("Campaign id", campaignName);
                        break;
                }
            }

            // The activity gets the whole payload as the json extra. isNull is true for an absent
            // key, so target_url is added only when the push carried wzrk_dl.
            Intent intent = new Intent(getApplicationContext(), HandleNotificationActivity.class);
            intent.putExtra("json", jObj.toString());
            if (!jObj.isNull("target_url"))
                intent.putExtra("target_url", jObj.getString("target_url"));
            // These flags are replaced by showNotification or showNotificationWithImage, and again
            // inside NotificationHelper, so the launched intent ends with CLEAR_TOP and SINGLE_TOP
            // only.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // A notification is posted only when notificationSetting(false, false) returns true
            // and there is a message or an image. An image with an empty message still reaches
            // showWithImage, which returns without posting because it requires a message.
            boolean isBackground = AppHelper.getInstance(getApplicationContext()).notificationSetting(false, false);
            if ((!TextUtils.isEmpty(message) || !TextUtils.isEmpty(imageUrl)) && isBackground) {
                if (TextUtils.isEmpty(imageUrl)) {
                    showNotification(getApplicationContext(), title, message, sendTime, intent);
                } else {
                    showNotificationWithImage(getApplicationContext(), title, message, sendTime, intent, imageUrl);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotification(Context mContext, String title, String message, String timeStamp, Intent intent) {
        notificationHelper = new NotificationHelper(mContext);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.show(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationWithImage(Context mContext, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationHelper = new NotificationHelper(mContext);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showWithImage(title, message, timeStamp, intent, imageUrl);
    }
}
