/*
 * Interface declaring event logging with a Bundle of parameters, user property and session value
 * setters, and clear and flush calls.
 */
package ecommerce388.android.app.analytics;

import android.os.Bundle;

public interface ShopListener {
    void logEvent(String event, Bundle map);
    void clear();
    void setUserProperty(String key, String value);
    void setSessionValue(String key, String value);
    void flush();
}
