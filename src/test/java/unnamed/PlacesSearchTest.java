/*
 * Calls searchByText on PlacesApiHandler directly with a result callback. It then idles the main
 * looper so the reply posted there gets recorded. Successes are stored as the result, and errors
 * as a code, message and details list, so each test reads the first entry and checks its shape.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.libraries.places.api.net.PlacesClient;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** searchByText through PlacesApiHandler and PigeonCallbackHandler, against the local Places stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlacesSearchTest {
    private final List<Object> replies = new ArrayList<>();

    /**
     * A new handler and client for each search, so nothing carries over between calls.
     */
    private void search(String query) {
        new PlacesApiHandler(new PlacesClient()).searchByText(query, new MethodChannel.Result() {
            @Override public void success(Object result) { replies.add(result); }
            @Override public void error(String code, String message, Object details) { replies.add(List.of(code, message, details)); }
            @Override public void notImplemented() {}
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchReturnsPlaceMaps() {
        search("station cape town");
        List<?> places = (List<?>) replies.get(0);
        assertEquals(1, places.size());
        Map<?, ?> place = (Map<?, ?>) places.get(0);
        assertEquals("Cape Town Station", place.get("displayName"));
        // latLng is a nested map of latitude and longitude doubles.
        assertEquals(Map.of("latitude", -33.9226, "longitude", 18.4250), place.get("latLng"));
    }

    @Test
    public void blankQueryGivesSearchError() {
        search(" ");
        List<?> error = (List<?>) replies.get(0);
        assertEquals("API_ERROR_SEARCH_BY_TEXT", error.get(0));
        // Error details are a map whose type entry is the exception's class description, here
        // ApiException.
        assertEquals(Map.of("type", "class com.google.android.gms.common.api.ApiException"), error.get(2));
    }
}
