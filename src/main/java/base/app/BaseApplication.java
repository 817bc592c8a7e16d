package base.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.facebook.FacebookSdk;

import app.core.AppConfig;
import app.core.Logger;
import app.mapping.AppContextHolder;
import ecommerce388.android.app.R;
import privaza.android.uncaughtexception.ExceptionActivity;
import privaza.android.uncaughtexception.ExceptionIntentActions;
import privaza.android.uncaughtexception.ExceptionReportReceiver;

public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        initFacebook();
        registerReceiver(new ExceptionReportReceiver(), new IntentFilter(ExceptionIntentActions.ACTION_EXCEPTION), Context.RECEIVER_NOT_EXPORTED);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handleUncaughtException(throwable);
            }
        });
    }

    private void initFacebook() {
        try {
            FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
            FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
            FacebookSdk.sdkInitialize(getApplicationContext());
        } catch (Exception e) {
            Logger.log(TAG, "Facebook SDK not initialized: " + e);
        }
    }

    private void handleUncaughtException(Throwable throwable) {
        try {
            Logger.log(TAG, Log.getStackTraceString(throwable));
            Intent intent = new Intent(getApplicationContext(), ExceptionActivity.class);
            intent.putExtra("error", Log.getStackTraceString(throwable));
            intent.putExtra("app_id", AppConfig.clientBasicInfo.getApp_id());
            intent.putExtra("deviceInfo", Build.MANUFACTURER + " " + Build.MODEL);
            intent.putExtra("firmware", Build.VERSION.RELEASE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Throwable t) {
            Logger.log(TAG, "Could not open the exception screen: " + t);
        }
        Process.killProcess(Process.myPid());
    }
}
