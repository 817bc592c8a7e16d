/*
 * Runs a bound service that passes each Message a client sends through its Messenger to
 * ShopManager. onCreate builds the Messenger around IncomingHandler and fetches the ShopManager
 * instance. onBind gives clients that Messenger's binder, and START_STICKY asks the system to
 * recreate the service after it is killed.
 */
package ecommerce388.android.app.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import ecommerce388.android.app.analytics.ShopManager;

public class ShopifyService extends Service {

    ShopManager config;
    Messenger messenger;

    @SuppressLint("HandlerLeak")
    private class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages that ShopManager reports as unhandled fall through to the default Handler
            // behaviour.
            if (!config.handleMessage(ShopifyService.this, msg)) {
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created on the main thread in onCreate, so it uses the main looper and
        // cannot run before config is assigned on the next line.
        messenger = new Messenger(new IncomingHandler());
        config = ShopManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
