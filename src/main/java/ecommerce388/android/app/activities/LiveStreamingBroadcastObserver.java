package ecommerce388.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import app.core.AppConfig;

            class LiveStreamingBroadcastObserver implements g.b.h_2<Bundle> {
        final ReviewMainActivity activity;
            LiveStreamingBroadcastObserver(ReviewMainActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onSubscribe(g.b.b.b_2 disposable) {
            }

            @Override
            public void onNext(Bundle response) {
                AppConfig.LimespotConfig.isApiCallRunning = false;
                Intent intent = new Intent("limespot_apicall_broadcast");
                b.o.a.b_2.a(this.activity).a(intent);
            }

            @Override
            public void onError(Throwable e) {
                AppConfig.LimespotConfig.isApiCallRunning = false;
            }

            @Override
            public void onComplete() {
            }
        }
