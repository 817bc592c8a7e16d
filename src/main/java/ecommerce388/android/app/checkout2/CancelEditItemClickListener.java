package ecommerce388.android.app.checkout2;

import android.view.View;

class CancelEditItemClickListener implements View.OnClickListener {
    final CartFragment.EditItemDialog dialog;

    CancelEditItemClickListener(CartFragment.EditItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
