// Stand-in for the Places SDK's AddressComponents: the list of a place's address parts.
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressComponents implements Serializable {
    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public static AddressComponents newInstance(List<AddressComponent> components) {
        return new AddressComponents(new ArrayList<>(components));
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
