/*
 * Glide target that puts a loaded product bitmap into a SuperImageView and hides its progress bar.
 * The type picks the shape: "circle" gives a round bitmap, "landscape" and "portrait" only change
 * how tiny images are enlarged, and any other type shows the bitmap as loaded. A failed load shows
 * a placeholder icon in the same way.
 */
package ecommerce388.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.codeforvictory.android.superimageview.SuperImageView;

import ecommerce388.android.app.R;

class ProductImageTarget extends SimpleTarget<Bitmap>
{
    final ProductDetailsActivity activity;
    final ProgressBar progressBar;
    final SuperImageView imageView;
    /**
     * "circle" is compared case-sensitively, while "landscape" and "portrait" ignore case.
     */
    final String type;

    ProductImageTarget(final ProductDetailsActivity activity,final ProgressBar progressBar,final SuperImageView imageView,final String type)
    {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.type = type;
    }

    /**
     * This callback is empty, so the view keeps its last image when Glide clears the load.
     */
    public void onLoadCleared(final Drawable drawable)
    {
    }

    public void onLoadFailed(final Drawable drawable)
    {
        super.onLoadFailed( drawable );
        this.progressBar.setVisibility( View.GONE );
        this.imageView.setVisibility( View.VISIBLE );
        final Bitmap decodeResource = BitmapFactory.decodeResource( this.activity.context.getResources(), R.drawable.icon_product_no_image );
        final RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(this.activity.context.getResources(), decodeResource );
        if ( this.type.equals( "circle" ) )
        {
            roundedDrawable.setCircular( true );
        }
        this.imageView.setImageDrawable( roundedDrawable );
    }

    public void onResourceReady(final Bitmap originalBitmap,final Transition<? super Bitmap> b)
    {
        this.progressBar.setVisibility( View.GONE );
        this.imageView.setVisibility( View.VISIBLE );
        if ( this.type.equals( "circle" ) )
        {
            Bitmap bitmap = originalBitmap;
            // Enlarges only when both sides are under 150 px; a 200x100 bitmap is left as is
            // because its width is not below 150.
            if ( originalBitmap.getWidth() < 150 && originalBitmap.getHeight() < 150 )
            {
                final int n3;
                n3 = (int) this.activity.getResources().getDimension( R.dimen.top_margin_60 );
                // getDimension returns pixels and the cast truncates them. Both sides use
                // top_margin_60, which gives a square before the circle crop. Filtering is off, so
                // scaling copies the nearest pixels.
                bitmap = Bitmap.createScaledBitmap( originalBitmap, n3, (int) this.activity.getResources().getDimension( R.dimen.top_margin_60 ), false );
            }
            final Bitmap toCircleBitmap = this.activity.toCircleBitmap( bitmap );
            this.imageView.setImageBitmap( toCircleBitmap );
            this.imageView.invalidate();
        }
        else
        {
            Bitmap bitmap2 = originalBitmap;
            if ( originalBitmap.getWidth() < 150 && originalBitmap.getHeight() < 150 )
            {
                int n2 = 0;
                int n3 = 0;
                if ( this.type.equalsIgnoreCase( "landscape" ) )
                {
                    // The cast happens before the doubling, so a dimension of 50.5 px gives a
                    // bitmap 100 px wide and 50 px tall, a 2:1 shape.
                    n3 = (int) this.activity.getResources().getDimension( R.dimen.top_margin_50 ) * 2;
                    n2 = (int) this.activity.getResources().getDimension( R.dimen.top_margin_50 );
                    bitmap2 = Bitmap.createScaledBitmap( originalBitmap, n3, n2, false );
                }
                else if ( this.type.equalsIgnoreCase( "portrait" ) )
                {
                    n2 = (int) this.activity.getResources().getDimension( R.dimen.top_margin_45 ) * 2;
                    // Portrait uses top_margin_70 for the width and twice top_margin_45 for the
                    // height, for example 70 by 90 when those dimensions are 70 and 45 px.
                    n3 = (int) this.activity.getResources().getDimension( R.dimen.top_margin_70 );
                    bitmap2 = Bitmap.createScaledBitmap( originalBitmap, n3, n2, false );
                }
            }
            // This drawable is not made circular, so its corners stay square.
            final RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(this.activity.context.getResources(), bitmap2 );
            this.imageView.setImageDrawable( roundedDrawable );
            this.imageView.invalidate();
        }
    }
}
