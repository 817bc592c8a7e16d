// Stand-in for SuperImageView: an ImageView whose CroppedImage feature fills the view and keeps the chosen side of the image.
package com.codeforvictory.android.superimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.codeforvictory.android.superimageview.crop.CroppedImage;

public class SuperImageView extends ImageView {
    private final CroppedImage croppedImage = new CroppedImage();

    public SuperImageView(Context context) {
        super(context);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> T getFeature(Class<T> feature) {
        return feature.isInstance(croppedImage) ? feature.cast(croppedImage) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || !croppedImage.draw(this, getDrawable(), canvas)) {
            super.onDraw(canvas);
        }
    }
}
