/*
 * Receives the country list for the address form. On success or on error it hides the progress bar
 * and builds the form from the JSON array given at construction, so the form is built whether or
 * not the countries load.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONArray;

import privaza.android.baselib.model.CountryModel;

class CountrySubscriber extends DisposableObserver<ArrayList<CountryModel>> {
    final AddressFormFragment fragment;
    final JSONArray array;

    CountrySubscriber(AddressFormFragment addressFormFragment, JSONArray jsonArray) {
        fragment = addressFormFragment;
        array = jsonArray;
    }

    @Override
    public void onError(Throwable e) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.buildForm(array);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ArrayList<CountryModel> countryModelArrayList) {
        fragment.progressBar.setVisibility(View.GONE);
        // A null list leaves the fragment's previous countries in place.
        if (countryModelArrayList != null) {
            fragment.countries = countryModelArrayList;
        }
        fragment.buildForm(array);
    }
}
