package ecommerce388.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class SplashImageTargetCallback implements Target {

    final ReviewMainActivity.SplashViews holder;
    final ReviewMainActivity outer;

    SplashImageTargetCallback(ReviewMainActivity.SplashViews holder, ReviewMainActivity outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        this.holder.splashBitmap = bitmap;
        this.holder.showLoadingState();
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        this.holder.showLoadingState();
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
