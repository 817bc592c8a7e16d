// Stand-in for the Places SDK's Place: id, name, address components and location of a place.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Place implements Serializable {
    private final String id;
    private final String name;
    private final AddressComponents addressComponents;
    private final LatLng latLng;

    public Place(String id, String name, AddressComponents addressComponents, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.addressComponents = addressComponents;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
