/*
 * Click handler that makes the search field's text cursor visible when the field is tapped.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SearchCursorClickListener implements View.OnClickListener
{
    final SearchProductNewActivity activity;

    SearchCursorClickListener(final SearchProductNewActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
        this.activity.searchEditText.setCursorVisible( true );
    }
}
