// Stand-in for the Places service (a Google server, reached through the Places SDK's PlacesClient): searches a
// small local data set, kept below. A place matches when each word of the query is in its name or address; only
// the requested fields are filled in. A blank query fails as the service does, with an INVALID_REQUEST ApiException.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    /** id | name | address | latitude | longitude */
    private static final String[] PLACES = {
        "ChIJ-cape-town-station|Cape Town Station|Adderley St, Cape Town City Centre, Cape Town, 8001, South Africa|-33.9226|18.4250",
        "ChIJ-va-waterfront|V&A Waterfront|19 Dock Rd, Victoria & Alfred Waterfront, Cape Town, 8001, South Africa|-33.9036|18.4207",
        "ChIJ-sandton-city|Sandton City|83 Rivonia Rd, Sandhurst, Sandton, 2196, South Africa|-26.1076|28.0567",
        "ChIJ-park-station|Park Station|Rissik St, Johannesburg, 2001, South Africa|-26.1966|28.0423",
        "ChIJ-gateway-durban|Gateway Theatre of Shopping|1 Palm Blvd, Umhlanga Ridge, Durban, 4319, South Africa|-29.7275|31.0663",
    };

    public Task<SearchByTextResponse> searchByText(SearchByTextRequest request) {
        String query = request.getTextQuery();
        if (query == null || query.trim().isEmpty()) {
            return Tasks.forException(new ApiException(new Status(9012, "INVALID_REQUEST: textQuery must not be empty.")));
        }
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Place.Field> fields = request.getPlaceFields();
        List<Place> found = new ArrayList<>();
        for (String row : PLACES) {
            String[] f = row.split("\\|");
            String text = (f[1] + " " + f[2]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(new Place(
                        fields.contains(Place.Field.ID) ? f[0] : null,
                        fields.contains(Place.Field.DISPLAY_NAME) ? f[1] : null,
                        fields.contains(Place.Field.FORMATTED_ADDRESS) ? f[2] : null,
                        fields.contains(Place.Field.LOCATION) ? new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4])) : null));
            }
        }
        return Tasks.forResult(new SearchByTextResponse(found));
    }
}
