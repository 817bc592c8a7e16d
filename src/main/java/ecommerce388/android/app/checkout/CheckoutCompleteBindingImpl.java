/*
 * Binds the checkout-complete layout, which declares no data variables. mapBindings puts the root
 * in slot 0 and the two IDs of sViewsWithIds in slots 1 and 2. The private constructor casts these
 * into the base fields and keeps the RelativeLayout root privately. invalidateAll then schedules
 * one pass, which only clears mDirtyFlags.
 */
package ecommerce388.android.app.checkout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;

public class CheckoutCompleteBindingImpl extends CheckoutCompleteBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot order is the reverse of the base constructor's parameters: slot 2, the recycler
        // view, is passed first and slot 1, the transparent view, second.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkout_complete_transparent_view, 1);
        sViewsWithIds.put(R.id.checkout_complete_recyclerview, 2);
    }
    private long mDirtyFlags = -1L;
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;

    public CheckoutCompleteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the array size: one slot for the root plus one for each of the two mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, sViewsWithIds));
    }
    private CheckoutCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (View) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
