package ecommerce388.android.app.checkout2;

import android.text.TextUtils;

import app.callback.ObjectCallback;

class GiftCardRemoveCallback implements ObjectCallback {
    final RemoveGiftCardClickListener listener;

    GiftCardRemoveCallback(RemoveGiftCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccepted(Object object) {
        if (listener.fragment.isAdded()) {
            listener.fragment.displayItems();
            listener.fragment.displayOrderDetails();
            listener.fragment.hostActivity.flush();
        }
    }

    @Override
    public void onRejected(Object object) {
        if (listener.fragment.isAdded() && object != null && !TextUtils.isEmpty(object.toString())) {
            listener.fragment.showToast(object.toString());
        }
    }
}
