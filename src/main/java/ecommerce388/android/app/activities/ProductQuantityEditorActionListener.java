package ecommerce388.android.app.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ecommerce388.android.app.R;

/**
 * Takes the typed quantity when the keyboard's done key is pressed.
 */
class ProductQuantityEditorActionListener implements TextView.OnEditorActionListener {
    final ProductDetailsActivity activity;
    final EditText quantityText;

    ProductQuantityEditorActionListener(ProductDetailsActivity activity, EditText quantityText) {
        this.activity = activity;
        this.quantityText = quantityText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        String text = quantityText.getText().toString();
        int quantity = 0;
        try {
            quantity = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
        }
        if (quantity > 0) {
            activity.quantity = quantity;
            activity.openPage("quantity_update");
        } else {
            quantityText.setText(String.valueOf(activity.quantity));
            activity.showToast(activity.getString(R.string.cart_edit_quantity_empty));
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(quantityText.getWindowToken(), 0);
        return true;
    }
}
