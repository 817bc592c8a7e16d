/*
 * Holds direct references to the views of a checkout screen: a toolbar and header divider, a price
 * strip with item count and total, a three-step status bar, a payment-failed image and a content
 * container frame. A subclass looks up every view once and passes them all to the constructor. The
 * constructor stores each one in a public final field, so callers reach a view through the field
 * instead of searching the view tree. The root view, binding component and local field count go to
 * ViewDataBinding, which keeps them.
 */
package ecommerce388.android.app.checkout;

import android.view.View;

/**
 * Abstract with no binding logic of its own; CheckoutBindingImpl is the concrete class that fills
 * these fields from a mapped view array.
 */
public abstract class CheckoutBaseBinding extends androidx.databinding.ViewDataBinding {
  public final android.view.View checkoutHeaderDivider;
  public final android.widget.FrameLayout checkoutContainer;
  public final android.widget.ImageView paymentFailedImage;
  /**
   * Steps 1 and 2 each get six views: completed checkbox, completed layout, name text, progress
   * bar, progress layout and step text. Step 3 gets only four, with no progress bar or progress
   * layout, so step 3 has no progress state to show.
   */
  public final cn.refactor.library.SmoothCheckBox statusbar1CompletedCheckbox;
  public final android.widget.RelativeLayout statusbar1CompletedLayout;
  public final android.widget.TextView statusbar1NameText;
  public final android.widget.ProgressBar statusbar1Progress;
  public final android.widget.RelativeLayout statusbar1ProgressLayout;
  public final android.widget.TextView statusbar1Text;
  public final cn.refactor.library.SmoothCheckBox statusbar2CompletedCheckbox;
  public final android.widget.RelativeLayout statusbar2CompletedLayout;
  public final android.widget.TextView statusbar2NameText;
  public final android.widget.ProgressBar statusbar2Progress;
  public final android.widget.RelativeLayout statusbar2ProgressLayout;
  public final android.widget.TextView statusbar2Text;
  public final cn.refactor.library.SmoothCheckBox statusbar3CompletedCheckbox;
  public final android.widget.RelativeLayout statusbar3CompletedLayout;
  public final android.widget.TextView statusbar3NameText;
  public final android.widget.TextView statusbar3Text;
  public final android.widget.TextView itemCountText;
  /**
   * The price strip is a ConstraintLayout, unlike the other containers, which are RelativeLayouts;
   * a cast that assumes RelativeLayout here would fail.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout statusbarPriceLayout;
  public final android.widget.RelativeLayout statusbarLayout;
  public final android.widget.TextView totalText;
  /**
   * Typed as a plain View, so callers must cast before they can use anything beyond View methods.
   */
  public final android.view.View toolbar;
  /**
   * Arguments must arrive in exactly this order, because each is stored by position. Nothing is
   * checked, so a null argument leaves its field null. CheckoutBindingImpl passes a local field
   * count of 0, so no observable fields are tracked for this layout.
   */
  protected CheckoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View checkoutHeaderDivider
        , android.widget.FrameLayout checkoutContainer
        , android.widget.ImageView paymentFailedImage
        , cn.refactor.library.SmoothCheckBox statusbar1CompletedCheckbox
        , android.widget.RelativeLayout statusbar1CompletedLayout
        , android.widget.TextView statusbar1NameText
        , android.widget.ProgressBar statusbar1Progress
        , android.widget.RelativeLayout statusbar1ProgressLayout
        , android.widget.TextView statusbar1Text
        , cn.refactor.library.SmoothCheckBox statusbar2CompletedCheckbox
        , android.widget.RelativeLayout statusbar2CompletedLayout
        , android.widget.TextView statusbar2NameText
        , android.widget.ProgressBar statusbar2Progress
        , android.widget.RelativeLayout statusbar2ProgressLayout
        , android.widget.TextView statusbar2Text
        , cn.refactor.library.SmoothCheckBox statusbar3CompletedCheckbox
        , android.widget.RelativeLayout statusbar3CompletedLayout
        , android.widget.TextView statusbar3NameText
        , android.widget.TextView statusbar3Text
        , android.widget.TextView itemCountText
        , androidx.constraintlayout.widget.ConstraintLayout statusbarPriceLayout
        , android.widget.RelativeLayout statusbarLayout
        , android.widget.TextView totalText
        , android.view.View toolbar
        ) {
            // Must come first by Java rules; ViewDataBinding records the component, root and field
            // count before any field here is assigned.
            super(_bindingComponent, _root, _localFieldCount);
            this.checkoutHeaderDivider = checkoutHeaderDivider;
            this.checkoutContainer = checkoutContainer;
            this.paymentFailedImage = paymentFailedImage;
            this.statusbar1CompletedCheckbox = statusbar1CompletedCheckbox;
            this.statusbar1CompletedLayout = statusbar1CompletedLayout;
            this.statusbar1NameText = statusbar1NameText;
            this.statusbar1Progress = statusbar1Progress;
            this.statusbar1ProgressLayout = statusbar1ProgressLayout;
            this.statusbar1Text = statusbar1Text;
            this.statusbar2CompletedCheckbox = statusbar2CompletedCheckbox;
            this.statusbar2CompletedLayout = statusbar2CompletedLayout;
            this.statusbar2NameText = statusbar2NameText;
            this.statusbar2Progress = statusbar2Progress;
            this.statusbar2ProgressLayout = statusbar2ProgressLayout;
            this.statusbar2Text = statusbar2Text;
            this.statusbar3CompletedCheckbox = statusbar3CompletedCheckbox;
            this.statusbar3CompletedLayout = statusbar3CompletedLayout;
            this.statusbar3NameText = statusbar3NameText;
            this.statusbar3Text = statusbar3Text;
            this.itemCountText = itemCountText;
            this.statusbarPriceLayout = statusbarPriceLayout;
            this.statusbarLayout = statusbarLayout;
            this.totalText = totalText;
            this.toolbar = toolbar;
        }
}
