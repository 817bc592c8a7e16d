/*
 * Callback that receives one named value, which may be any object type.
 */
package app.callback;

public interface KeyValueCallback {
    void onValue(String key, Object value);
}
