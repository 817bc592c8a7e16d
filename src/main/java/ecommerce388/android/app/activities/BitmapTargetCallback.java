package ecommerce388.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.g.a.C;
import c.g.a.P;

class BitmapTargetCallback implements P {
    final ReviewMainActivity.SplashViews holder;
    final ReviewMainActivity outer;

    BitmapTargetCallback(ReviewMainActivity.SplashViews holder, ReviewMainActivity outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void a(Bitmap bitmap, C.d_2 e) {
        this.holder.logoBitmap = bitmap;
        if (this.holder.logoBitmap != null) {
            if (this.outer.showLogoOnSplash.equals("1")) {
                this.outer.reviewImageView.setVisibility(0);
                this.outer.reviewImageView.setImageBitmap(this.holder.logoBitmap);
                return;
            }
            this.outer.reviewImageView.setVisibility(8);
        }
    }

    @Override
    public void a(Drawable drawable) {
    }

    @Override
    public void b(Drawable drawable) {
    }
}
