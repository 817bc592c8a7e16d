/*
 * Copies the parts of a picked Place into the address form held by the fragment. Each value in
 * formFields is a FormModel whose input type picks a form row, and the row is found by scanning
 * the children of formLayout for a FormModel tag with a matching id. Postal code goes to the
 * zipcode row, first-level administrative area goes to the state row, and locality goes to the
 * city row. When no postal code was written, the place's coordinates are reverse-geocoded and the
 * zipcode row is filled from the first result.
 */
package ecommerce388.android.app.checkout2;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.libraries.places.api.model.Place;

import ecommerce388.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import privaza.android.baselib.model.CountryModel;
import privaza.android.baselib.model.FormModel;

class AddressFillTask implements Runnable {
    final AddressFormFragment fragment;
    /**
     * Raw map whose values run casts to FormModel. Each value's input_type names an address part
     * and its value holds the text for that part. The keys are never read.
     */
    final HashMap formFields;
    final Place place;

    AddressFillTask(AddressFormFragment fragment, HashMap formFields, Place place) {
        this.fragment = fragment;
        this.formFields = formFields;
        this.place = place;
    }

    public void run() {
        // Set only when a postal_code entry actually reaches a row tagged zipcode. It decides
        // whether the geocoder fallback runs after the loop.
        boolean zipcodeFilled = false;

        for (Map.Entry entry : (Set<Map.Entry>) this.formFields.entrySet()) {
            FormModel field = (FormModel) entry.getValue();
            String inputType = field.getInput_type();
            String fieldValue = field.getValue();

            switch (inputType) {
                case "postal_code":
                    // Every matching row is filled, not only the first, and rows without a
                    // FormModel tag are skipped. The other cases use the same scan-by-tag pattern.
                    for (int i = 0; i < this.fragment.formLayout.getChildCount(); i++) {
                        View child = this.fragment.formLayout.getChildAt(i);
                        FormModel tag = (FormModel) child.getTag();
                        if (tag != null) {
                            String id = tag.getId();
                            if (id.equals("zipcode")) {
                                ((EditText) child.findViewById(R.id.ui_editText)).setText(fieldValue);
                                tag.setValue(fieldValue);
                                zipcodeFilled = true;
                            }
                        }
                    }
                    break;
                case "administrative_area_level_1":
                    for (int i = 0; i < this.fragment.formLayout.getChildCount(); i++) {
                        View child = this.fragment.formLayout.getChildAt(i);
                        FormModel tag = (FormModel) child.getTag();
                        if (tag != null) {
                            String id = tag.getId();
                            if (id.equals("state")) {
                                ArrayList<CountryModel> provinces = this.fragment.provinces;
                                // When the fragment holds a non-empty province list, the state row
                                // is treated as a spinner and the value is matched to a position.
                                // Otherwise the row is treated as a text field.
                                if (provinces != null && provinces.size() > 0) {
                                    for (int j = 0; j < this.fragment.provinces.size(); j++) {
                                        // Names must match exactly, case included. If nothing
                                        // matches, the spinner keeps its current selection, and in
                                        // this branch the tag's value is never written. The break
                                        // ends only this inner search, so the scan of rows goes
                                        // on.
                                        if (this.fragment.provinces.get(j).getName().equals(field.getValue())) {
                                            ((Spinner) child.findViewById(R.id.ui_spinner)).setSelection(j);
                                            break;
                                        }
                                    }
                                } else {
                                    ((EditText) child.findViewById(R.id.ui_editText)).setText(fieldValue);
                                    tag.setValue(fieldValue);
                                }
                            }
                        }
                    }
                    break;
                case "locality":
                    for (int i = 0; i < this.fragment.formLayout.getChildCount(); i++) {
                        View child = this.fragment.formLayout.getChildAt(i);
                        FormModel tag = (FormModel) child.getTag();
                        if (tag != null) {
                            String id = tag.getId();
                            if (id.equals("city")) {
                                EditText editText = (EditText) child.findViewById(R.id.ui_editText);
                                editText.setText(fieldValue);
                                tag.setValue(fieldValue);
                                // Focus moves to the city field, and then the soft keyboard is
                                // hidden through that field's window token.
                                editText.requestFocus();
                                ((InputMethodManager) this.fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // No postal code came with the place, so look it up from its coordinates
        if (!zipcodeFilled) {
            // Any failure here, such as a geocoder I/O error, a place without coordinates, or an
            // empty result list reaching get(0), lands in the catch and leaves the zipcode row
            // unchanged.
            try {
                // Asks for at most one address at the place's coordinates, using the device's
                // default locale. The lookup blocks until it returns.
                List<Address> addresses = (new Geocoder(this.fragment.getActivity(), Locale.getDefault())).getFromLocation(this.place.getLatLng().latitude, this.place.getLatLng().longitude, 1);
                if (addresses.get(0).getPostalCode() != null) {
                    for (int i = 0; i < this.fragment.formLayout.getChildCount(); ++i) {
                        View child = this.fragment.formLayout.getChildAt(i);
                        FormModel tag = (FormModel) child.getTag();
                        if (tag != null) {
                            String id = tag.getId();
                            if (id.equals("zipcode")) {
                                EditText editText = (EditText) child.findViewById(R.id.ui_editText);
                                String postalCode = addresses.get(0).getPostalCode();
                                editText.setText(postalCode);
                                tag.setValue(postalCode);
                                ((InputMethodManager) this.fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}
