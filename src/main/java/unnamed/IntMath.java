package unnamed;

import java.math.RoundingMode;

public final class IntMath {
    /**
     * Returns p / q rounded toward positive infinity. For example, 7 / 2 gives 4 and -7 / 2 gives
     * -3.
     */
    public static int divideRoundingCeiling(int p, int q) {
        // The mode is always CEILING here, so the switch below only ever reaches the CEILING
        // branch.
        RoundingMode mode=RoundingMode.CEILING;
        mode.getClass();
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        // Integer.MIN_VALUE / -1 overflows to Integer.MIN_VALUE with a remainder of 0, so that
        // value is returned unchanged.
        int div = p / q;
        int rem = p - q * div; // equal to p % q

        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just
         * have to deal with the cases where rounding towards 0 is wrong, which typically depends
         * on the sign of p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment =
                switch (mode) {
                    case UNNECESSARY -> throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    case DOWN -> false;
                    case UP -> true;
                    case CEILING -> signum > 0;
                    case FLOOR -> signum < 0;
                    case HALF_EVEN, HALF_DOWN, HALF_UP -> {
                        int absRem = Math.abs(rem);
                        int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                        // subtracting two nonnegative ints can't overflow
                        // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                        if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                            yield switch (mode) {
                                case HALF_UP, HALF_EVEN -> true;
                                case HALF_DOWN -> false;
                                default -> throw new AssertionError();
                            };
                        } else {
                            yield cmpRemToHalfDivisor > 0; // closer to the UP value
                        }
                    }
                    default -> throw new AssertionError();
                };
        // For example, with p = 7 and q = 2: div is 3, rem is 1 and signum is 1, so the result is
        // 4.
        return increment ? div + signum : div;
    }
}
