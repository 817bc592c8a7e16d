package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.os.Bundle;

import app.core.AppConfig;

class ApiCallObserver implements g.b.h_2<Bundle>
{
    final CartFragment fragment;

    ApiCallObserver(CartFragment cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onSubscribe(g.b.b.b_2 d)
    {
    }

    @Override public void onNext(Bundle bundle)
    {
        AppConfig.LimespotConfig.isApiCallRunning = false;
        Intent intent = new Intent("limespot_apicall_broadcast");
        b.o.a.b_2.a(
                fragment.getContext()).a(intent);
    }

    @Override public void onError(Throwable e)
    {
        AppConfig.LimespotConfig.isApiCallRunning = false;
    }

    @Override public void onComplete()
    {
    }
}
