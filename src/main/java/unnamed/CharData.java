/*
 * Stores a numeric code of up to three digits as the value of tag 9F1A. The char constructor and
 * CharPropertyData both go through numericCode, which checks the range and formats the number.
 * getBuilder yields an instance whose value is still unset.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F1A: Terminal country code (n3).
 */
public final class CharData extends TagElement<MChipByteArray> {
    public CharData() {
    }

    /**
     * @throws ParseException2 when the code has more than 3 digits
     */
    public CharData(final char code) throws ParseException2 {
        setValue(numericCode(code));
    }

    static MChipByteArray numericCode(final char code) throws ParseException2 {
        // char is unsigned, so only the upper bound needs a check: 999 passes and 1000 throws.
        if (code > 999) {
            throw new ParseException2("Code " + (int) code + " has more than 3 digits");
        }
        // 840 is formatted as "0840" and 7 as "0007", in the same text form MChipByteArray.of
        // reads for the tag "9F1A".
        return MChipByteArray.of(String.format("%04d", (int) code));
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F1A");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        // If the base setValue throws, the assignment below is skipped and the previous value
        // stays.
        super.setValue(value);
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                return new CharData();
            }
        };
    }
}
