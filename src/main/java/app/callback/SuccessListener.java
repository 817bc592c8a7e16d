/*
 * Callback with no arguments, signalling that an operation has succeeded.
 */
package app.callback;

public interface SuccessListener {
    void onSuccess();
}
