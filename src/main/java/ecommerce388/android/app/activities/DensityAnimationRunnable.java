/*
 * Runnable that begins the ReviewMainActivity intro animation. It slides the three cloud images
 * down by an amount chosen from a density label, then bounces the home image.
 * DelayedAnimationListener and StartAnimationRunnable carry out the steps that follow.
 */
package ecommerce388.android.app.activities;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ecommerce388.android.app.R;

class DensityAnimationRunnable implements Runnable
{
    final ReviewMainActivity fragment;
    /**
     * Compared case-insensitively with four fixed labels; any other value leaves the clouds where
     * they are.
     */
    final String density;

    DensityAnimationRunnable(final ReviewMainActivity fragment,final String density)
    {
        this.fragment = fragment;
        this.density = density;
    }

    public void run()
    {
        if ( this.density.equalsIgnoreCase( "XHDPI" ) )
        {
            // translationY is in pixels; for example "xhdpi" matches here and moves all three
            // clouds 130 px down.
            this.fragment.cloudOneImage.animate().translationY( 130.0f );
            this.fragment.cloudTwoImage.animate().translationY( 130.0f );
            this.fragment.cloudThreeImage.animate().translationY( 130.0f );
        }
        else if ( this.density.equalsIgnoreCase( "HDPI" ) )
        {
            this.fragment.cloudOneImage.animate().translationY( 30.0f );
            this.fragment.cloudTwoImage.animate().translationY( 30.0f );
            this.fragment.cloudThreeImage.animate().translationY( 30.0f );
        }
        else if ( this.density.equalsIgnoreCase( "XXHDPI" ) )
        {
            this.fragment.cloudOneImage.animate().translationY( 240.0f );
            this.fragment.cloudTwoImage.animate().translationY( 240.0f );
            this.fragment.cloudThreeImage.animate().translationY( 240.0f );
        }
        else if ( this.density.equalsIgnoreCase( "Not perfect density" ) )
        {
            this.fragment.cloudOneImage.animate().translationY( 330.0f );
            this.fragment.cloudTwoImage.animate().translationY( 330.0f );
            this.fragment.cloudThreeImage.animate().translationY( 330.0f );
        }

        final Animation loadAnimation = AnimationUtils.loadAnimation( this.fragment.getApplicationContext (), R.anim.bounce_home );
        this.fragment.homeImage.startAnimation( loadAnimation );
        AnimationUtils.loadAnimation( this.fragment.getApplicationContext (), R.anim.bounce_circle );
        // The listener is set in the same call right after startAnimation, before any frame has
        // run, so the end callback still reaches it.
        loadAnimation.setAnimationListener( new DelayedAnimationListener( this ) );
    }
}
