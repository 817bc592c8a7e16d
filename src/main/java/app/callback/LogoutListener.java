/*
 * Callback run by LogoutTask after the stored user details have been cleared.
 */
package app.callback;

public interface LogoutListener {
    void onLogout();
}
