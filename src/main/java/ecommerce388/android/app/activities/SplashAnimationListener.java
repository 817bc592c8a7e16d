package ecommerce388.android.app.activities;

import android.view.animation.Animation;

import app.core.AppConfig;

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
        c.g.a.C.a(this.screen).a(AppConfig.config.getSplash_path()).a(this.screen.splashViews.splashImage);
        if (this.screen.showLogoOnSplash.equals("1")) {
            c.g.a.C.a(this.screen).a(AppConfig.config.getLogo_path()).a(this.screen.splashViews.logoImage);
        }
    }
}
