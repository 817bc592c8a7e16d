/*
 * Receives the checkout returned after a gift card is applied, stores it, and reports success.
 * When the list is long enough, it first tracks the card at the pre-apply count index. A null
 * checkout or an error reports failure.
 */
package app.checkout;

import app.model.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class GiftCardObserver implements Observer<Checkout> {

    final GiftCardHandler handler;
    /**
     * Gift card count before the request, used as the index of the newly added card.
     */
    final int position;

    GiftCardObserver(GiftCardHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onNext( Checkout checkout) {
        if (checkout != null) {
            handler.sdkUtility.setCheckoutNew(checkout);
            if(checkout.giftCards!=null)
                if (checkout.giftCards.size() > position) {
                    handler.trackGiftCardAnalytics(checkout.giftCards.get(position));
                }
            handler.onGiftCardApplied(checkout);
        } else {
            handler.onGiftCardFailed(null);
        }
    }

    @Override
    public void onError(Throwable graphError) {
        // The throwable's message, which may be null, is passed on as the error text.
        handler.onGiftCardFailed(graphError.getMessage());
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe( Disposable d) {

    }
}
