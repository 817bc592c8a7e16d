/*
 * On click, opens a title-less quantity dialog for one search result row, prefilled with the row's
 * displayed count. Its submit button is wired to a SearchQtyDialogSubmitListener that reads this
 * listener's adapter, position and original quantity.
 */
package ecommerce388.android.app.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ecommerce388.android.app.R;

class SearchQtyClickListener implements View.OnClickListener {

    final SearchProductActivity.ProductAdapter adapter;
    final TextView view;
    final int position;
    final int quantity;

    SearchQtyClickListener(SearchProductActivity.ProductAdapter productAdapter, TextView textView, int pos, int qty) {
        adapter = productAdapter;
        view = textView;
        position = pos;
        quantity = qty;
    }

    @Override
    public void onClick(View clickedView) {
        try {
            Dialog dialog = new Dialog(adapter.context);
            // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView
            // below.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_edit_qty);
            dialog.setCancelable(true);
            EditText quantityText = dialog.findViewById(R.id.editText_qty);
            TextView submitButton = dialog.findViewById(R.id.qty_dialog_button_submit);
            // The dialog is shown before the field is filled and the button is wired. Both steps
            // still take effect, because the views exist once setContentView has run.
            dialog.show();
            quantityText.setText(this.view.getText().toString());
            submitButton.setOnClickListener(new SearchQtyDialogSubmitListener(this, quantityText, dialog));
        } catch (Exception e) {
            e.getMessage();
        }

    }
}
