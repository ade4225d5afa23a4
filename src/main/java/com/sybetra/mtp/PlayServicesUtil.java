/*
 * Checks Play services availability against a minimum version, counting only result 0 as
 * available, and supplies the fixed request code 111.
 */
package com.sybetra.mtp;

import android.content.Context;

import unnamed.PlayServicesAvailability;
import unnamed.PlayServicesConstants;

class PlayServicesUtil {

    public static boolean isPlayServicesAvailable(Context context) {
        int result = PlayServicesAvailability.instance.checkAvailability(context, PlayServicesConstants.minVersionCode);

        return result == 0;
    }

    public static int getPlayServicesRequestCode() {
        return 111;
    }

}
