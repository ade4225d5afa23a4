package unnamed;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The minimum Google Play services version that the app and the SDK need.
 */
public final class PlayServicesConstants {

    public static final int MIN_VERSION = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public static final int minVersionCode = MIN_VERSION;

    private PlayServicesConstants() {
    }
}
