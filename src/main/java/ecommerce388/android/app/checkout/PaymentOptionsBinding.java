/*
 * Holds the payment-options layout's item RecyclerView, two RelativeLayouts and title TextView,
 * each final and set once by the subclass constructor, with rebinding inherited from
 * ViewDataBinding.
 */
package ecommerce388.android.app.checkout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaymentOptionsBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final RecyclerView itemRecyclerView;

    @androidx.annotation.NonNull
    public final RelativeLayout relativeLayout;

    @androidx.annotation.NonNull
    public final RelativeLayout titleRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView titleTextView;

    /**
     * relativeLayout and titleRelativeLayout share a type and are assigned by position, so a
     * subclass must pass them in exactly this order.
     */
    protected PaymentOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView itemRecyclerView, RelativeLayout relativeLayout, RelativeLayout titleRelativeLayout, TextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemRecyclerView = itemRecyclerView;
        this.relativeLayout = relativeLayout;
        this.titleRelativeLayout = titleRelativeLayout;
        this.titleTextView = titleTextView;
    }
}
