package ecommerce388.android.app.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

import privaza.android.baselib.model.CountryModel;

/**
 * Address suggestions shown under the address field of the address form.
 */
public class PlacesAutocompleteAdapter extends ArrayAdapter<String> {
    private final PlacesClient placesClient;
    private final ArrayList<CountryModel> countries;

    public PlacesAutocompleteAdapter(Context context, PlacesClient placesClient, ArrayList<CountryModel> countries) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        this.placesClient = placesClient;
        this.countries = countries;
    }
}
