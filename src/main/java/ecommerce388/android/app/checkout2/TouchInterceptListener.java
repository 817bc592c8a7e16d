/*
 * Touch listener for CartFragment. While the given EditText has focus, it asks the touched view's
 * parent not to intercept touches, so the field can scroll its own content.
 */
package ecommerce388.android.app.checkout2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener that lets the focused edit text scroll inside its parent.
 */
class TouchInterceptListener implements View.OnTouchListener {
    final CartFragment fragment;
    final EditText editText;
    TouchInterceptListener(CartFragment f, EditText et) { fragment = f; editText = et; }
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (editText.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_MASK strips the pointer-index bits before the comparison. A scroll action
            // undoes the request and consumes the event.
            if ((e.getAction() & MotionEvent.ACTION_MASK)
                    == MotionEvent.ACTION_SCROLL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        // All other events, and any event while the field is unfocused, are not consumed, so
        // normal handling continues.
        return false;
    }
}
