package app.checkout;

import app.model.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Stores each non-null Checkout in the owner's SDKUtility. Errors and completion are ignored.
 */
class CheckoutObserver4 implements Observer<Checkout> {
    final CouponHandler owner;

    CheckoutObserver4(CouponHandler owner){
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Checkout checkout) {
        if(checkout!=null){
            owner.sdkUtility.setCheckoutNew(checkout);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
