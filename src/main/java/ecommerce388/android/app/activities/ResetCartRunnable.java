/*
 * Runnable that marks the selected variant as not in the cart and refreshes its cart button; when
 * no variant is selected, it does nothing.
 */
package ecommerce388.android.app.activities;

class ResetCartRunnable implements Runnable
{
    final ProductDetailsActivity.WebAppInterface holder;

    ResetCartRunnable(final ProductDetailsActivity.WebAppInterface holder)
    {
        this.holder = holder;
    }

    public void run()
    {
        if ( this.holder.activity.selectedVariant != null )
        {
            this.holder.activity.selectedVariant.setAddedToCart( false );
            this.holder.activity.updateCartButton( this.holder.activity.selectedVariant );
        }
    }
}
