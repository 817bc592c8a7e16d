package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opened when a push notification is tapped: starts the app with the notification's
 * target_url, which the main menu screen opens (product, collection or web page).
 */
public class HandleNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SplashActivity.class);
        String targetUrl = getIntent().getStringExtra("target_url");
        if (!TextUtils.isEmpty(targetUrl)) {
            intent.putExtra("target_url", targetUrl);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
