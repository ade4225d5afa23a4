// Stand-in for the Places SDK's SearchByTextRequest (Google Maven only): a text query and the fields to return.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class SearchByTextRequest {
    private final String textQuery;
    private final List<Place.Field> placeFields;

    private SearchByTextRequest(String textQuery, List<Place.Field> placeFields) {
        this.textQuery = textQuery;
        this.placeFields = placeFields;
    }

    public static SearchByTextRequest newInstance(String textQuery, List<Place.Field> placeFields) {
        return new SearchByTextRequest(textQuery, placeFields);
    }

    public String getTextQuery() { return textQuery; }

    public List<Place.Field> getPlaceFields() { return placeFields; }
}
