/*
 * Shows an error screen that touching outside and pressing back do not close. On creation it
 * copies the error message, app id, device info and firmware extras from its launching intent into
 * package-visible fields. ExceptionButtonListener reads those fields when the button is tapped.
 */
package privaza.android.uncaughtexception;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class ExceptionActivity extends Activity {
    String errorMessage;
    String appId;
    String deviceInfo;
    String firmware;

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView or
        // Android throws.
        requestWindowFeature(1);
        setFinishOnTouchOutside(false);
        setContentView(privaza.android.uncaughtexception.ExceptionLayoutIds.exception_handle);
        Intent intent = getIntent();

        // Any extra missing from the intent leaves its field null.
        errorMessage = intent.getStringExtra("error");
        appId = intent.getStringExtra("app_id");
        deviceInfo = intent.getStringExtra("deviceInfo");
        firmware = intent.getStringExtra("firmware");

        Button button = findViewById(ExceptionViewIds.button);
        button.setOnClickListener(new ExceptionButtonListener(ExceptionActivity.this));

    }


    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
        return;
    }

}
