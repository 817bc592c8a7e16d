/*
 * Copies the country picked in a spinner into the value of AddressFormFragment's form field at
 * position. Index 0 clears the value. Any other index takes the name of the CountryModel at that
 * index in countries, so the list must follow the spinner's order.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import privaza.android.baselib.model.CountryModel;

class CountryFieldSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final int position;
    final ArrayList countries;
    final AddressFormFragment fragment;

    CountryFieldSpinnerListener(AddressFormFragment addAddressFragment, int pos, ArrayList list)
    {
        fragment = addAddressFragment;
        position = pos;
        countries = list;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l)
    {
        try
        {
            //If the first entry is selected, set value ''
            if(pos == 0)
            {
                fragment.formFields.get(position).setValue("");
            } else
            {
                // A non-CountryModel entry or an index past the end of the list throws and is only
                // logged.
                CountryModel selectedCountry = (CountryModel) countries.get(pos);
                fragment.formFields.get(position).setValue(selectedCountry.getName());
            }
        } catch (Exception e) {
        e.printStackTrace();
    }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
}
