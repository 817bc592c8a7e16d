/*
 * Holds final references to the 34 views of a content layout: twelve RelativeLayouts, four
 * ImageViews, fourteen TextViews, and one FlowLayout, Button, RecyclerView and LinearLayout. A
 * subclass maps the inflated views and passes them to the constructor in a fixed order, which
 * copies each into its field; the fields never change after that. Rebinding and the binding
 * lifecycle come from ViewDataBinding, and the class declares no variables of its own.
 */
package ecommerce388.android.app.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import privaza.android.baselib.customView.FlowLayout;

public abstract class ContentLayoutBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final RelativeLayout firstRelativeLayout;

    @androidx.annotation.NonNull
    public final ImageView firstImageView;

    @androidx.annotation.NonNull
    public final ImageView secondImageView;

    @androidx.annotation.NonNull
    public final ImageView thirdImageView;

    @androidx.annotation.NonNull
    public final ImageView fourthImageView;

    @androidx.annotation.NonNull
    public final RelativeLayout secondRelativeLayout;

    @androidx.annotation.NonNull
    public final RelativeLayout thirdRelativeLayout;

    @androidx.annotation.NonNull
    public final RelativeLayout fourthRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView firstTextView;

    /**
     * FlowLayout is the custom view from the privaza.android.baselib.customView package, not a
     * framework class, so its layout behaviour is defined there.
     */
    @androidx.annotation.NonNull
    public final FlowLayout flowLayout;

    @androidx.annotation.NonNull
    public final TextView secondTextView;

    @androidx.annotation.NonNull
    public final TextView thirdTextView;

    @androidx.annotation.NonNull
    public final TextView fourthTextView;

    @androidx.annotation.NonNull
    public final RelativeLayout fifthRelativeLayout;

    /**
     * The only Button field. This class attaches no listener, so click handling is set by whoever
     * holds the binding.
     */
    @androidx.annotation.NonNull
    public final Button button;

    @androidx.annotation.NonNull
    public final RelativeLayout sixthRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView fifthTextView;

    /**
     * Nothing here sets an adapter or layout manager, so the holder must supply both before the
     * list can show items.
     */
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final RelativeLayout seventhRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView sixthTextView;

    @androidx.annotation.NonNull
    public final LinearLayout linearLayout;

    @androidx.annotation.NonNull
    public final RelativeLayout eighthRelativeLayout;

    @androidx.annotation.NonNull
    public final RelativeLayout ninthRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView seventhTextView;

    @androidx.annotation.NonNull
    public final RelativeLayout tenthRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView eighthTextView;

    @androidx.annotation.NonNull
    public final TextView ninthTextView;

    @androidx.annotation.NonNull
    public final RelativeLayout eleventhRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView tenthTextView;

    @androidx.annotation.NonNull
    public final TextView eleventhTextView;

    @androidx.annotation.NonNull
    public final RelativeLayout twelfthRelativeLayout;

    @androidx.annotation.NonNull
    public final TextView twelfthTextView;

    @androidx.annotation.NonNull
    public final TextView thirteenthTextView;

    @androidx.annotation.NonNull
    public final TextView fourteenthTextView;

    /**
     * Thirty-four view arguments follow the three handed straight to ViewDataBinding. Many share a
     * type, so a subclass that passes two TextViews or two RelativeLayouts in swapped positions
     * compiles and fills the wrong fields.
     */
    protected ContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout firstRelativeLayout, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView, ImageView fourthImageView, RelativeLayout secondRelativeLayout, RelativeLayout thirdRelativeLayout, RelativeLayout fourthRelativeLayout, TextView firstTextView, FlowLayout flowLayout, TextView secondTextView, TextView thirdTextView, TextView fourthTextView, RelativeLayout fifthRelativeLayout, Button button, RelativeLayout sixthRelativeLayout, TextView fifthTextView, RecyclerView recyclerView, RelativeLayout seventhRelativeLayout, TextView sixthTextView, LinearLayout linearLayout, RelativeLayout eighthRelativeLayout, RelativeLayout ninthRelativeLayout, TextView seventhTextView, RelativeLayout tenthRelativeLayout, TextView eighthTextView, TextView ninthTextView, RelativeLayout eleventhRelativeLayout, TextView tenthTextView, TextView eleventhTextView, RelativeLayout twelfthRelativeLayout, TextView twelfthTextView, TextView thirteenthTextView, TextView fourteenthTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRelativeLayout = firstRelativeLayout;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
        this.secondRelativeLayout = secondRelativeLayout;
        this.thirdRelativeLayout = thirdRelativeLayout;
        this.fourthRelativeLayout = fourthRelativeLayout;
        this.firstTextView = firstTextView;
        this.flowLayout = flowLayout;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthRelativeLayout = fifthRelativeLayout;
        this.button = button;
        this.sixthRelativeLayout = sixthRelativeLayout;
        this.fifthTextView = fifthTextView;
        this.recyclerView = recyclerView;
        this.seventhRelativeLayout = seventhRelativeLayout;
        this.sixthTextView = sixthTextView;
        this.linearLayout = linearLayout;
        this.eighthRelativeLayout = eighthRelativeLayout;
        this.ninthRelativeLayout = ninthRelativeLayout;
        this.seventhTextView = seventhTextView;
        this.tenthRelativeLayout = tenthRelativeLayout;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.eleventhRelativeLayout = eleventhRelativeLayout;
        this.tenthTextView = tenthTextView;
        this.eleventhTextView = eleventhTextView;
        this.twelfthRelativeLayout = twelfthRelativeLayout;
        this.twelfthTextView = twelfthTextView;
        this.thirteenthTextView = thirteenthTextView;
        this.fourteenthTextView = fourteenthTextView;
    }

}
