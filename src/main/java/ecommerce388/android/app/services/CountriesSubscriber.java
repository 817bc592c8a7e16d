package ecommerce388.android.app.services;

import ecommerce.privaza.shopify.common.Utility;

import io.reactivex.observers.DisposableObserver;

class CountriesSubscriber extends DisposableObserver<String> {
    final InitCallback owner;

    CountriesSubscriber(InitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(String response) {
        Utility.getInstance(owner.context).setAllCountriesResponse(response);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
