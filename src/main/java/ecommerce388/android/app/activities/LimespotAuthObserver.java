package ecommerce388.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LimespotAuthObserver implements Observer<Bundle> {

    final BaseActivity activity;

    LimespotAuthObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Bundle response) {
        AppConfig.LimespotConfig.isApiCallRunning = false;
        Intent intent = new Intent("limespot_apicall_broadcast");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onError(Throwable e) {
        AppConfig.LimespotConfig.isApiCallRunning = false;
    }

    @Override
    public void onComplete() {
    }
}
