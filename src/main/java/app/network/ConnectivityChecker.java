/*
 * Lazily created singleton that reports whether a mobile or Wi-Fi network is connected.
 * getInstance must run before the static isConnected or isNetworkAvailable, because both call
 * isOnline on the instance and throw NullPointerException while it is null. It keeps the
 * application context rather than the caller's, so no activity is retained.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    private static Context appContext;
    private static ConnectivityChecker instance;

    public static ConnectivityChecker getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new ConnectivityChecker();
        }
        return instance;
    }

    public static boolean isConnected() {
        return instance.isOnline();
    }

    public static boolean isNetworkAvailable() {
        return instance.isOnline();
    }

    /**
     * Mobile is checked before Wi-Fi, and only the CONNECTED state counts. A connecting network,
     * other network types, a missing service or any exception all give false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            try {
                NetworkInfo mobile0 = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobile0 != null && mobile0.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                } else {
                    NetworkInfo mobile1 = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    return mobile1 != null && mobile1.getState() == NetworkInfo.State.CONNECTED;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
