/*
 * Posts a status-bar notification for a push message, with an optional downloaded picture.
 * showWithImage sets the intent's flags, wraps the intent in a PendingIntent and creates the
 * default channel on Android O and later if it is missing. It then picks a style:
 * buildBigPictureNotification posts under ID 2 when the image URL looks like a web URL and
 * downloadBitmap decodes it, and in every other case buildNotification posts text only under ID 1.
 * Both builders take the notification time from parseTimestamp.
 */
package ecommerce388.android.app.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ecommerce388.android.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {

    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads a yyyy-MM-dd HH:mm:ss string in the device's default time zone and returns epoch
     * milliseconds for the notification time. Text that fails to parse, including an empty string,
     * is logged and gives 0.
     */
    public static long parseTimestamp(String timestamp) {
        long millis = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timestamp);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Showing notification with text only
     */
    public void show(String title, String message, String timeStamp, Intent intent) {
        // Passes a null image, so this can only ever post the text-only notification under ID 1.
        showWithImage(title, message, timeStamp, intent, null);
    }

    /**
     * Showing notification with text and image
     */
    public void showWithImage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Nothing is posted when the message is null or empty, even if an image URL is given.
        if (TextUtils.isEmpty(message))
            return;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.push_notification_icon;
        Bitmap bitmap;

        // setFlags replaces any flags the caller set, so the activity is launched with only
        // CLEAR_TOP and SINGLE_TOP, and an existing instance receives onNewIntent instead of being
        // recreated.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so a
        // tap carries the extras of the newest message.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder;
        // From Android O a notification needs a channel. The channel is registered the first time
        // the system has none with this ID, and later calls reuse it with the importance and
        // lock-screen visibility it was first given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(context.getString(R.string.notification_channel_id));
            if (channel == null) {
                channel = new NotificationChannel(context.getString(R.string.notification_channel_id),
                        context.getString(R.string.notification_channel_default),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Register the channel with the system
                mNotificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id));
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // Points at a raw resource named notification in this package. On Android O and later the
        // channel's sound setting is used instead of the builder's.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

        if (!TextUtils.isEmpty(imageUrl)) {

            // A URL is tried only if it is longer than four characters and matches
            // Patterns.WEB_URL. Otherwise, or when downloadBitmap returns null, the text-only
            // notification is posted.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                bitmap = downloadBitmap(imageUrl);

                if (bitmap != null) {
                    buildBigPictureNotification(bitmap, builder, icon, title, message, timeStamp, resultPendingIntent, uri);
                } else {

                    buildNotification(builder, icon, title, message, timeStamp, resultPendingIntent, uri);
                }
            } else {
                buildNotification(builder, icon, title, message, timeStamp, resultPendingIntent, uri);
            }
        } else {

            buildNotification(builder, icon, title, message, timeStamp, resultPendingIntent, uri);
        }
    }

    /**
     * Build Notification For Message With Text Only
     */
    private void buildNotification(NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri uri) {
        // The inbox style shows the message as its single expanded line, and setContentText shows
        // it in the collapsed view.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        inboxStyle.addLine(message);
        builder.setSmallIcon(icon);
        builder.setTicker(title);
        // The setWhen call further down overrides this with the parsed send time.
        builder.setWhen(0L);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(uri);
        builder.setStyle(inboxStyle);
        builder.setWhen(parseTimestamp(timeStamp));
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setContentText(message);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every text notification uses ID 1, so each one replaces the text notification already
        // showing. Auto-cancel removes it once it is tapped.
        notificationManager.notify(1, notification);
    }

    /**
     * Build Notification For Message With Image and Text
     */
    private void buildBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri uri) {
        // Html.fromHtml strips markup from the summary shown with the picture, while
        // setContentText keeps the raw message for the collapsed view.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        builder.setSmallIcon(icon);
        builder.setTicker(title);
        builder.setWhen(0L);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(uri);
        builder.setStyle(bigPictureStyle);
        builder.setWhen(parseTimestamp(timeStamp));
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setContentText(message);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Picture notifications use ID 2, so one text and one picture notification can be visible
        // together, and each replaces only its own predecessor.
        notificationManager.notify(2, notification);
    }

    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    public Bitmap downloadBitmap(String url) {
        // Blocks the calling thread while it fetches the image through Firebase Performance's
        // instrumented connection. It returns null on an IOException, and BitmapFactory also
        // returns null when the bytes are not an image; either way the caller falls back to text.
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
