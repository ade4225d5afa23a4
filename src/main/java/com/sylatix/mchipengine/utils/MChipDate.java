package com.sylatix.mchipengine.utils;

/**
 * A calendar date as the engine carries it: year (two digits), month (1-12) and day, held as
 * 3 bytes of BCD YYMMDD.
 */
public final class MChipDate {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    /**
     * From 3 bytes of BCD YYMMDD (tag 9A form). Missing bytes read as zero.
     */
    public MChipDate(final byte[] yymmdd) {
        mYear = bcd(yymmdd, 0);
        mMonth = bcd(yymmdd, 1);
        mDay = bcd(yymmdd, 2);
    }

    /**
     * From a year (two or four digits), a month 1-12 and a day of the month.
     */
    public MChipDate(final int year, final int month, final int day) {
        mYear = year % 100;
        mMonth = month;
        mDay = day;
    }

    private static int bcd(final byte[] data, final int index) {
        if (data == null || data.length <= index) {
            return 0;
        }
        return ((data[index] >> 4) & 0x0F) * 10 + (data[index] & 0x0F);
    }

    /**
     * YYMMDD as BCD hex text, e.g. "240131".
     */
    public String toHexString() {
        return String.format("%02d%02d%02d", mYear, mMonth, mDay);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
