/*
 * Watches the search field and delays the search until typing pauses. Each change drops the three
 * adapters. Non-empty text shows a "searching" title and reschedules searchRunnable 600 ms ahead.
 * Empty text restores the category view.
 */
package ecommerce388.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import ecommerce388.android.app.R;

class SearchTextWatcher implements TextWatcher
{
    final SearchProductNewActivity activity;

    SearchTextWatcher(final SearchProductNewActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(final Editable editable)
    {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3)
    {
    }

    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3)
    {
        this.activity.productAdapter = null;
        this.activity.keywordAdapter = null;
        this.activity.categoryAdapter = null;
        this.activity.categoryContainer.setVisibility( View.INVISIBLE );
        // n3 is the number of characters just inserted; deleting the last character gives n3 of 0
        // and a length of 0, which takes the else branch.
        if ( n3 > 0 || charSequence.length() > 0 )
        {
            this.activity.productList.clear();
            this.activity.closeIcon.setVisibility( View.VISIBLE );
            this.activity.searchIcon.setVisibility( View.GONE );
            this.activity.noRecentSearchLayout.setVisibility( View.VISIBLE );
            final TextView titleText = this.activity.titleText;
            final StringBuilder sb = new StringBuilder();
            sb.append( this.activity.getString( R.string.search_product_searching_product_message));
            sb.append( " \"" );
            // Uses the trimmed field text, so "  shoe " appears as "shoe" in quotes after the
            // message.
            sb.append( this.activity.searchEditText.getText().toString().trim() );
            sb.append( "\"" );
            titleText.setText( (CharSequence)sb.toString() );
            // Removing the callback before posting again means only the last keystroke counts:
            // typing "shoe" quickly posts four times, but searchRunnable runs once, 600 ms after
            // the "e".
            this.activity.handler.removeCallbacks( this.activity.searchRunnable );
            this.activity.loadingBar.setVisibility( View.VISIBLE );
            // The tag from any earlier search is reset for every typed query.
            this.activity.searchTag = "";
            this.activity.showProductList();
            this.activity.handler.postDelayed( this.activity.searchRunnable, 600L );
            this.activity.productListView.setVisibility( View.GONE );
            this.activity.categoryContainer.setVisibility( View.INVISIBLE );
        }
        else
        {
            // The loading bar may still be showing from a search started before the text was
            // cleared.
            if ( this.activity.loadingBar.getVisibility() == View.VISIBLE )
            {
                this.activity.loadingBar.setVisibility( View.GONE );
            }
            this.activity.closeIcon.setVisibility( View.GONE );
            this.activity.searchIcon.setVisibility( View.VISIBLE );
            this.activity.titleText.setText( (CharSequence) this.activity.getResources().getString(R.string.select_from_category ) );
            this.activity.productListView.setVisibility( View.GONE );
            this.activity.categoryContainer.setVisibility( View.VISIBLE );
        }
    }
}
