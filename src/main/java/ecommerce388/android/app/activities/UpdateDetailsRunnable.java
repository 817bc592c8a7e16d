/*
 * Runnable that replaces the product page's banner JSON with the given object and shows the
 * banner.
 */
package ecommerce388.android.app.activities;

import org.json.JSONObject;

class UpdateDetailsRunnable implements Runnable
{
    final JSONObject json;
    final ProductDetailsActivity.WebAppInterface holder;

    UpdateDetailsRunnable(final ProductDetailsActivity.WebAppInterface holder,final JSONObject json)
    {
        this.holder = holder;
        this.json = json;
    }

    public void run()
    {
        try
        {
            // The field is reset first, so a null json leaves an empty object and no banner is
            // shown; exceptions from showBanner are swallowed.
            this.holder.activity.bannerJson = new JSONObject();
            if ( this.json != null )
            {
                this.holder.activity.bannerJson = this.json;
                this.holder.activity.showBanner();
            }
        }
        catch (Exception ex)
        {
        }
    }
}
