// Stand-in for the Places SDK's Autocomplete: reads the chosen place (extra "place") or the error status (extra "status") from a result intent.
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent data) {
        return (Place) data.getSerializableExtra("place");
    }

    public static Status getStatusFromIntent(Intent data) {
        return (Status) data.getSerializableExtra("status");
    }
}
