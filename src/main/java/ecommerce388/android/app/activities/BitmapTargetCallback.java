/*
 * A Picasso target for the splash logo. It keeps the loaded bitmap in the holder, then shows or
 * hides ReviewMainActivity's review image view according to the activity's showLogoOnSplash flag.
 */
package ecommerce388.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class BitmapTargetCallback implements Target {
    final ReviewMainActivity.SplashViews holder;
    final ReviewMainActivity outer;

    BitmapTargetCallback(ReviewMainActivity.SplashViews holder, ReviewMainActivity outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom e) {
        this.holder.logoBitmap = bitmap;
        // A null bitmap leaves the image view as it was.
        if (this.holder.logoBitmap != null) {
            // Only the flag value "1" shows the logo; any other value hides the view.
            if (this.outer.showLogoOnSplash.equals("1")) {
                this.outer.reviewImageView.setVisibility(View.VISIBLE);
                this.outer.reviewImageView.setImageBitmap(this.holder.logoBitmap);
                return;
            }
            this.outer.reviewImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Load failures and placeholder preparation are ignored, so the image view keeps its current
     * state.
     */
    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
