/*
 * After the splash animation ends, loads the configured splash image into the splash target with
 * Picasso. It also loads the logo when showLogoOnSplash is "1". The start and repeat callbacks do
 * nothing.
 */
package ecommerce388.android.app.activities;

import android.view.animation.Animation;

import app.core.AppConfig;

import com.squareup.picasso.Picasso;

class SplashAnimationListener implements Animation.AnimationListener {

    final ReviewMainActivity screen;

    SplashAnimationListener(ReviewMainActivity reviewMainActivity) {
        this.screen = reviewMainActivity;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        Picasso.with(this.screen).load(AppConfig.clientBasicInfo.getSplash_path()).into(this.screen.splashViews.splashImageTarget);
        // Any value other than "1" skips the logo load.
        if (this.screen.showLogoOnSplash.equals("1")) {
            Picasso.with(this.screen).load(AppConfig.clientBasicInfo.getLogo_path()).into(this.screen.splashViews.logoImageTarget);
        }
    }
}
