package unnamed;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services are usable at a minimum version: 0 when they are, otherwise the
 * connection status code that says why not.
 */
public final class PlayServicesAvailability {

    public static final PlayServicesAvailability instance = new PlayServicesAvailability();

    private PlayServicesAvailability() {
    }

    public int checkAvailability(Context context, int minVersion) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, minVersion);
    }
}
