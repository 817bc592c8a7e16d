/*
 * Refresh task for ContactUsActivity. It posts message 21 to the activity, then asks it to request
 * the contact configuration again, in that order.
 */
package ecommerce388.android.app.activities;

class ContactUsRefreshRunnable implements java.lang.Runnable {
    final ContactUsActivity activity;
    ContactUsRefreshRunnable(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendMessage(21, null);
        activity.requestContactConfig();
    }
}
