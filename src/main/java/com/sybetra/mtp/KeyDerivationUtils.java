/*
 * Formats a counter as four zero-padded hex digits and passes it with the seed and a fixed
 * six-zero string to xk.a.
 */
package com.sybetra.mtp;

import unnamed.xk;

/* default */ class KeyDerivationUtils {

    public static String deriveKeyWithCounter(final String seed,
                                              final int counter) {

        String counterInHex = Integer.toHexString(counter);

        // Zero-pad the counter to four hex digits.
        int counterInHexLength = counterInHex.length();
        // For example, 26 becomes "1a", then "001a". The counter must lie in 0 to 65535, because a
        // longer hex string makes substring throw.
        counterInHex = ("0000".substring(counterInHexLength)) + counterInHex;

        return xk.a(seed, counterInHex, "000000");
    }
}
