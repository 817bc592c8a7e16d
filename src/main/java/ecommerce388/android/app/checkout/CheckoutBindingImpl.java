/*
 * Builds the checkout binding from an inflated view tree. A static table maps 24 view ids to slots
 * 1 through 24. mapBindings fills a 25-slot array from it, and slot 0 holds the root. The private
 * constructor casts each slot to the type CheckoutBaseBinding expects and passes it on. No
 * variables or expressions are bound, so the dirty flag only records whether a rebind was
 * requested, and executeBindings clears it without touching any view.
 */
package ecommerce388.android.app.checkout;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import ecommerce388.android.app.R;

public class CheckoutBindingImpl extends CheckoutBaseBinding  {

    /**
     * Null means the layout declares no included layouts that need bindings of their own.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are resource ids and values are slot indices into the bindings array. Slot 0 is not
     * listed here; the constructor reads the root from it.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar_onepage, 1);
        sViewsWithIds.put(R.id.checkout_header_divider, 2);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_price_relativeLayout, 3);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_item_count_textview, 4);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_total_textview, 5);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_relativeLayout, 6);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_1_textView, 7);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_1_completed_relativeLayout, 8);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_1_completed_checkbox, 9);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_1_name_textView, 10);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_1_progress_relativeLayout, 11);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_1_progress, 12);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_2_textView, 13);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_2_completed_relativeLayout, 14);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_2_completed_checkbox, 15);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_2_name_textView, 16);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_2_progress_relativeLayout, 17);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_2_progress, 18);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_3_textView, 19);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_3_completed_relativeLayout, 20);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_3_completed_checkbox, 21);
        // Table order need not match field order. For example, the payment-failed image sits in
        // slot 22 but is the third constructor argument.
        sViewsWithIds.put(R.id.one_page_checkout__iv_payment_failed, 22);
        sViewsWithIds.put(R.id.one_page_checkout_statusbar_3_name_textView, 23);
        sViewsWithIds.put(R.id.one_page_checkout_container, 24);
    }
    // views
    private final RelativeLayout mRoot;

    public CheckoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 25 is the array size: 24 id slots plus slot 0 for the root. Any table value of 25 or
        // more would fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private CheckoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow CheckoutBaseBinding's parameter order: bindings[2] becomes
        // checkoutHeaderDivider, bindings[24] becomes checkoutContainer, and bindings[1] becomes
        // toolbar. Swapping two slots of different types throws ClassCastException; swapping two
        // of the same type silently wires the wrong view.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ImageView) bindings[22]
            , (cn.refactor.library.SmoothCheckBox) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (cn.refactor.library.SmoothCheckBox) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (cn.refactor.library.SmoothCheckBox) bindings[21]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[1]
            );
        // The root is read from slot 0 as a RelativeLayout, so the layout's top view must be one.
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag on the root view.
        this.mRoot.setTag(null);
        // Links this binding to the root, so a later binding lookup on the same view returns this
        // object.
        setRootTag(root);
        // Until this point the dirty flag still has every bit set from its field initializer.
        // invalidateAll narrows it to 0x1 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the binding's own lock, the same one executeBindings uses to
        // read and clear it.
        synchronized(this) {
            // One bit is enough because nothing is bound. It means "rebind requested", and it
            // stays set until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling does not block a concurrent read of the
        // flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, including the all-ones starting value before the
            // constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the clear happen in one locked step. An invalidateAll that arrives
            // after the clear sets the flag again, so the request is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
