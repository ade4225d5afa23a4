/*
 * Logging entry points that keep no state, so initialize and logEvent can be called at any time
 * and in any order.
 */
package com.sybetra.mtp;

import android.content.Context;

import java.text.DateFormat;

/*
 * Logging hooks with empty bodies.
 */
class LogUtils {

    static {
        DateFormat.getDateTimeInstance();
    }

    public static void initialize(final Context context) {
    }

    public static void logEvent(String tag, String payload, String status) {
    }
}
