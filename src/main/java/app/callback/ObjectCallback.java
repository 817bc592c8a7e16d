/*
 * Callback with two outcomes, reporting an object as either accepted or rejected.
 */
package app.callback;

public interface ObjectCallback {
    void onAccepted(Object obj);
    void onRejected(Object obj);
}
