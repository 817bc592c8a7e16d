/*
 * Click handler that records a CrashLogger breadcrumb, then calls performClick on the card page's
 * expiry-month spinner so its dropdown opens.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class ExpiryMonthClickListener implements View.OnClickListener
{
    final CardDetailsActivity activity;

    ExpiryMonthClickListener(final CardDetailsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
        CrashLogger.log( "CredPg-perform_spinner_expiry_month_click" );
        this.activity.expiryMonthSpinner.performClick();
    }
}
