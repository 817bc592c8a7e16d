/*
 * Holds final references to the twelve views of the barcode layout: a camera preview with its
 * graphic overlay, an overlay image and scan label, a text-search area with back arrow, search box
 * and labels, and the root RelativeLayout. Each field is set once by the constructor from views a
 * subclass supplies, and the base ViewDataBinding handles rebinding.
 */
package ecommerce388.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ecommerce388.android.app.view.camera.CameraSourcePreview;
import ecommerce388.android.app.view.camera.GraphicOverlay;

public abstract class BarcodeLayoutBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final ImageView backArrowImageView;

    @androidx.annotation.NonNull
    public final GraphicOverlay graphicOverlay;

    @androidx.annotation.NonNull
    public final TextView orTextView;

    @androidx.annotation.NonNull
    public final ImageView overlayImageView;

    /**
     * CameraSourcePreview and GraphicOverlay are the app's own camera view classes, so the views
     * at those IDs must be of these types for the subclass casts to succeed.
     */
    @androidx.annotation.NonNull
    public final CameraSourcePreview preview;

    @androidx.annotation.NonNull
    public final TextView scanTextView;

    /**
     * Typed as TextView; an EditText at that ID also fits, since EditText extends TextView.
     */
    @androidx.annotation.NonNull
    public final TextView searchEditText;

    @androidx.annotation.NonNull
    public final ImageView searchImageView;

    @androidx.annotation.NonNull
    public final TextView searchTextView;

    @androidx.annotation.NonNull
    public final RelativeLayout searchBoxRelativeLayout;

    @androidx.annotation.NonNull
    public final RelativeLayout textSearchRelativeLayout;

    @androidx.annotation.NonNull
    public final RelativeLayout rootRelativeLayout;

    /**
     * Arguments are assigned by position, so swapping two parameters of the same type, such as two
     * TextViews, would compile and put those views in each other's fields.
     */
    protected BarcodeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backArrowImageView, GraphicOverlay graphicOverlay, TextView orTextView, ImageView overlayImageView, CameraSourcePreview preview, TextView scanTextView, TextView searchEditText, ImageView searchImageView, TextView searchTextView, RelativeLayout searchBoxRelativeLayout, RelativeLayout textSearchRelativeLayout, RelativeLayout rootRelativeLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backArrowImageView = backArrowImageView;
        this.graphicOverlay = graphicOverlay;
        this.orTextView = orTextView;
        this.overlayImageView = overlayImageView;
        this.preview = preview;
        this.scanTextView = scanTextView;
        this.searchEditText = searchEditText;
        this.searchImageView = searchImageView;
        this.searchTextView = searchTextView;
        this.searchBoxRelativeLayout = searchBoxRelativeLayout;
        this.textSearchRelativeLayout = textSearchRelativeLayout;
        this.rootRelativeLayout = rootRelativeLayout;
    }
}
