/*
 * Glide target that puts a loaded category image, or new_no_img when loading fails, into a
 * CategoryAdapter holder's image view. The adapter's thumbnailType sets the shape: "circle" wraps
 * the bitmap in a circular RoundedBitmapDrawable, and any other value shows it as it is.
 */
package ecommerce388.android.app.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import ecommerce388.android.app.R;

class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    final CategoryAdapter adapter;
    final CategoryAdapter.CategoryViewHolder holder;

    BitmapLoadTarget(CategoryAdapter categoryAdapter, CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.adapter = categoryAdapter;
        this.holder = categoryViewHolder;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // The fallback resource is decoded to a Bitmap first because RoundedBitmapDrawableFactory
        // builds its drawable from a Bitmap, not from a resource id.
        if (this.adapter.thumbnailType.equals("circle")) {
            Bitmap iconImg = BitmapFactory.decodeResource(this.adapter.context.getResources(), R.drawable.new_no_img);
            RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(this.adapter.context.getResources(), iconImg);
            circleDrawable.setCircular(true);
            this.holder.imageView.setImageDrawable(circleDrawable);
            return;
        }
        this.holder.imageView.setImageResource(R.drawable.new_no_img);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // Only a thumbnailType exactly equal to "circle" is drawn round. The comparison is
        // case-sensitive and needs a non-null thumbnailType.
        if (this.adapter.thumbnailType.equals("circle")) {
            RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(this.adapter.context.getResources(), bitmap);
            circleDrawable.setCircular(true);
            this.holder.imageView.setImageDrawable(circleDrawable);
            return;
        }
        this.holder.imageView.setImageBitmap(bitmap);
    }
}
