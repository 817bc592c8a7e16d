/*
 * Runnable that restores the product page's add-to-cart and buy-now bars, hides the banner, and
 * drops the "Source" event property and the checkout-with-address CTA entry.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import app.core.AppConfig;

class ClearSessionRunnable implements Runnable
{
    final ProductDetailsActivity.WebAppInterface holder;

    ClearSessionRunnable(final ProductDetailsActivity.WebAppInterface holder)
    {
        this.holder = holder;
    }

    public void run()
    {
        try
        {
            // Any exception is swallowed, so a failure at one step silently skips every step after
            // it.
            holder.activity.bottomAddToCartLayout.setVisibility( View.VISIBLE );
            holder.activity.bottomBuyNowLayout.setVisibility( View.VISIBLE );
            holder.activity.bannerLayout.setVisibility( View.GONE );
            if ( AppConfig.eventProperties.containsKey( "Source" ) )
            {
                AppConfig.eventProperties.remove( "Source" );
            }

            if(holder.activity.ctaActions.containsKey( "setCheckoutBehaviourWithAddress" )){
                holder.activity.ctaActions.remove( "setCheckoutBehaviourWithAddress" );
            }
        }
        catch (final Exception ex2)
        {}
    }
}
