/*
 * Click handler for the search screen's clear button: it drops cached pages, empties the query and
 * hides the category and keyword suggestions.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SearchResetClickListener implements View.OnClickListener
{
    final SearchProductNewActivity activity;

    SearchResetClickListener(final SearchProductNewActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
        this.activity.clearPageCache();
        // setText fires SearchTextWatcher with empty text, which swaps the icons and shows the
        // category container; the lines below repeat the icon swap.
        this.activity.searchEditText.setText( "" );
        this.activity.closeIcon.setVisibility( View.GONE );
        this.activity.searchIcon.setVisibility( View.VISIBLE );
        this.activity.categoryTitleText.setVisibility( View.GONE );
        this.activity.keywordTitleText.setVisibility( View.GONE );
        this.activity.categoryRecycler.setVisibility( View.GONE );
        this.activity.keywordRecycler.setVisibility( View.GONE );
    }
}
