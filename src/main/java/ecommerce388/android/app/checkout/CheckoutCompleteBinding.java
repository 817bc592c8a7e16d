/*
 * Holds the checkout-complete layout's recycler view and a plain View named transparentView, both
 * final and set once by the subclass constructor, with rebinding inherited from ViewDataBinding.
 */
package ecommerce388.android.app.checkout;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckoutCompleteBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final View transparentView;

    protected CheckoutCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, View transparentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.transparentView = transparentView;
    }
}
