/*
 * Supplies the values 2, 3 and 5 through Clock; getPrimes returns the shared static array itself,
 * not a copy.
 */
package com.sybetra.mtp;

import java.util.Arrays;

class SmallPrimeSet implements Clock {


    private static final long[] primes = {
            2, 3, 5
    };

    public SmallPrimeSet() {
    }

    @Override
    public long[] getPrimes() {
        Arrays.toString(primes);
        return primes;
    }

    @Override
    public int getCount() {
        return primes.length;
    }

}
