/*
 * Positive-button handler for the alert that LiveStreamingResponseObserver shows; a click does
 * nothing beyond the dialog's own dismissal.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener
{
    final LiveStreamingResponseObserver owner;

    AlertOkListener(final LiveStreamingResponseObserver owner)
    {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialogInterface,final int n)
    {
    }
}
