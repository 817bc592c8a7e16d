/*
 * Holds the shipping-address checkout layout's confirm button and recycler view, both final and
 * set once by the subclass constructor, with rebinding inherited from ViewDataBinding.
 */
package ecommerce388.android.app.checkout;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AddressShippingCheckoutBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final Button confirmButton;

    @androidx.annotation.NonNull
    public final RecyclerView shippingRecyclerView;

    protected AddressShippingCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button confirmButton, RecyclerView shippingRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.shippingRecyclerView = shippingRecyclerView;
    }
}
