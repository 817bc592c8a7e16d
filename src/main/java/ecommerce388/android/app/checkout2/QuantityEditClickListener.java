/*
 * Opens a title-less, cancelable dialog to edit a home product row's quantity, pre-filled with the
 * row's displayed quantity text. Its submit button is wired to QuantityDialogSubmitListener, which
 * reads this listener's adapter, position and bound quantity. Any exception while building or
 * showing the dialog is swallowed, so the tap then does nothing.
 */
package ecommerce388.android.app.checkout2;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import ecommerce388.android.app.R;

class QuantityEditClickListener implements View.OnClickListener {
    final HomeFragment.ProductRowAdapter adapterHolder;
    final TextView quantityView;
    final int position;
    final int quantity;

    QuantityEditClickListener(HomeFragment.ProductRowAdapter adapter, TextView quantityView, int position, int quantity) {
        this.adapterHolder = adapter;
        this.quantityView = quantityView;
        this.position = position;
        this.quantity = quantity;
    }

    @Override
    public void onClick(View v) {
        try {

            final Dialog dialog = new Dialog(adapterHolder.homeFragment.activity);

            // Android requires window features to be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_edit_qty);

            dialog.setCancelable(true);

            final EditText quantityField = dialog.findViewById(R.id.editText_qty);
            TextView submitButton = dialog.findViewById(R.id.qty_dialog_button_submit);
            String val = this.quantityView.getText().toString();
            quantityField.setText(val);
            submitButton.setOnClickListener(new QuantityDialogSubmitListener(this, quantityField, dialog));


            dialog.show();


        } catch (Exception exc) {
        }
    }


}
