package testhost;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device's Google Play services, which Robolectric's device lacks: present, unless a test
 * sets another availability code.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {

    private static int availability = ConnectionResult.SUCCESS;

    public static void setAvailability(int code) {
        availability = code;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return availability;
    }
}
