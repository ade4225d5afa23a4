package com.sybetra.mtp;

import android.util.Log;

/**
 * Logs the APDUs exchanged with a contactless terminal, in hex, at debug level.
 */
final class ApduLogger {

    private static final String TAG = "APDU";

    private ApduLogger() {
    }

    public static void log(String label, byte[] apdu) {
        Log.d(TAG, label + ": " + (apdu == null ? "null" : ByteUtils.toHexString(apdu)));
    }
}
