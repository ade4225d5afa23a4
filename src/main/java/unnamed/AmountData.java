/*
 * Builds the 9F02 terminal element from a long amount, written as twelve decimal digits.
 * getBuilder gives an ElementBuilder whose build makes an empty AmountData, to be filled later
 * through setValue.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F02: Amount, authorised (n12).
 */
public final class AmountData extends TagElement<MChipByteArray> {
    public AmountData() {
    }

    /**
     * @throws ParseException2 when the amount does not fit in 12 digits
     */
    public AmountData(final long amount) throws ParseException2 {
        // The limits are the n12 range. For example, 1250 is formatted as "000000001250", which
        // MChipByteArray.of reads as the six bytes 00 00 00 00 12 50, the same way it reads the
        // hex tag "9F02".
        if (amount < 0 || amount > 999999999999L) {
            throw new ParseException2("Amount " + amount + " does not fit in 12 digits");
        }
        setValue(MChipByteArray.of(String.format("%012d", amount)));
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F02");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        super.setValue(value);
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                return new AmountData();
            }
        };
    }
}
