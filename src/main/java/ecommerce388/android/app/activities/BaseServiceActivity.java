/*
 * Base activity that starts and binds to ShopifyService when it is created, then sends Messages to
 * that service through a Messenger once the connection supplies one. onCreate loads per-package
 * preferences and the two app singletons before binding. MessengerServiceConnection fills in
 * messenger and calls the two empty hooks, which subclasses override to react. onDestroy unbinds.
 */
package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import ecommerce388.android.app.services.ShopifyService;

import lib.app.core.common.ActivityTracker;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.network.ConnectivityChecker;

public class BaseServiceActivity extends AppCompatActivity
{
    protected AppHelper appSession;
    protected ConnectivityChecker dbHelper;
    public SharedPreferences preferences;
    /**
     * Set by MessengerServiceConnection on connect and cleared on disconnect; it is null until the
     * service has connected.
     */
    Messenger messenger;
    /**
     * Non-null once a bind has been tried, which stops the same instance from binding a second
     * time.
     */
    ServiceConnection serviceConnection;

    public BaseServiceActivity()
    {
        this.messenger = null;
        this.serviceConnection = null;
        // Every instance registers with ActivityTracker as soon as it is constructed, before
        // onCreate runs.
        ActivityTracker.register( this );
    }

    private void bindToShopifyService()
    {
        try
        {
            if ( this.serviceConnection == null )
            {
                // The service is started first because the bind below passes flags 0 without
                // BIND_AUTO_CREATE, so binding alone would not create the service.
                this.startService( new Intent( this, ShopifyService.class ) );
                this.serviceConnection = new MessengerServiceConnection( this );
                this.bindService( new Intent( this, ShopifyService.class ), this.serviceConnection, 0 );
            }
        }
        catch (Exception ex)
        {
            new ErrorReportTask( this, ex, "1080", "YOUR_APP_SECRET", this.getClass().getSimpleName() );
        }
    }

    protected void onCreate(final Bundle bundle)
    {
        super.onCreate( bundle );
        // Mode 0 is private, and the file is named after the package, so every subclass shares the
        // same preferences.
        this.preferences = this.getSharedPreferences( this.getPackageName(), 0 );
        this.appSession = AppHelper.getInstance( this.getApplicationContext() );
        this.dbHelper = ConnectivityChecker.getInstance( this.getApplicationContext() );
        this.bindToShopifyService();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Exceptions are swallowed because unbindService throws when the connection is not
            // registered, for example after onServiceDisconnected has already unbound it.
            this.unbindService( this.serviceConnection );
        }
        catch (Exception ex) {}
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Called after messenger is set; subclasses override it to start talking to the service.
     */
    protected void onServiceConnectedInternal(final ComponentName componentName,final IBinder binder)
    {
    }

    protected void onServiceDisconnectedInternal(final ComponentName componentName)
    {
    }

    protected void onStart()
    {
        super.onStart();
    }

    public void sendMessage(final int what,final Bundle data,final Messenger messenger)
    {
        // This only checks that a bind was tried; if messenger is still null, the send throws and
        // the catch below reports it.
        if ( this.serviceConnection == null )
        {
            return;
        }
        try
        {
            final Message message = new Message();
            message.what = what;
            message.setData( data );
            // Replies from the service go to the caller's Messenger.
            message.replyTo = messenger;
            this.messenger.send( message );
        }
        catch (Exception ex)
        {
            new ErrorReportTask( this, ex, "1080", "YOUR_APP_SECRET", this.getClass().getSimpleName() );
        }
    }

    public void savePreference(final String key,final boolean value)
    {
        // Null or empty keys are ignored, and apply writes the value asynchronously.
        if ( TextUtils.isEmpty(key) )
        {
            return;
        }
        final SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean( key, value );
        edit.apply();
    }
}
