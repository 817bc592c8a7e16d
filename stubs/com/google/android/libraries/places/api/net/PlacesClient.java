// Stand-in for the Places SDK's PlacesClient: the client handed to the app's autocomplete adapter.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
