/*
 * Converts card-style numeric fields into amounts and currencies, and formats amounts for display.
 * BCD bytes are read by taking their hex digits as decimal digits. parseCurrency maps a numeric
 * code through Iso4217CurrencyUtils, and formatting uses the currency's symbol and fraction
 * digits.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.Locale;

import unnamed.xk;

class CurrencyUtils {

    public static String formatCurrencyAmount(double amount, @Nullable Currency currency) {
        final String symbol;
        final int fractionDigits;
        if (currency != null) {
            symbol = currency.getSymbol();
            fractionDigits = getFractionDigits(currency);
            currency.getCurrencyCode();
        } else {
            symbol = null;
            fractionDigits = 0;
        }

        final String format = unnamed.q1.c(fractionDigits, "%.", "f");
        // Formats with the device's default locale, so the decimal separator follows the user's
        // settings. With no currency, zero fraction digits are used and no symbol is added.
        final String amountString = String.format(Locale.getDefault(), format, amount);
        if (symbol == null) {
            return amountString;
        }
        return xk.a(symbol, " ", amountString);
    }

    @Nullable
    public static Currency parseCurrency(byte[] currencyBytes) {
        final int currencyCode = parseNumericCode(currencyBytes);
        return Iso4217CurrencyUtils.currencyFromNumeric(currencyCode);
    }

    public static int parseNumericValue(final byte[] data) {
        // The input is BCD-encoded, so its hex digits are read as decimal digits.
        final ByteData bytes = ByteData.wrap(data);
        final String hex = bytes.toHex();
        // Example: {0x00, 0x12, 0x34} gives "001234" and then 1234. A nibble from A to F, or more
        // digits than an int can hold, raises NumberFormatException.
        return Integer.valueOf(hex, 10);
    }

    public static int parseNumericCode(final byte[] data) {
        final ByteData bytes = ByteData.wrap(data);
        String hex = bytes.toHex();
        // A 4-digit value carries one leading digit that is stripped
        if (hex.length() == 4) {
            hex = hex.substring(1);
        }
        // Example: {0x09, 0x78} gives "0978", then "978", then 978. Hex strings of any other
        // length are parsed whole.
        return Integer.valueOf(hex);
    }

    private static int getFractionDigits(final Currency currency) {
        if (currency != null) {
            if (currency.getCurrencyCode().equals("")) {
                return 2;
            }
            return currency.getDefaultFractionDigits();
        }
        return 0;
    }

    public static double toMajorUnits(long amount, @Nullable final Currency currency) {
        if (currency != null && currency.getCurrencyCode().equals("")) {
            return amount / Math.pow(10, 2);
        }

        return Iso4217CurrencyUtils.toMajorUnits(amount, currency);
    }

    public static double parseAmount(byte[] data) {
        // Always assumes two implied decimals, whatever the currency: {0x00, 0x00, 0x12, 0x50}
        // gives 1250 and then 12.5.
        return parseNumericValue(data) / 100.0;
    }
}
