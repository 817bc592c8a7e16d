/*
 * Binds the barcode layout, which declares no data variables. mapBindings fills a twelve-slot
 * array, with the root in slot 0 and the IDs of sViewsWithIds in slots 1 to 11. The private
 * constructor casts each slot to the base field's type, so the root becomes rootRelativeLayout.
 * After the root is registered, invalidateAll schedules one pass, in which executeBindings only
 * resets mDirtyFlags.
 */
package ecommerce388.android.app.checkout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ecommerce388.android.app.R;
import ecommerce388.android.app.view.camera.CameraSourcePreview;
import ecommerce388.android.app.view.camera.GraphicOverlay;

public class BarcodeLayoutBindingImpl extends BarcodeLayoutBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers, not ID values, index the bindings array. For example, R.id.barcode_preview
        // maps to slot 10, which the constructor casts to CameraSourcePreview. A new view needs a
        // new slot here and a larger count than 12 in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barcode_textsearch_relativeLayout, 1);
        sViewsWithIds.put(R.id.barcode_backarrow_imageview, 2);
        sViewsWithIds.put(R.id.barcode_search_textView, 3);
        sViewsWithIds.put(R.id.barcode_searchbox_relativeLayout, 4);
        sViewsWithIds.put(R.id.barcode_search_editText, 5);
        sViewsWithIds.put(R.id.barcode_search_imageView, 6);
        sViewsWithIds.put(R.id.barcode_or_textView, 7);
        sViewsWithIds.put(R.id.barcode_overlay_imageView, 8);
        sViewsWithIds.put(R.id.barcode_scan_textView, 9);
        sViewsWithIds.put(R.id.barcode_preview, 10);
        sViewsWithIds.put(R.id.barcode_graphicOverlay, 11);
    }
    /**
     * -1 sets every bit, so the binding reports pending work from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public BarcodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, sViewsWithIds));
    }
    private BarcodeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (GraphicOverlay) bindings[11]
            , (TextView) bindings[7]
            , (ImageView) bindings[8]
            , (CameraSourcePreview) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        // The root is held in the base class's rootRelativeLayout field rather than a private one,
        // so its binding tag is cleared through that field.
        this.rootRelativeLayout.setTag(null);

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
