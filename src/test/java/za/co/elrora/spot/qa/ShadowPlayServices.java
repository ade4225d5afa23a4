package za.co.elrora.spot.qa;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The test host's Play services: Robolectric has no Play services package, so without this shadow
 * the availability check answers SERVICE_MISSING. A test sets the code the check answers
 * (SERVICE_MISSING until it does, so the Application that Robolectric creates before each test
 * starts as on a device without Play services).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
    static int availability = ConnectionResult.SERVICE_MISSING;

    public static void setAvailability(int code) {
        availability = code;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return availability;
    }

    @Resetter
    public static void reset() {
        availability = ConnectionResult.SERVICE_MISSING;
    }
}
