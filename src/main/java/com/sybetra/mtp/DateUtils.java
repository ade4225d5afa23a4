/*
 * Converts between Date and ISO-8601 style strings and checks whether a date string lies in the
 * future. parseDate tries three patterns in order, in UTC. formatDate writes with the second
 * pattern through one shared formatter.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class DateUtils
{
    private static final String[] DATE_PATTERNS = {
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    };

    /**
     * No time zone is set on this formatter, so formatDate writes in the device's default zone.
     */
    private static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat(DATE_PATTERNS[1], Locale.US);

    public static boolean isNotExpired(final String date)
    {
        // Null, empty and unparseable strings all count as expired. A date exactly equal to the
        // current time counts as not expired.
        if (date == null || date.length() == 0) {
            return false;
        }

        final Date expirationDate = parseDate(date);

        if (expirationDate != null) {
            final Date currentTime = new Date(System.currentTimeMillis());

            if (currentTime.compareTo(expirationDate) <= 0) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    public static Date parseDate(final String dateString) {
        // A new formatter on each call needs no locking. The "yyyy" pattern is only a placeholder,
        // replaced on each pass of the loop.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        for (final String pattern : DATE_PATTERNS) {
            simpleDateFormat.applyPattern(pattern);

            try {
                // The first pattern that parses wins; if none does, the method returns null.
                return simpleDateFormat.parse(dateString);

            } catch (ParseException ignored) {}
        }

        return null;
    }

    @Nullable
    public static synchronized String formatDate(@Nullable final Date date)
    {
        if (date == null) {
            return null;
        }

        return ISO_DATE_FORMAT.format(date);
    }
}
