/*
 * Turns values emitted for BannerLoader into messages on its messenger: each value other than -1
 * is sent as the what of a Message with REQUEST_STATUS true, and any error calls
 * BannerLoader.sendFailure.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Message;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

class ResultObserver implements Observer<Integer> {

    final BannerLoader handler;

    ResultObserver(BannerLoader handler) {
        this.handler = handler;
    }

    @Override
    public void onNext(Integer integer) {
        try {
            // A value of -1 sends nothing, and exceptions from send are swallowed.
            if (integer != -1) {
                Message message = Message.obtain(null, integer);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle);
                handler.messenger.send(message);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onError(Throwable e) {
        handler.sendFailure();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
