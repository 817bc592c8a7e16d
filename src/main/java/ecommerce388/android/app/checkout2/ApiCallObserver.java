/*
 * Reports the end of a background API call for a CartFragment. A value and an error both clear the
 * shared AppConfig flag isApiCallRunning. Only a value also sends the "limespot_apicall_broadcast"
 * intent through LocalBroadcastManager, so registered receivers learn that the call finished.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ApiCallObserver implements Observer<Bundle>
{
    final CartFragment fragment;

    ApiCallObserver(CartFragment cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onSubscribe(Disposable d)
    {
    }

    @Override public void onNext(Bundle bundle)
    {
        // The flag is cleared before the broadcast goes out, so any receiver that reads it sees
        // false. The bundle's contents are ignored.
        AppConfig.LimespotConfig.isApiCallRunning = false;
        Intent intent = new Intent("limespot_apicall_broadcast");
        LocalBroadcastManager.getInstance(
                fragment.getContext()).sendBroadcast(intent);
    }

    @Override public void onError(Throwable e)
    {
        // No broadcast is sent here; the flag is still reset, so it does not stay set after a
        // failure.
        AppConfig.LimespotConfig.isApiCallRunning = false;
    }

    @Override public void onComplete()
    {
    }
}
