/*
 * Builds the order-summary binding from an inflated view tree. The view sections are a discount
 * and coupon area, a gift-card area with a flow layout, a line-item RecyclerView, the selected
 * address, order details with a total row, and a confirm button. A static table maps 34 view ids
 * to slots 1 through 34, and mapBindings fills a 35-slot array with the root in slot 0. The
 * private constructor casts each slot and passes it to ContentLayoutBinding. As in the checkout
 * binding, nothing is bound, so the dirty flag only tracks requested rebinds.
 */
package ecommerce388.android.app.checkout;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import ecommerce388.android.app.R;

/**
 * The parent type is ContentLayoutBinding, so the 34 view arguments below must match that class's
 * constructor order, not the order of this table.
 */
public class SummaryBindingImpl extends ContentLayoutBinding  {

    /**
     * Null means the layout has no included layouts with bindings of their own.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slot indices. Slot 0 is left for the root, which the private
     * constructor reads.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.summary_discount_relativeLayout, 1);
        sViewsWithIds.put(R.id.summary_discount_title_textview, 2);
        sViewsWithIds.put(R.id.layout_coupon_code, 3);
        sViewsWithIds.put(R.id.img_coupancode, 4);
        sViewsWithIds.put(R.id.txtview_couponcode, 5);
        sViewsWithIds.put(R.id.shopping_cart_applied_coupon_view, 6);
        sViewsWithIds.put(R.id.shopping_cart_applied_coupon_code_tv, 7);
        sViewsWithIds.put(R.id.img_coupon_select, 8);
        sViewsWithIds.put(R.id.shopping_cart_applied_coupon_code_success_status_tv, 9);
        sViewsWithIds.put(R.id.shopping_cart_applied_coupon_code_title_tv, 10);
        sViewsWithIds.put(R.id.offers_divider, 11);
        sViewsWithIds.put(R.id.layout_gift_card, 12);
        sViewsWithIds.put(R.id.img_giftcard, 13);
        sViewsWithIds.put(R.id.txtview_giftcard, 14);
        sViewsWithIds.put(R.id.img_giftcard_select, 15);
        // The gift-card flow layout is a FlowLayout from privaza.android.baselib, not a platform
        // view, and is cast to that type from slot 16.
        sViewsWithIds.put(R.id.payment_options_gift_card_flow_layout, 16);
        sViewsWithIds.put(R.id.summary_line_item_relativeLayout, 17);
        sViewsWithIds.put(R.id.asummary_line_item_title_relative, 18);
        sViewsWithIds.put(R.id.summary_line_item_title_textview, 19);
        sViewsWithIds.put(R.id.summary_line_item_recyclerview, 20);
        sViewsWithIds.put(R.id.summary_selected_address_relativeLayout, 21);
        sViewsWithIds.put(R.id.summary_selected_address_title_relative, 22);
        sViewsWithIds.put(R.id.summary_selected_address_title_textview, 23);
        sViewsWithIds.put(R.id.summary_selected_address_textview_name, 24);
        sViewsWithIds.put(R.id.summary_selected_address_textview, 25);
        sViewsWithIds.put(R.id.summary_order_details_relativeLayout, 26);
        sViewsWithIds.put(R.id.summary_order_details_title_relative, 27);
        sViewsWithIds.put(R.id.summary_order_details_title_textview, 28);
        sViewsWithIds.put(R.id.summary_order_details_items_LinearLayout, 29);
        sViewsWithIds.put(R.id.line_1, 30);
        sViewsWithIds.put(R.id.summary_order_details_total_relativeLayout, 31);
        sViewsWithIds.put(R.id.summary_order_details_total_TextView, 32);
        sViewsWithIds.put(R.id.summary_order_details_total_value_TextView, 33);
        sViewsWithIds.put(R.id.summary_checkout_confirm_button, 34);
    }
    // views
    private final RelativeLayout mRoot;

    public SummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 35 is the array size: 34 id slots plus slot 0 for the root. Adding a view id here
        // without growing this count would put its slot out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private SummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of table order. The first argument is bindings[18], the line-item
        // title container, and the last is bindings[14], the gift-card text. The confirm button
        // comes from slot 34 and is cast to Button. A mismatch with the parent's parameter types
        // throws ClassCastException at construction.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (privaza.android.baselib.customView.FlowLayout) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[34]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 must hold a RelativeLayout for this cast to succeed.
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        // Links this binding to the root view, so a later lookup on that view returns this
        // instance.
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against an executeBindings running at the same moment.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Scheduling happens outside the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because both the initial
            // value and 0x1 are nonzero.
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
            // The flag is read and reset in one locked step, so a request that lands after the
            // reset is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
