package ecommerce388.android.app.checkout2;

import android.view.View;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;

/**
 * Shows the coupon and gift card rows of the checkout summary when the shop offers them.
 */
class SummaryConfigObserver extends DisposableObserver<ConfigModel> {
    final CheckoutSummaryFragment fragment;

    SummaryConfigObserver(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (!fragment.isAdded()) {
            return;
        }
        boolean hasDiscounts = configModel.object1 != null && (Boolean) configModel.object1;
        boolean hasGiftCards = configModel.object2 != null && (Boolean) configModel.object2;
        fragment.binding.secondRelativeLayout.setVisibility(hasDiscounts ? View.VISIBLE : View.GONE);
        fragment.binding.thirdRelativeLayout.setVisibility(hasGiftCards ? View.VISIBLE : View.GONE);
        fragment.binding.sixthRelativeLayout.setVisibility(hasDiscounts || hasGiftCards ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
