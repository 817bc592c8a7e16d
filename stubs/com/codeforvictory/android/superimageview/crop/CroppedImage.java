// Stand-in for SuperImageView's CroppedImage feature: crop types -1 none, 0-2 left top/centre/bottom, 3-5 right top/centre/bottom, 6-7 centre top/bottom.
package com.codeforvictory.android.superimageview.crop;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CroppedImage {
    private int cropType = -1;

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public boolean draw(View view, Drawable drawable, Canvas canvas) {
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (cropType < 0 || drawableWidth <= 0 || drawableHeight <= 0 || width <= 0 || height <= 0) {
            return false;
        }
        float scale = Math.max((float) width / drawableWidth, (float) height / drawableHeight);
        float extraWidth = width - drawableWidth * scale;
        float extraHeight = height - drawableHeight * scale;
        float horizontal = cropType <= 2 ? 0f : cropType <= 5 ? 1f : 0.5f;
        int vertical = cropType <= 5 ? cropType % 3 : (cropType == 6 ? 0 : 2);
        canvas.save();
        canvas.clipRect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingLeft() + width, view.getPaddingTop() + height);
        canvas.translate(view.getPaddingLeft() + extraWidth * horizontal, view.getPaddingTop() + extraHeight * vertical / 2f);
        canvas.scale(scale, scale);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        canvas.restore();
        return true;
    }
}
