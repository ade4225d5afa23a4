/*
 * Maps ISO 4217 numeric currency codes to alphabetic ones through a fixed table, and from there to
 * java.util.Currency. currencyFromNumeric zero-pads the number to three digits, looks it up in the
 * table and asks Currency for the matching instance. toMajorUnits then uses that Currency's
 * default fraction digits to scale an amount given in minor units. All state is static and is
 * written only by the static initializer, so the single enum constant carries no data of its own.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

enum Iso4217CurrencyUtils {
    INSTANCE;

    /**
     * Keys are three-character numeric strings with leading zeros kept, such as "008", so a lookup
     * must use that exact padded form.
     */
    private static Map<String, String> currencyCodes = new HashMap<>();

    static {
        // Several numeric codes can map to alphabetic codes of their own even where they relate to
        // one country, and each numeric key appears once, so a put with an existing key would
        // silently replace the earlier entry.
        currencyCodes.put("971", "AFN");
        currencyCodes.put("978", "EUR");
        currencyCodes.put("008", "ALL");
        currencyCodes.put("012", "DZD");
        currencyCodes.put("840", "USD");
        currencyCodes.put("973", "AOA");
        currencyCodes.put("951", "XCD");
        currencyCodes.put("032", "ARS");
        currencyCodes.put("051", "AMD");
        currencyCodes.put("533", "AWG");
        currencyCodes.put("036", "AUD");
        currencyCodes.put("944", "AZN");
        currencyCodes.put("044", "BSD");
        currencyCodes.put("048", "BHD");
        currencyCodes.put("050", "BDT");
        currencyCodes.put("052", "BBD");
        currencyCodes.put("974", "BYR");
        currencyCodes.put("084", "BZD");
        currencyCodes.put("952", "XOF");
        currencyCodes.put("060", "BMD");
        currencyCodes.put("064", "BTN");
        currencyCodes.put("356", "INR");
        currencyCodes.put("068", "BOB");
        currencyCodes.put("984", "BOV");
        currencyCodes.put("977", "BAM");
        currencyCodes.put("072", "BWP");
        currencyCodes.put("578", "NOK");
        currencyCodes.put("986", "BRL");
        currencyCodes.put("096", "BND");
        currencyCodes.put("975", "BGN");
        currencyCodes.put("108", "BIF");
        currencyCodes.put("132", "CVE");
        currencyCodes.put("116", "KHR");
        currencyCodes.put("950", "XAF");
        currencyCodes.put("124", "CAD");
        currencyCodes.put("136", "KYD");
        currencyCodes.put("990", "CLF");
        currencyCodes.put("152", "CLP");
        currencyCodes.put("156", "CNY");
        currencyCodes.put("170", "COP");
        currencyCodes.put("970", "COU");
        currencyCodes.put("174", "KMF");
        currencyCodes.put("976", "CDF");
        currencyCodes.put("554", "NZD");
        currencyCodes.put("188", "CRC");
        currencyCodes.put("191", "HRK");
        currencyCodes.put("931", "CUC");
        currencyCodes.put("192", "CUP");
        currencyCodes.put("532", "ANG");
        currencyCodes.put("203", "CZK");
        currencyCodes.put("208", "DKK");
        currencyCodes.put("262", "DJF");
        currencyCodes.put("214", "DOP");
        currencyCodes.put("818", "EGP");
        currencyCodes.put("222", "SVC");
        currencyCodes.put("232", "ERN");
        currencyCodes.put("230", "ETB");
        currencyCodes.put("238", "FKP");
        currencyCodes.put("242", "FJD");
        currencyCodes.put("953", "XPF");
        currencyCodes.put("270", "GMD");
        currencyCodes.put("981", "GEL");
        currencyCodes.put("936", "GHS");
        currencyCodes.put("292", "GIP");
        currencyCodes.put("320", "GTQ");
        currencyCodes.put("826", "GBP");
        currencyCodes.put("324", "GNF");
        currencyCodes.put("328", "GYD");
        currencyCodes.put("332", "HTG");
        currencyCodes.put("340", "HNL");
        currencyCodes.put("344", "HKD");
        currencyCodes.put("348", "HUF");
        currencyCodes.put("352", "ISK");
        currencyCodes.put("360", "IDR");
        currencyCodes.put("960", "XDR");
        currencyCodes.put("364", "IRR");
        currencyCodes.put("368", "IQD");
        currencyCodes.put("376", "ILS");
        currencyCodes.put("388", "JMD");
        currencyCodes.put("392", "JPY");
        currencyCodes.put("400", "JOD");
        currencyCodes.put("398", "KZT");
        currencyCodes.put("404", "KES");
        currencyCodes.put("408", "KPW");
        currencyCodes.put("410", "KRW");
        currencyCodes.put("414", "KWD");
        currencyCodes.put("417", "KGS");
        currencyCodes.put("418", "LAK");
        currencyCodes.put("422", "LBP");
        currencyCodes.put("426", "LSL");
        currencyCodes.put("710", "ZAR");
        currencyCodes.put("430", "LRD");
        currencyCodes.put("434", "LYD");
        currencyCodes.put("756", "CHF");
        currencyCodes.put("446", "MOP");
        currencyCodes.put("807", "MKD");
        currencyCodes.put("969", "MGA");
        currencyCodes.put("454", "MWK");
        currencyCodes.put("458", "MYR");
        currencyCodes.put("462", "MVR");
        currencyCodes.put("478", "MRO");
        currencyCodes.put("480", "MUR");
        currencyCodes.put("965", "XUA");
        currencyCodes.put("484", "MXN");
        currencyCodes.put("979", "MXV");
        currencyCodes.put("498", "MDL");
        currencyCodes.put("496", "MNT");
        currencyCodes.put("504", "MAD");
        currencyCodes.put("943", "MZN");
        currencyCodes.put("104", "MMK");
        currencyCodes.put("516", "NAD");
        currencyCodes.put("524", "NPR");
        currencyCodes.put("558", "NIO");
        currencyCodes.put("566", "NGN");
        currencyCodes.put("512", "OMR");
        currencyCodes.put("586", "PKR");
        currencyCodes.put("590", "PAB");
        currencyCodes.put("598", "PGK");
        currencyCodes.put("600", "PYG");
        currencyCodes.put("604", "PEN");
        currencyCodes.put("608", "PHP");
        currencyCodes.put("985", "PLN");
        currencyCodes.put("634", "QAR");
        currencyCodes.put("946", "RON");
        currencyCodes.put("643", "RUB");
        currencyCodes.put("646", "RWF");
        currencyCodes.put("654", "SHP");
        currencyCodes.put("882", "WST");
        currencyCodes.put("678", "STD");
        currencyCodes.put("682", "SAR");
        currencyCodes.put("941", "RSD");
        currencyCodes.put("690", "SCR");
        currencyCodes.put("694", "SLL");
        currencyCodes.put("702", "SGD");
        currencyCodes.put("994", "XSU");
        currencyCodes.put("090", "SBD");
        currencyCodes.put("706", "SOS");
        currencyCodes.put("728", "SSP");
        currencyCodes.put("144", "LKR");
        currencyCodes.put("938", "SDG");
        currencyCodes.put("968", "SRD");
        currencyCodes.put("748", "SZL");
        currencyCodes.put("752", "SEK");
        currencyCodes.put("947", "CHE");
        currencyCodes.put("948", "CHW");
        currencyCodes.put("760", "SYP");
        currencyCodes.put("901", "TWD");
        currencyCodes.put("972", "TJS");
        currencyCodes.put("834", "TZS");
        currencyCodes.put("764", "THB");
        currencyCodes.put("776", "TOP");
        currencyCodes.put("780", "TTD");
        currencyCodes.put("788", "TND");
        currencyCodes.put("949", "TRY");
        currencyCodes.put("934", "TMT");
        currencyCodes.put("800", "UGX");
        currencyCodes.put("980", "UAH");
        currencyCodes.put("784", "AED");
        currencyCodes.put("997", "USN");
        currencyCodes.put("940", "UYI");
        currencyCodes.put("858", "UYU");
        currencyCodes.put("860", "UZS");
        currencyCodes.put("548", "VUV");
        currencyCodes.put("937", "VEF");
        currencyCodes.put("704", "VND");
        currencyCodes.put("886", "YER");
        currencyCodes.put("967", "ZMW");
        currencyCodes.put("932", "ZWL");
        currencyCodes.put("955", "XBA");
        currencyCodes.put("956", "XBB");
        currencyCodes.put("957", "XBC");
        currencyCodes.put("958", "XBD");
        currencyCodes.put("963", "XTS");
        currencyCodes.put("999", "XXX");
        currencyCodes.put("959", "XAU");
        currencyCodes.put("964", "XPD");
        currencyCodes.put("962", "XPT");
        currencyCodes.put("961", "XAG");
    }

    /**
     * Returns null for any string missing from the table, including unpadded input such as "8"
     * where the table holds "008".
     */
    @Nullable
    public static String alphaCodeOf(final String numericCode) {
        return currencyCodes.get(numericCode);
    }

    /**
     * A null currency counts as having zero fraction digits.
     */
    private static int fractionDigitsOf(@Nullable Currency currency) {
        int digits = 0;

        if (currency != null) {
            digits = currency.getDefaultFractionDigits();
        }

        return digits;
    }

    /**
     * The number is padded to three digits first, so 8 is looked up as "008" and maps to ALL;
     * numbers absent from the table give null.
     */
    @Nullable
    public static Currency currencyFromNumeric(final int numeric) {
        try {
            final String code = alphaCodeOf(String.format(Locale.US, "%03d", numeric));
            if (code == null) {
                return null;
            }
            return Currency.getInstance(code);
        } catch (final IllegalArgumentException iae) {
            // Currency.getInstance throws IllegalArgumentException for a code the runtime does not
            // know, and that case is logged and turned into null.
            MtpLogger.logThrowable("Iso4217CurrencyUtils", iae, "Currency code not found");
        }
        return null;
    }

    /**
     * Divides by 10 raised to the fraction digits. For example, 1234 minor units with two digits
     * gives 12.34, while a zero-digit currency or a null currency divides by 1.0 and returns
     * 1234.0.
     */
    public static double toMajorUnits(final long minorUnits, @Nullable Currency currency) {
        int fractionDigits = fractionDigitsOf(currency);
        return minorUnits / (fractionDigits > 0 ? Math.pow(10, fractionDigits) : 1.0);
    }
}
