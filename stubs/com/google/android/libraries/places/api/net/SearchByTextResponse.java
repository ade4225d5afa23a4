// Stand-in for the Places SDK's SearchByTextResponse (Google Maven only): the places found.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class SearchByTextResponse {
    private final List<Place> places;

    public SearchByTextResponse(List<Place> places) {
        this.places = places;
    }

    public List<Place> getPlaces() { return places; }
}
