/*
 * Static date and time helpers: a two-digit card expiry check against the current month, ISO 8601
 * formatting and strict validation with a colon in the zone offset, comparisons against the system
 * clock, and zero-padding. Formatting and validation mirror each other, because formatting inserts
 * the offset colon that validation removes before parsing. Each call reads the clock or builds its
 * own SimpleDateFormat, so calls share no state.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

class DateUtils2
{

    /**
     * expiryMonth is 1-based and expiryYear must be two-digit, since it is compared with the
     * current year modulo 100. In the same year, an expiryMonth of 3 during current month index 2
     * checks 2 >= 2, which is true when inclusive and false when exclusive.
     */
    public static boolean isExpiryInFuture(int expiryMonth, int expiryYear, boolean exclusive)
    {
        // Months are zero indexed
        expiryMonth = expiryMonth - 1;

        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR) % 100;

        if (expiryYear > currentYear)
        {
            return true;
        }

        if (expiryYear < currentYear)
        {
            return false;
        }

        // Year equal
        return exclusive ? expiryMonth > currentMonth
                         : expiryMonth >= currentMonth;
    }

    /**
     * The Z pattern yields an offset such as +0530 in the default time zone, and the last two
     * characters are split off to give +05:30.
     */
    public static String formatIso8601Date(long timestamp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + ".SSSZ", Locale.US);
        String dateStr = sdf.format(new Date(timestamp));
        int strLen = dateStr.length();
        dateStr = dateStr.substring(0, strLen - 2) + ":" + dateStr.substring(strLen - 2, strLen);

        return dateStr;
    }

    /**
     * epochTime is in seconds and is compared with the current time truncated to seconds; an equal
     * value does not count as being in the future.
     */
    public static boolean isInFuture(long epochTime)
    {
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        return epochTime > currentTimeInSeconds;
    }

    /**
     * Only a single-character input is padded; an empty string or a longer one is returned
     * unchanged.
     */
    public static String padTwoDigits(String number)
    {
        if (number.length() == 1)
        {
            return "0" + number;
        }
        return number;
    }

    /**
     * timestamp is in milliseconds and expiryTimes in seconds; with expiryTimes 60 the result is
     * true for anything no older than 60000 ms, including future timestamps.
     */
    public static boolean isTimestampRecent(long timestamp, int expiryTimes)
    {
        long currentTime = System.currentTimeMillis();
        return currentTime - (expiryTimes * 1000) <= timestamp;
    }

    public static boolean isValidIsoTimestamp(String timestamp)
    {
        try
        {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + ".SSSZ", Locale.US);

            // Set false to be strict
            df.setLenient(false);

            // Remove the last colon so that a "+xx:xx" time zone offset parses as "+xxxx"
            int index = timestamp.lastIndexOf(58);
            // Without a colon in the offset, the last colon is the one inside the time of day, so
            // the text no longer matches the pattern and false is returned.
            if (index != -1)
            {
                timestamp = timestamp.substring(0, index) + timestamp.substring(index + 1);
            }

            Date date = df.parse(timestamp);
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);

            // Check if year is valid
            int year = cal.get(Calendar.YEAR);
            // Parsed years outside 1000 to 9999 are rejected here even when parsing itself
            // succeeded.
            return year > 999 && year < 10000;
        }
        catch (ParseException e)
        {
            return false;
        }
    }

    @Nullable
    public static Date parseDate(String value)
    {
        return DateUtils.parseDate(value);
    }

    public static Date fromMillis(long millis)
    {
        return new Date(millis);
    }
}
