package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.os.Bundle;

import app.checkout.RemoveGiftCardHandler;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class RemoveGiftCardClickListener implements DialogInterface.OnClickListener {
    final CheckoutSummaryFragment fragment;
    final String code;

    RemoveGiftCardClickListener(CheckoutSummaryFragment fragment, String code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CrashLogger.log(fragment.logPrefix + "removeGiftCard");
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", fragment.getString(R.string.remove));
        bundle.putString(fragment.getString(R.string.tag_model_json), code);
        new RemoveGiftCardHandler(-1, null, fragment.activity.getApplicationContext(), bundle,
                new GiftCardRemoveCallback(this)).removeGiftCard();
    }
}
