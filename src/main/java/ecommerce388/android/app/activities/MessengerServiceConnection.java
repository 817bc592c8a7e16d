/*
 * Connection callbacks for BaseServiceActivity's bind. On connect it wraps the binder in the
 * Messenger that sendMessage uses; on disconnect it clears that Messenger, unbinds and calls the
 * subclass hook.
 */
package ecommerce388.android.app.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerServiceConnection implements ServiceConnection
{
    final BaseServiceActivity owner;

    MessengerServiceConnection(final BaseServiceActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder)
    {
        owner.messenger = new Messenger(binder);
        owner.onServiceConnectedInternal(componentName, binder);
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName)
    {
        owner.messenger = null;
        // Because this unbinds, the later unbind in onDestroy throws, and BaseServiceActivity
        // catches that.
        owner.unbindService(owner.serviceConnection);
        owner.onServiceDisconnectedInternal(componentName);
    }
}
