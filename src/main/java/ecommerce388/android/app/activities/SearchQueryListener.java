package ecommerce388.android.app.activities;

import android.widget.SearchView;

import java.util.Locale;

/**
 * Narrows the values of the shown filter to those whose label contains the typed text.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final FilterActivity2 activity;

    SearchQueryListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (activity.valuesAdapter != null) {
            activity.valuesAdapter.filter(newText.toLowerCase(Locale.getDefault()));
        }
        return false;
    }
}
