/*
 * The constructor converts a duration given in seconds into milliseconds through TimeUnit.
 */
package com.sybetra.mtp;

import java.util.concurrent.TimeUnit;

final class TimeConverter {

    public TimeConverter(CardDatabase service, long timeInSeconds) {
        long secondsToMilliseconds = TimeUnit.SECONDS.toMillis(timeInSeconds);
    }
}
