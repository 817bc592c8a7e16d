/*
 * Background thread that sends the splash activity's pushToken to Intercom through
 * IntercomPushClient, reading the token when run starts; any exception is printed and the thread
 * ends.
 */
package ecommerce388.android.app.activities;

import io.intercom.android.sdk.push.IntercomPushClient;

class SplashPushTokenThread extends Thread {

    final SplashActivity activity;

    SplashPushTokenThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            IntercomPushClient client = new IntercomPushClient();
            client.sendTokenToIntercom(activity.getApplication(), activity.pushToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
