package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce388.android.app.R;

class CurrencyChoiceListener implements DialogInterface.OnClickListener {
    final MorePageFragment fragment;

    CurrencyChoiceListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (which == fragment.selectedCurrencyIndex) {
            return;
        }
        fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
        fragment.progressDialog.show();
        Bundle bundle = new Bundle();
        bundle.putInt(fragment.getString(R.string.tag_position), which);
        bundle.putParcelable("ID", fragment.currencies.get(which));
        fragment.requestData(60, bundle);
    }
}
