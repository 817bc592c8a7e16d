/*
 * Applies a quantity typed into a cart line's edit box when the keyboard's Done action fires, then
 * hides the keyboard. Depending on the value it opens the remove dialog, sends an update, or
 * leaves the line alone.
 */
package ecommerce388.android.app.checkout2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class QuantityEditorActionListener implements TextView.OnEditorActionListener {
    final CartFragment.CartAdapter adapter;
    final CartFragment.CartAdapter.ItemHolder holder;
    final int position;

    QuantityEditorActionListener(CartFragment.CartAdapter adapter, CartFragment.CartAdapter.ItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only Done is consumed and returns true; other actions return false so the edit box
        // handles them normally.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (!TextUtils.isEmpty(holder.quantityEdit.getText().toString())) {
                // The typed value is applied only while the availability text is hidden; otherwise
                // the cart is untouched but the keyboard is still closed.
                if (holder.availabilityText.getVisibility() == View.GONE) {
                    int quantity = Integer.parseInt(holder.quantityEdit.getText().toString());
                    CrashLogger.log("CarPg-plus_ImageView-setOnClickListener-quantity-" + quantity);

                    // Example: typing 0 opens the remove dialog, typing 5 for a line holding 2
                    // sends an update, and typing 2 for that line sends nothing.
                    if (quantity < 1) {
                        adapter.fragment.showRemoveItemDialog(position,holder.availabilityText);
                    } else if (quantity != adapter.fragment.cartItems.get(position).getQuantity()) {
                        adapter.fragment.updateItemQuantity(position, quantity, "FROM_USER_ACTION");
                    }
                }
                // Whether or not the value was applied, the soft keyboard is then closed using the
                // window token of the activity's focused view.
                Activity activity = adapter.fragment.getActivity();
                FragmentActivity hostActivity = adapter.fragment.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(adapter.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            } else {
                adapter.fragment.showToast(adapter.fragment.getString(R.string.cart_edit_quantity_empty));
            }
            return true;
        }
        return false;
    }
}
