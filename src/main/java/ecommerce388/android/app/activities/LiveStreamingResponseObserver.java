/*
 * Observer for a LiveStreamingActivity request that closes the progress dialog on every outcome
 * and, on success, shows the server's message in an alert.
 */
package ecommerce388.android.app.activities;

import android.app.AlertDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

class LiveStreamingResponseObserver implements Observer<String>
{
    final LiveStreamingActivity activity;

    LiveStreamingResponseObserver(final LiveStreamingActivity activity)
    {
        this.activity = activity;
    }

    public void onSubscribe(final Disposable disposable)
    {
    }

    public void onNext(final String s)
    {
        // Each callback dismisses the dialog first, so the spinner closes whatever the response
        // says.
        if ( this.activity.progressDialog.isShowing() )
        {
            this.activity.progressDialog.dismiss();
        }
        try
        {
            final JSONObject jsonObject = new JSONObject( s );
            // Only an "error" field equal to 0 shows the alert; for example
            // {"error":0,"message":"Saved"} shows "Saved". A missing field, any other number, bad
            // JSON or a missing "message" shows nothing, because the exception is swallowed.
            if ( jsonObject.has( "error" ) && jsonObject.getInt( "error" ) == 0 )
            {
                new AlertDialog.Builder( this.activity ).setMessage( jsonObject.getString( "message" ) ).setCancelable( false ).setPositiveButton( "ok", new AlertOkListener( this ) ).show();
            }
        }
        catch (Exception ex) {}
    }

    public void onError(final Throwable t)
    {
        if ( this.activity.progressDialog.isShowing() )
        {
            this.activity.progressDialog.dismiss();
        }
    }

    public void onComplete()
    {
        if ( this.activity.progressDialog.isShowing() )
        {
            this.activity.progressDialog.dismiss();
        }
    }
}
