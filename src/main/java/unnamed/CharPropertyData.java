/*
 * Stores a numeric code as the value of tag 5F2A, with the same range check and four-digit
 * encoding as CharData, because its char constructor calls CharData.numericCode.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 5F2A: Transaction currency code (n3).
 */
public final class CharPropertyData extends TagElement<MChipByteArray> {
    public CharPropertyData() {
    }

    /**
     * @throws ParseException2 when the code has more than 3 digits
     */
    public CharPropertyData(final char code) throws ParseException2 {
        setValue(CharData.numericCode(code));
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("5F2A");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        // The base class takes the bytes first, so a ParseException2 there leaves the stored value
        // as it was.
        super.setValue(value);
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                return new CharPropertyData();
            }
        };
    }
}
