/*
 * Carries a message from LoginResponseObserver2 to the UI thread, where it shows the message in
 * the login activity's dialog.
 */
package ecommerce388.android.app.activities;

class LoginDialogRunnable implements Runnable
{
    final LoginResponseObserver2 holder;
    final String message;

    LoginDialogRunnable(final LoginResponseObserver2 holder, final String message)
    {
        this.holder = holder;
        this.message = message;
    }

    public void run()
    {
        this.holder.activity.showMessageDialog(this.message);
    }
}
