/*
 * Reacts to a country choice in AddressFormFragment by storing its name in the field at position
 * and rebuilding the form's "state" field. If the country has provinces, the state view is
 * replaced by a required spinner of them. Otherwise it is replaced by a text field whose value is
 * cleared and which is made optional. The loops assume each form field sits at the same index in
 * formLayout as in formFields.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;

class CountrySelectionListener implements AdapterView.OnItemSelectedListener
{
    final AddressFormFragment fragment;
    final ArrayList countries;
    final int position;

    CountrySelectionListener(AddressFormFragment addAddressFragment, ArrayList list, int pos)
    {
        fragment = addAddressFragment;
        countries = list;
        position = pos;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l)
    {
        try
        {
            // counter rises on every selection, and focus is moved below only once it exceeds 1,
            // so the first call never moves focus.
            fragment.counter += 1;
            CountryModel selectedCountry = (CountryModel) countries.get(pos);
            fragment.formFields.get(position).setValue(selectedCountry.getName());

            // provinces holds whatever getProvinces returns and is the list handed to the spinner
            // built below.
            fragment.provinces = selectedCountry.getProvinces();

            //rebuild the state field for the selected country
            if (fragment.provinces!= null && fragment.provinces.size() > 0)
            {
                for (int i = 0; i < fragment.formFields.size(); i++)
                {

                    if (fragment.formFields.get(i).getId().equalsIgnoreCase("state")) {

                        FormModel formField = fragment.formFields.get(i);

                        // A CountryModel named after the field's label becomes the spinner's first
                        // entry.
                        CountryModel temp = new CountryModel();
                        temp.setName(formField.getLabel());

                        //Add in first position if not present
                        if (!fragment.provinces.get(0).getName().equalsIgnoreCase(fragment.formFields.get(i).getLabel()))
                        {
                            fragment.provinces.add(0, temp);
                        }

                        formField.setRequired(true);
                        // The view at index i is removed and the new one added at the same index,
                        // which keeps views and formFields aligned.
                        fragment.formLayout.removeViewAt(i);
                        View view1 = fragment.createStateSpinner(i, fragment.provinces);
                        view1.setTag(formField);
                        fragment.formLayout.addView(view1, i);
                        // Focus goes to the view right after the country field.
                        if (fragment.counter > 1) fragment.formLayout.getChildAt(position + 1).requestFocus();
                        break;
                    }

                }

            } else
            {
                for (int i = 0; i < fragment.formFields.size(); i++) {

                    if (fragment.formFields.get(i).getId().equalsIgnoreCase("state")) {

                        // The old value is cleared so no province name from an earlier choice
                        // stays in the field.
                        fragment.formFields.get(i).setValue("");
                        fragment.formFields.get(i).setRequired(false);
                        fragment.formLayout.removeViewAt(i);
                        View view1 = fragment.createEditTextField(i);
                        view1.setTag(fragment.formFields.get(i));
                        fragment.formLayout.addView(view1, i);
                        if (fragment.counter > 1) fragment.formLayout.getChildAt(position + 1).requestFocus();
                        break;
                    }

                }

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
