/*
 * On click, opens a title-less dialog for entering a new quantity for one product-list row. The
 * field starts with the row's current text. The submit button gets a
 * ProductQtyDialogSubmitListener that reads this listener's adapter, position and starting
 * quantity.
 */
package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ecommerce388.android.app.R;

class ProductQtyClickListener implements View.OnClickListener {

    final ProductActivity.ProductAdapter adapter;
    final TextView view;
    final int position;
    final int quantity;

    ProductQtyClickListener(ProductActivity.ProductAdapter productAdapter, TextView textView, int pos, int qty) {
        adapter = productAdapter;
        view = textView;
        position = pos;
        quantity = qty;
    }

    @Override
    public void onClick(View clickedView) {
        // Any exception while building or showing the dialog is caught and dropped, so the click
        // then shows nothing.
        try {
            Dialog dialog = new Dialog(adapter.context);
            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
            // which is why this call comes first.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_edit_qty);
            dialog.setCancelable(true);
            EditText quantityText = dialog.findViewById(R.id.editText_qty);
            TextView submitButton = dialog.findViewById(R.id.qty_dialog_button_submit);
            quantityText.setText(this.view.getText().toString());
            submitButton.setOnClickListener(new ProductQtyDialogSubmitListener(this, quantityText, dialog));
            dialog.show();
        } catch (Exception e) {
        }

    }
}
