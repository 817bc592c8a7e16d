/*
 * Runnable that shows the product page's web-view dialog for the captured value, so the call can
 * be posted to another thread.
 */
package ecommerce388.android.app.activities;

class ProductDetailsUpdateRunnable implements Runnable
{
    final ProductDetailsActivity.WebAppInterface holder;
    final String value;

    ProductDetailsUpdateRunnable(final ProductDetailsActivity.WebAppInterface holder,final String value)
    {
        this.holder = holder;
        this.value = value;
    }

    public void run()
    {
        this.holder.activity.showWebViewDialog( this.value );
    }
}
