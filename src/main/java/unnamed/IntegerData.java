/*
 * Holds the 4-byte Unpredictable number element, tag 9F37. It is built from an int, from up to 4
 * raw bytes, or empty for its builder, and setValue hands each value to TagElement before storing
 * it.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F37: Unpredictable number (4 bytes).
 */
public final class IntegerData extends TagElement<MChipByteArray> {
    public IntegerData() {
    }

    public IntegerData(final int number) throws ParseException2 {
        // %08X writes the int as 8 hex digits, so 255 becomes 000000FF and -1 becomes FFFFFFFF.
        setValue(MChipByteArray.of(String.format("%08X", number)));
    }

    /**
     * @throws ParseException2 when the number has more than 4 bytes
     */
    public IntegerData(final byte[] number) throws ParseException2 {
        // Longer input is rejected before any value is set.
        if (number.length > 4) {
            throw new ParseException2("Unpredictable number longer than 4 bytes");
        }
        // padLeading is given length 4 and a zero fill byte, so shorter input is brought up to the
        // element's size.
        setValue(MChipByteArray.of(number).padLeading(4, (byte) 0));
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F37");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        super.setValue(value);
        // If super.setValue throws, this assignment is not reached.
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                return new IntegerData();
            }
        };
    }
}
